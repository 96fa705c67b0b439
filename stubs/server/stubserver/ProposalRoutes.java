// Part of the tender-server stand-in (see TenderServer): the request to bid (BidOppoObj) and the deployment and
// progress plan (PlanAssignment) of a package, the steps that move them on, receivers by department and region,
// and the notifications sent to receivers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.function.Consumer;

import static stubserver.TenderServer.flag;
import static stubserver.TenderServer.num;
import static stubserver.TenderServer.str;

final class ProposalRoutes {
    /** Stored times are Vietnam local time counted as UTC, as the app's date formatters expect. */
    private static final long LOCAL = 7 * 3600;
    private static final String IMAGES = "proposedtenderparticipatinngreport/image/";
    private final TenderServer s;

    private ProposalRoutes(TenderServer s) { this.s = s; }

    static void register(TenderServer s) {
        ProposalRoutes b = new ProposalRoutes(s);
        s.db.getAsJsonObject("proposalImages").entrySet()
                .forEach(e -> s.files.put(IMAGES + e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString())));
        s.on("GET", "user/getusersofdepartment", false, b::receivers);
        // request to bid
        s.on("GET", "{id}/bidopportunity/proposedtenderparticipatinngreport", false, b::proposalOut);
        s.on("POST", "{id}/approvalbytpdt", false, b::approveByTpdt);
        s.on("POST", "bidopportunity/hsdt/{id}/guiduyetdenghiduthau", false, b::sendToBoard);
        s.on("POST", "bidopportunity/hsdt/{id}/duyetdenghiduthau", false, r -> b.decide(r, true));
        s.on("POST", "bidopportunity/hsdt/{id}/khongduyetdenghiduthau", false, r -> b.decide(r, false));
        // deployment and progress plan
        s.on("POST", "bidopportunity/{id}/emails/skip", false, b::deploymentNotice);
        s.on("GET", "bidopportunity/{id}/tenderpreparationplanningassignment", false, b::planOut);
        s.on("POST", "bidopportunity/hsdt/{id}/xacnhanphancongtiendo", false, b::confirmPlan);
        s.on("GET", "{id}/tenderpreparationplanningassignment/signedbycreator", false, b::signByPreparer);
        s.on("POST", "{id}/guiduyetphancongtiendodentpdt", false, b::sendPlanToTpdt);
        s.on("POST", "bidopportunity/{id}/tenderpreparationplanningassignment/approved", false, b::signByApprover);
        s.on("POST", "bidopportunity/hsdt/{id}/guiphancongtiendo", false, b::sendPlan);
        s.on("POST", "bidopportunity/{id}/tenderpreparationplanningassignment/item/{itemId}/checkfinish", false, b::checkFinish);
    }

    // ---- helpers ----

    private TenderServer.Fail fail(String key) {
        return new TenderServer.Fail("BusinessException", s.db.getAsJsonObject("proposalMessages").get(key).getAsString());
    }

    private JsonObject pkg(TenderServer.Req r) {
        int id = r.id("id");
        return s.list("packages").stream().filter(p -> num(p, "bidOpportunityId") == id).findFirst()
                .orElseThrow(() -> new TenderServer.Fail("NotFound", s.msg("packageNotFound")));
    }

    private JsonObject find(String list, JsonObject p) {
        return s.list(list).stream().filter(x -> num(x, "bidOpportunityId") == num(p, "bidOpportunityId")).findFirst().orElse(null);
    }

    /** The package must be at this status (and the extra condition hold), or the step is refused. */
    private void step(JsonObject p, String status, boolean ok) {
        if (!status.equals(str(p, "stageStatusKey")) || !ok) throw fail("step");
    }

    private JsonArray ids(JsonObject holder) {
        JsonElement ids = holder == null ? null : holder.get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) throw fail("receiversRequired");
        return ids.getAsJsonArray();
    }

    /** One unread notification per receiver, in the shape the notification list serves. */
    private void notify(JsonArray receivers, String type, JsonObject p, JsonObject sender) {
        JsonArray all = s.db.getAsJsonArray("notifications");
        for (JsonElement to : receivers) {
            int id = s.list("notifications").stream().mapToInt(n -> num(n, "id")).max().orElse(0) + 1;
            JsonObject n = new JsonObject();
            n.addProperty("id", id);
            n.addProperty("employeeId", to.getAsInt());
            n.addProperty("notificationName", s.db.getAsJsonObject("proposalMessages").get(type).getAsString());
            n.addProperty("notificationMessage", str(p, "opportunityName"));
            n.add("notificationState", TenderServer.kv("UnRead", s.db.getAsJsonObject("proposalMessages").get("UnRead").getAsString()));
            n.addProperty("sendEmployeeId", num(sender, "employeeId"));
            n.addProperty("sendDate", TenderServer.now() + LOCAL);
            n.addProperty("notificationType", type);
            n.add("bidOpportunityId", p.get("bidOpportunityId"));
            all.add(n);
        }
    }

    private static void walk(JsonArray nodes, Consumer<JsonObject> f) {
        for (JsonElement e : nodes) {
            f.accept(e.getAsJsonObject().getAsJsonObject("item"));
            walk(e.getAsJsonObject().getAsJsonArray("children"), f);
        }
    }

    // ---- receivers ----

    /** Users of the department (and level, when given) who serve the package's region; a user without regions serves all. */
    private Object receivers(TenderServer.Req r) {
        String dept = r.q("departmentNo"), level = r.q("levelNo"), region = r.q("locationId");
        JsonArray out = new JsonArray();
        for (JsonObject u : s.list("users")) {
            if (dept != null && !dept.equalsIgnoreCase(str(u.getAsJsonObject("department"), "code"))) continue;
            if (level != null && !level.equalsIgnoreCase(str(u.getAsJsonObject("level"), "code"))) continue;
            JsonArray regions = u.getAsJsonArray("bidLocationIds");
            if (region != null && regions != null && !regions.contains(new JsonPrimitive(TenderServer.toInt(region)))) continue;
            out.add(s.emp(num(u, "employeeId")));
        }
        return out;
    }

    // ---- request to bid ----

    private JsonObject proposal(JsonObject p) {
        JsonObject bo = find("proposals", p);
        if (bo == null) throw fail("step");
        return bo;
    }

    private Object proposalOut(TenderServer.Req r) {
        JsonObject p = pkg(r), bo = find("proposals", p);
        if (bo == null) return null;
        JsonObject o = bo.deepCopy();
        o.addProperty("bidOpportunityStage", "HSDT");
        o.add("bidOpportunityStageStatus", p.get("stageStatusKey"));
        o.getAsJsonObject("projectImage").getAsJsonArray("projectImages").forEach(e -> {
            e.getAsJsonObject().addProperty("thumbSizeUrl", s.baseUrl() + IMAGES + str(e.getAsJsonObject(), "guid"));
            e.getAsJsonObject().addProperty("largeSizeUrl", s.baseUrl() + IMAGES + str(e.getAsJsonObject(), "guid"));
        });
        return o;
    }

    /** The tender department head signs the proposal, agreeing or not (a refusal needs a reason). */
    private Object approveByTpdt(TenderServer.Req r) {
        JsonObject p = pkg(r), bo = proposal(p), in = r.json(), t = bo.getAsJsonObject("tenderDirectorProposal");
        step(p, "CanLapDeNghiDuThau", flag(bo, "isSendTPDTApproval") && !flag(t, "isSigned"));
        boolean agreed = flag(in, "isAgreed");
        String reason = str(in, "reason");
        if (!agreed && (reason == null || reason.isBlank())) throw fail("reasonRequired");
        t.addProperty("isAgreed", agreed);
        t.addProperty("reason", reason);
        t.addProperty("isSigned", true);
        t.addProperty("date", TenderServer.now() + LOCAL);
        return null;
    }

    private Object sendToBoard(TenderServer.Req r) {
        JsonObject p = pkg(r), bo = proposal(p), in = r.json();
        step(p, "CanLapDeNghiDuThau", flag(bo.getAsJsonObject("tenderDirectorProposal"), "isSigned"));
        JsonArray ids = ids(in.getAsJsonObject("employeeIds"));
        p.addProperty("stageStatusKey", "ChoDuyetDeNghiDuThau");
        p.add("approvalEmployeeIds", ids.deepCopy());
        p.add("expectedAcceptanceDate", in.get("expectedAcceptanceDate"));
        bo.getAsJsonObject("tenderDirectorProposal").add("expectedDate", in.get("expectedAcceptanceDate"));
        JsonObject decision = new JsonObject();
        decision.addProperty("isSigned", false);
        decision.add("expectedDate", in.get("expectedAcceptanceDate"));
        bo.add("decisionOfBoardOfGeneralDirector", decision);
        notify(ids, "GuiDuyetDeNghiDuThau", p, r.user);
        return null;
    }

    /** The board decides: agreed, the package joins the bid and its chair is asked for the deployment notice. */
    private Object decide(TenderServer.Req r, boolean agreed) {
        JsonObject p = pkg(r), bo = proposal(p), d = bo.getAsJsonObject("decisionOfBoardOfGeneralDirector");
        step(p, "ChoDuyetDeNghiDuThau", !flag(d, "isSigned"));
        String reason = str(r.json(), "reason");
        if (!agreed && (reason == null || reason.isBlank())) throw fail("reasonRequired");
        d.addProperty("isAgreed", agreed);
        d.addProperty("isSigned", true);
        d.addProperty("reason", reason);
        d.addProperty("date", TenderServer.now() + LOCAL);
        if (agreed) {
            JsonArray chair = new JsonArray();
            chair.add(num(p, "chairEmployeeId"));
            p.addProperty("stageStatusKey", "ThamGiaDuThau");
            p.addProperty("isSendRequestDeploymentNotice", true);
            p.add("approvalEmployeeIds", chair);
            notify(chair, "YeuCauThongBaoTrienkhai", p, r.user);
        } else {
            p.addProperty("stageStatusKey", "DaTuChoi");
            if (!p.has("unacceptanceReasons")) p.add("unacceptanceReasons", new JsonArray());
            p.getAsJsonArray("unacceptanceReasons").add(reason);
        }
        return null;
    }

    // ---- deployment and progress plan ----

    private JsonObject plan(JsonObject p) {
        JsonObject plan = find("plans", p);
        if (plan == null) throw fail("step");
        return plan;
    }

    /** The deployment notice: the package moves on and gets a draft plan from the template, dated from today. */
    private Object deploymentNotice(TenderServer.Req r) {
        JsonObject p = pkg(r);
        step(p, "ThamGiaDuThau", flag(p, "isSendRequestDeploymentNotice"));
        p.addProperty("stageStatusKey", "DaThongBaoTrienKhai");
        p.addProperty("isSendRequestDeploymentNotice", false);
        if (find("plans", p) != null) return null;
        JsonObject plan = s.db.getAsJsonObject("planTemplate").deepCopy();
        long today = TenderServer.now() + LOCAL;
        plan.addProperty("id", s.list("plans").stream().mapToInt(x -> num(x, "id")).max().orElse(0) + 1);
        plan.add("bidOpportunityId", p.get("bidOpportunityId"));
        plan.add("projectInformation", p.get("projectName"));
        plan.add("projectDirectorEmployeeId", p.get("chairEmployeeId"));
        plan.addProperty("isDraftVersion", true);
        plan.addProperty("queryDeadline", today + 86400L * num(plan, "queryDays"));
        walk(plan.getAsJsonArray("tasks"), i -> {
            i.addProperty("startDate", today + 86400L * num(i, "startDay"));
            i.addProperty("finishDate", today + 86400L * num(i, "finishDay"));
            i.addProperty("duration", num(i, "finishDay") - num(i, "startDay"));
        });
        s.db.getAsJsonArray("plans").add(plan);
        return null;
    }

    private Object planOut(TenderServer.Req r) {
        JsonObject plan = find("plans", pkg(r));
        if (plan == null) return null;
        JsonObject o = plan.deepCopy();
        for (String f : new String[]{"createdEmployee", "approvedEmployee", "projectDirectorEmployee"}) o.add(f, s.emp(num(plan, f + "Id")));
        o.getAsJsonArray("keyPersonals").forEach(k -> k.getAsJsonObject().add("employee", s.emp(num(k.getAsJsonObject(), "employeeId"))));
        walk(o.getAsJsonArray("tasks"), i -> {
            JsonArray who = new JsonArray();
            i.getAsJsonArray("whoIsInChargeIds").forEach(id -> who.add(s.emp(id.getAsInt())));
            i.add("whoIsInCharges", who);
        });
        return o;
    }

    private Object confirmPlan(TenderServer.Req r) {
        JsonObject p = pkg(r), plan = plan(p);
        step(p, "DaThongBaoTrienKhai", flag(plan, "isDraftVersion"));
        plan.addProperty("isDraftVersion", false);
        p.addProperty("stageStatusKey", "DaXacNhanPhanCong");
        return null;
    }

    private Object signByPreparer(TenderServer.Req r) {
        JsonObject p = pkg(r), plan = plan(p);
        step(p, "DaXacNhanPhanCong", !flag(plan, "isSignedByPreparedPerson"));
        plan.addProperty("isSignedByPreparedPerson", true);
        plan.add("createdEmployeeId", r.user.get("employeeId"));
        plan.addProperty("createDate", TenderServer.now() + LOCAL);
        return null;
    }

    private Object sendPlanToTpdt(TenderServer.Req r) {
        JsonObject p = pkg(r), plan = plan(p);
        step(p, "DaXacNhanPhanCong", flag(plan, "isSignedByPreparedPerson") && !flag(plan, "isSendTPDTApproval"));
        JsonArray ids = ids(r.json());
        plan.addProperty("isSendTPDTApproval", true);
        p.add("approvalEmployeeIds", ids.deepCopy());
        notify(ids, "GuiDuyetPhanCongTienDo", p, r.user);
        return null;
    }

    private Object signByApprover(TenderServer.Req r) {
        JsonObject p = pkg(r), plan = plan(p);
        step(p, "DaXacNhanPhanCong", flag(plan, "isSendTPDTApproval") && flag(plan, "isSignedByPreparedPerson")
                && !flag(plan, "isSignedByApprovalPerson"));
        plan.addProperty("isSignedByApprovalPerson", true);
        plan.add("approvedEmployeeId", r.user.get("employeeId"));
        plan.addProperty("approvedDate", TenderServer.now() + LOCAL);
        return null;
    }

    /** Sending the signed plan; no client call takes DaGuiPhanCongTienDo on to DangLapHSDT, so it is taken here. */
    private Object sendPlan(TenderServer.Req r) {
        JsonObject p = pkg(r), plan = plan(p);
        step(p, "DaXacNhanPhanCong", flag(plan, "isSignedByPreparedPerson") && flag(plan, "isSignedByApprovalPerson"));
        p.addProperty("stageStatusKey", "DangLapHSDT");
        return null;
    }

    private Object checkFinish(TenderServer.Req r) {
        JsonObject p = pkg(r), plan = plan(p);
        step(p, "DaXacNhanPhanCong", true);
        JsonObject[] hit = new JsonObject[1];
        walk(plan.getAsJsonArray("tasks"), i -> { if (num(i, "itemId") == r.id("itemId")) hit[0] = i; });
        if (hit[0] == null) throw new TenderServer.Fail("NotFound", s.db.getAsJsonObject("proposalMessages").get("taskNotFound").getAsString());
        hit[0].addProperty("isFinish", !flag(hit[0], "isFinish"));
        return null;
    }
}
