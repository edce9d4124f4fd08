package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts, restaurants, who works where (role "0" owner, "1" manager, "2" clerk, and the permission ids the member
 * lacks), sessions (al_token), the version check, and the SMS gateway's stand-in: it prints each code it "sends"
 * and keeps it.
 */
public final class Accounts {

    static final Map<Integer, JSONObject> accounts = new LinkedHashMap<>();
    static final Map<Integer, JSONObject> restaurants = new LinkedHashMap<>();
    /** Members: {a_id, r_id, role, power:[denied ids], state}. */
    static final List<JSONObject> members = new ArrayList<>();
    static final Map<String, Integer> sessions = new LinkedHashMap<>();
    /** The last SMS code sent to each phone number. */
    static final Map<String, String> smsCodes = new LinkedHashMap<>();
    private static int nextId = 1000;

    /** The newest app version, and the oldest that may still run without updating. */
    public static String latestVersion = "1.3.0";
    public static String oldestAllowedVersion = "1.0.0";
    public static String downloadUrl = "http://www.app-host.example/download/vcanmou.apk";

    private Accounts() {}

    /** The account fields the app reads and edits (besides id and code). */
    static final String[] ACCOUNT_FIELDS = {"name", "phone", "avatar", "email", "birthday", "regAddress", "address",
        "contact", "contactPhone", "identity", "entry", "duty", "department", "state"};

    static void install(Backend b) {
        b.on("/CommonAPI/CheckVersionAndorid", req -> {
            String current = req.get("currentVersion");
            int type = compare(current, oldestAllowedVersion) < 0 ? 2 : compare(current, latestVersion) < 0 ? 1 : 0;
            return Backend.ok("Data", new JSONObject().put("AndoridDownLaodUrl", downloadUrl)
                    .put("Title", "发现新版本 " + latestVersion)
                    .put("Message", type == 0 ? "已是最新版本" : "微餐谋 " + latestVersion + " 已发布，请更新")
                    .put("UptType", type));
        });
        b.on("/1.2/account/login.json", Accounts::login);
        b.on("/1.2/account/get.json", req -> {
            JSONObject a = req.has("a_id") ? accounts.get(req.getInt("a_id")) : authed(req);
            JSONObject out = new JSONObject().put("id", a.getInt("id")).put("code", a.getString("code"));
            for (String k : ACCOUNT_FIELDS) {
                out.put(k, a.has(k) ? a.get(k) : JSONObject.NULL);
            }
            JSONArray rs = new JSONArray();
            for (JSONObject m : members) {
                if (m.getInt("a_id") == a.getInt("id")) {
                    rs.put(new JSONObject().put("id", m.getLong("r_id")).put("role", m.getInt("role"))
                            .put("name", restaurants.get(m.getInt("r_id")).getString("name")).put("power", m.getJSONArray("power")));
                }
            }
            return Backend.ok().put("account", out).put("restaurants", rs);
        });
        b.on("/1.2/account/update.json", req -> {
            JSONObject a = req.has("a_id") ? accounts.get(req.getInt("a_id")) : authed(req);
            Staff.mayEdit(req, a);
            for (String k : ACCOUNT_FIELDS) {
                if (req.has(k)) {
                    a.put(k, req.get(k));
                }
            }
            return Backend.ok();
        });
        b.on("/MerchantConfiguresAPI/InitMerchantDB", req -> {
            JSONObject a = authed(req);
            member(a.getInt("id"), req.getInt("mc_id"));
            return Backend.ok();
        });
    }

    private static JSONObject login(Backend.Req req) throws Exception {
        JSONObject a;
        if (req.has("other")) {
            String data = req.get("other_data");
            int sep = data.indexOf('\u001D');
            a = byKey("wechat", sep < 0 ? data : data.substring(0, sep));
            if (a == null) {
                throw new Backend.Refused(1, "该微信尚未绑定微餐谋账号");
            }
        } else {
            String account = req.get("account");
            a = byKey("code", account);
            if (a == null) {
                a = byKey("phone", account);
            }
            if (a == null || !a.getString("password").equals(req.get("password"))) {
                throw new Backend.Refused(1, "账号或密码错误");
            }
        }
        if ("1".equals(a.optString("state"))) {
            throw new Backend.Refused(1, "该账号已被冻结");
        }
        JSONArray rs = new JSONArray();
        for (JSONObject m : members) {
            if (m.getInt("a_id") == a.getInt("id")) {
                JSONObject r = restaurants.get(m.getInt("r_id"));
                rs.put(new JSONObject().put("id", r.getInt("id")).put("key", r.getString("key"))
                        .put("name", r.getString("name")).put("logo", r.getString("logo"))
                        .put("host", r.getString("host")).put("owner", "0".equals(m.getString("role")))
                        .put("summary", r.getString("summary")).put("role", m.getString("role"))
                        .put("a_id", String.valueOf(a.getInt("id"))).put("a_code", a.getString("code"))
                        .put("sa_name", a.getString("name")).put("node", r.getString("host"))
                        .put("power", m.getJSONArray("power")));
            }
        }
        return Backend.ok().put("al_token", newToken(a.getInt("id"))).put("account", publicAccount(a)).put("restaurants", rs);
    }

    /** The account as the app reads it (no password). */
    static JSONObject publicAccount(JSONObject a) throws Exception {
        JSONObject o = new JSONObject(a.toString());
        o.remove("password");
        return o;
    }

    // ---- state, for the routes of every area and for tests and runs ----

    /** A new account; code is the login name. */
    public static synchronized JSONObject createAccount(String code, String password, String name, String phone) {
        try {
            JSONObject a = new JSONObject().put("id", ++nextId).put("code", code).put("password", password)
                    .put("name", name).put("phone", phone).put("email", "").put("avatar", "").put("qq", "")
                    .put("wechat", "").put("address", "");
            accounts.put(a.getInt("id"), a);
            return a;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new restaurant owned by the account (role "0"). */
    public static synchronized JSONObject createRestaurant(String name, int ownerId) {
        try {
            int id = ++nextId;
            JSONObject r = new JSONObject().put("id", id).put("key", "rk" + id).put("name", name).put("logo", "")
                    .put("host", "shop01.service.example").put("phone", "").put("address", "").put("summary", "")
                    .put("email", "").put("type", 1);
            restaurants.put(id, r);
            join(ownerId, id, "0");
            return r;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes the account a member of the restaurant with the role, lacking no permission. */
    public static synchronized JSONObject join(int accountId, int restaurantId, String role) {
        try {
            JSONObject m = new JSONObject().put("a_id", accountId).put("r_id", restaurantId).put("role", role)
                    .put("power", new JSONArray()).put("state", 1);
            members.add(m);
            return m;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized JSONObject account(int id) {
        return accounts.get(id);
    }

    public static synchronized JSONObject restaurant(int id) {
        return restaurants.get(id);
    }

    /** The first account whose field equals value, or null. */
    public static synchronized JSONObject byKey(String field, String value) {
        for (JSONObject a : accounts.values()) {
            if (value != null && !value.isEmpty() && value.equals(a.optString(field))) {
                return a;
            }
        }
        return null;
    }

    /** The membership of the account in the restaurant; refused when there is none. */
    public static synchronized JSONObject member(int accountId, int restaurantId) throws Exception {
        for (JSONObject m : members) {
            if (m.getInt("a_id") == accountId && m.getInt("r_id") == restaurantId) {
                return m;
            }
        }
        throw new Backend.Refused(403, "该账号不属于此餐厅");
    }

    /** The members of a restaurant. */
    public static synchronized List<JSONObject> members(int restaurantId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : members) {
            if (m.getInt("r_id") == restaurantId) {
                out.add(m);
            }
        }
        return out;
    }

    public static synchronized String newToken(int accountId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, accountId);
        return token;
    }

    /** Ends the account's sessions: its next request is answered 455. */
    public static synchronized void expireSessions(int accountId) {
        sessions.values().removeIf(id -> id == accountId);
    }

    /** The account behind the request's token; refused with 455 when the token is unknown or expired. */
    public static synchronized JSONObject authed(Backend.Req req) {
        Integer id = sessions.get(req.token());
        if (id == null) {
            throw new Backend.Refused(455, "用户凭证已过期");
        }
        return accounts.get(id);
    }

    /** The SMS gateway's stand-in: makes a code, prints it, keeps it. */
    public static synchronized String sendSms(String phone) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        smsCodes.put(phone, code);
        System.out.println("[SMS to " + phone + "] 验证码 " + code);
        return code;
    }

    /** The last code sent to the phone, or null. */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Refused unless code is the last one sent to phone. */
    public static synchronized void checkSms(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Backend.Refused(1, "验证码错误");
        }
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
