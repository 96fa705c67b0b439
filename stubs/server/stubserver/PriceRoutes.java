// Part of the tender-server stand-in (see TenderServer): the price approval (TDG) of a package with its
// decisions, receivers and comments, and closing and submitting the dossier.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.TenderServer.flag;
import static stubserver.TenderServer.num;
import static stubserver.TenderServer.page;
import static stubserver.TenderServer.str;

final class PriceRoutes {
    private static final String LEADER = "isApprovedByTenderLeader", MANAGER = "isApprovedByTenderManager",
            BOARD = "isApprovedByBoardOfDirector";
    private final TenderServer s;

    private PriceRoutes(TenderServer s) { this.s = s; }

    static void register(TenderServer s) {
        PriceRoutes p = new PriceRoutes(s);
        s.on("GET", "bidopportunity/{id}/tenderpriceapproval", false, r -> p.out(p.approvalOf(p.pkg(r))));
        s.on("GET", "{id}/tenderpriceapproval/comments/{page}/{size}", false, p::comments);
        s.on("POST", "tenderpriceapproval/comment/create", false, p::comment);
        s.on("POST", "{id}/tenderpriceapproval/{tpa}/guiduyettrinhduyetgiadentpdt", false, p::sendToManager);
        s.on("POST", "bidopportunity/{id}/tenderpriceapproval/{tpa}/approvedbytenderleader", false, r -> p.leader(r, true));
        s.on("POST", "bidopportunity/{id}/tenderpriceapproval/{tpa}/unapprovedbytenderleader", false, r -> p.leader(r, false));
        s.on("POST", "bidopportunity/{id}/tenderpriceapproval/{tpa}/approvedbytendermanager", false, r -> p.manager(r, true));
        s.on("POST", "bidopportunity/{id}/tenderpriceapproval/{tpa}/unapprovedbytendermanager", false, r -> p.manager(r, false));
        s.on("POST", "bidopportunity/{id}/tenderpriceapproval/{tpa}/approvedbyboardofdirector", false, r -> p.board(r, true));
        s.on("POST", "bidopportunity/{id}/tenderpriceapproval/{tpa}/unapprovedbyboardofdirector", false, r -> p.board(r, false));
        s.on("POST", "bidopportunity/hsdt/{id}/tenderpriceapproval/{tpa}/guiduyettrinhduyetgia", false, r -> p.sendToBoard(r, false));
        s.on("POST", "bidopportunity/hsdt/{id}/tenderpriceapproval/{tpa}/guilaitrinhduyetgia", false, r -> p.sendToBoard(r, true));
        s.on("POST", "bidopportunity/hsdt/{id}/chothoso", false, r -> p.move(p.pkg(r), "DaDuyetTrinhDuyetGia", "ChotHoSo", "tdgNotApproved", "isChotHoSo", "isClosedHSDT"));
        s.on("POST", "bidopportunity/hsdt/{id}/nophsdt", false, r -> p.move(p.pkg(r), "ChotHoSo", "DaNopHSDT", "tdgNotClosed", "isSubmittedHSDT"));
    }

    // ---- lookups ----

    private JsonObject pkg(TenderServer.Req r) { return pkg(r.id("id")); }

    private JsonObject pkg(int id) {
        return s.list("packages").stream().filter(p -> num(p, "bidOpportunityId") == id).findFirst()
                .orElseThrow(() -> new TenderServer.Fail("NotFound", s.msg("packageNotFound")));
    }

    /** The package's price approval, or null when none has been made yet. */
    private JsonObject approvalOf(JsonObject p) {
        return s.list("priceApprovals").stream().filter(a -> num(a, "bidOpportunityId") == num(p, "bidOpportunityId"))
                .findFirst().orElse(null);
    }

    /** The approval a decision or send names: the package's own, with the id in the path. */
    private JsonObject approval(TenderServer.Req r) {
        JsonObject a = approvalOf(pkg(r));
        if (a == null || num(a, "id") != r.id("tpa")) throw new TenderServer.Fail("NotFound", s.msg("tdgNotFound"));
        if (flag(a, "isDraftVersion")) throw s.business("tdgDraft");
        return a;
    }

    private static boolean decided(JsonObject a, String name) {
        return a.has(name) && !a.get(name).isJsonNull();
    }

    private boolean admin(TenderServer.Req r) { return TenderServer.role(r.user).equals("ADMIN"); }

    private static boolean holds(JsonObject a, String list, TenderServer.Req r) {
        return a.has(list) && a.getAsJsonArray(list).contains(r.user.get("employeeId"));
    }

    private JsonArray employees(JsonElement ids) {
        JsonArray out = new JsonArray();
        if (ids != null && ids.isJsonArray()) ids.getAsJsonArray().forEach(id -> out.add(s.emp(id.getAsInt())));
        return out;
    }

    /** TenderPriceApproval as the app reads it: receiver ids as employees, the preparer as {name}. */
    private JsonElement out(JsonObject a) {
        if (a == null) return JsonNull.INSTANCE;
        JsonObject o = a.deepCopy();
        o.add("tpdtApproval", employees(a.get("tpdtApprovalIds")));
        o.add("gdApproval", employees(a.get("gdApprovalIds")));
        JsonObject created = new JsonObject();
        created.add("name", s.emp(num(a, "createdEmployeeId")).get("employeeName"));
        o.add("createdEmployee", created);
        return o;
    }

    // ---- comments ----

    /** Comment as the app reads it: {id, author (employee), commentContent, createdTime}. */
    private JsonObject commentOut(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("author", s.emp(num(c, "authorId")));
        o.add("commentContent", c.get("commentContent"));
        o.add("createdTime", c.get("createdTime"));
        return o;
    }

    /** Newest first. */
    private Object comments(TenderServer.Req r) {
        int bidId = num(pkg(r), "bidOpportunityId");
        List<JsonObject> hits = new ArrayList<>();
        s.list("priceApprovalComments").stream().filter(c -> num(c, "bidOpportunityId") == bidId)
                .sorted(Comparator.comparingLong((JsonObject c) -> c.get("createdTime").getAsLong()).thenComparingInt(c -> num(c, "id")).reversed())
                .forEach(c -> hits.add(commentOut(c)));
        return page(hits, r.id("page"), r.id("size"));
    }

    private Object comment(TenderServer.Req r) {
        JsonObject p = pkg(num(r.json(), "bidOpportunityId"));
        if (approvalOf(p) == null) throw new TenderServer.Fail("NotFound", s.msg("tdgNotFound"));
        String content = str(r.json(), "commentContent");
        if (content == null || content.isBlank()) throw s.business("tdgCommentRequired");
        JsonArray all = s.db.getAsJsonArray("priceApprovalComments");
        JsonObject c = new JsonObject();
        c.addProperty("id", s.list("priceApprovalComments").stream().mapToInt(x -> num(x, "id")).max().orElse(0) + 1);
        c.add("bidOpportunityId", p.get("bidOpportunityId"));
        c.add("authorId", r.user.get("employeeId"));
        c.addProperty("commentContent", content.trim());
        c.addProperty("createdTime", TenderServer.now());
        all.add(c);
        return commentOut(c);
    }

    // ---- decisions ----

    private Object leader(TenderServer.Req r, boolean agreed) {
        JsonObject p = pkg(r), a = approval(r);
        String role = TenderServer.role(r.user);
        if (role.equals("ChuTri") && num(p, "chairEmployeeId") != num(r.user, "employeeId")) role = "NhanVien";
        if (!TenderServer.granted(s.grants(role), "HSDT", "TrinhDuyetGia", "DuyetTDGTNDuThau")) throw s.business("tdgNotAllowed");
        if (decided(a, LEADER) || decided(a, BOARD)) throw s.business("tdgDecided");
        a.addProperty(LEADER, agreed);
        return null;
    }

    private Object manager(TenderServer.Req r, boolean agreed) {
        JsonObject a = approval(r);
        if (!flag(a, "isSendTPDTApproval") || !(holds(a, "tpdtApprovalIds", r) || admin(r))) throw s.business("tdgNotAllowed");
        if (decided(a, BOARD)) throw s.business("tdgAtBoard");
        a.addProperty(MANAGER, agreed);
        return null;
    }

    private Object board(TenderServer.Req r, boolean agreed) {
        JsonObject p = pkg(r), a = approval(r);
        if (!"DaGuiDuyetTrinhDuyetGia".equals(str(p, "stageStatusKey"))) throw s.business("tdgNotSent");
        if (!(holds(a, "gdApprovalIds", r) || admin(r))) throw s.business("tdgNotAllowed");
        if (decided(a, BOARD)) throw s.business("tdgAtBoard");
        a.addProperty(BOARD, agreed);
        a.addProperty("approvalDate", TenderServer.now());
        p.addProperty("stageStatusKey", agreed ? "DaDuyetTrinhDuyetGia" : "CanDieuChinhTrinhDuyetGia");
        return null;
    }

    // ---- sending ----

    private JsonArray receivers(TenderServer.Req r) {
        JsonElement ids = r.json().get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) throw s.business("tdgReceiverRequired");
        for (JsonElement id : ids.getAsJsonArray()) if (s.emp(id.getAsInt()) == null) throw s.business("tdgReceiverUnknown");
        return ids.getAsJsonArray();
    }

    /** One unread notification per receiver, in the NotificationObj shape the notification list reads. */
    private void notify(JsonArray ids, JsonObject p, TenderServer.Req r, String type) {
        JsonArray all = s.db.getAsJsonArray("notifications");
        int next = s.list("notifications").stream().mapToInt(n -> num(n, "id")).max().orElse(0);
        for (JsonElement id : ids) {
            JsonObject n = new JsonObject();
            n.addProperty("id", ++next);
            n.add("employeeId", id);
            n.addProperty("notificationName", s.msg("tdg" + type));
            n.add("notificationMessage", p.get("opportunityName"));
            n.add("notificationState", TenderServer.kv("UnRead", s.msg("tdgUnread")));
            n.add("sendEmployeeId", r.user.get("employeeId"));
            n.addProperty("sendDate", TenderServer.now());
            n.addProperty("notificationType", type);
            n.add("bidOpportunityId", p.get("bidOpportunityId"));
            all.add(n);
        }
    }

    private Object sendToManager(TenderServer.Req r) {
        JsonObject p = pkg(r), a = approval(r);
        if (decided(a, MANAGER)) throw s.business("tdgDecided");
        JsonArray ids = receivers(r);
        a.addProperty("isSendTPDTApproval", true);
        a.add("tpdtApprovalIds", ids);
        notify(ids, p, r, "XemXetTrinhDuyetGia");
        return null;
    }

    /** The first send (never sent before) and a send again (after a revised approval) go to different calls. */
    private Object sendToBoard(TenderServer.Req r, boolean again) {
        JsonObject p = pkg(r), a = approval(r);
        if (!decided(a, LEADER) || !decided(a, MANAGER)) throw s.business("tdgUndecided");
        if (decided(a, BOARD) || "DaGuiDuyetTrinhDuyetGia".equals(str(p, "stageStatusKey"))) throw s.business("tdgAtBoard");
        if (again != flag(a, "isSendApproval")) throw s.business(again ? "tdgNeverSent" : "tdgSentBefore");
        JsonArray ids = receivers(r);
        a.addProperty("isSendApproval", true);
        a.add("gdApprovalIds", ids);
        a.addProperty("sendApprovalTime", TenderServer.now());
        p.addProperty("stageStatusKey", "DaGuiDuyetTrinhDuyetGia");
        notify(ids, p, r, again ? "GuiLaiTrinhDuyetGia" : "GuiDuyetTrinhDuyetGia");
        return null;
    }

    // ---- closing and submitting ----

    private Object move(JsonObject p, String from, String to, String refusal, String... flags) {
        if (!from.equals(str(p, "stageStatusKey"))) throw s.business(refusal);
        p.addProperty("stageStatusKey", to);
        for (String f : flags) p.addProperty(f, true);
        if (to.equals("DaNopHSDT")) p.addProperty("submissionDate", TenderServer.now());
        return null;
    }
}
