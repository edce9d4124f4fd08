package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordering, per restaurant: table types with their tables; orders of type 1 堂食 (batches of dish lines, state 1
 * unpaid / 2 paid), 2 预订, 3 打包, 4 外卖 (dish lines, state 0 waiting / 1 refused / 2 agreed); customers' pre-orders
 * (aheads); payments (an order paid in cash or by WeChat, or a charge taken at the till). A dish line is
 * {id (Menu dish), name, price, qty, spec, remark}. Customers' orders come in through {@link #addAhead},
 * {@link #addBooking} and {@link #addTakeout}; reports read {@link #orders}, {@link #sum}, {@link #dishLines} and
 * {@link #payments}.
 */
public final class Orders {

    static final List<JSONObject> tableTypes = new ArrayList<>(), tables = new ArrayList<>(), orders = new ArrayList<>(),
            aheads = new ArrayList<>(), payments = new ArrayList<>();
    private static int nextId = 8000;

    private Orders() {}

    static void install(Backend b) {
        b.on("/1.2/account/bill/current.json", req -> bill(req, 0));
        b.on("/1.2/account/bill/history.json", req -> bill(req, 1));
        b.on("/1.2/account/bill/mine.json", req -> bill(req, 2));
        b.on("/1.2/table/type/search.json", req -> {
            int r = Accounts.restaurantId(req);
            JSONArray list = new JSONArray();
            for (JSONObject t : of(tableTypes, r)) {
                JSONArray ts = new JSONArray();
                for (JSONObject z : of(tables, r)) {
                    if (z.getInt("tt_id") == t.getInt("id")) {
                        ts.put(new JSONObject().put("id", z.getInt("id")).put("name", z.getString("name")));
                    }
                }
                list.put(new JSONObject().put("id", t.getInt("id")).put("name", t.getString("name")).put("tables", ts));
            }
            return Backend.ok("list", list);
        });
        b.on("/1.2/eating/get.json", req -> eating(find(orders, Accounts.restaurantId(req), req.getInt("id"), 1)));
        b.on("/1.2/eating/add.json", req -> {
            int r = Accounts.restaurantId(req);
            JSONObject a = Accounts.authed(req), table = table(r, req.get("table_id"));
            if (!req.get("peoples").trim().matches("[1-9]\\d{0,2}")) {
                throw new Backend.Refused(1, "就餐人数不正确");
            }
            JSONObject ahead = null;
            if (req.has("ahead_id")) {
                ahead = ahead(r, req.getInt("ahead_id"));
                if (!ahead.getString("updated").equals(req.get("ahead_updated"))) {
                    throw new Backend.Refused(1, "预订单已变更，请重新扫描");
                }
            }
            JSONObject o = order(r, 1).put("creatorId", a.getInt("id")).put("clerk", a.optString("name"))
                    .put("table_id", table.getInt("id")).put("peoples", Integer.parseInt(req.get("peoples").trim()))
                    .put("remark", req.text("remark")).put("state", 1).put("handler", a.getInt("id"))
                    .put("batches", new JSONArray().put(batch(r, a, req.get("dish"))));
            if (ahead != null) {
                ahead.put("used", true);
                o.put("ahead_id", ahead.getInt("id"));
            }
            orders.add(o);
            return Backend.ok("id", o.getInt("id"));
        });
        b.on("/1.2/eating/batch/add.json", req -> {
            int r = Accounts.restaurantId(req);
            JSONObject o = unpaid(r, req.get("e_id"));
            o.getJSONArray("batches").put(batch(r, Accounts.authed(req), req.get("dishes")));
            return eating(o);
        });
        b.on("/1.2/ahead/get.json", req -> {
            int r = Accounts.restaurantId(req);
            if (!req.get("id").matches("\\d+")) {
                throw new Backend.Refused(1, "该预订单无效");
            }
            JSONObject a = ahead(r, req.getInt("id"));
            return Backend.ok("ahead", new JSONObject().put("id", a.getInt("id")).put("creatorId", a.getInt("creatorId"))
                    .put("created", a.getString("created")).put("updated", a.getString("updated"))
                    .put("dishes", a.getJSONArray("dishes")));
        });
        b.on("/1.2/booking/get.json", req -> {
            JSONObject o = find(orders, Accounts.restaurantId(req), req.getInt("id"), 2);
            JSONObject v = new JSONObject(o.toString()).put("sum", sum(o));
            return Backend.ok("booking", v).put("pay", new JSONObject().put("state", o.getBoolean("paid") ? 1 : 0));
        });
        b.on("/1.2/booking/update.json", req -> decide(req, 2, "state_cause"));
        b.on("/1.2/takeout/get.json", req -> {
            JSONObject o = find(orders, Accounts.restaurantId(req), req.getInt("id"), 0);
            if (o.getInt("type") < 3) {
                throw new Backend.Refused(1, "订单不存在");
            }
            JSONObject v = new JSONObject(o.toString()).put("sum", sum(o));
            v.remove("dishes");
            return Backend.ok("Takeout", v).put("TakeoutDishList", o.getJSONArray("dishes"));
        });
        b.on("/1.2/takeout/statenotify.json", req -> decide(req, 0, "cause"));
        b.on("/1.2/pay/cash.json", req -> pay(req, "cash"));
        b.on("/1.2/pay/wechat/scan.json", req -> pay(req, "wechat"));
        b.on("/1.2/charge/add.json", req -> {
            int r = Accounts.restaurantId(req);
            JSONObject a = Accounts.authed(req);
            int type = req.getInt("type");
            if (type < 0 || type > 2) {
                throw new Backend.Refused(1, "收款类型不正确");
            }
            JSONObject p = payment(r, a, "wechat", money(req), req.get("auth_code")).put("source", "charge")
                    .put("type", new int[] {1, 4, 3}[type]);
            if (type == 0) {
                p.put("table_id", table(r, req.get("table_id")).getInt("id"));
            }
            payments.add(p);
            return Backend.ok("id", p.getInt("id"));
        });
    }

    /** The bill lists: 0 current (open orders), 1 history (closed ones), 2 mine (those the account took or decided). */
    private static JSONObject bill(Backend.Req req, int kind) throws Exception {
        int r = Accounts.restaurantId(req), me = Accounts.authed(req).getInt("id");
        int page = req.has("page") ? req.getInt("page") : 0, num = req.has("num") ? req.getInt("num") : 20;
        String search = req.text("search");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject o : of(orders, r)) {
            boolean open = o.getInt("state") == (o.getInt("type") == 1 ? 1 : 0);
            if ((kind == 0 ? open : kind == 1 ? !open : o.optInt("handler") == me)
                    && (!req.has("type") || req.getInt("type") == o.getInt("type"))
                    && within(o.getString("created"), req.has("time") ? req.getInt("time") : 0)
                    && (search.isEmpty() || matches(o, search))) {
                hits.add(o);
            }
        }
        hits.sort((x, y) -> x.optString("created").equals(y.optString("created")) ? y.optInt("id") - x.optInt("id")
                : y.optString("created").compareTo(x.optString("created")));
        JSONArray list = new JSONArray();
        for (int i = page * num; i < hits.size() && i < (page + 1) * num; i++) {
            JSONObject o = hits.get(i), t = o.has("table_id") ? byId(tables, o.getInt("table_id")) : null;
            list.put(new JSONObject().put("id", o.getInt("id")).put("type", o.getInt("type"))
                    .put("TT_Name", t != null ? typeName(t) : o.optString("ttName"))
                    .put("Table_Name", t != null ? t.getString("name") : "").put("peoples", o.optInt("peoples"))
                    .put("sum", sum(o)).put("state", state(o)));
        }
        return Backend.ok("list", list);
    }

    /** Time filter of the lists: 0 all, 1 today, 2 yesterday, 3 this week, 4 this month. */
    private static boolean within(String created, int time) {
        LocalDate d = LocalDateTime.parse(created).toLocalDate(), today = LocalDate.now();
        switch (time) {
            case 1: return d.equals(today);
            case 2: return d.equals(today.minusDays(1));
            case 3: return !d.isBefore(today.with(DayOfWeek.MONDAY)) && !d.isAfter(today);
            case 4: return d.getYear() == today.getYear() && d.getMonth() == today.getMonth();
            default: return true;
        }
    }

    /** Whether the order's number as the list shows it (T12, Y13...), contact, phone or table holds s. */
    private static boolean matches(JSONObject o, String s) throws Exception {
        String hay = "?TYDW".charAt(o.getInt("type")) + "" + o.getInt("id") + " " + o.optString("contact") + " "
                + o.optString("phone");
        if (o.has("table_id")) {
            JSONObject t = byId(tables, o.getInt("table_id"));
            hay += " " + typeName(t) + t.getString("name");
        }
        return hay.toUpperCase().contains(s.toUpperCase());
    }

    private static String state(JSONObject o) throws Exception {
        int s = o.getInt("state");
        return o.getInt("type") == 1 ? (s == 2 ? "已结账" : "未结账") : s == 2 ? "确认有效" : s == 1 ? "确认无效" : "待确认";
    }

    private static JSONObject eating(JSONObject o) throws Exception {
        JSONObject t = byId(tables, o.getInt("table_id"));
        return Backend.ok().put("created", o.getString("created")).put("clerk", o.getString("clerk"))
                .put("tableName", typeName(t) + " " + t.getString("name"))
                .put("sum", sum(o)).put("remark", o.getString("remark")).put("peoples", o.getInt("peoples"))
                .put("state", o.getInt("state")).put("list", o.getJSONArray("batches"));
    }

    /** A batch of dish lines from the app's dish array; every dish must be on the menu and not sold out. */
    private static JSONObject batch(int r, JSONObject account, String json) throws Exception {
        JSONArray in = new JSONArray(json.isEmpty() ? "[]" : json), list = new JSONArray();
        if (in.length() == 0) {
            throw new Backend.Refused(1, "请选择菜品");
        }
        for (int i = 0; i < in.length(); i++) {
            JSONObject d = in.getJSONObject(i), m = Menu.dish(d.optInt("id"));
            if (m == null || m.getInt("r_id") != r) {
                throw new Backend.Refused(1, "菜品不存在：" + d.optString("name"));
            }
            if (m.getBoolean("stockoun")) {
                throw new Backend.Refused(1, m.getString("name") + "已售完");
            }
            if (d.optInt("qty") < 1) {
                throw new Backend.Refused(1, "菜品数量不正确");
            }
            list.put(line(m, d.getInt("qty")).put("remark", d.optString("remark").replace('+', ' ')));
        }
        return batchOf(account, list);
    }

    /** A batch of the dish lines, made now by the account. */
    private static JSONObject batchOf(JSONObject creator, JSONArray list) throws Exception {
        return new JSONObject().put("created", now()).put("creator", creator.optString("name")).put("list", list)
                .put("sum", sum(new JSONObject().put("dishes", list)));
    }

    private static JSONObject line(JSONObject dish, int qty) throws Exception {
        return new JSONObject().put("id", dish.getInt("id")).put("name", dish.getString("name"))
                .put("price", dish.getDouble("price")).put("qty", qty).put("spec", dish.getString("spec"));
    }

    /** Agrees to (state 2) or refuses (state 1, with a reason) a waiting booking (type 2) or pack-up/takeout (0). */
    private static JSONObject decide(Backend.Req req, int type, String causeKey) throws Exception {
        int r = Accounts.restaurantId(req);
        JSONObject o = find(orders, r, req.getInt("id"), type);
        if (type == 0 && o.getInt("type") < 3) {
            throw new Backend.Refused(1, "订单不存在");
        }
        allow(req, r, o.getInt("type") == 2 ? 1121 : o.getInt("type") == 3 ? 1112 : 1111);
        if (o.getInt("state") != 0) {
            throw new Backend.Refused(1, "该订单已处理");
        }
        int state = req.getInt("state");
        if (state != 1 && state != 2) {
            throw new Backend.Refused(1, "订单状态不正确");
        }
        if (state == 1 && req.text(causeKey).isEmpty()) {
            throw new Backend.Refused(1, "请选择拒绝理由");
        }
        o.put("state", state).put("cause", req.text(causeKey)).put("handler", Accounts.authed(req).getInt("id"));
        return Backend.ok();
    }

    /** Pays a dine-in order (source 1) in full, in cash or with the customer's scanned WeChat pay code. */
    private static JSONObject pay(Backend.Req req, String way) throws Exception {
        int r = Accounts.restaurantId(req);
        allow(req, r, 1101);
        if (!"1".equals(req.get("source"))) {
            throw new Backend.Refused(1, "订单来源不正确");
        }
        JSONObject o = unpaid(r, req.get("source_id"));
        double sum = money(req);
        if (Math.abs(sum - sum(o)) > 0.005) {
            throw new Backend.Refused(1, "支付金额与订单金额不符");
        }
        JSONObject p = payment(r, Accounts.authed(req), way, sum, req.get("scan_code")).put("source", "eating")
                .put("order_id", o.getInt("id")).put("type", 1);
        payments.add(p);
        o.put("state", 2);
        return Backend.ok("id", p.getInt("id"));
    }

    private static JSONObject payment(int r, JSONObject account, String way, double sum, String code) throws Exception {
        if (way.equals("wechat") && !code.matches("1[0-5]\\d{16}")) {
            throw new Backend.Refused(1, "付款码无效，请重新扫描");
        }
        return new JSONObject().put("id", ++nextId).put("r_id", r).put("a_id", account.getInt("id")).put("way", way)
                .put("sum", sum).put("created", now());
    }

    private static double money(Backend.Req req) {
        String s = req.text("sum");
        if (!s.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(s) <= 0) {
            throw new Backend.Refused(1, "金额格式不正确");
        }
        return Double.parseDouble(s);
    }

    private static JSONObject unpaid(int r, String id) throws Exception {
        JSONObject o = find(orders, r, Integer.parseInt(id.trim()), 1);
        if (o.getInt("state") == 2) {
            throw new Backend.Refused(1, "该订单已结账");
        }
        return o;
    }

    private static JSONObject ahead(int r, int id) throws Exception {
        JSONObject a = find(aheads, r, id, 0);
        if (a.getBoolean("used")) {
            throw new Backend.Refused(1, "该预订单已使用");
        }
        return a;
    }

    private static JSONObject table(int r, String id) throws Exception {
        for (JSONObject t : of(tables, r)) {
            if (String.valueOf(t.getInt("id")).equals(id.trim())) {
                return t;
            }
        }
        throw new Backend.Refused(1, "请选择桌台");
    }

    /** Refused when the member lacks the permission. */
    private static void allow(Backend.Req req, int r, int power) throws Exception {
        if (Accounts.lacks(Accounts.member(Accounts.authed(req).getInt("id"), r), power)) {
            throw new Backend.Refused(1, "对不起，您没有此权限");
        }
    }

    /** The restaurant's record with the id (of the order type, unless 0). */
    private static JSONObject find(List<JSONObject> in, int r, int id, int type) throws Exception {
        for (JSONObject o : of(in, r)) {
            if (o.getInt("id") == id && (type == 0 || o.getInt("type") == type)) {
                return o;
            }
        }
        throw new Backend.Refused(1, "订单不存在");
    }

    /** The name of the table's type. */
    private static String typeName(JSONObject table) throws Exception {
        return byId(tableTypes, table.getInt("tt_id")).getString("name");
    }

    private static JSONObject byId(List<JSONObject> in, int id) throws Exception {
        for (JSONObject o : in) {
            if (o.getInt("id") == id) {
                return o;
            }
        }
        return null;
    }

    private static List<JSONObject> of(List<JSONObject> in, int r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : in) {
            if (o.optInt("r_id") == r) {
                out.add(o);
            }
        }
        return out;
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    private static JSONObject order(int r, int type) throws Exception {
        return new JSONObject().put("id", ++nextId).put("r_id", r).put("type", type).put("created", now());
    }

    private static JSONArray lines(int r, int... dishIdQty) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i + 1 < dishIdQty.length; i += 2) {
            JSONObject d = Menu.dish(dishIdQty[i]);
            if (d == null || d.getInt("r_id") != r) {
                throw new IllegalArgumentException("no dish " + dishIdQty[i] + " in restaurant " + r);
            }
            out.put(line(d, dishIdQty[i + 1]).put("remark", ""));
        }
        return out;
    }

    // ---- state, for tests, runs and reports ----

    public static synchronized JSONObject addTableType(int restaurantId, String name) {
        return add(tableTypes, restaurantId, name, 0);
    }

    public static synchronized JSONObject addTable(int restaurantId, int tableTypeId, String name) {
        return add(tables, restaurantId, name, tableTypeId);
    }

    private static JSONObject add(List<JSONObject> to, int r, String name, int tt) {
        try {
            JSONObject t = new JSONObject().put("id", ++nextId).put("r_id", r).put("name", name);
            to.add(tt == 0 ? t : t.put("tt_id", tt));
            return t;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A customer's pre-order (dish id, qty pairs), as the customer places it; its QR code reads "ahead:&lt;id&gt;". */
    public static synchronized JSONObject addAhead(int restaurantId, int customerId, int... dishIdQty) {
        try {
            JSONObject a = new JSONObject().put("id", ++nextId).put("r_id", restaurantId).put("creatorId", customerId)
                    .put("created", now()).put("updated", now()).put("used", false)
                    .put("dishes", lines(restaurantId, dishIdQty));
            aheads.add(a);
            return a;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A dine-in order the clerk took at the table (e.g. on another device), with dish id, qty pairs. */
    public static synchronized JSONObject addEating(int restaurantId, int tableId, int peoples, int clerkId, int... dishIdQty) {
        try {
            JSONObject clerk = Accounts.account(clerkId);
            JSONArray list = lines(restaurantId, dishIdQty);
            JSONObject o = order(restaurantId, 1).put("creatorId", clerkId).put("clerk", clerk.optString("name"))
                    .put("table_id", tableId).put("peoples", peoples).put("remark", "").put("state", 1)
                    .put("handler", clerkId).put("batches", new JSONArray().put(batchOf(clerk, list)));
            orders.add(o);
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A customer's booking for time (ISO) in a seat type, paid ahead or not, with dish id, qty pairs. */
    public static synchronized JSONObject addBooking(int restaurantId, String contact, String phone, String time,
            int peoples, String ttName, boolean paid, int... dishIdQty) {
        try {
            JSONObject o = order(restaurantId, 2).put("contact", contact).put("phone", phone).put("time", time)
                    .put("peoples", peoples).put("ttName", ttName).put("paid", paid).put("remark", "").put("state", 0)
                    .put("dishes", lines(restaurantId, dishIdQty));
            orders.add(o);
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A customer's pack-up (type 3, picked up at time) or takeout (type 4, delivered to address) order. */
    public static synchronized JSONObject addTakeout(int restaurantId, int type, String contact, String phone,
            String timeOrAddress, boolean prepay, int... dishIdQty) {
        try {
            JSONObject o = order(restaurantId, type).put("contact", contact).put("phone", phone).put("prepay", prepay)
                    .put(type == 3 ? "time" : "address", timeOrAddress).put("remark", "").put("state", 0)
                    .put("dishes", lines(restaurantId, dishIdQty));
            orders.add(o);
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized List<JSONObject> orders(int restaurantId) {
        return of(orders, restaurantId);
    }

    /** An order's total: its dish lines' prices times quantities. */
    public static synchronized double sum(JSONObject order) {
        double sum = 0;
        for (JSONObject l : dishLines(order)) {
            sum += l.optDouble("price") * l.optInt("qty");
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** An order's dish lines {id, name, price, qty, spec, remark}: all its batches' (堂食) or its own. */
    public static synchronized List<JSONObject> dishLines(JSONObject order) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray parts = order.optJSONArray("batches");
        for (int b = 0; b < (parts == null ? 1 : parts.length()); b++) {
            JSONArray list = parts == null ? order.optJSONArray("dishes") : parts.optJSONObject(b).optJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                out.add(list.optJSONObject(i));
            }
        }
        return out;
    }

    /** Payments: {id, r_id, a_id, way cash|wechat, sum, created, source eating (order_id) | charge (table_id), type}. */
    public static synchronized List<JSONObject> payments(int restaurantId) {
        return of(payments, restaurantId);
    }
}
