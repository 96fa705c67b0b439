// Part of the tender-server stand-in (see TenderServer): interview invitations and the interview notice (bidding tab 5),
// signed contract documents, and the bid result with its reasons (result tab; cancelling stays in BidRoutes).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.TenderServer.dbl;
import static stubserver.TenderServer.flag;
import static stubserver.TenderServer.fold;
import static stubserver.TenderServer.num;
import static stubserver.TenderServer.page;
import static stubserver.TenderServer.str;
import static stubserver.TenderServer.toInt;

final class ResultRoutes {
    private static final String NOTICE = "bidopportunity/{id}/emails/skip";
    private final TenderServer s;
    private TenderServer.Route notice;

    private ResultRoutes(TenderServer s) { this.s = s; }

    static void register(TenderServer s) {
        ResultRoutes x = new ResultRoutes(s);
        s.on("GET", "bidopportunity/{id}/bidinterviewinvitations/filter/{page}/{size}", false, x::invitations);
        // First in line: the deployment notice (stage 2) posts to the same path, and is handed on below.
        s.on("POST", NOTICE, false, x::interviewNotice);
        x.notice = s.routes.remove(s.routes.size() - 1);
        s.routes.add(0, x.notice);
        s.on("GET", "bidopportunity/{id}/bidcontractdocument/filter/{page}/{size}", false, x::contracts);
        s.on("GET", "bidopportunitywinreason/getall/{page}/{size}", false, r -> page(s.list("winReasons"), r.id("page"), r.id("size")));
        s.on("GET", "bidopportunitylosereason/getall/{page}/{size}", false, r -> page(s.list("loseReasons"), r.id("page"), r.id("size")));
        s.on("POST", "bidopportunity/kqdt/{id}/trungthau", false,
                r -> x.result(r, "TrungThau", "winReasons", "receiveWinResultDate", "acceptanceReasons"));
        s.on("POST", "bidopportunity/kqdt/{id}/tratthau", false,
                r -> x.result(r, "TratThau", "loseReasons", "receiveLoseResultDate", "unacceptanceReasons"));
    }

    private JsonObject pkg(TenderServer.Req r) {
        int id = r.id("id");
        return s.list("packages").stream().filter(p -> num(p, "bidOpportunityId") == id).findFirst()
                .orElseThrow(() -> new TenderServer.Fail("NotFound", s.msg("packageNotFound")));
    }

    private static long seconds(String text) {
        try { return text == null ? 0 : Long.parseLong(text); } catch (NumberFormatException e) { return 0; }
    }

    /** A date filter (0 = none) matches by day; stored dates are Vietnam local time counted as UTC, as the app sends them. */
    private static boolean sameDay(long day, JsonObject o, String field) {
        return day == 0 || Math.floorDiv(day, 86400) == Math.floorDiv((long) dbl(o, field), 86400);
    }

    // ---- interviews ----

    /** An invitation as the app reads it: the status from whether it took place and the days left until it. */
    private JsonObject invitation(JsonObject i) {
        JsonObject o = i.deepCopy();
        long days = Math.floorDiv((long) dbl(i, "interviewDate"), 86400) - Math.floorDiv(TenderServer.now() + 7 * 3600, 86400);
        String status = flag(i, "interviewed") ? "DaPhongVan" : days < 0 ? "QuaHanPhongVan" : "ChuaPhongVan";
        o.addProperty("remainningDay", days);
        s.list("interviewStatuses").stream().filter(k -> status.equals(str(k, "key"))).findFirst().ifPresent(k -> o.add("status", k.deepCopy()));
        return o;
    }

    private Object invitations(TenderServer.Req r) {
        int id = num(pkg(r), "bidOpportunityId"), times = toInt(r.q("interviewTimes"));
        String status = r.q("status");
        long received = seconds(r.q("receivedDate"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject i : s.list("interviewInvitations")) {
            if (num(i, "bidOpportunityId") != id || (times != 0 && times != num(i, "interviewTimes")) || !sameDay(received, i, "approvedDate")) continue;
            JsonObject o = invitation(i);
            if (status == null || status.equalsIgnoreCase(str(o.getAsJsonObject("status"), "key"))) hits.add(o);
        }
        hits.sort(Comparator.comparingLong((JsonObject o) -> (long) dbl(o, "interviewDate")).reversed());
        return page(hits, r.id("page"), r.id("size"));
    }

    /** The interview notice on the chosen invitations of an invited package, which moves on to preparing the interview. */
    private Object interviewNotice(TenderServer.Req r) {
        JsonElement ids = r.json().get("interviewInvitationIds");
        if (ids == null) {
            // Not the interview form: the deployment notice, handed to the route registered for it.
            TenderServer.Route next = s.routes.stream()
                    .filter(x -> x != notice && x.method().equals("POST") && String.join("/", x.parts()).replaceAll("\\{\\w+}", "{id}").equalsIgnoreCase(NOTICE)).findFirst()
                    .orElseThrow(() -> s.business("interviewRequired"));
            return next.handler().handle(r);
        }
        JsonObject p = pkg(r);
        if (!"DaNhanLoiMoi".equals(str(p, "stageStatusKey"))) throw s.business("interviewStatus");
        if (!ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) throw s.business("interviewRequired");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            chosen.add(s.list("interviewInvitations").stream()
                    .filter(i -> num(i, "id") == id.getAsInt() && num(i, "bidOpportunityId") == num(p, "bidOpportunityId")).findFirst()
                    .orElseThrow(() -> s.business("interviewUnknown")));
        }
        chosen.forEach(i -> i.addProperty("notifiedDate", TenderServer.now()));
        p.addProperty("stageStatusKey", "ChuanBiPhongVan");
        return null;
    }

    // ---- result tab ----

    private Object contracts(TenderServer.Req r) {
        int id = num(pkg(r), "bidOpportunityId"), uploader = toInt(r.q("uploadedByEmployeeId")), times = toInt(r.q("interviewTime"));
        String term = r.q("searchTerm") == null ? null : fold(r.q("searchTerm"));
        long signed = seconds(r.q("contractDate")), uploaded = seconds(r.q("uploadedDate"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject d : s.list("contractDocuments")) {
            if (num(d, "bidOpportunityId") != id || (uploader != 0 && uploader != num(d, "uploadedById"))
                    || (times != 0 && times != num(d, "interviewTime"))) continue;
            if (term != null && !fold(str(d, "name") + " " + str(d, "desc")).contains(term)) continue;
            if (!sameDay(signed, d, "contractDate") || !sameDay(uploaded, d, "uploadDate")) continue;
            JsonObject o = d.deepCopy();
            o.add("uploadedBy", s.emp(num(d, "uploadedById")));
            o.add("uploadByEmployee", s.emp(num(d, "uploadedById")));
            hits.add(o);
        }
        hits.sort(Comparator.comparingLong((JsonObject d) -> (long) dbl(d, "uploadDate")).reversed());
        return page(hits, r.id("page"), r.id("size"));
    }

    /** Win or lose, for a package submitted and not yet decided: the status, the date (sent as receiveWinResultDate) and the reason names. */
    private Object result(TenderServer.Req r, String status, String reasons, String dateField, String reasonField) {
        JsonObject p = pkg(r);
        List<String> order = new ArrayList<>();
        s.list("bidOpportunityStageHSDTStatuses").forEach(x -> order.add(str(x, "key")));
        if (order.indexOf(str(p, "stageStatusKey")) < order.indexOf("DaNopHSDT")) throw s.business("resultStatus");
        JsonElement ids = r.json().get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) throw s.business("resultReasonRequired");
        JsonArray names = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            names.add(s.list(reasons).stream().filter(x -> num(x, "id") == id.getAsInt()).findFirst()
                    .orElseThrow(() -> s.business("resultReasonUnknown")).get("reasonName"));
        }
        String date = r.q("receiveWinResultDate");
        p.addProperty("stageStatusKey", status);
        p.addProperty(dateField, date == null ? TenderServer.now() : seconds(date));
        p.add(reasonField, names);
        return null;
    }
}
