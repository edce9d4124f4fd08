package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Reports, computed for the asked window and restaurant: turnover, orders, passenger flow, category sales and income
 * from the orders and payments of {@link Orders}; expenses from the costs the app added; marketing counts from the
 * visits to the restaurant's h5 page and the poster events of {@link Posters}; coupon counts from the coupon events
 * customers and the shop make ({@link #coupon}). The report and coupon businesses are closed until {@link #open}; the
 * app's applications to open them are only recorded.
 * Periods: 1 day, 2 week (from Monday), 3 month. Report requests come as standard form encoding ('+' is a space).
 */
public final class Reports {

    /** Costs: {id, r_id, date, type, sum, remark}; applications: {r_id, type, a_phone}; coupon events and h5 visits:
     *  {r_id, kind share|receive|use / visitor, created}. */
    static final List<JSONObject> costs = new ArrayList<>(), applications = new ArrayList<>(), coupons = new ArrayList<>(),
            visits = new ArrayList<>();
    static final Set<String> opened = new HashSet<>();
    static final String[] COST_TYPES = {"采购", "杂费", "工资", "房租", "其他"}, ORDER_TYPES = {"", "堂食", "预订", "打包", "外卖"};
    static final String[] LICENSES = {"report", "coupon", "wechat"};
    private static int nextId = 1;

    private Reports() {}

    interface Form {
        Object serve(Map<String, String> f, int r) throws Exception;
    }

    interface Figure {
        JSONObject of(int r, LocalDate from, LocalDate to) throws Exception;
    }

    static void install(Backend b) {
        on(b, "/1/restaurant/info.json", null, (f, r) -> Backend.ok().put("Summary", Accounts.restaurant(r).optString("summary"))
                .put("Report", new JSONObject().put("Enabled", opened.contains("report" + r)))
                .put("Coupon", new JSONObject().put("Enabled", opened.contains("coupon" + r))));
        for (int i = 0; i < 3; i++) {
            int type = i;
            on(b, "/1.1/" + LICENSES[i] + "/license.json", null, (f, r) -> {
                applications.add(new JSONObject().put("r_id", r).put("type", LICENSES[type]).put("a_phone", Accounts.mobile(f.get("a_phone"))));
                return Backend.ok();
            });
        }
        String[] p = {"", "day", "week", "month"};
        for (int t = 1; t <= 3; t++) {
            int type = t;
            on(b, "/1.1/report/finance/total" + (t == 1 ? "" : "/" + p[t]) + ".json", "report", (f, r) -> {
                LocalDate s = first(type, date(f));
                return Backend.ok().put("paidIn", paid(r, s, plus(type, s, 1)))
                        .put("before", new JSONObject().put("paidIn", paid(r, plus(type, s, -1), s)));
            });
            on(b, "/1.1/report/finance/" + p[t] + ".json", "report", (f, r) -> list(type, f, r, Reports::income));
            on(b, "/1.1/report/finance/" + p[t] + "_detail.json", "report", (f, r) -> {
                LocalDate s = first(type, type == 2 ? LocalDate.parse(f.get("week").trim()) : date(f));
                JSONObject d = income(r, s, plus(type, s, 1));
                return Backend.ok().put("paidIn", d.get("paidInList")).put("discount", new JSONArray()).put("receivable", d.get("receivableList"));
            });
            on(b, "/1.1/report/sale/type/" + p[t] + ".json", "report", (f, r) -> list(type, f, r, Reports::categories));
            on(b, "/1.1/report/order/amount/" + p[t] + ".json", "report", (f, r) -> list(type, f, r, (x, from, to) -> {
                JSONArray units = new JSONArray();
                for (int k = 1; k <= 4; k++) {
                    int kind = k;
                    units.put(new JSONObject().put("name", ORDER_TYPES[k]).put("amount", counted(x, from, to, o -> o.optInt("type") == kind).size()));
                }
                return new JSONObject().put("amount", counted(x, from, to, o -> true).size()).put("list", units);
            }));
            on(b, "/1.1/report/customer/amount/" + p[t] + ".json", "report", (f, r) -> list(type, f, r, (x, from, to) -> {
                int[] hours = new int[24];
                int all = 0;
                for (JSONObject o : counted(x, from, to, o -> o.optInt("type") == 1)) {
                    hours[at(o).getHour()] += o.optInt("peoples");
                    all += o.optInt("peoples");
                }
                JSONArray units = new JSONArray();
                for (int h = 0; h < 24; h++) {
                    units.put(new JSONArray().put(h + 1).put(hours[h]));
                }
                return new JSONObject().put("amount", all).put("list", units);
            }));
        }
        on(b, "/1.2/cost/month.json", "report", (f, r) -> list(3, f, r, (x, from, to) -> {
            Map<String, JSONArray> days = new java.util.TreeMap<>();
            for (JSONObject c : of(costs, x, from, to)) {
                days.computeIfAbsent(c.getString("date"), k -> new JSONArray())
                        .put(new JSONObject().put("id", c.getInt("id")).put("type", c.getString("type")).put("sum", c.getDouble("sum")));
            }
            JSONArray list = new JSONArray();
            days.forEach((d, l) -> list.put(new JSONObject(Map.of("date", d, "list", l))));
            return new JSONObject().put("list", list);
        }));
        on(b, "/1.2/cost/report.json", "report", (f, r) -> list(3, f, r, (x, from, to) -> {
            Map<String, Double> sums = new LinkedHashMap<>();
            for (JSONObject c : of(costs, x, from, to)) {
                sums.merge(c.getString("type"), c.getDouble("sum"), Double::sum);
            }
            return new JSONObject().put("amount", total(sums)).put("list", units(sums, "type"));
        }));
        on(b, "/1.1/cost/add.json", "report", (f, r) -> {
            JSONObject c = new JSONObject().put("id", nextId++).put("r_id", r);
            costs.add(cost(c, f));
            return Backend.ok("id", c.getInt("id"));
        });
        on(b, "/1.1/cost/update.json", "report", (f, r) -> {
            cost(cost(r, f), f);
            return Backend.ok();
        });
        on(b, "/1.1/cost/get.json", "report", (f, r) -> {
            JSONObject c = cost(r, f);
            return Backend.ok().put("id", c.getInt("id")).put("date", c.get("date")).put("type", c.get("type"))
                    .put("sum", c.get("sum")).put("remark", c.get("remark")).put("list", new JSONArray());
        });
        on(b, "/cardDataApp.action", "coupon", (f, r) -> {
            int type = Integer.parseInt(f.get("params.datetype").trim());
            Map<String, String> g = new HashMap<>(f);
            g.put("date", f.get("params.enddate"));
            g.put("length", f.get("params.datelength"));
            JSONObject out = list(type, g, r, (x, from, to) -> new JSONObject().put("starttime", from.toString())
                    .put("shopshare", of(coupons, x, from, to, "share").size())
                    .put("userreceived", of(coupons, x, from, to, "receive").size())
                    .put("userused", of(coupons, x, from, to, "use").size()));
            return out.put("starttime", out.remove("start"));
        });
        String[] kinds = {"Day", "Week", "Month", "Date"};
        for (int k = 0; k < 4; k++) {
            int kind = k;
            b.on("/1.2/report/" + kinds[k].toLowerCase() + ".json", req -> turnover(req, kind));
            b.on("/UsersAPI/Get" + kinds[k] + "Report", req -> marketing(req, kind));
        }
    }

    /** A report route: the form read, the account a member of r_id (r_key, when sent, the restaurant's), the business open. */
    private static void on(Backend b, String path, String business, Form route) {
        b.on(path, req -> {
            Map<String, String> f = req.form();
            int r = Integer.parseInt(f.getOrDefault("r_id", f.getOrDefault("params.shopid", "")).trim());
            Accounts.member(Accounts.authed(req).getInt("id"), r);
            if (f.containsKey("r_key") && !f.get("r_key").equals(Accounts.restaurant(r).getString("key"))) {
                throw new Backend.Refused(403, "餐厅密钥错误");
            }
            if (business != null && !opened.contains(business + r)) {
                throw new Backend.Refused(1, business.equals("report") ? "尚未开通云报表业务" : "尚未开通优惠券业务");
            }
            return route.serve(f, r);
        });
    }

    /** The length periods up to the one holding the asked date: start (the first) and one entry per period. */
    private static JSONObject list(int type, Map<String, String> f, int r, Figure figure) throws Exception {
        int length = Integer.parseInt(f.get("length").trim());
        LocalDate start = plus(type, first(type, date(f)), 1 - length), s = start;
        JSONArray list = new JSONArray();
        for (int i = 0; i < length; i++, s = plus(type, s, 1)) {
            JSONObject e = figure.of(r, s, plus(type, s, 1));
            list.put(type == 1 ? e.put("date", s.toString()) : type == 2 ? e.put("week", s.toString())
                    : e.put("year", s.getYear()).put("month", s.getMonthValue()));
        }
        return Backend.ok().put("start", start.toString()).put("list", list);
    }

    /** Income: paid in (payments, by way), receivable (the counted orders and the charges, by order type), no discount. */
    private static JSONObject income(int r, LocalDate from, LocalDate to) throws Exception {
        Map<String, Double> paid = new LinkedHashMap<>(), due = new LinkedHashMap<>();
        for (JSONObject p : of(Orders.payments(r), r, from, to)) {
            paid.merge(p.getString("way").equals("cash") ? "现金" : "微信", p.getDouble("sum"), Double::sum);
            if (p.getString("source").equals("charge")) {
                due.merge(ORDER_TYPES[p.getInt("type")], p.getDouble("sum"), Double::sum);
            }
        }
        for (JSONObject o : counted(r, from, to, o -> true)) {
            due.merge(ORDER_TYPES[o.getInt("type")], Orders.sum(o), Double::sum);
        }
        return new JSONObject().put("paidIn", total(paid)).put("discount", 0).put("receivable", total(due))
                .put("paidInList", units(paid, "name")).put("receivableList", units(due, "name"));
    }

    /** Sales (yuan) by the dishes' statistics types: portions and sum, the best selling first. */
    private static JSONObject categories(int r, LocalDate from, LocalDate to) throws Exception {
        Map<String, double[]> types = new HashMap<>();
        double sales = 0;
        for (JSONObject o : counted(r, from, to, o -> true)) {
            for (JSONObject l : Orders.dishLines(o)) {
                String name = Menu.typeName(l.getInt("id"));
                name = name == null ? Menu.UNSORTED : name;
                double[] v = types.computeIfAbsent(name, k -> new double[2]);
                v[0] += l.getInt("qty");
                v[1] += l.getDouble("price") * l.getInt("qty");
                sales += l.getDouble("price") * l.getInt("qty");
            }
        }
        List<Map.Entry<String, double[]>> ranked = new ArrayList<>(types.entrySet());
        ranked.sort((x, y) -> Double.compare(y.getValue()[1], x.getValue()[1]));
        JSONArray list = new JSONArray();
        for (Map.Entry<String, double[]> e : ranked) {
            list.put(new JSONObject().put("name", e.getKey()).put("amount", e.getValue()[0]).put("sum", e.getValue()[1]));
        }
        return new JSONObject().put("amount", sales).put("list", list);
    }

    /** The day's hours, or the week's, month's or custom window's days, with the period just before: {from, to, before}. */
    private static LocalDate[] window(Backend.Req req, int kind) {
        LocalDate from = kind == 2 ? LocalDate.of(req.getInt("year"), req.getInt("month"), 1)
                : LocalDate.parse(req.get(kind == 3 ? "start" : "date").trim()), to;
        from = kind == 1 ? from.with(DayOfWeek.MONDAY) : from;
        to = kind == 0 ? from.plusDays(1) : kind == 1 ? from.plusWeeks(1) : kind == 2 ? from.plusMonths(1)
                : LocalDate.parse(req.get("end").trim()).plusDays(1);
        if (!to.isAfter(from)) {
            throw new Backend.Refused(1, "结束日期不能早于开始日期");
        }
        return new LocalDate[] {from, to, kind == 2 ? from.minusMonths(1) : from.minus(ChronoUnit.DAYS.between(from, to), ChronoUnit.DAYS)};
    }

    /** Turnover and orders of the window: eating (堂食, 预订) and takeout (打包, 外卖), by hour or by day. */
    private static JSONObject turnover(Backend.Req req, int kind) throws Exception {
        int r = Accounts.restaurantId(req);
        LocalDate[] w = window(req, kind);
        JSONObject out = Backend.ok();
        for (String part : new String[] {"eating", "takeout"}) {
            Predicate<JSONObject> is = o -> (o.optInt("type") < 3) == part.equals("eating");
            out.put(part, series(kind, w, (from, to, hour) -> {
                double sum = 0;
                List<JSONObject> os = counted(r, from, to, o -> is.test(o) && (hour < 0 || at(o).getHour() == hour));
                for (JSONObject o : os) {
                    sum += Orders.sum(o);
                }
                return new JSONObject().put("sum", Math.round(sum * 100) / 100.0).put("count", os.size());
            }));
        }
        return out;
    }

    /** Marketing of the window: the h5 page (visits, visitors, and favourites: those among the page's own records, none as
     *  it records only visits) and the posters (views, shares, favourites). */
    private static JSONObject marketing(Backend.Req req, int kind) throws Exception {
        int r = Accounts.restaurantId(req);
        LocalDate[] w = window(req, kind);
        List<JSONObject> events = new ArrayList<>(Posters.events);
        JSONObject rest = series(kind, w, (from, to, hour) -> {
            List<JSONObject> vs = of(visits, r, from, to, hour);
            Set<String> who = new HashSet<>();
            vs.forEach(v -> who.add(v.optString("visitor")));
            return new JSONObject().put("deliverycount", vs.size()).put("viewcount", who.size())
                    .put("issuecount", of(visits, r, from, to, hour, "favourite").size());
        });
        JSONObject posters = series(kind, w, (from, to, hour) -> new JSONObject()
                .put("viewcount", of(events, r, from, to, hour, "view").size())
                .put("issuecount", of(events, r, from, to, hour, "share").size())
                .put("deliverycount", of(events, r, from, to, hour, "favourite").size()));
        return Backend.ok("Data", new JSONObject().put("restaurant", rest).put("posters", posters));
    }

    interface Tally {
        JSONObject of(LocalDate from, LocalDate to, int hour) throws Exception;
    }

    /** The window's tally with "before" (the period before) and its hours (a day) or days. */
    private static JSONObject series(int kind, LocalDate[] w, Tally t) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < (kind == 0 ? 24 : ChronoUnit.DAYS.between(w[0], w[1])); i++) {
            list.put(kind == 0 ? t.of(w[0], w[1], i).put("hour", i) : t.of(w[0].plusDays(i), w[0].plusDays(i + 1), -1)
                    .put("date", w[0].plusDays(i).toString()));
        }
        return t.of(w[0], w[1], -1).put("before", t.of(w[2], w[0], -1)).put(kind == 0 ? "hours" : "days", list);
    }

    /** Orders that make business: dine-in ones as taken, customers' ones once agreed. */
    private static List<JSONObject> counted(int r, LocalDate from, LocalDate to, Predicate<JSONObject> filter) {
        List<JSONObject> out = of(Orders.orders(r), r, from, to);
        out.removeIf(o -> !(o.optInt("type") == 1 || o.optInt("state") == 2) || !filter.test(o));
        return out;
    }

    /** The records of the restaurant made in [from, to) (in the hour, unless -1; of the kind, when given). */
    private static List<JSONObject> of(List<JSONObject> all, int r, LocalDate from, LocalDate to, int hour, String... kind) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : all) {
            LocalDateTime t = at(e);
            if (e.optInt("r_id", e.optInt("MC_ID")) == r && !t.toLocalDate().isBefore(from) && t.toLocalDate().isBefore(to)
                    && (hour < 0 || t.getHour() == hour) && (kind.length == 0 || kind[0].equals(e.optString("kind")))) {
                out.add(e);
            }
        }
        return out;
    }

    private static List<JSONObject> of(List<JSONObject> all, int r, LocalDate from, LocalDate to, String... kind) {
        return of(all, r, from, to, -1, kind);
    }

    /** When a record was made: created (ISO), or a cost's date, or a poster event's day and hour. */
    private static LocalDateTime at(JSONObject e) {
        return e.has("created") ? LocalDateTime.parse(e.optString("created"))
                : LocalDate.parse(e.optString("date", e.optString("day"))).atTime(e.optInt("hour"), 0);
    }

    private static LocalDate date(Map<String, String> f) {
        return f.containsKey("year") ? LocalDate.of(Integer.parseInt(f.get("year").trim()), Integer.parseInt(f.get("month").trim()), 1)
                : LocalDate.parse(f.get("date").trim());
    }

    private static LocalDate first(int type, LocalDate d) {
        return type == 1 ? d : type == 2 ? d.with(DayOfWeek.MONDAY) : d.withDayOfMonth(1);
    }

    private static LocalDate plus(int type, LocalDate d, long n) {
        return type == 1 ? d.plusDays(n) : type == 2 ? d.plusWeeks(n) : d.plusMonths(n);
    }

    private static double paid(int r, LocalDate from, LocalDate to) throws Exception {
        return income(r, from, to).getDouble("paidIn");
    }

    private static double total(Map<String, Double> sums) {
        double t = 0;
        for (double v : sums.values()) {
            t += v;
        }
        return Math.round(t * 100) / 100.0;
    }

    private static JSONArray units(Map<String, Double> sums, String key) throws Exception {
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Double> e : sums.entrySet()) {
            out.put(new JSONObject().put(key, e.getKey()).put("sum", Math.round(e.getValue() * 100) / 100.0));
        }
        return out;
    }

    /** The restaurant's cost with the form's id. */
    private static JSONObject cost(int r, Map<String, String> f) {
        for (JSONObject c : costs) {
            if (c.optInt("r_id") == r && String.valueOf(c.optInt("id")).equals(f.get("id"))) {
                return c;
            }
        }
        throw new Backend.Refused(1, "该支出不存在");
    }

    /** Sets the cost from the form: a date, one of the cost types, a sum above 0 (at most 2 decimals), a remark. */
    private static JSONObject cost(JSONObject c, Map<String, String> f) throws Exception {
        String sum = f.getOrDefault("sum", "").trim(), type = f.getOrDefault("type", "");
        if (!sum.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(sum) <= 0) {
            throw new Backend.Refused(1, "支出金额不正确");
        }
        if (!java.util.Arrays.asList(COST_TYPES).contains(type)) {
            throw new Backend.Refused(1, "支出类型不正确");
        }
        return c.put("date", LocalDate.parse(f.get("date").trim()).toString()).put("type", type)
                .put("sum", Double.parseDouble(sum)).put("remark", f.getOrDefault("remark", "").trim());
    }

    // ---- state, for tests, runs and the h5 page ----

    /** The platform opens the restaurant's "report" or "coupon" business (the restaurant bought it). */
    public static synchronized void open(int restaurantId, String business) {
        opened.add(business + restaurantId);
    }

    /** A coupon event of the restaurant now: the shop shares a coupon ("share"), a customer receives ("receive") or uses ("use") one. */
    public static synchronized JSONObject coupon(int restaurantId, String kind) {
        return record(coupons, restaurantId, "kind", kind);
    }

    /** A visit to the restaurant's h5 page by the visitor (an address). */
    public static synchronized void visit(int restaurantId, String visitor) {
        record(visits, restaurantId, "visitor", visitor);
    }

    private static JSONObject record(List<JSONObject> to, int r, String key, String value) {
        try {
            JSONObject e = new JSONObject().put("r_id", r).put("created", LocalDateTime.now().withNano(0).toString()).put(key, value);
            to.add(e);
            return e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The applications to open a business (report, coupon, wechat) made from the app: {r_id, type, a_phone}. */
    public static synchronized List<JSONObject> applications() {
        return new ArrayList<>(applications);
    }

    /** The restaurant's costs: {id, r_id, date, type, sum, remark}. */
    public static synchronized List<JSONObject> costs(int restaurantId) {
        List<JSONObject> out = new ArrayList<>(costs);
        out.removeIf(c -> c.optInt("r_id") != restaurantId);
        return out;
    }
}
