// Part of the tender-server stand-in (see TenderServer): packages (bid opportunities), their per-user
// permissions and groups, the list filter and its lookups, HSMT documents, and cancelling.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.TenderServer.dbl;
import static stubserver.TenderServer.flag;
import static stubserver.TenderServer.fold;
import static stubserver.TenderServer.kv;
import static stubserver.TenderServer.num;
import static stubserver.TenderServer.page;
import static stubserver.TenderServer.str;
import static stubserver.TenderServer.toInt;

final class BidRoutes {
    private static final String[] FLAGS = {"isTemporaryCancel", "isSendMailKickOff", "isSendRequestDeploymentNotice",
            "isChotHoSo", "isClosedHSDT", "isSubmittedHSDT", "isSignedContract"};
    private final TenderServer s;

    private BidRoutes(TenderServer s) { this.s = s; }

    static void register(TenderServer s) {
        BidRoutes b = new BidRoutes(s);
        // permissions on one package
        s.on("GET", "bidopportunity/{id}/biduserpermissions", false, r -> s.permissionTree(b.packageGrants(r.user, b.pkg(r))));
        s.on("GET", "bidopportunity/{id}/bidpermissiongroupttgt", false, r -> b.permissionGroups(r, "TTGT", false));
        s.on("GET", "bidopportunity/{id}/bidusergroupmembers", false, b::groupMembers);
        s.on("GET", "bidopportunity/{id}/bidpermissiongrouphsdt", false, r -> b.permissionGroups(r, "HSDT", true));
        // list, detail, filter lookups (literal paths before "bidopportunity/{id}")
        s.on("GET", "bidopportunity/filter/{page}/{size}", false, b::filter);
        s.on("GET", "bidopportunity/maxopporunityamount", false,
                r -> (long) Math.ceil(b.packages().stream().mapToDouble(p -> dbl(p, "amount")).max().orElse(0)));
        s.on("GET", "bidopportunity/{id}", false, r -> b.out(b.pkg(r), true));
        s.on("GET", "user/chairuser/{page}/{size}", false, b::chairUsers);
        s.on("GET", "bidlocation/locations", false, r -> b.kvList("regions"));
        s.on("GET", "data/crm/locations/{page}/{size}", false, b::cities);
        s.on("GET", "bidconstructiontype/constructiontypes", false, r -> b.kvList("constructionTypes"));
        s.on("GET", "bidconstructioncategory/constructionCategories", false, r -> b.kvList("constructionCategories"));
        // HSMT documents
        s.on("GET", "{id}/biddocumentmajortypes", false, r -> { b.pkg(r); return s.db.getAsJsonObject("lookups").get("documentMajorTypes").deepCopy(); });
        s.on("GET", "bidopportunity/{id}/biddocumenttypes/{major}/biddocuments/filter/{page}/{size}", false, b::documents);
        s.on("POST", "bidopportunity/hsmt/{id}/daduhsmt", false, b::hsmtComplete);
        // cancel
        s.on("GET", "bidopportunitycancelreason/getall/{page}/{size}", false, r -> page(s.list("cancelReasons"), r.id("page"), r.id("size")));
        s.on("POST", "bidopportunity/kqdt/{id}/huythau", false, b::cancel);
        s.on("POST", "bidopportunity/hsdt/{id}/huytamthoi", false, b::temporaryCancel);
    }

    // ---- lookups over the stored data ----

    List<JsonObject> packages() { return s.list("packages"); }

    JsonObject pkg(TenderServer.Req r) {
        int id = r.id("id");
        return packages().stream().filter(p -> num(p, "bidOpportunityId") == id).findFirst()
                .orElseThrow(() -> new TenderServer.Fail("NotFound", s.msg("packageNotFound")));
    }

    private JsonObject byKey(String list, String key) {
        return s.list(list).stream().filter(x -> key != null && key.equals(str(x, "key"))).findFirst().map(JsonObject::deepCopy).orElse(null);
    }

    private JsonObject byId(String list, int id) {
        return s.list(list).stream().filter(x -> num(x, "id") == id).findFirst().orElse(null);
    }

    private JsonArray kvList(String list) {
        JsonArray out = new JsonArray();
        for (JsonObject x : s.list(list)) {
            JsonObject o = kv(str(x, "id"), str(x, "name"));
            if (x.has("code")) o.add("code", x.get("code"));
            out.add(o);
        }
        return out;
    }

    /** Stage of a status: the dictionary list (HSDT or KQDT) that holds it. */
    private String stageOf(String status) {
        return byKey("bidOpportunityStageKQDTStatuses", status) != null ? "KQDT" : "HSDT";
    }

    /** The package as the app reads it (PackageObj): stored ids turned into the objects they name. */
    JsonObject out(JsonObject p, boolean withChildren) {
        JsonObject o = p.deepCopy();
        String status = str(p, "stageStatusKey");
        String stage = stageOf(status);
        o.add("stage", byKey("bidOpportunityStages", stage));
        o.add("stageStatus", byKey("bidOpportunityStage" + stage + "Statuses", status));
        o.add("hsmtStatus", byKey("hsmtStatuses", str(p, "hsmtStatusKey")));
        o.add("evaluation", byKey("opportunityEvaluation", str(p, "evaluationKey")));
        o.add("classify", byKey("opportunityClassifies", str(p, "classifyKey")));
        JsonObject role = byKey("hbcRoles", str(p, "hbcRoleKey"));
        if (role != null) role.add("name", role.get("value"));
        o.add("hbcRole", role);
        o.add("chairEmployee", s.emp(num(p, "chairEmployeeId")));
        o.add("createdEmployee", s.emp(num(p, "createdEmployeeId")));
        JsonObject region = byId("regions", num(p, "bidLocationId"));
        JsonObject city = byId("cities", num(p, "cityId"));
        if (region != null) o.add("location", kv(str(region, "id"), str(region, "name")));
        if (city != null) {
            o.add("locationDetail", kv(str(city, "id"), str(city, "name")));
            JsonObject loc = new JsonObject();
            loc.add("id", city.get("id"));
            loc.add("name", city.get("name"));
            JsonObject cityRegion = byId("regions", num(city, "regionId"));
            loc.add("bidLocation", kv(str(cityRegion, "id"), str(cityRegion, "name")));
            o.add("locationId", loc);
        }
        JsonObject type = byId("constructionTypes", num(p, "constructionTypeId"));
        if (type != null) o.add("projectType", kv(str(type, "id"), str(type, "name")));
        JsonObject category = byId("constructionCategories", num(p, "constructionCategoryId"));
        if (category != null) o.add("mainBuildingCategory", kv(str(category, "id"), str(category, "name")));
        if (p.has("approvalEmployeeIds")) {
            JsonArray approvers = new JsonArray();
            p.getAsJsonArray("approvalEmployeeIds").forEach(id -> approvers.add(s.emp(id.getAsInt())));
            o.add("approvalEmployees", approvers);
        }
        JsonArray columns = new JsonArray();
        s.db.getAsJsonObject("columnSettings").entrySet().forEach(e -> columns.add(kv(e.getKey(), e.getValue().getAsString())));
        o.add("columnSettings", columns);
        for (String f : FLAGS) o.addProperty(f, flag(p, f));
        o.addProperty("isIncurredBidOpportunity", p.has("bidOpportunityParentId"));
        if (withChildren) {
            JsonArray children = new JsonArray();
            packages().stream().filter(c -> num(c, "bidOpportunityParentId") == num(p, "bidOpportunityId"))
                    .forEach(c -> children.add(out(c, false)));
            o.add("incurredBidOpportunity", children);
        }
        return o;
    }

    // ---- permissions on one package ----

    /** Grants of the user's role; a chair has the chair grants only on the packages he chairs. */
    JsonArray packageGrants(JsonObject user, JsonObject p) {
        String role = TenderServer.role(user);
        if (role.equals("ChuTri") && num(p, "chairEmployeeId") != num(user, "employeeId")) role = "NhanVien";
        return s.grants(role);
    }

    /** Bid user group name -> employee ids on this package: the chair group holds the chair, others come from "members". */
    private Map<String, List<Integer>> members(JsonObject p) {
        Map<String, List<Integer>> m = new LinkedHashMap<>();
        JsonObject extra = p.getAsJsonObject("members");
        for (JsonObject g : s.list("bidUserGroups")) {
            List<Integer> ids = new ArrayList<>();
            if (flag(g, "chair")) ids.add(num(p, "chairEmployeeId"));
            String name = str(g, "userGroupName");
            if (extra != null && extra.has(name)) extra.getAsJsonArray(name).forEach(e -> ids.add(e.getAsInt()));
            m.put(name, ids);
        }
        return m;
    }

    private Object groupMembers(TenderServer.Req r) {
        Map<String, List<Integer>> m = members(pkg(r));
        JsonArray out = new JsonArray();
        for (JsonObject g : s.list("bidUserGroups")) {
            JsonObject o = new JsonObject();
            o.add("groupName", g.get("userGroupName"));
            o.add("groupDesc", g.get("userGroupDesc"));
            JsonArray users = new JsonArray();
            m.get(str(g, "userGroupName")).forEach(id -> users.add(s.emp(id)));
            o.add("users", users);
            out.add(o);
        }
        return out;
    }

    /** Bid permissions of one kind, grouped, each with the user groups holding it (only the caller's groups when mine). */
    private Object permissionGroups(TenderServer.Req r, String stage, boolean mine) {
        Map<String, List<Integer>> m = members(pkg(r));
        boolean admin = TenderServer.role(r.user).equals("ADMIN");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject bp : s.list("bidPermissions")) {
            if (!stage.equals(str(bp, "stage"))) continue;
            JsonArray holders = new JsonArray();
            for (JsonObject g : s.list("bidUserGroups")) {
                boolean has = g.getAsJsonArray("permissions").contains(bp.get("bidPermissionName"));
                if (has && (!mine || admin || m.get(str(g, "userGroupName")).contains(num(r.user, "employeeId")))) {
                    JsonObject h = new JsonObject();
                    h.add("userGroupId", g.get("userGroupId"));
                    h.add("userGroupName", g.get("userGroupName"));
                    h.add("userGroupDesc", g.get("userGroupDesc"));
                    holders.add(h);
                }
            }
            if (mine && holders.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.add("bidPermissionId", bp.get("bidPermissionId"));
            o.add("bidPermissionName", bp.get("bidPermissionName"));
            o.add("bidPermissionDesc", bp.get("bidPermissionDesc"));
            o.add("bidUserGroupPermissions", holders);
            groups.computeIfAbsent(str(bp, "group"), k -> new JsonArray()).add(o);
        }
        JsonArray out = new JsonArray();
        groups.forEach((name, perms) -> {
            JsonObject g = new JsonObject();
            g.addProperty("bidPermissionGroupName", name);
            g.add("bidPermissions", perms);
            out.add(g);
        });
        return out;
    }

    // ---- list, detail, filter lookups ----

    private static double number(String s) {
        try { return s == null ? 0 : Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    private Object filter(TenderServer.Req r) {
        String term = r.q("searchTerm") == null ? null : fold(r.q("searchTerm"));
        String classify = r.q("opportunityClassify"), evaluation = r.q("evaluation");
        double min = number(r.q("minCost")), max = number(r.q("maxCost"));
        int chair = toInt(r.q("chairEmployeeId")), region = toInt(r.q("bidLocationId")), city = toInt(r.q("locationId"));
        long from = (long) number(r.q("fromStartTrackingDate")), to = (long) number(r.q("toStartTrackingDate"));
        List<String> stages = new ArrayList<>(r.all("stage")), statuses = r.all("stageStatus");
        stages.addAll(r.all("KQDT"));
        boolean tmp = "true".equals(r.q("temporaryCancel")), kickOff = "true".equals(r.q("isSendKickOff"));
        boolean anyStage = !stages.isEmpty() || !statuses.isEmpty() || tmp || kickOff;
        List<JsonObject> hits = new ArrayList<>();
        List<JsonObject> all = packages();
        all.sort(Comparator.comparingInt((JsonObject p) -> num(p, "bidOpportunityId")).reversed());
        for (JsonObject p : all) {
            if (p.has("bidOpportunityParentId")) continue;
            JsonObject customer = p.getAsJsonObject("customer");
            if (term != null && !fold(str(p, "projectName") + " " + str(p, "opportunityName") + " " + str(p, "projectNo") + " "
                    + str(p, "tradeName") + " " + str(p, "place") + " " + str(customer, "customerName")).contains(term)) continue;
            if (classify != null && !classify.equalsIgnoreCase(str(p, "classifyKey"))) continue;
            if (evaluation != null && !evaluation.equalsIgnoreCase(str(p, "evaluationKey"))) continue;
            double amount = dbl(p, "amount");
            if (amount < min || (max > 0 && amount > max)) continue;
            if (chair != 0 && chair != num(p, "chairEmployeeId")) continue;
            if (region != 0 && region != num(p, "bidLocationId")) continue;
            if (city != 0 && city != num(p, "cityId")) continue;
            long tracked = (long) dbl(p, "startTrackingDate");
            if ((from != 0 && tracked < from) || (to != 0 && tracked > to)) continue;
            if (anyStage) {
                String status = str(p, "stageStatusKey"), stage = stageOf(status);
                boolean hit = stages.stream().anyMatch(stage::equalsIgnoreCase)
                        || statuses.stream().anyMatch(x -> x.equalsIgnoreCase("all") || x.equalsIgnoreCase(status))
                        || (tmp && flag(p, "isTemporaryCancel")) || (kickOff && flag(p, "isSendMailKickOff"));
                if (!hit) continue;
            }
            hits.add(out(p, true));
        }
        return page(hits, r.id("page"), r.id("size"));
    }

    /** Chair users: the users of the chair group and anyone chairing a package. */
    private Object chairUsers(TenderServer.Req r) {
        List<JsonObject> chairs = new ArrayList<>();
        for (JsonObject u : s.list("users")) {
            int id = num(u, "employeeId");
            if (TenderServer.role(u).equals("ChuTri") || packages().stream().anyMatch(p -> num(p, "chairEmployeeId") == id)) chairs.add(s.emp(id));
        }
        return page(chairs, r.id("page"), r.id("size"));
    }

    private Object cities(TenderServer.Req r) {
        String type = r.q("locationType");
        int region = toInt(r.q("bidLocationId"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : s.list("cities")) {
            if ((type != null && !type.equals("StateProvince")) || (region != 0 && region != num(c, "regionId"))) continue;
            JsonObject o = new JsonObject();
            o.add("id", c.get("id"));
            o.add("name", c.get("name"));
            JsonObject cityRegion = byId("regions", num(c, "regionId"));
            o.add("bidLocation", kv(str(cityRegion, "id"), str(cityRegion, "name")));
            hits.add(o);
        }
        return page(hits, r.id("page"), r.id("size"));
    }

    // ---- HSMT documents ----

    private Object documents(TenderServer.Req r) {
        int id = num(pkg(r), "bidOpportunityId"), major = r.id("major");
        String term = r.q("searchTerm") == null ? null : fold(r.q("searchTerm"));
        String status = r.q("status");
        int uploader = toInt(r.q("uploadedEmployeeId"));
        long created = (long) number(r.q("createdDate")), received = (long) number(r.q("receivedDate"));
        List<JsonObject> hits = new ArrayList<>();
        List<JsonObject> docs = s.list("documents");
        docs.sort(Comparator.comparingLong((JsonObject d) -> (long) dbl(d, "createdDate")).thenComparingInt(d -> num(d, "id")).reversed());
        for (JsonObject d : docs) {
            if (num(d, "bidOpportunityId") != id || (major != 0 && num(d, "majorTypeId") != major)) continue;
            if (term != null && !fold(str(d, "documentName") + " " + str(d, "description")).contains(term)) continue;
            if (status != null && !status.equalsIgnoreCase(str(d, "status"))) continue;
            if (uploader != 0 && uploader != num(d, "uploadedById")) continue;
            if (created != 0 && Math.floorDiv(created, 86400) != Math.floorDiv((long) dbl(d, "createdDate"), 86400)) continue;
            if (received != 0 && Math.floorDiv(received, 86400) != Math.floorDiv((long) dbl(d, "receivedDate"), 86400)) continue;
            JsonObject o = d.deepCopy();
            o.add("uploadedBy", s.emp(num(d, "uploadedById")));
            hits.add(o);
        }
        return page(hits, r.id("page"), r.id("size"));
    }

    private Object hsmtComplete(TenderServer.Req r) {
        JsonObject p = pkg(r);
        if (!"CanBoSungHSMT".equals(str(p, "hsmtStatusKey"))) throw s.business("hsmtDone");
        p.addProperty("hsmtStatusKey", "DaDuHSMT");
        return null;
    }

    // ---- cancel ----

    /** Cancelling is open from ThamGiaDuThau up to ChoKetQuaDuThau, the HSDT statuses in dictionary order. */
    private void checkCancellable(JsonObject p) {
        List<String> order = new ArrayList<>();
        s.list("bidOpportunityStageHSDTStatuses").forEach(x -> order.add(str(x, "key")));
        if (order.indexOf(str(p, "stageStatusKey")) < order.indexOf("ThamGiaDuThau")) throw s.business("cancelStatus");
    }

    private Object cancel(TenderServer.Req r) {
        JsonObject p = pkg(r);
        checkCancellable(p);
        JsonElement ids = r.json().get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) throw s.business("reasonRequired");
        JsonArray names = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject reason = byId("cancelReasons", id.getAsInt());
            if (reason == null) throw s.business("reasonUnknown");
            names.add(reason.get("reasonName"));
        }
        String date = r.q("receiveCancelResultDate") != null ? r.q("receiveCancelResultDate") : r.q("receiveWinResultDate");
        p.addProperty("stageStatusKey", "HuyThau");
        p.addProperty("receiveCancelResultDate", date == null ? TenderServer.now() : (long) number(date));
        p.add("cancelReasonNames", names);
        return null;
    }

    private Object temporaryCancel(TenderServer.Req r) {
        JsonObject p = pkg(r);
        checkCancellable(p);
        if (flag(p, "isTemporaryCancel")) throw s.business("alreadyTmpCancel");
        p.addProperty("isTemporaryCancel", true);
        return null;
    }
}
