// Part of the tender-server stand-in (see TenderServer): the bid dossier stage (HSDT live forms): the tender
// conditional summary, the site survey report (one per package) with its uploaded images, and the lookups its
// form uses (user and department search, construction types).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import static stubserver.TenderServer.fold;
import static stubserver.TenderServer.num;
import static stubserver.TenderServer.page;
import static stubserver.TenderServer.str;
import static stubserver.TenderServer.toInt;

/**
 * Adds survey-stage routes to the shared TenderServer and keeps reports in its in-memory
 * "surveyReports" array, matched to a package by bidOpportunityId. register first copies the
 * seed's base64 images into the server's file map so they are served by path, and upload adds each
 * multipart "files" part there under a new random GUID. save replaces any existing report for the
 * package in place of adding a second one. Before any report is returned, out deep-copies it,
 * resolves its department and employee ids into objects, and adds URLs to every nested object that
 * has a guid.
 */
final class SurveyRoutes {
    private static final String IMAGES = "tendersitesurveyingreport/image/";
    private final TenderServer s;

    private SurveyRoutes(TenderServer s) { this.s = s; }

    static void register(TenderServer s) {
        SurveyRoutes v = new SurveyRoutes(s);
        s.db.getAsJsonObject("surveyImages").entrySet()
                .forEach(e -> s.files.put(IMAGES + e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString())));
        s.on("GET", "bidopportunity/{id}/tenderconditionalsummary", false, r -> v.of("tenderConditionalSummaries", v.pkg(r.id("id"))));
        s.on("GET", "bidopportunity/{id}/tendersitesurveyingreport", false, r -> v.out(v.of("surveyReports", v.pkg(r.id("id")))));
        s.on("POST", "bidopportunity/tendersitesurveyingreport/uploadimage", false, v::upload);
        s.on("POST", "bidopportunity/tendersitesurveyingreport/createorupdate", false, v::save);
        s.on("POST", "bidopportunity/{id}/tendersitesurveyingreport/delete", false, v::delete);
        s.on("GET", "bidconstructiontype/filter/{page}/{size}", false, r -> page(s.list("bidConstructionTypes"), r.id("page"), r.id("size")));
        s.on("GET", "user/search", false, v::users);
        s.on("GET", "data/branches/{branch}/departments", false, v::departments);
    }

    private int pkg(int id) {
        if (s.list("packages").stream().noneMatch(p -> num(p, "bidOpportunityId") == id)) throw new TenderServer.Fail("NotFound", s.msg("packageNotFound"));
        return id;
    }

    /** The entry of the list that belongs to the package, or null. */
    private JsonObject of(String list, int id) {
        return s.list(list).stream().filter(x -> num(x, "bidOpportunityId") == id).findFirst().orElse(null);
    }

    /** Departments as the users carry them: id, departmentName, departmentNo. */
    private List<JsonObject> allDepartments() {
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (JsonObject u : s.list("users")) {
            JsonObject d = u.getAsJsonObject("department");
            JsonObject o = new JsonObject();
            o.addProperty("id", toInt(str(d, "key")));
            o.addProperty("departmentName", str(d, "value"));
            o.addProperty("departmentNo", str(d, "code"));
            found.putIfAbsent(str(d, "key"), o);
        }
        return new ArrayList<>(found.values());
    }

    private Object departments(TenderServer.Req r) {
        String term = fold(r.q("searchTerm"));
        JsonArray out = new JsonArray();
        allDepartments().stream().filter(d -> fold(str(d, "departmentName") + " " + str(d, "departmentNo")).contains(term)).forEach(out::add);
        return out;
    }

    private Object users(TenderServer.Req r) {
        String term = fold(r.q("searchTerm"));
        JsonArray out = new JsonArray();
        for (JsonObject u : s.list("users")) {
            JsonObject e = s.emp(num(u, "employeeId"));
            if (fold(str(e, "employeeName") + " " + str(u, "userName") + " " + str(e, "employeeNo")).contains(term)) out.add(e);
        }
        return out;
    }

    /** The report as the app reads it: ids turned into the objects they name, image URLs from their guid. */
    private JsonObject out(JsonObject report) {
        if (report == null) return null;
        JsonObject o = report.deepCopy();
        int dept = num(report, "departmentId");
        o.add("department", allDepartments().stream().filter(d -> num(d, "id") == dept).findFirst().orElse(null));
        o.add("surveyEmployee", s.emp(num(report, "surveyEmployeeId")));
        o.add("createdEmployee", s.emp(num(report, "createdEmployeeId")));
        o.add("updatedEmployee", s.emp(num(report, "updatedEmployeeId")));
        images(o);
        return o;
    }

    /** Every image (an object with a guid) gets the URLs this server serves it at. */
    private void images(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(this::images);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has("guid")) {
            o.addProperty("thumbSizeUrl", s.baseUrl() + IMAGES + str(o, "guid"));
            o.addProperty("largeSizeUrl", s.baseUrl() + IMAGES + str(o, "guid"));
        }
        o.entrySet().forEach(x -> images(x.getValue()));
    }

    /** Multipart: each "files" part is stored and answered as an image, in order. */
    private Object upload(TenderServer.Req r) {
        String boundary = "--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9);
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        JsonArray out = new JsonArray();
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"files\"")) continue;
            String guid = UUID.randomUUID().toString();
            s.files.put(IMAGES + guid, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            JsonObject image = new JsonObject();
            image.addProperty("guid", guid);
            images(image);
            out.add(image);
        }
        return out;
    }

    private Object save(TenderServer.Req r) {
        JsonObject in = r.json();
        int id = pkg(num(in, "bidOpportunityId"));
        JsonArray reports = s.db.getAsJsonArray("surveyReports");
        JsonObject old = of("surveyReports", id);
        JsonObject report = in.deepCopy();
        int me = num(r.user, "employeeId");
        report.addProperty("id", old != null ? num(old, "id") : reports.asList().stream().mapToInt(x -> num(x.getAsJsonObject(), "id")).max().orElse(0) + 1);
        report.addProperty("createdEmployeeId", old != null ? num(old, "createdEmployeeId") : me);
        report.addProperty("createTime", old != null ? num(old, "createTime") : TenderServer.now());
        report.addProperty("updatedEmployeeId", me);
        report.addProperty("updateTime", TenderServer.now());
        if (old != null) reports.remove(old);
        reports.add(report);
        return out(report);
    }

    private Object delete(TenderServer.Req r) {
        JsonObject old = of("surveyReports", pkg(r.id("id")));
        if (old == null) throw new TenderServer.Fail("NotFound", s.msg("surveyReportNotFound"));
        s.db.getAsJsonArray("surveyReports").remove(old);
        return null;
    }
}
