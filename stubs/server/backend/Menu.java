/*
 * Holds statistics types, display types and dishes in static in-memory collections, filters them
 * per restaurant by r_id, and registers the dish routes on Backend. Types and dishes draw ids from
 * one counter that starts above 5000, so ids made here never repeat across the three kinds. A
 * dish's dst_id is a comma-separated list of display type ids, and tree.json adds a group with id
 * 0 that takes dishes with an empty dst_id. add, update and batchupdate share apply(), which
 * copies only the fields a request holds, checks the price format, and uses find() to refuse type
 * ids the restaurant lacks. view() returns a copy of a dish with its statistics type's name added
 * when there is one.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The menu: per restaurant, statistics types (set up on the web back office: {@link #addType}), display types (the
 * app's categories) and dishes. A dish is {id, r_id, a_id, name, price, image, dt_id, spec, lable, video, summary,
 * stockoun, dst_id (csv of display type ids, "" = none)}. Dishes without a display type are listed last, under
 * {@link #UNSORTED}.
 */
public final class Menu {

    public static final String UNSORTED = "未分类";
    static final List<JSONObject> types = new ArrayList<>(), showTypes = new ArrayList<>();
    static final Map<Integer, JSONObject> dishes = new LinkedHashMap<>();
    private static int nextId = 5000;

    private Menu() {}

    static void install(Backend b) {
        b.on("/1.2/dish/tree.json", req -> {
            int r = Accounts.restaurantId(req);
            String keyword = req.text("keyword");
            List<JSONObject> groups = new ArrayList<>(showTypes(r));
            groups.add(new JSONObject().put("id", 0).put("name", UNSORTED));
            JSONArray list = new JSONArray();
            for (JSONObject g : groups) {
                JSONArray ds = new JSONArray();
                for (JSONObject d : dishes(r)) {
                    if (in(d, g.getInt("id") == 0 ? "" : g.getString("id")) && d.getString("name").contains(keyword)) {
                        ds.put(view(d));
                    }
                }
                list.put(new JSONObject().put("id", g.getInt("id")).put("name", g.getString("name")).put("dishes", ds));
            }
            return Backend.ok("list", list);
        });
        b.on("/1.2/dish/search.json", req -> {
            int r = Accounts.restaurantId(req), size = req.has("pageSize") ? req.getInt("pageSize") : Integer.MAX_VALUE;
            int from = req.has("pageInex") ? (req.getInt("pageInex") - 1) * size : 0;
            JSONArray list = new JSONArray();
            for (JSONObject d : dishes(r)) {
                if (d.getString("name").contains(req.text("queryCondition")) && (req.get("dst_id").isEmpty()
                        || in(d, req.get("dst_id"))) && from-- <= 0
                        && list.length() < size) {
                    list.put(view(d).put("qty", 0));
                }
            }
            return Backend.ok("list", list);
        });
        b.on("/1.2/dish/type/search.json", req -> Backend.ok("list", names(types(Accounts.restaurantId(req)))));
        b.on("/1.2/dish/showtype/search.json", req -> Backend.ok("List", names(showTypes(Accounts.restaurantId(req)))));
        b.on("/1.2/dish/showtype/add.json", req -> Backend.ok("id", addShowType(Accounts.restaurantId(req), name(req)).getInt("id")));
        b.on("/1.2/dish/showtype/update.json", req -> {
            find(showTypes(Accounts.restaurantId(req)), req.getInt("id")).put("name", name(req));
            return Backend.ok();
        });
        b.on("/1.2/dish/showtype/delete.json", req -> {
            int r = Accounts.restaurantId(req);
            JSONObject t = find(showTypes(r), req.getInt("id"));
            for (JSONObject d : dishes(r)) {
                if (in(d, t.getString("id"))) {
                    throw new Backend.Refused(1, "该类别下存在菜品，无法删除");
                }
            }
            showTypes.remove(t);
            return Backend.ok();
        });
        b.on("/1.2/dish/get.json", req -> {
            JSONObject d = find(dishes(Accounts.restaurantId(req)), req.getInt("id"));
            return Backend.ok("Dish", view(d)).put("Dst_Ids", d.getString("dst_id"));
        });
        b.on("/1.2/dish/add.json", req -> {
            int r = Accounts.restaurantId(req);
            if (!req.has("price") || !req.has("dt_id")) {
                throw new Backend.Refused(1, "菜品价格和统计类别不能为空");
            }
            JSONObject d = apply(r, blank(r).put("a_id", req.get("a_id")).put("name", name(req)), req);
            dishes.put(d.getInt("id"), d);
            return Backend.ok();
        });
        b.on("/1.2/dish/update.json", req -> {
            int r = Accounts.restaurantId(req);
            apply(r, find(dishes(r), req.getInt("id")), req);
            return Backend.ok();
        });
        b.on("/1.2/dish/delete.json", req -> {
            dishes.remove(find(dishes(Accounts.restaurantId(req)), req.getInt("id")).getInt("id"));
            return Backend.ok();
        });
        b.on("/1.2/dish/stockoun.json", req -> {
            for (JSONObject d : pick(Accounts.restaurantId(req), req.get("ids"))) {
                d.put("stockoun", "true".equals(req.get("isStockoun")));
            }
            return Backend.ok();
        });
        b.on("/1.2/dish/batchupdate.json", req -> {
            int r = Accounts.restaurantId(req);
            for (JSONObject d : pick(r, req.get("id"))) {
                apply(r, d, req);
            }
            return Backend.ok();
        });
    }

    private static String name(Backend.Req req) {
        if (req.text("name").isEmpty()) {
            throw new Backend.Refused(1, "名称不能为空");
        }
        return req.text("name");
    }

    private static JSONObject find(List<JSONObject> in, int id) throws Exception {
        for (JSONObject o : in) {
            if (o.getInt("id") == id) {
                return o;
            }
        }
        throw new Backend.Refused(1, id == 0 ? UNSORTED + "不能修改或删除" : "记录不存在或已被删除");
    }

    /** Whether the dish is of the display type (id "": of none). */
    private static boolean in(JSONObject d, String showTypeId) throws Exception {
        return Arrays.asList(d.getString("dst_id").split(",")).contains(showTypeId);
    }

    /** The restaurant's dishes with the ids of a csv; refused when one is missing. */
    private static List<JSONObject> pick(int r, String ids) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            out.add(find(dishes(r), Integer.parseInt(id)));
        }
        return out;
    }

    private static JSONArray names(List<JSONObject> in) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : in) {
            out.put(new JSONObject().put("id", o.getInt("id")).put("name", o.getString("name")));
        }
        return out;
    }

    /** Sets the dish fields the request holds, refusing a bad price or an unknown type. */
    private static JSONObject apply(int r, JSONObject d, Backend.Req req) throws Exception {
        for (String k : new String[] {"image", "spec", "lable", "video", "summary"}) {
            if (req.has(k)) {
                d.put(k, req.text(k));
            }
        }
        if (req.has("name")) {
            d.put("name", name(req));
        }
        if (req.has("price")) {
            if (!req.text("price").matches("\\d+(\\.\\d+)?")) {
                throw new Backend.Refused(1, "价格格式不正确");
            }
            d.put("price", Double.parseDouble(req.text("price")));
        }
        if (req.has("dt_id")) {
            d.put("dt_id", find(types(r), req.getInt("dt_id")).getInt("id"));
        }
        if (req.has("dst_id")) {
            for (String id : req.get("dst_id").split(",")) {
                if (!id.isEmpty()) {
                    find(showTypes(r), Integer.parseInt(id));
                }
            }
            d.put("dst_id", req.get("dst_id"));
        }
        if (req.has("stockoun")) {
            d.put("stockoun", "true".equals(req.get("stockoun")));
        }
        return d;
    }

    private static JSONObject blank(int r) throws Exception {
        return new JSONObject().put("id", ++nextId).put("r_id", r).put("name", "").put("price", 0.0).put("image", "")
                .put("dt_id", 0).put("spec", "").put("lable", "").put("video", "").put("summary", "")
                .put("stockoun", false).put("dst_id", "");
    }

    /** A dish as the app reads it, with its statistics type's name. */
    private static JSONObject view(JSONObject d) throws Exception {
        return new JSONObject(d.toString()).putOpt("dt_name", typeName(d.getInt("id")));
    }

    /** The name of the dish's statistics type, or null when it has none. */
    static synchronized String typeName(int dishId) throws Exception {
        int type = dishes.get(dishId).getInt("dt_id");
        for (JSONObject t : types) {
            if (t.getInt("id") == type) {
                return t.getString("name");
            }
        }
        return null;
    }

    // ---- state, for tests, runs and the ordering side ----

    /** A statistics type, as the web back office sets it up. */
    public static synchronized JSONObject addType(int restaurantId, String name) {
        return add(types, restaurantId, name);
    }

    /** A display type, as the owner adds it in the app. */
    public static synchronized JSONObject addShowType(int restaurantId, String name) {
        return add(showTypes, restaurantId, name);
    }

    private static JSONObject add(List<JSONObject> to, int restaurantId, String name) {
        try {
            JSONObject t = new JSONObject().put("id", ++nextId).put("r_id", restaurantId).put("name", name);
            to.add(t);
            return t;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A dish on sale, as the owner adds it in the app. */
    public static synchronized JSONObject addDish(int restaurantId, String name, double price, int typeId, int... showTypeIds) {
        try {
            StringBuilder dst = new StringBuilder();
            for (int id : showTypeIds) {
                dst.append(dst.length() > 0 ? "," : "").append(id);
            }
            JSONObject d = blank(restaurantId).put("name", name).put("price", price).put("dt_id", typeId)
                    .put("dst_id", dst.toString());
            dishes.put(d.getInt("id"), d);
            return d;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized JSONObject dish(int id) {
        return dishes.get(id);
    }

    public static synchronized List<JSONObject> dishes(int restaurantId) {
        return of(dishes.values(), restaurantId);
    }

    public static synchronized List<JSONObject> types(int restaurantId) {
        return of(types, restaurantId);
    }

    public static synchronized List<JSONObject> showTypes(int restaurantId) {
        return of(showTypes, restaurantId);
    }

    private static List<JSONObject> of(Iterable<JSONObject> all, int restaurantId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all) {
            if (o.optInt("r_id") == restaurantId) {
                out.add(o);
            }
        }
        return out;
    }
}
