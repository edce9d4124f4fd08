/*
 * Serves restaurant settings, custom columns, feedback and the h5 page from static in-memory
 * state, registering each handler on Backend through install(). Records come from Accounts;
 * restaurant() adds default opening, wap, takeout and booking settings the first time it sees a
 * record with no wap object. update.json needs permission 1002 when any field other than
 * takeout_enabled, takeout_pack or booking_enabled is sent, and 1001 otherwise. It then checks
 * name, type and opening before writing, and puts each underscore field into the nested object its
 * prefix names. The page records a visit through Reports, escapes each value it prints, and lists
 * only columns whose state is true.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The restaurant's settings (its record in Accounts: type, opening hours, h5 page style, takeout, booking...), its
 * custom columns, the feedback the app sends, and the restaurant's h5 page.
 */
public final class Home {

    /** Kept feedback: {r_id, a_id, msg, phone, email, from}. */
    static final List<JSONObject> feedback = new ArrayList<>();
    /** Custom columns: {r_id, id, name, state}. */
    static final List<JSONObject> columns = new ArrayList<>();
    private static int nextColumn = 1;

    /** Fields update.json sets: plain ones, and "group_key" ones inside an object. The switches need permission 1001, the rest 1002. */
    private static final String[] FIELDS = {"name", "phone", "address", "summary", "logo", "email", "type", "opening",
        "wap_color", "wap_background", "takeout_enabled", "takeout_pack", "takeout_payOnline", "booking_enabled"};

    private Home() {}

    static void install(Backend b) {
        b.on("/1.2/restaurant/get.json", req -> Backend.ok("restaurant", restaurant(Accounts.restaurantId(req))));
        b.on("/1.2/restaurant/update.json", Home::update);
        b.on("/1.2/column/search.json", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : columns(Accounts.restaurantId(req))) {
                list.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")).put("state", c.getBoolean("state")));
            }
            return Backend.ok("list", list);
        });
        b.on("/1.2/column/update.json", req -> {
            int r = permitted(req, 1002);
            for (JSONObject c : columns(r)) {
                if (String.valueOf(c.getInt("id")).equals(req.get("id"))) {
                    c.put("state", Boolean.parseBoolean(req.get("state")));
                    return Backend.ok();
                }
            }
            throw new Backend.Refused(404, "栏目不存在");
        });
        b.on("/1.2/feedback/add.json", req -> {
            JSONObject a = Accounts.authed(req);
            if (req.get("msg").trim().isEmpty()) {
                throw new Backend.Refused(1, "提交内容不能为空！");
            }
            synchronized (Home.class) {
                feedback.add(new JSONObject().put("r_id", req.get("r_id")).put("a_id", a.getInt("id")).put("msg", req.get("msg"))
                        .put("phone", req.get("phone")).put("email", req.get("email")).put("from", req.get("from")));
            }
            return Backend.ok();
        });
        b.on("/h5/", Home::page);
    }

    /** The restaurant r_id, once the request's account is found to work there; refused without the permission. */
    private static int permitted(Backend.Req req, int power) throws Exception {
        JSONObject m = Accounts.member(req);
        if (Accounts.lacks(m, power)) {
            throw new Backend.Refused(403, "对不起，您没有此权限");
        }
        return m.getInt("r_id");
    }

    private static JSONObject update(Backend.Req req) throws Exception {
        int power = 1001;
        for (String k : FIELDS) {
            power = req.has(k) && !k.matches("takeout_enabled|takeout_pack|booking_enabled") ? 1002 : power;
        }
        JSONObject r = restaurant(permitted(req, power));
        if (req.has("name") && req.get("name").trim().isEmpty()) {
            throw new Backend.Refused(1, "餐厅名称不能为空");
        }
        if (req.has("type") && !req.get("type").matches("[1-9][0-9]*")) {
            throw new Backend.Refused(1, "餐厅类型错误");
        }
        if (req.has("opening") && !req.get("opening").matches("\\[(\\[\"\\d+:\\d+\",\"\\d+:\\d+\"\\],?)*\\]")) {
            throw new Backend.Refused(1, "营业时间格式错误");
        }
        for (String k : FIELDS) {
            if (!req.has(k)) {
                continue;
            }
            String v = req.get(k);
            int sep = k.indexOf('_');
            if (k.equals("type")) {
                r.put(k, Integer.parseInt(v));
            } else if (k.equals("opening")) {
                r.put(k, new JSONArray(v));
            } else if (sep < 0) {
                r.put(k, v);
            } else {
                r.getJSONObject(k.substring(0, sep)).put(k.substring(sep + 1), k.startsWith("wap") ? v : (Object) Boolean.parseBoolean(v));
            }
        }
        return Backend.ok();
    }

    /** The restaurant's record, given the settings a new restaurant starts with where it has none yet. */
    public static synchronized JSONObject restaurant(int id) throws Exception {
        JSONObject r = Accounts.restaurant(id);
        if (r == null) {
            throw new Backend.Refused(404, "餐厅不存在");
        }
        if (!r.has("wap")) {
            r.put("opening", new JSONArray())
                    .put("wap", new JSONObject().put("color", "#d01818").put("background", ""))
                    .put("takeout", new JSONObject().put("enabled", false).put("pack", false).put("payOnline", false))
                    .put("booking", new JSONObject().put("enabled", false));
        }
        return r;
    }

    /** The platform gives the restaurant a custom column. */
    public static synchronized JSONObject addColumn(int restaurantId, String name, boolean state) throws Exception {
        JSONObject c = new JSONObject().put("r_id", restaurantId).put("id", nextColumn++).put("name", name).put("state", state);
        columns.add(c);
        return c;
    }

    public static synchronized List<JSONObject> columns(int restaurantId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : columns) {
            if (c.getInt("r_id") == restaurantId) {
                out.add(c);
            }
        }
        return out;
    }

    /** The feedback kept so far, oldest first. */
    public static synchronized List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The restaurant's h5 page, made from its record. */
    private static Object page(Backend.Req req) throws Exception {
        JSONObject r = restaurant(req.getInt("r"));
        Reports.visit(r.getInt("id"), req.headers.get("remote-addr"));
        JSONObject wap = r.getJSONObject("wap");
        String bg = wap.getString("background");
        StringBuilder p = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(r.getString("name")))
                .append("</title></head><body style=\"background-color:").append(esc(wap.getString("color"))).append(';')
                .append(bg.isEmpty() ? "" : "background-image:url('" + esc(bg) + "');").append("\">")
                .append(r.getString("logo").isEmpty() ? "" : "<img src=\"" + esc(r.getString("logo")) + "\">")
                .append("<h1>").append(esc(r.getString("name"))).append("</h1><p>").append(esc(r.getString("summary")))
                .append("</p><p>电话：").append(esc(r.getString("phone"))).append("</p><p>地址：").append(esc(r.getString("address")))
                .append("</p>");
        JSONArray opening = r.getJSONArray("opening");
        for (int i = 0; i < opening.length(); i++) {
            p.append("<p>营业时间：").append(esc(opening.getJSONArray(i).join("~").replace("\"", ""))).append("</p>");
        }
        for (JSONObject c : columns(r.getInt("id"))) {
            if (c.getBoolean("state")) {
                p.append("<a>").append(esc(c.getString("name"))).append("</a>");
            }
        }
        return p.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
