package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Staff: the restaurant's accounts (role and denied permission ids live on the membership in Accounts), staff
 * accounts made by an owner (their "parent"), the platform's permission tree, and the older child-user API.
 */
public final class Staff {

    /** The platform's permission tree: groups, modules, and the permission ids the app checks. */
    public static JSONArray powers = tree(
            node(1, "餐厅管理",
                    node(1000, "设置中心", node(1001, "营业设置"), node(1002, "基本设置"), node(1020, "菜谱设置")),
                    node(1100, "订单处理", node(1101, "堂食订单"), node(1111, "外卖订单"), node(1112, "打包订单"), node(1121, "预定订单")),
                    node(1200, "员工管理", node(1201, "员工账号"), node(1401, "员工头像"), node(1501, "权限管理"))),
            node(2, "营销与数据",
                    node(2000, "营销推广", node(2001, "素材库"), node(2011, "推广预览")),
                    node(3000, "数据报表", node(3003, "收入"), node(3001, "收入统计"), node(2101, "营销统计"), node(3002, "海报统计"))));

    /** A new staff account's password until it is changed. */
    public static final String DEFAULT_PASSWORD = "123456";

    private Staff() {}

    static void install(Backend b) {
        b.on("/1.2/restaurant/account/search.json", req -> {
            int r = Accounts.restaurantId(req);
            JSONArray out = new JSONArray();
            for (JSONObject m : Accounts.members(r)) {
                JSONObject a = Accounts.account(m.getInt("a_id"));
                if (a.getString("name").contains(req.get("name"))) {
                    out.put(new JSONObject().put("id", a.getInt("id")).put("code", a.getString("code"))
                            .put("name", a.getString("name")).put("avatar", a.optString("avatar"))
                            .put("role", m.getInt("role")).put("state", a.optInt("state")));
                }
            }
            return Backend.ok("accounts", out);
        });
        b.on("/1.2/restaurant/account/update.json", req -> {
            JSONObject m = managed(req, req.getInt("r_id"), req.getInt("a_id"));
            JSONArray power = req.has("power") ? new JSONArray(req.get("power")) : m.getJSONArray("power");
            Set<Integer> known = ids(powers, new HashSet<>());
            for (int i = 0; i < power.length(); i++) {
                if (!known.contains(power.getInt(i))) {
                    throw new Backend.Refused(1, "未知的权限：" + power.get(i));
                }
            }
            m.put("role", role(req)).put("power", power);
            return Backend.ok();
        });
        b.on("/1.2/restaurant/power.json", req -> {
            if (req.has("role") && !req.get("role").matches("[012]")) {
                throw new Backend.Refused(1, "角色错误");
            }
            return Backend.ok("powers", powers);
        });
        b.on("/1.2/account/add.json", req -> {
            JSONObject a = add(req, "avatar", "email", "birthday", "regAddress", "address",
                    "contact", "contactPhone", "identity", "entry", "duty", "department");
            return Backend.ok("id", a.getInt("id"));
        });
        b.on("/1.2/account/delete.json", req -> {
            JSONObject a = Accounts.account(req.getInt("a_id"));
            mayEdit(req, a);
            if (a == Accounts.authed(req)) {
                throw new Backend.Refused(403, "不能删除自己的账号");
            }
            delete(a.getInt("id"));
            return Backend.ok();
        });
        // the older child-user API (UsersAPI/RestaurantAPI): replies carry "Data"
        b.on("/UsersAPI/GetAllSub_C", req -> {
            JSONObject me = self(req, "a_id");
            JSONArray list = new JSONArray();
            for (JSONObject a : Accounts.accounts.values()) {
                if (a == me || a.optInt("parent") == me.getInt("id")) {
                    JSONObject m = Accounts.findMember(a.getInt("id"), req.getInt("r_id"));
                    Object role = m == null ? JSONObject.NULL : m.getInt("role");
                    list.put(new JSONObject().put("id", a.getInt("id")).put("phone", a.getString("phone"))
                            .put("name", a.getString("name")).put("email", a.optString("email"))
                            .put("avatar", a.optString("avatar")).put("code", a.getString("code")).put("role", role));
                }
            }
            return Backend.ok("Data", new JSONObject().put("code", me.getString("code")).put("list", list));
        });
        b.on("/RestaurantAPI/Authorize", req -> {
            int r = req.getInt("r_id"), a = child(req, req.getInt("account_id")).getInt("id");
            owner(req, r);
            if (Accounts.findMember(a, r) == null) {
                Accounts.join(a, r, role(req));
            } else {
                managed(req, r, a).put("role", role(req));
            }
            return Backend.ok();
        });
        b.on("/RestaurantAPI/UnAuthorize", req -> {
            Accounts.members.remove(managed(req, req.getInt("r_id"), req.getInt("account_id")));
            return Backend.ok();
        });
        b.on("/UsersAPI/DeleteSub_C", req -> {
            self(req, "a_id");
            delete(child(req, req.getInt("account_id")).getInt("id"));
            return Backend.ok();
        });
        b.on("/UsersAPI/AddSub1_3_C", req -> Backend.ok("Data", String.valueOf(add(req, "email").getInt("id"))));
        b.on("/UsersAPI/Upt1_2_C", req -> {
            JSONObject a = child(req, req.getInt("id"));
            if ("true".equals(req.get("password_reset"))) {
                a.put("password", DEFAULT_PASSWORD);
            } else {
                a.put("phone", phone(req)).put("email", req.get("email"));
            }
            return Backend.ok();
        });
    }

    /** Adds a staff account made by the caller to restaurant r_id with the role, and the given optional fields. */
    private static JSONObject add(Backend.Req req, String... fields) throws Exception {
        int r = req.getInt("r_id");
        owner(req, r);
        if (req.get("name").trim().isEmpty() || req.get("code").trim().isEmpty()) {
            throw new Backend.Refused(1, "姓名和账号不能为空");
        }
        if (Accounts.byKey("code", req.get("code")) != null) {
            throw new Backend.Refused(1, "账号已存在");
        }
        String role = role(req);
        JSONObject a = Accounts.createAccount(req.get("code"), DEFAULT_PASSWORD, req.get("name"), phone(req));
        a.put("parent", Accounts.authed(req).getInt("id"));
        for (String k : fields) {
            if (req.has(k)) {
                a.put(k, req.get(k));
            }
        }
        Accounts.join(a.getInt("id"), r, role);
        return a;
    }

    /** The member a_id of restaurant r, which the caller may manage: the caller owns r, a_id is no owner there. */
    static JSONObject managed(Backend.Req req, int r, int a) throws Exception {
        owner(req, r);
        JSONObject m = Accounts.member(a, r);
        if ("0".equals(m.getString("role"))) {
            throw new Backend.Refused(403, "不能修改管理员");
        }
        return m;
    }

    /** Refused unless the caller owns restaurant r. */
    static void owner(Backend.Req req, int r) throws Exception {
        if (!"0".equals(Accounts.member(Accounts.authed(req).getInt("id"), r).getString("role"))) {
            throw new Backend.Refused(403, "没有权限管理员工");
        }
    }

    /** Refused unless the caller may edit account a: itself, a member it manages in some restaurant, or, for the avatar
     *  alone, a member of one of a's restaurants who does not lack 1401 (员工头像). */
    static void mayEdit(Backend.Req req, JSONObject a) throws Exception {
        if (a == null) {
            throw new Backend.Refused(1, "账号不存在");
        }
        JSONObject me = Accounts.authed(req);
        if (me != a) {
            List<JSONObject> ms = Accounts.memberships(a.getInt("id"));
            if (ms.isEmpty()) {
                throw new Backend.Refused(403, "没有权限修改该账号");
            }
            boolean avatarOnly = req.has("avatar");
            for (String k : Accounts.ACCOUNT_FIELDS) {
                avatarOnly &= k.equals("avatar") || !req.has(k);
            }
            for (JSONObject m : avatarOnly ? ms : List.<JSONObject>of()) {
                JSONObject by = Accounts.findMember(me.getInt("id"), m.getInt("r_id"));
                if (by != null && !Accounts.lacks(by, 1401)) {
                    return;
                }
            }
            managed(req, ms.get(0).getInt("r_id"), a.getInt("id"));
        }
    }

    private static JSONObject self(Backend.Req req, String key) throws Exception {
        JSONObject me = Accounts.authed(req);
        if (req.getInt(key) != me.getInt("id")) {
            throw new Backend.Refused(403, "没有权限");
        }
        return me;
    }

    /** A staff account made by the caller. */
    private static JSONObject child(Backend.Req req, int id) throws Exception {
        JSONObject a = Accounts.account(id);
        if (a == null || a.optInt("parent") != Accounts.authed(req).getInt("id")) {
            throw new Backend.Refused(403, "该账号不是您的子账号");
        }
        return a;
    }

    private static String role(Backend.Req req) {
        if (!req.get("role").matches("[12]")) {
            throw new Backend.Refused(1, "请选择员工角色");
        }
        return req.get("role");
    }

    private static String phone(Backend.Req req) {
        if (!req.get("phone").isEmpty() && !req.get("phone").matches("1[3-9]\\d{9}")) {
            throw new Backend.Refused(1, "无效的手机号码格式");
        }
        return req.get("phone");
    }

    /** Removes the account, its memberships and its sessions. */
    public static void delete(int a) {
        Accounts.accounts.remove(a);
        Accounts.members.removeIf(m -> m.optInt("a_id") == a);
        Accounts.expireSessions(a);
    }

    private static Set<Integer> ids(JSONArray nodes, Set<Integer> out) throws Exception {
        for (int i = 0; i < nodes.length(); i++) {
            out.add(nodes.getJSONObject(i).getInt("id"));
            ids(nodes.getJSONObject(i).getJSONArray("children"), out);
        }
        return out;
    }

    public static JSONObject node(int id, String name, JSONObject... children) {
        try {
            return new JSONObject().put("id", id).put("name", name).put("children", tree(children));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONArray tree(JSONObject... nodes) {
        JSONArray a = new JSONArray();
        for (JSONObject n : nodes) {
            a.put(n);
        }
        return a;
    }
}
