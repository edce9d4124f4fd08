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
 * lacks), sessions (al_token), the version check and the package it offers, and the SMS gateway's stand-in: it prints
 * each code it "sends" and keeps it.
 */
public final class Accounts {

    static final Map<Integer, JSONObject> accounts = new LinkedHashMap<>();
    static final Map<Integer, JSONObject> restaurants = new LinkedHashMap<>();
    /** Members: {a_id, r_id, role, power:[denied ids], state}. */
    static final List<JSONObject> members = new ArrayList<>();
    static final Map<String, Integer> sessions = new LinkedHashMap<>();
    /** The last SMS code sent to each phone number. */
    static final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Password-reset requests (1.1 flow) and registration codes: id or guid → phone. */
    static final Map<String, String> resets = new LinkedHashMap<>();
    static final Map<String, String> abAccounts = new LinkedHashMap<>();
    static final Map<String, JSONObject> abBinds = new LinkedHashMap<>();
    static String captcha;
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
        // This stub answers with 64 KB of zero bytes rather than a real package, so an installer
        // given this file would reject it.
        b.on("/download/vcanmou.apk", req -> Backend.raw("application/vnd.android.package-archive", new byte[64 * 1024]));
        b.on("/1.2/account/login.json", Accounts::login);
        b.on("/1.2/account/get.json", req -> {
            JSONObject me = authed(req), a = req.has("a_id") ? known(accounts.get(req.getInt("a_id"))) : me;
            JSONObject out = new JSONObject().put("id", a.getInt("id")).put("code", a.getString("code"));
            for (String k : ACCOUNT_FIELDS) {
                out.put(k, a.has(k) ? a.get(k) : JSONObject.NULL);
            }
            JSONArray rs = new JSONArray();
            for (JSONObject m : memberships(a.getInt("id"))) {
                rs.put(new JSONObject().put("id", m.getLong("r_id")).put("role", m.getInt("role"))
                        .put("name", restaurants.get(m.getInt("r_id")).getString("name")).put("power", m.getJSONArray("power")));
            }
            return Backend.ok().put("account", out).put("restaurants", rs);
        });
        b.on("/1.2/account/update.json", req -> {
            JSONObject a = req.has("a_id") ? known(accounts.get(req.getInt("a_id"))) : authed(req);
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
        b.on("/1.2/account/password.json", req -> {
            JSONObject a = authed(req);
            if (!a.getString("password").equals(req.get("old_password"))) {
                throw new Backend.Refused(1, "原密码错误");
            }
            a.put("password", password(req.get("new_password")));
            expireSessions(a.getInt("id"));
            return Backend.ok();
        });
        b.on("/UsersAPI/CheckInfoExist", req -> {
            String k = req.has("code") ? "code" : "phone";
            return Backend.ok("Data", new JSONObject().put(k, byKey(k, req.get(k)) != null));
        });
        b.on("/UsersAPI/PhoneCheck_C", req -> {
            if (req.has("code")) {
                checkSms(req.get("phone"), req.get("code"));
            } else {
                sendSms(mobile(req.get("phone")));
            }
            return Backend.ok();
        });
        b.on("/UsersAPI/GetAccount", req -> {
            JSONObject a = known(byKey("code", req.get("code")));
            List<JSONObject> ms = memberships(a.getInt("id"));
            JSONObject admin = ms.isEmpty() || "0".equals(ms.get(0).getString("role")) ? a : owner(ms.get(0).getInt("r_id"));
            return Backend.ok("Data", new JSONObject().put("phone", admin.getString("phone"))
                    .put("name", admin.getString("name")).put("admin", admin == a));
        });
        b.on("/UsersAPI/CheckSMS", req -> {
            String phone = req.has("id") ? resets.getOrDefault(req.get("id"), "") : req.get("phone");
            checkSms(phone, req.get("smscode"));
            if (req.has("password")) {
                String pwd = password(req.get("password"));
                known(byKey("phone", phone));
                for (JSONObject a : accounts.values()) {
                    if (phone.equals(a.getString("phone"))) {
                        a.put("password", pwd);
                    }
                }
                smsCodes.remove(phone);
            }
            return Backend.ok();
        });
        b.on("/UsersAPI/Upt_C", req -> {
            JSONObject a = authed(req);
            if (req.has("phone")) {
                JSONObject other = byKey("phone", mobile(req.get("phone")));
                if (other != null && other != a) {
                    throw new Backend.Refused(1, "该手机号已被注册");
                }
            }
            for (String k : new String[] {"phone", "name", "email", "avatar"}) {
                if (req.has(k)) {
                    a.put(k, req.get(k));
                }
            }
            return Backend.ok();
        });
        b.on("/UsersAPI/Add1_3_C", req -> {
            checkSms(req.get("phone"), req.get("code"));
            JSONObject a = newAccount(req.get("account"), req.get("password"),
                    req.get("contact").isEmpty() ? req.get("name") : req.get("contact"), req.get("phone"), "");
            createRestaurant(req.get("name"), a.getInt("id")).put("address", req.get("address"));
            JSONObject out = publicAccount(a).put("al_token", newToken(a.getInt("id")));
            return Backend.ok("Data", out.put("cities", new JSONArray().put(new JSONObject().put("id", 0)
                    .put("name", "").put("restaurants", restaurantsOf(a)))));
        });
        b.on("/UsersAPI/ThirdPartiesBind_C", req -> {
            JSONObject a = authed(req);
            String unionid = req.get("data").replaceAll("\u001D.*", "");
            JSONObject other = byKey("wechat", unionid);
            if (!"wechat".equals(req.get("type")) || unionid.isEmpty() || other != null && other != a) {
                throw new Backend.Refused(1, "该微信已绑定其他账号");
            }
            a.put("wechat", unionid);
            return Backend.ok();
        });
        // the 1.1 flow: captcha, reset by request id, registration of user then restaurant
        b.on("/tool/image/random.ashx", req -> Backend.raw("image/png", captchaImage()));
        b.on("/UsersAPI/CheckRandom", req -> {
            if (captcha == null || !captcha.equalsIgnoreCase(req.get("random"))) {
                throw new Backend.Refused(1, "图片验证码错误");
            }
            captcha = null;
            known(byKey("phone", req.get("phone")));
            String id = String.valueOf(++nextId);
            resets.put(id, req.get("phone"));
            return Backend.ok("Data", new JSONObject().put("id", id));
        });
        b.on("/UsersAPI/SendSMS", req -> {
            String phone = resets.get(req.get("id"));
            if (phone == null) {
                throw new Backend.Refused(1, "请求已失效");
            }
            sendSms(phone);
            return Backend.ok();
        });
        b.on("/UsersAPI/GetAuthCode", req -> {
            String guid = UUID.randomUUID().toString();
            resets.put(guid, req.get("phone"));
            sendSms(mobile(req.get("phone")));
            return Backend.ok("Data", guid);
        });
        b.on("/UsersAPI/CheckAuthCode", req -> {
            checkSms(req.get("phone").equals(resets.get(req.get("guid"))) ? req.get("phone") : "", req.get("code"));
            return Backend.ok();
        });
        b.on("/UsersAPI/Add_C", req -> {
            JSONObject a = newAccount(req.get("code"), req.get("password"), req.get("name"), req.get("phone"),
                    req.get("avatar")).put("email", req.get("email"));
            return Backend.ok("Data", publicAccount(a).put("al_token", newToken(a.getInt("id"))));
        });
        b.on("/RestaurantAPI/Add", req -> {
            JSONObject a = authed(req);
            if (req.get("name").isEmpty()) {
                throw new Backend.Refused(1, "餐厅名称不能为空");
            }
            JSONObject r = createRestaurant(req.get("name"), a.getInt("id")).put("phone", req.get("phone"))
                    .put("address", req.get("address"));
            return Backend.ok("Data", new JSONObject().put("restaurant", r));
        });
        b.on("/RestaurantAPI/UpLoadAvatar", req -> {
            JSONObject r = restaurants.get(restaurantId(req));
            r.put("logo", Files.storeBase64(req.get("base64")));
            return Backend.ok("Data", r.getString("logo"));
        });
        // statistics (易报宝) accounts and their bindings to an account
        b.on("/AccountBindsAPI/Add", req -> {
            if (req.get("username").isEmpty() || abAccounts.containsKey(req.get("username"))) {
                throw new Backend.Refused(1, "该统计账号已存在");
            }
            abAccounts.put(req.get("username"), password(req.get("password")));
            return Backend.ok();
        });
        b.on("/AccountBindsAPI/Bind", req -> {
            JSONObject a = authed(req);
            if (!req.get("ab_password").equals(abAccounts.get(req.get("ab_username")))) {
                throw new Backend.Refused(1, "统计账号或密码错误");
            }
            String id = String.valueOf(++nextId);
            abBinds.put(id, new JSONObject().put("a_id", a.getInt("id")).put("ab_username", req.get("ab_username")));
            return Backend.ok("Data", id);
        });
        b.on("/AccountBindsAPI/Delete", req -> {
            JSONObject bind = abBinds.get(req.get("ab_id"));
            if (bind == null || !bind.getString("ab_username").equals(req.get("ab_username"))) {
                throw new Backend.Refused(1, "未绑定该统计账号");
            }
            abBinds.remove(req.get("ab_id"));
            return Backend.ok();
        });
    }

    private static JSONObject login(Backend.Req req) throws Exception {
        JSONObject a;
        if (req.has("other")) {
            String data = req.get("other_data");
            int sep = data.indexOf('\u001D');
            String unionid = sep < 0 ? data : data.substring(0, sep), sign = data.substring(sep + 1);
            a = byKey("wechat", unionid);
            if (a == null || sign.length() < 12 || !sign.startsWith(md5(unionid + sign.substring(sign.length() - 12)
                    + "YOUR_WX_LOGIN_SALT"))) {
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
        return Backend.ok().put("al_token", newToken(a.getInt("id"))).put("account", publicAccount(a))
                .put("restaurants", restaurantsOf(a));
    }

    /** The account's restaurants as login.json lists them. */
    static JSONArray restaurantsOf(JSONObject a) throws Exception {
        JSONArray rs = new JSONArray();
        for (JSONObject m : memberships(a.getInt("id"))) {
            JSONObject r = restaurants.get(m.getInt("r_id"));
            rs.put(new JSONObject().put("id", r.getInt("id")).put("key", r.getString("key"))
                    .put("name", r.getString("name")).put("logo", r.getString("logo"))
                    .put("host", r.getString("host")).put("owner", "0".equals(m.getString("role")))
                    .put("summary", r.getString("summary")).put("role", m.getString("role"))
                    .put("a_id", String.valueOf(a.getInt("id"))).put("a_code", a.getString("code"))
                    .put("sa_name", a.getString("name")).put("node", r.getString("host"))
                    .put("power", m.getJSONArray("power")));
        }
        return rs;
    }

    /** A new account from a registration: the login name and phone must be valid and free, the password 6-18. */
    static JSONObject newAccount(String code, String pwd, String name, String phone, String avatar) throws Exception {
        if (!code.matches("(?=.*[a-zA-Z])[a-zA-Z0-9]{6,18}") || byKey("code", code) != null) {
            throw new Backend.Refused(1, "该账号已存在或格式有误");
        }
        if (byKey("phone", mobile(phone)) != null) {
            throw new Backend.Refused(1, "该手机号已被注册");
        }
        return createAccount(code, password(pwd), name, phone).put("avatar", avatar);
    }

    static String password(String pwd) {
        if (!pwd.matches("\\S{6,18}")) {
            throw new Backend.Refused(1, "请输入6-18位的密码");
        }
        return pwd;
    }

    static String mobile(String phone) {
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new Backend.Refused(1, "该号码不是手机号");
        }
        return phone;
    }

    static JSONObject known(JSONObject a) {
        if (a == null) {
            throw new Backend.Refused(1, "该账号不存在");
        }
        return a;
    }

    /** The owner of the restaurant. */
    static JSONObject owner(int restaurantId) throws Exception {
        for (JSONObject m : members(restaurantId)) {
            if ("0".equals(m.getString("role"))) {
                return accounts.get(m.getInt("a_id"));
            }
        }
        throw new Backend.Refused(1, "餐厅没有店主");
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5")
                .digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
    }

    /** A new captcha code, kept until CheckRandom, drawn as a PNG (digits of a 3x5 font). */
    static byte[] captchaImage() throws Exception {
        captcha = String.valueOf(1000 + (int) (Math.random() * 9000));
        String[] font = {"75557", "26227", "71747", "71717", "55711", "74717", "74757", "71111", "75757", "75717"};
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(100, 42, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 42; y++) {
                int d = (x - 6) / 24, col = (x - 6) % 24 / 6, row = (y - 6) / 6;
                boolean ink = x >= 6 && d < 4 && col < 3 && y >= 6 && row < 5
                        && ((font[captcha.charAt(d) - '0'].charAt(row) - '0') & (4 >> col)) != 0;
                img.setRGB(x, y, ink ? 0x202020 : 0xF0F0F0);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The code the last captcha image shows (what a user reads off it), or null once used. */
    public static synchronized String captcha() {
        return captcha;
    }

    /** The statistics account bound to the account, or null. */
    public static synchronized String abBound(int accountId) {
        for (JSONObject b : abBinds.values()) {
            if (b.optInt("a_id") == accountId) {
                return b.optString("ab_username");
            }
        }
        return null;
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

    /** The membership of the account in the restaurant, or null. */
    static synchronized JSONObject findMember(int accountId, int restaurantId) throws Exception {
        for (JSONObject m : members) {
            if (m.getInt("a_id") == accountId && m.getInt("r_id") == restaurantId) {
                return m;
            }
        }
        return null;
    }

    /** The membership of the account in the restaurant; refused when there is none. */
    public static synchronized JSONObject member(int accountId, int restaurantId) throws Exception {
        JSONObject m = findMember(accountId, restaurantId);
        if (m == null) {
            throw new Backend.Refused(403, "该账号不属于此餐厅");
        }
        return m;
    }

    /** The membership of the request's account in restaurant r_id: refused with 455 when the token is dead, then 403. */
    static synchronized JSONObject member(Backend.Req req) throws Exception {
        return member(authed(req).getInt("id"), req.getInt("r_id"));
    }

    /** The restaurant r_id, once the request's account is found to work there. */
    static synchronized int restaurantId(Backend.Req req) throws Exception {
        return member(req).getInt("r_id");
    }

    /** Whether the member lacks the permission: its id is among the membership's denied ones. */
    static boolean lacks(JSONObject member, int power) throws Exception {
        JSONArray denied = member.getJSONArray("power");
        for (int i = 0; i < denied.length(); i++) {
            if (denied.optInt(i) == power) {
                return true;
            }
        }
        return false;
    }

    /** The account's memberships, in the order they were made. */
    static synchronized List<JSONObject> memberships(int accountId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : members) {
            if (m.getInt("a_id") == accountId) {
                out.add(m);
            }
        }
        return out;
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
