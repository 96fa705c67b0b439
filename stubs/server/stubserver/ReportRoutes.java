// Part of the tender-server stand-in (see TenderServer): the report lookups, the eleven report screens (menu "Báo cáo"),
// the legacy yearly chart and the package drill-down. Every figure is counted from the stored packages within the
// requested range, against the KPI targets in seed.json ("kpiTargets"); the status groups and their dates are in
// "reportGroups" (a won package is dated by receiveWinResultDate, a submitted one by submissionDate, and so on).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static stubserver.TenderServer.dbl;
import static stubserver.TenderServer.flag;
import static stubserver.TenderServer.kv;
import static stubserver.TenderServer.num;
import static stubserver.TenderServer.page;
import static stubserver.TenderServer.str;
import static stubserver.TenderServer.toInt;

final class ReportRoutes {
    /** A breakdown: the query parameter that picks one entry, its targets, the package field, and how a row names it. */
    private record Dim(String param, String targets, String field, Supplier<List<JsonObject>> entries,
                       String rowField, String nameField) {}

    private final TenderServer s;

    private ReportRoutes(TenderServer s) { this.s = s; }

    static void register(TenderServer s) {
        ReportRoutes x = new ReportRoutes(s);
        Dim chair = new Dim("chairEmployeeId", "chairs", "chairEmployeeId", x::chairs, "chairEmployee", null);
        Dim region = new Dim("bidLocationId", "regions", "bidLocationId", () -> s.list("regions"), "location", "locationName");
        Dim category = new Dim("constructionCategoryId", "categories", "constructionCategoryId", () -> s.list("constructionCategories"),
                "category", "constructionCategoryName");
        Dim type = new Dim("constructionTypeId", "types", "constructionTypeId", () -> s.list("constructionTypes"),
                "constructionType", "constructionTypeName");
        // lookups
        s.on("GET", "data/hbcroles", false, r -> s.db.getAsJsonObject("lookups").get("hbcRoles").deepCopy());
        s.on("GET", "data/evaluation", false, r -> s.db.getAsJsonObject("dictionary").get("opportunityEvaluation").deepCopy());
        s.on("GET", "data/floorareatypes", false, r -> x.keyValues("floorAreaTypes"));
        s.on("GET", "data/quartersofyear", false, r -> x.keyValues("quartersOfYear"));
        s.on("GET", "kpibidderrole/getyears", false, r -> x.years());
        s.on("GET", "kpiquaterofyear/getyears", false, x::yearRange);
        // the report screens
        s.on("GET", "kpi/chairemployee/filter", false, r -> x.byDim(r, chair));
        s.on("GET", "kpiwinningofbid/getbyyear", false, x::byYear);
        s.on("GET", "kpilocation/gets", false, r -> x.byDim(r, region));
        s.on("GET", "kpiconstructioncategory/gets", false, r -> x.byDim(r, category));
        s.on("GET", "kpiconstructiontype/gets", false, r -> x.byDim(r, type));
        s.on("GET", "kpibidderrole/gets", false, x::byRole);
        s.on("GET", "kpiquaterofyear/gets", false, x::compareYears);
        s.on("GET", "report/buildingfloorareas", false, x::floorAreas);
        s.on("POST", "report/reportbytime", false, x::byTime);
        s.on("GET", "report/reportpotentialbid", false, x::potential);
        s.on("GET", "report/reportactivity", false, x::activity);
        // the legacy yearly chart and the drill-down to the packages behind a figure
        s.on("GET", "report/winningofbidyearly", false, x::yearly);
        s.on("GET", "bidopportunity/filternodecentralization/{page}/{size}", false, x::drillDown);
    }

    // ---- packages, groups, dates, targets ----

    private List<JsonObject> packages() { return s.list("packages"); }

    private static double value(JsonObject p) {
        return dbl(p, "totalCostOfSubmission") > 0 ? dbl(p, "totalCostOfSubmission") : dbl(p, "amount");
    }

    private JsonObject group(String name) { return s.db.getAsJsonObject("reportGroups").getAsJsonObject(name); }

    private boolean inGroup(JsonObject p, String name) {
        return group(name).getAsJsonArray("statuses").asList().stream().anyMatch(e -> e.getAsString().equals(str(p, "stageStatusKey")));
    }

    /** In the status group and dated (by the group's date field) within [from, to]; 0 leaves that end open. */
    private boolean in(JsonObject p, String name, long from, long to) {
        long date = (long) dbl(p, str(group(name), "date"));
        return inGroup(p, name) && date != 0 && (from == 0 || date >= from) && (to == 0 || date <= to);
    }

    private static long seconds(String text) {
        try { return text == null ? 0 : (long) Double.parseDouble(text); } catch (NumberFormatException e) { return 0; }
    }

    private static int yearOf(long seconds) { return Instant.ofEpochSecond(seconds).atZone(ZoneOffset.UTC).getYear(); }

    private static String quarterOf(long seconds) {
        return String.valueOf((Instant.ofEpochSecond(seconds).atZone(ZoneOffset.UTC).getMonthValue() + 2) / 3);
    }

    private static long yearStart(int year) { return ZonedDateTime.of(year, 1, 1, 0, 0, 0, 0, ZoneOffset.UTC).toEpochSecond(); }

    private static long yearEnd(int year) { return yearStart(year + 1) - 1; }

    private static double percent(double part, double whole) { return whole == 0 ? 0 : Math.round(10000 * part / whole) / 100.0; }

    /** The target of one entry (or "total") summed over the years the range touches. */
    private double target(String kind, String id, long from, long to) {
        double sum = 0;
        for (Map.Entry<String, JsonElement> y : s.db.getAsJsonObject("kpiTargets").entrySet()) {
            int year = toInt(y.getKey());
            if (yearEnd(year) < from || (to != 0 && yearStart(year) > to)) continue;
            JsonObject t = y.getValue().getAsJsonObject();
            JsonElement e = id == null ? t.get(kind) : t.getAsJsonObject(kind).get(id);
            if (e != null) sum += e.getAsDouble();
        }
        return sum;
    }

    /** Years holding a target or a won package, oldest first. */
    private TreeSet<Integer> yearSet() {
        TreeSet<Integer> years = new TreeSet<>();
        s.db.getAsJsonObject("kpiTargets").keySet().forEach(y -> years.add(toInt(y)));
        packages().stream().filter(p -> in(p, "won", 0, 0)).forEach(p -> years.add(yearOf((long) dbl(p, "receiveWinResultDate"))));
        return years;
    }

    private JsonArray keyValues(String list) {
        JsonArray out = new JsonArray();
        s.db.getAsJsonObject("reportLookups").getAsJsonArray(list).forEach(e -> out.add(kv(str(e.getAsJsonObject(), "key"), str(e.getAsJsonObject(), "value"))));
        return out;
    }

    private List<JsonObject> lookup(String list) {
        List<JsonObject> out = new ArrayList<>();
        s.db.getAsJsonObject("reportLookups").getAsJsonArray(list).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** Chair users: the chair group and anyone chairing a package. */
    private List<JsonObject> chairs() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : s.list("users")) {
            int id = num(u, "employeeId");
            if (TenderServer.role(u).equals("ChuTri") || packages().stream().anyMatch(p -> num(p, "chairEmployeeId") == id)) {
                JsonObject e = new JsonObject();
                e.addProperty("id", id);
                out.add(e);
            }
        }
        return out;
    }

    // ---- the shared figures ----

    private static void add(JsonObject o, String countName, String amountName, List<JsonObject> ps) {
        o.addProperty(countName, ps.size());
        o.addProperty(amountName, ps.stream().mapToDouble(ReportRoutes::value).sum());
    }

    /** The counts and sums of won, submitted, processing and potential packages within the range, against the target. */
    private JsonObject figures(List<JsonObject> ps, long from, long to, double target, boolean summary) {
        JsonObject o = new JsonObject();
        List<JsonObject> won = ps.stream().filter(p -> in(p, "won", from, to)).collect(Collectors.toList());
        add(o, "winningOfBidCount", "totalAmount", won);
        o.addProperty("winningOfBidAmount", dbl(o, "totalAmount"));
        o.addProperty("totalTargetAmount", target);
        o.addProperty("winningOfBidPercent", percent(dbl(o, "totalAmount"), target));
        add(o, "tenderCount", "tenderAmount", ps.stream().filter(p -> in(p, "tender", from, to)).collect(Collectors.toList()));
        add(o, "processingCount", "processingAmount", ps.stream().filter(p -> in(p, "processing", from, to)).collect(Collectors.toList()));
        add(o, "potentialCount", "potentialAmount", ps.stream().filter(p -> in(p, "potential", from, to)).collect(Collectors.toList()));
        o.addProperty("isFilterTime", summary);
        return o;
    }

    private static boolean hasData(JsonObject row) {
        return dbl(row, "totalTargetAmount") > 0 || dbl(row, "winningOfBidCount") > 0 || dbl(row, "tenderCount") > 0
                || dbl(row, "processingCount") > 0 || dbl(row, "potentialCount") > 0;
    }

    // ---- lookups ----

    private Object years() {
        JsonArray out = new JsonArray();
        yearSet().forEach(out::add);
        return out;
    }

    private Object yearRange(TenderServer.Req r) {
        JsonArray out = new JsonArray();
        out.add(kv("StartYear", String.valueOf(yearSet().first())));
        out.add(kv("EndYear", String.valueOf(yearSet().last())));
        return out;
    }

    // ---- the report screens ----

    /** One row per chair / region / category / type that has a target or packages in the range, after the summary row. */
    private Object byDim(TenderServer.Req r, Dim dim) {
        long from = seconds(r.q("startDate")), to = seconds(r.q("endDate"));
        int only = toInt(r.q(dim.param()));
        JsonArray rows = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        double targets = 0;
        for (JsonObject entry : dim.entries().get()) {
            int id = num(entry, "id");
            if (only != 0 && id != only) continue;
            List<JsonObject> ps = packages().stream().filter(p -> num(p, dim.field()) == id).collect(Collectors.toList());
            all.addAll(ps);
            double target = target(dim.targets(), String.valueOf(id), from, to);
            targets += target;
            JsonObject row = figures(ps, from, to, target, false);
            if (dim.nameField() == null) {
                row.add(dim.rowField(), s.emp(id));
            } else {
                JsonObject named = new JsonObject();
                named.addProperty("id", id);
                named.addProperty(dim.nameField(), str(entry, "name"));
                row.add(dim.rowField(), named);
            }
            if (hasData(row)) rows.add(row);
        }
        JsonArray out = new JsonArray();
        out.add(figures(all, from, to, targets, true));
        out.addAll(rows);
        return out;
    }

    /** One row per year of the range, after the summary row. */
    private Object byYear(TenderServer.Req r) {
        long from = seconds(r.q("startDate")), to = seconds(r.q("endDate"));
        JsonArray out = new JsonArray();
        out.add(figures(packages(), from, to, target("total", null, from, to), true));
        for (int y = yearOf(from); y <= yearOf(to); y++) {
            long start = Math.max(from, yearStart(y)), end = Math.min(to, yearEnd(y));
            JsonObject row = figures(packages(), start, end, target("total", null, start, end), false);
            row.addProperty("year", y);
            if (hasData(row)) out.add(row);
        }
        return out;
    }

    /** The requested year's figures, and per year the won value of each bidder role (the requested year flagged). */
    private Object byRole(TenderServer.Req r) {
        int year = toInt(r.q("year"));
        String role = r.q("role");
        List<JsonObject> ps = packages().stream().filter(p -> role == null || role.equals(str(p, "hbcRoleKey"))).collect(Collectors.toList());
        JsonObject out = figures(ps, yearStart(year), yearEnd(year), target("total", null, yearStart(year), yearEnd(year)), true);
        TreeSet<Integer> years = yearSet();
        years.add(year);
        JsonArray details = new JsonArray();
        for (int y : years) {
            JsonArray items = new JsonArray();
            double total = 0;
            for (JsonObject kind : s.list("hbcRoles")) {
                if (role != null && !role.equals(str(kind, "key"))) continue;
                double amount = ps.stream().filter(p -> str(kind, "key").equals(str(p, "hbcRoleKey")) && in(p, "won", yearStart(y), yearEnd(y)))
                        .mapToDouble(ReportRoutes::value).sum();
                JsonObject item = new JsonObject();
                item.add("bidderRole", kind.deepCopy());
                item.addProperty("totalAmount", amount);
                items.add(item);
                total += amount;
            }
            JsonObject d = new JsonObject();
            d.addProperty("year", y);
            d.addProperty("isFilterTime", y == year);
            d.addProperty("totalAmount", total);
            d.add("kpiBidderRoleItems", items);
            details.add(d);
        }
        out.add("reportKPIBidderRolesDetails", details);
        return out;
    }

    private JsonObject yearFigures(int year, List<JsonObject> ps, String quarter) {
        List<JsonObject> won = ps.stream().filter(p -> in(p, "won", yearStart(year), yearEnd(year))
                && (quarter == null || quarterOf((long) dbl(p, "receiveWinResultDate")).equals(quarter))).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.addProperty("year", year);
        o.addProperty("count", won.size());
        o.addProperty("amount", won.stream().mapToDouble(ReportRoutes::value).sum());
        o.addProperty("gfa", won.stream().mapToDouble(p -> dbl(p, "floorArea")).sum());
        return o;
    }

    /** Won packages per year of [startYear, endYear] (optionally one quarter); the second list only in the region asked for. */
    private Object compareYears(TenderServer.Req r) {
        String quarter = r.q("quater");
        int region = toInt(r.q("bidLocationId"));
        JsonArray all = new JsonArray(), byRegion = new JsonArray();
        List<JsonObject> inRegion = packages().stream().filter(p -> region == 0 || num(p, "bidLocationId") == region).collect(Collectors.toList());
        for (int y = toInt(r.q("startYear")); y <= toInt(r.q("endYear")); y++) {
            all.add(yearFigures(y, packages(), quarter));
            byRegion.add(yearFigures(y, inRegion, quarter));
        }
        JsonObject out = new JsonObject();
        out.add("kpiQuaterOfYear", all);
        out.add("kpiQuaterOfYearByLocation", byRegion);
        return out;
    }

    /** Count, value and floor area of each floor-area bucket (a status group) in the range, with shares of the total. */
    private Object floorAreas(TenderServer.Req r) {
        long from = seconds(r.q("startDate")), to = seconds(r.q("endDate"));
        String only = r.q("floorAreaType");
        Map<JsonObject, List<JsonObject>> buckets = new LinkedHashMap<>();
        for (JsonObject t : lookup("floorAreaTypes")) {
            buckets.put(t, packages().stream().filter(p -> in(p, str(t, "group"), from, to)).collect(Collectors.toList()));
        }
        Predicate<JsonObject> counted = t -> !"CoTiemNang".equals(str(t, "key"));
        List<JsonObject> total = buckets.entrySet().stream().filter(e -> counted.test(e.getKey()))
                .flatMap(e -> e.getValue().stream()).collect(Collectors.toList());
        double totalAmount = total.stream().mapToDouble(ReportRoutes::value).sum();
        double totalGfa = total.stream().mapToDouble(p -> dbl(p, "floorArea")).sum();
        JsonArray details = new JsonArray();
        buckets.forEach((t, ps) -> {
            if (only != null && !only.equals(str(t, "key"))) return;
            double amount = ps.stream().mapToDouble(ReportRoutes::value).sum(), gfa = ps.stream().mapToDouble(p -> dbl(p, "floorArea")).sum();
            JsonObject d = new JsonObject();
            d.add("floorAreaType", kv(str(t, "key"), str(t, "value")));
            d.addProperty("tenderCount", ps.size());
            d.addProperty("amount", amount);
            d.addProperty("percent", percent(amount, totalAmount));
            d.addProperty("gfaAmount", gfa);
            d.addProperty("gfaPercent", percent(gfa, totalGfa));
            d.addProperty("unitPrice", gfa == 0 ? 0 : Math.round(amount / gfa));
            details.add(d);
        });
        JsonObject out = new JsonObject();
        out.addProperty("tenderCount", total.size());
        out.addProperty("tenderGFA", totalGfa);
        out.addProperty("tenderAmount", totalAmount);
        out.add("details", details);
        return out;
    }

    private static JsonObject sums(JsonObject type, List<JsonObject> ps) {
        JsonObject o = new JsonObject();
        if (type != null) o.add("type", type);
        o.addProperty("count", ps.size());
        o.addProperty("gfa", ps.stream().mapToDouble(p -> dbl(p, "floorArea")).sum());
        o.addProperty("amount", ps.stream().mapToDouble(ReportRoutes::value).sum());
        return o;
    }

    /** Potential packages by evaluation, results by kind and won packages by region, then the won totals for each filter. */
    private Object byTime(TenderServer.Req r) {
        JsonObject in = r.json();
        long from = (long) dbl(in, "startDate"), to = (long) dbl(in, "endDate");
        JsonObject out = new JsonObject();
        JsonArray potentials = new JsonArray(), results = new JsonArray(), regions = new JsonArray();
        for (JsonObject e : s.list("opportunityEvaluation")) {
            List<JsonObject> ps = packages().stream().filter(p -> str(e, "key").equals(str(p, "evaluationKey"))
                    && (inGroup(p, "potential") || inGroup(p, "processing")) && dbl(p, "startTrackingDate") >= from && dbl(p, "startTrackingDate") <= to)
                    .collect(Collectors.toList());
            if (!ps.isEmpty()) potentials.add(sums(kv(str(e, "key"), str(e, "value")), ps));
        }
        for (JsonObject t : lookup("resultTypes")) {
            List<JsonObject> ps = packages().stream().filter(p -> in(p, str(t, "group"), from, to)).collect(Collectors.toList());
            if (!ps.isEmpty()) results.add(sums(kv(str(t, "key"), str(t, "value")), ps));
        }
        List<JsonObject> won = packages().stream().filter(p -> in(p, "won", from, to)).collect(Collectors.toList());
        for (JsonObject g : s.list("regions")) {
            List<JsonObject> ps = won.stream().filter(p -> num(p, "bidLocationId") == num(g, "id")).collect(Collectors.toList());
            if (!ps.isEmpty()) regions.add(sums(kv(str(g, "id"), str(g, "name")), ps));
        }
        out.add("reportPotentials", potentials);
        out.add("reportWinningOfBids", results);
        out.add("reportWinningOfBidByLocations", regions);
        String role = str(in, "bidderRole");
        int chair = num(in, "chairEmployeId"), category = num(in, "constructionCategoryId"), type = num(in, "constructionTypeId");
        out.add("reportWinningOfBidByBidder", sums(null, won.stream().filter(p -> role == null || role.equals(str(p, "hbcRoleKey"))).collect(Collectors.toList())));
        out.add("reportWinningOfBidByChairEmployee", sums(null, won.stream().filter(p -> chair == 0 || num(p, "chairEmployeeId") == chair).collect(Collectors.toList())));
        out.add("reportWinningOfBidByCategory", sums(null, won.stream().filter(p -> category == 0 || num(p, "constructionCategoryId") == category).collect(Collectors.toList())));
        out.add("reportWinningOfBidByConstrcutionType", sums(null, won.stream().filter(p -> type == 0 || num(p, "constructionTypeId") == type).collect(Collectors.toList())));
        return out;
    }

    /** Packages tracked in the range per evaluation (optionally one), after the summary row. */
    private Object potential(TenderServer.Req r) {
        long from = seconds(r.q("startDate")), to = seconds(r.q("endDate"));
        String only = r.q("evaluation");
        List<JsonObject> ps = packages().stream().filter(p -> (only == null || only.equals(str(p, "evaluationKey")))
                && dbl(p, "startTrackingDate") >= from && dbl(p, "startTrackingDate") <= to).collect(Collectors.toList());
        JsonObject summary = new JsonObject();
        add(summary, "winningOfBidCount", "winningOfBidAmount", ps);
        add(summary, "tenderCount", "tenderAmount", ps.stream().filter(p -> inGroup(p, "tender")).collect(Collectors.toList()));
        add(summary, "processingCount", "processingAmount", ps.stream().filter(p -> inGroup(p, "processing")).collect(Collectors.toList()));
        summary.addProperty("isFilterTime", true);
        JsonArray out = new JsonArray();
        out.add(summary);
        for (JsonObject e : s.list("opportunityEvaluation")) {
            List<JsonObject> hits = ps.stream().filter(p -> str(e, "key").equals(str(p, "evaluationKey"))).collect(Collectors.toList());
            if (hits.isEmpty()) continue;
            JsonObject row = new JsonObject();
            row.add("evaluation", kv(str(e, "key"), str(e, "value")));
            add(row, "winningOfBidCount", "winningOfBidAmount", hits);
            out.add(row);
        }
        return out;
    }

    private static JsonObject share(String label, List<JsonObject> ps, double total) {
        JsonObject o = sums(null, ps);
        o.addProperty("type", label);
        o.addProperty("percent", percent(dbl(o, "amount"), total));
        return o;
    }

    /** Packages submitted in the range: mean preparation days and submissions per project, and their split by result, chair and customer. */
    private Object activity(TenderServer.Req r) {
        long from = seconds(r.q("startDate")), to = seconds(r.q("endDate"));
        List<JsonObject> ps = packages().stream().filter(p -> in(p, "tender", from, to)).collect(Collectors.toList());
        double total = ps.stream().mapToDouble(ReportRoutes::value).sum();
        JsonObject out = new JsonObject();
        out.addProperty("averageTime", ps.stream().mapToDouble(p -> (dbl(p, "submissionDate") - dbl(p, "startTrackingDate")) / 86400).average().orElse(0));
        long projects = ps.stream().map(p -> str(p, "projectName")).distinct().count();
        out.addProperty("averageBidSubmitssionCount", projects == 0 ? 0 : (double) ps.size() / projects);
        JsonArray byResult = new JsonArray(), byChair = new JsonArray(), byCustomer = new JsonArray();
        for (JsonObject t : lookup("resultTypes")) {
            List<JsonObject> hits = ps.stream().filter(p -> inGroup(p, str(t, "group"))).collect(Collectors.toList());
            if (!hits.isEmpty()) byResult.add(share(str(t, "value"), hits, total));
        }
        ps.stream().collect(Collectors.groupingBy(p -> num(p, "chairEmployeeId"), LinkedHashMap::new, Collectors.toList())).forEach((id, hits) -> {
            JsonObject o = share(str(s.emp(id), "employeeName"), hits, total);
            o.add("chairEmployee", s.emp(id));
            o.addProperty("projectName", hits.stream().map(p -> str(p, "projectName")).distinct().collect(Collectors.joining(", ")));
            byChair.add(o);
        });
        ps.stream().collect(Collectors.groupingBy(p -> str(p.getAsJsonObject("customer"), "customerName"), LinkedHashMap::new, Collectors.toList()))
                .forEach((name, hits) -> {
                    JsonObject o = share(name, hits, total);
                    o.add("customer", hits.get(0).get("customer").deepCopy());
                    byCustomer.add(o);
                });
        out.add("reportByProfileProjects", byResult);
        out.add("reportByChairEmployees", byChair);
        out.add("reportByCustomers", byCustomer);
        return out;
    }

    // ---- the legacy yearly chart and the drill-down ----

    /** Per year of the range that has submissions: the submitted packages' count and value. */
    private Object yearly(TenderServer.Req r) {
        long from = seconds(r.q("startDate")), to = seconds(r.q("endDate"));
        JsonArray out = new JsonArray();
        for (int y = yearOf(from); y <= yearOf(to); y++) {
            long start = Math.max(from, yearStart(y)), end = Math.min(to, yearEnd(y));
            List<JsonObject> ps = packages().stream().filter(p -> in(p, "tender", start, end)).collect(Collectors.toList());
            JsonObject o = new JsonObject();
            o.addProperty("year", y);
            add(o, "tenderCount", "tenderAmount", ps);
            if (!ps.isEmpty()) out.add(o);
        }
        return out;
    }

    /** The packages behind a figure: the status group dated within the range, and the screen's one filter. */
    private Object drillDown(TenderServer.Req r) {
        long from = seconds(r.q("fromWinningDate")), to = seconds(r.q("toWinningDate"));
        String status = r.q("winningBidOpportunityStatus");
        String group = status == null ? null : str(s.db.getAsJsonObject("reportLookups").getAsJsonObject("statisticalStatuses"), status);
        int category = toInt(r.q("constructionCategoryId")), type = toInt(r.q("constructionTypeId")), region = toInt(r.q("bidLocationId"));
        int city = toInt(r.q("locationId")), chair = toInt(r.q("chairEmployeeId")), submissions = toInt(r.q("bidSubmissionCount"));
        String role = r.q("hbcRole"), quarter = r.q("quarterOfYear");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : packages()) {
            String dateField = group == null ? "startTrackingDate" : str(group(group), "date");
            long date = (long) dbl(p, dateField);
            if (group == null ? date == 0 || date < from || (to != 0 && date > to) : !in(p, group, from, to)) continue;
            if ((category != 0 && num(p, "constructionCategoryId") != category) || (type != 0 && num(p, "constructionTypeId") != type)
                    || (region != 0 && num(p, "bidLocationId") != region) || (city != 0 && num(p, "cityId") != city)
                    || (chair != 0 && num(p, "chairEmployeeId") != chair) || (role != null && !role.equals(str(p, "hbcRoleKey")))) continue;
            if (quarter != null && !quarterOf(date).equals(quarter)) continue;
            if (submissions > 0 && packages().stream().filter(x -> str(x, "projectName").equals(str(p, "projectName")) && inGroup(x, "tender")).count() != submissions) continue;
            hits.add(row(p));
        }
        return page(hits, r.id("page"), r.id("size"));
    }

    /** A package as the drill-down list shows it: its stage and stage status as the dictionary names them. */
    private JsonObject row(JsonObject p) {
        JsonObject o = p.deepCopy();
        String status = str(p, "stageStatusKey");
        for (String stage : new String[]{"HSDT", "KQDT"}) {
            for (JsonObject st : s.list("bidOpportunityStage" + stage + "Statuses")) {
                if (!status.equals(str(st, "key"))) continue;
                o.add("stageStatus", st.deepCopy());
                s.list("bidOpportunityStages").stream().filter(x -> stage.equals(str(x, "key"))).findFirst().ifPresent(x -> o.add("stage", x.deepCopy()));
            }
        }
        o.addProperty("isTemporaryCancel", flag(p, "isTemporaryCancel"));
        o.addProperty("isSendMailKickOff", flag(p, "isSendMailKickOff"));
        o.add("chairEmployee", s.emp(num(p, "chairEmployeeId")));
        return o;
    }
}
