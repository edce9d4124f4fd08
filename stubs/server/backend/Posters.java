package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Posters: each poster (a restaurant's own, or a platform template with MC_ID 0) with its pages and their elements,
 * poster types, carousel images, favourites, uploaded and generated images, and the views, shares and favourites
 * recorded per day. Templates, types, carousel images and other merchants' public posters are the platform's content:
 * tests and runs add them through the public static methods.
 * Composing is not done: ImagesManager/ComposeImage checks that the photo and the framed (float) image exist, then
 * stores the photo again as the "composed" image; the framed image and the box (x, y, width, height) are ignored.
 */
public final class Posters {

    static final Map<Integer, JSONObject> posters = new LinkedHashMap<>();
    static final Map<Integer, JSONObject> types = new LinkedHashMap<>();
    static final List<JSONObject> carousel = new ArrayList<>();
    static final List<JSONObject> enshrines = new ArrayList<>();
    /** Recorded events: {P_ID, MC_ID, day, kind: view|share|favourite}. */
    static final List<JSONObject> events = new ArrayList<>();
    private static int nextId = 1;

    /** The fields the app may change through PostersAPI/Update. */
    static final String[] EDITABLE = {"P_Title", "P_Description", "P_Remark", "P_KeyWord", "P_Image", "P_CapEndImage",
        "P_Show", "P_Phone", "P_Address", "P_WebName", "P_WebAddress"};

    private Posters() {}

    static void install(Backend b) {
        b.on("/PostersAPI/GetPostersGroupByTime", req -> {
            Accounts.authed(req);
            int mc = req.getInt("MC_ID"), u = req.getInt("U_ID");
            List<JSONObject> mine = select(p -> p.optInt("MC_ID") == mc && p.optInt("U_ID") == u && !p.optBoolean("P_IsTemplate"),
                    "SetTime", true);
            int from = Math.max(req.getInt("PageIndex"), 1) - 1;
            return Backend.ok("List", list(mine.subList(Math.min(from, mine.size()),
                    Math.min(from + req.getInt("PageSize"), mine.size())), false));
        });
        b.on("/PostersAPI/Get", req -> {
            Accounts.authed(req);
            Predicate<JSONObject> f = p -> matches(req, "MC_ID", p.optInt("MC_ID")) && matches(req, "P_Id", p.optInt("P_ID"))
                    && matches(req, "P_State", p.optInt("P_State")) && (!has(req, "P_IsTemplate")
                    || req.get("P_IsTemplate").equals(String.valueOf(p.optBoolean("P_IsTemplate"))))
                    && matches(req, "PT_ID", p.optInt("PT_ID")) && matches(req, "PT_ParentID", parentType(p.optInt("PT_ID")));
            return Backend.ok("List", list(page(select(f, req.get("ordercolumn"), !"false".equals(req.get("ordertype"))), req,
                    "PageIndex", "PageSize"), true));
        });
        b.on("/PostersAPI/GetPublicPosters", req -> {
            Accounts.authed(req);
            List<JSONObject> found = select(p -> isPublic(p) && matches(req, "mc_id", p.optInt("MC_ID"))
                    && p.optString("P_Title").contains(req.get("keyword")), req.get("ordercolumn"), !"false".equals(req.get("ordertype")));
            return Backend.ok("List", list(page(found, req, "PageIndex", "PageSize"), false));
        });
        b.on("/MerchantsAPI/GetHotMerchants", req -> {
            Accounts.authed(req);
            Map<Integer, Integer> views = new LinkedHashMap<>();
            for (JSONObject p : posters.values()) {
                if (isPublic(p)) {
                    views.merge(p.getInt("MC_ID"), p.getInt("P_ViewCount"), Integer::sum);
                }
            }
            JSONArray out = new JSONArray();
            views.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(req.getInt("size")).forEach(e -> {
                JSONObject r = Accounts.restaurant(e.getKey());
                out.put(new JSONObject(Map.of("MC_ID", e.getKey(), "MC_Name", r.optString("name"), "MC_LogoImage", r.optString("logo"))));
            });
            return Backend.ok("Data", out);
        });
        b.on("/ImageCarouselAPI/Get", req -> {
            Accounts.authed(req);
            JSONArray out = new JSONArray();
            for (JSONObject c : carousel) {
                if (c.getString("IC_Type").equals(req.get("IC_Type"))) {
                    out.put(c);
                }
            }
            return Backend.ok("Data", out);
        });
        b.on("/PosterTypesAPI/Get", req -> {
            Accounts.authed(req);
            JSONArray out = new JSONArray();
            for (JSONObject t : types.values()) {
                if (matches(req, "PT_ParentID", t.getInt("PT_ParentID"))) {
                    out.put(t);
                }
            }
            return Backend.ok("Data", out);
        });
        b.on("/PostersAPI/CopyPosterTemplate", req -> {
            JSONObject a = Accounts.authed(req);
            JSONObject source = poster(req.getInt("p_id"));
            if (!source.getBoolean("P_IsTemplate") && !isPublic(source)) {
                own(a, source);
            }
            Accounts.member(a.getInt("id"), req.getInt("mc_id"));
            return Backend.ok("Data", String.valueOf(copy(source, req.getInt("mc_id"), req.getInt("u_id")).getInt("P_ID")));
        });
        b.on("/PostersAPI/Publish", req -> {
            JSONObject p = own(Accounts.authed(req), poster(req.getInt("P_ID")));
            p.put("P_State", 2);
            return Backend.ok();
        });
        b.on("/PostersAPI/Delete", req -> {
            own(Accounts.authed(req), poster(req.getInt("P_ID")));
            posters.remove(req.getInt("P_ID"));
            return Backend.ok();
        });
        b.on("/PostersAPI/Update", req -> {
            JSONObject p = own(Accounts.authed(req), poster(req.getInt("P_ID")));
            if (req.has("P_Title") && req.get("P_Title").trim().isEmpty()) {
                throw new Backend.Refused(1, "海报标题不能为空");
            }
            for (String k : EDITABLE) {
                if (req.has(k)) {
                    p.put(k, req.get(k));
                }
            }
            if (req.has("P_IsPublic")) {
                p.put("P_IsPublic", Boolean.parseBoolean(req.get("P_IsPublic")));
            }
            if (req.has("P_ReadWay")) {
                p.put("P_ReadWay", req.getInt("P_ReadWay"));
            }
            if (req.has("P_State")) {
                p.put("P_State", req.getInt("P_State"));
            }
            return Backend.ok();
        });
        b.on("/PostersAPI/GetALLInfo", req -> {
            JSONObject p = own(Accounts.authed(req), poster(req.getInt("P_ID")));
            return Backend.ok("Data", p.getJSONArray("pages"));
        });
        b.on("/PosterPageElementsAPI/AddBatch", req -> addBatch(Accounts.authed(req), new JSONArray(req.get("Data"))));
        b.on("/PosterPageElementsAPI/Delete", req -> {
            JSONObject a = Accounts.authed(req);
            JSONArray elements = pageOf(a, req.getInt("PP_Id")).getJSONArray("Elements");
            for (int i = 0; i < elements.length(); i++) {
                if (elements.getJSONObject(i).getInt("PPE_ID") == req.getInt("PPE_Id")) {
                    elements.remove(i);
                    return Backend.ok();
                }
            }
            throw new Backend.Refused(1, "元素不存在");
        });
        b.on("/EnshrinesAPI/Add", req -> {
            JSONObject a = Accounts.authed(req);
            JSONObject p = poster(req.getInt("fk_id"));
            if (favourites(req.getInt("u_id")).contains(p.getInt("P_ID"))) {
                throw new Backend.Refused(1, "您已收藏过该海报");
            }
            addFavourite(req.getInt("u_id"), req.getInt("mc_id"), p.getInt("P_ID"));
            return Backend.ok();
        });
        b.on("/EnshrinesAPI/GetEnshrinesGroupByTime", req -> {
            Accounts.authed(req);
            List<JSONObject> mine = new ArrayList<>();
            for (int i = enshrines.size() - 1; i >= 0; i--) {
                JSONObject e = enshrines.get(i);
                if (e.getInt("U_ID") == req.getInt("u_id") && posters.containsKey(e.getInt("FK_ID"))) {
                    mine.add(e);
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject e : page(mine, req, "PageIndex", "PageSize")) {
                out.put(new JSONObject().put("PostersEntity", entity(posters.get(e.getInt("FK_ID"))))
                        .put("EnshrinesEntity", new JSONObject().put("E_ID", e.getInt("E_ID"))));
            }
            return Backend.ok("EnshrinesList", out);
        });
        b.on("/EnshrinesAPI/Delete", req -> {
            JSONObject a = Accounts.authed(req);
            int eId = req.getInt("e_id"), by = a.getInt("id");
            if (!enshrines.removeIf(e -> e.optInt("E_ID") == eId && e.optInt("U_ID") == by)) {
                throw new Backend.Refused(1, "收藏不存在");
            }
            return Backend.ok();
        });
        b.on("/SharesAPI/Do", req -> {
            Accounts.authed(req);
            JSONObject p = poster(req.getInt("fk_id"));
            p.put("P_IssueCount", p.getInt("P_IssueCount") + 1);
            record(p, "share");
            return Backend.ok();
        });
        b.on("/PostersAPI/day", req -> {
            Accounts.authed(req);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Date end = f.parse(req.get("date"));
            JSONArray list = new JSONArray();
            for (int i = req.getInt("length") - 1; i >= 0; i--) {
                String day = f.format(new Date(end.getTime() - i * 86400000L));
                list.put(new JSONObject().put("SetTime", day).put("P_ViewCount", count(req.getInt("MC_ID"), day, "view"))
                        .put("P_IssueCount", count(req.getInt("MC_ID"), day, "share"))
                        .put("P_DeliveryCount", count(req.getInt("MC_ID"), day, "favourite")));
            }
            return Backend.ok("Data", new JSONObject().put("list", list));
        });
        b.on("/ImagesManager/UpLoadImg", req -> Backend.ok("Data", relative(Files.storeBase64(req.get("imgBase64")))));
        b.on("/ImagesManager/CreateTextImg", req -> {
            Accounts.authed(req);
            int size = Integer.parseInt(req.get("fontSize"));
            return Backend.ok("Data", relative(Files.store(png(Math.max(1, req.get("text").length()) * size, size,
                    req.getInt("R") << 16 | req.getInt("G") << 8 | req.getInt("B")))));
        });
        b.on("/ImagesManager/ComposeImage", req -> {
            Accounts.authed(req);
            byte[] photo = Files.get("/" + req.get("imagePath"));
            if (photo == null || Files.get("/" + req.get("floatIamge")) == null) {
                throw new Backend.Refused(1, "图片不存在");
            }
            return Backend.ok("Data", relative(Files.store(photo)));
        });
        b.on("/poster.html", Posters::page);
    }

    /** The preview page of a poster (wap.poster-app.example/poster.html?guid=...): each view is counted. */
    static Object page(Backend.Req req) throws Exception {
        for (JSONObject p : posters.values()) {
            if (p.getString("P_Guid").equals(req.get("guid"))) {
                p.put("P_ViewCount", p.getInt("P_ViewCount") + 1);
                record(p, "view");
                StringBuilder h = new StringBuilder("<html><head><title>").append(p.getString("P_Title")).append("</title></head><body>");
                h.append("<h1>").append(p.getString("P_Title")).append("</h1><p>").append(p.getString("P_Description")).append("</p>");
                JSONArray pages = p.getJSONArray("pages");
                for (int i = 0; i < pages.length(); i++) {
                    JSONObject pg = pages.getJSONObject(i);
                    h.append("<div class=\"page\" style=\"background-image:url(/").append(pg.getString("PP_BackImage")).append(")\">");
                    JSONArray els = pg.getJSONArray("Elements");
                    for (int j = 0; j < els.length(); j++) {
                        JSONObject e = els.getJSONObject(j);
                        String[] at = e.optString("PPE_PointLeftUp", "0%,0%").split(",");
                        h.append("<img src=\"/").append(e.getString("PPE_Image")).append("\" alt=\"").append(e.optString("PPE_FontText"))
                                .append("\" style=\"left:").append(at[0]).append(";top:").append(at[1]).append(";width:")
                                .append(e.optString("PPE_Width")).append(";height:").append(e.optString("PPE_Height")).append("\"/>");
                    }
                    h.append("</div>");
                }
                h.append("<div class=\"back\">");
                for (String m : p.getString("P_Show").split(",")) {
                    h.append(m.equals("1") ? "<a href=\"tel:" + p.getString("P_Phone") + "\">电话 " + p.getString("P_Phone") + "</a>"
                            : m.equals("2") ? "<p>导航 " + p.getString("P_Address") + "</p>"
                            : m.equals("3") ? "<a href=\"" + p.getString("P_WebAddress") + "\">" + p.getString("P_WebName") + "</a>" : "");
                }
                return h.append("</div></body></html>").toString();
            }
        }
        return Backend.raw("text/html; charset=utf-8", "<html><body>海报不存在</body></html>".getBytes("UTF-8"));
    }

    /** Adds elements to a page; elements of page 0 make a new poster of the account's restaurant. Type 2 is the background. */
    static JSONObject addBatch(JSONObject a, JSONArray elements) throws Exception {
        int ppId = elements.length() == 0 ? 0 : elements.getJSONObject(0).getInt("PP_ID");
        JSONObject page = ppId == 0 ? create(restaurantOf(a), a.getInt("id")).getJSONArray("pages").getJSONObject(0) : pageOf(a, ppId);
        JSONObject p = posters.get(page.getInt("P_ID"));
        for (int i = 0; i < elements.length(); i++) {
            JSONObject e = elements.getJSONObject(i);
            if (e.getInt("PPE_Type") == 2) {
                page.put("PP_BackImage", e.getString("PPE_Image"));
                if (p.getString("P_Image").isEmpty()) {
                    p.put("P_Image", e.getString("PPE_Image")).put("P_ThumbnailImage", e.getString("PPE_Image"));
                }
            } else {
                page.getJSONArray("Elements").put(e.put("PPE_ID", nextId++).put("PP_ID", page.getInt("PP_ID")));
            }
        }
        return Backend.ok().put("PP_ID", String.valueOf(page.getInt("PP_ID"))).put("P_ID", String.valueOf(p.getInt("P_ID")));
    }

    // ---- state, for the routes and for tests and runs ----

    /** A new empty draft poster of the restaurant, with one page. */
    static synchronized JSONObject create(int mcId, int uId) throws Exception {
        int id = nextId++;
        JSONObject p = new JSONObject().put("P_ID", id).put("P_Guid", UUID.randomUUID().toString()).put("MC_ID", mcId).put("U_ID", uId)
                .put("P_Title", "新建海报").put("P_State", 0).put("P_IsTemplate", false).put("PT_ID", 0).put("P_IsPublic", false)
                .put("P_ReadWay", 1).put("P_ShowMap", false).put("P_ViewCount", 0).put("P_IssueCount", 0)
                .put("SetTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        for (String k : EDITABLE) {
            p.put(k, p.optString(k));
        }
        p.put("P_ThumbnailImage", "").put("pages", new JSONArray().put(new JSONObject().put("PP_ID", nextId++).put("P_ID", id)
                .put("PP_BackImage", "").put("Elements", new JSONArray())));
        posters.put(id, p);
        return p;
    }

    /** A copy of the poster (pages and elements too) as a draft of the restaurant. */
    static synchronized JSONObject copy(JSONObject source, int mcId, int uId) throws Exception {
        JSONObject p = create(mcId, uId);
        for (String k : new String[] {"P_Title", "P_Description", "P_Image", "P_ThumbnailImage", "P_CapEndImage", "PT_ID"}) {
            p.put(k, source.get(k));
        }
        JSONArray pages = new JSONArray(source.getJSONArray("pages").toString());
        for (int i = 0; i < pages.length(); i++) {
            JSONObject pg = pages.getJSONObject(i).put("PP_ID", nextId++).put("P_ID", p.getInt("P_ID"));
            JSONArray els = pg.getJSONArray("Elements");
            for (int j = 0; j < els.length(); j++) {
                els.getJSONObject(j).put("PPE_ID", nextId++).put("PP_ID", pg.getInt("PP_ID"));
            }
        }
        return p.put("pages", pages);
    }

    /** A poster type (theme); a parent theme (1 dishes, 2 ingredients, 3 crowd, 4 restaurant) has PT_ID == PT_ParentID. */
    public static synchronized void addType(int ptId, int parentId, String name) {
        try {
            types.put(ptId, new JSONObject().put("PT_ID", ptId).put("PT_ParentID", parentId).put("PT_Name", name));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A draft poster of the restaurant made by the account, with a background, an image and a framed photo; returns it. */
    public static synchronized JSONObject addPoster(int mcId, int uId, String title) {
        try {
            JSONObject p = create(mcId, uId).put("P_Title", title).put("P_Description", title + "的介绍");
            String bg = relative(Files.store(png(64, 100, 0xcc3333)));
            JSONObject page = p.getJSONArray("pages").getJSONObject(0).put("PP_BackImage", bg);
            for (String frame : new String[] {"", relative(Files.store(png(24, 24, 0xeeeeee)))}) {// an image, and a photo in a frame
                page.getJSONArray("Elements").put(new JSONObject().put("PPE_ID", nextId++).put("PP_ID", page.getInt("PP_ID"))
                        .put("PPE_Type", 0).put("PPE_Image", relative(Files.store(png(20, 20, 0x3333cc)))).put("PPE_FloatImage", frame)
                        .put("PPE_Width", "40%").put("PPE_Height", "30%").put("PPE_PointLeftUp", frame.isEmpty() ? "10%,10%" : "50%,50%"));
            }
            return p.put("P_Image", bg).put("P_ThumbnailImage", bg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A published platform template of the type, with views; returns it. */
    public static synchronized JSONObject addTemplate(String title, int ptId, int views) {
        try {
            return addPoster(0, 0, title).put("P_IsTemplate", true).put("P_State", 2).put("PT_ID", ptId).put("P_ViewCount", views);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A published public poster of a merchant (a restaurant in Accounts), with views; returns it. */
    public static synchronized JSONObject addPublicPoster(int mcId, int uId, String title, int views) {
        try {
            return addPoster(mcId, uId, title).put("P_State", 2).put("P_IsPublic", true).put("P_ViewCount", views);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A carousel image of the type (3: posters). */
    public static synchronized void addCarousel(int type, String href) {
        try {
            carousel.add(new JSONObject().put("IC_Id", nextId++).put("IC_Type", String.valueOf(type))
                    .put("IC_ImagePath", relative(Files.store(png(80, 40, 0x33cc33)))).put("IC_Href", href));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized JSONObject poster(int id) {
        JSONObject p = posters.get(id);
        if (p == null) {
            throw new Backend.Refused(1, "海报不存在");
        }
        return p;
    }

    /** The posters of a restaurant, newest first. */
    public static synchronized List<JSONObject> postersOf(int mcId) {
        return select(p -> p.optInt("MC_ID") == mcId, "SetTime", true);
    }

    /** The account (of the restaurant) keeps the poster among its favourites. */
    public static synchronized void addFavourite(int uId, int mcId, int pId) {
        try {
            enshrines.add(new JSONObject().put("E_ID", nextId++).put("U_ID", uId).put("MC_ID", mcId).put("E_Type", 1).put("FK_ID", pId));
            record(poster(pId), "favourite");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parent theme of the (first) poster with this title, 0 when its type has none. */
    public static synchronized int parentOf(String title) {
        for (JSONObject p : posters.values()) {
            if (p.optString("P_Title").equals(title)) {
                return parentType(p.optInt("PT_ID"));
            }
        }
        return 0;
    }

    /** The favourites of an account: the poster ids. */
    public static synchronized List<Integer> favourites(int uId) {
        List<Integer> out = new ArrayList<>();
        for (JSONObject e : enshrines) {
            if (e.optInt("U_ID") == uId) {
                out.add(e.optInt("FK_ID"));
            }
        }
        return out;
    }

    // ---- helpers ----

    static int restaurantOf(JSONObject a) throws Exception {
        List<JSONObject> ms = Accounts.memberships(a.getInt("id"));
        if (ms.isEmpty()) {
            throw new Backend.Refused(403, "该账号不属于任何餐厅");
        }
        return ms.get(0).getInt("r_id");
    }

    /** The poster, when the account works at its restaurant; refused otherwise (templates belong to nobody). */
    static JSONObject own(JSONObject a, JSONObject p) throws Exception {
        if (p.getInt("MC_ID") == 0) {
            throw new Backend.Refused(403, "无权修改该海报");
        }
        Accounts.member(a.getInt("id"), p.getInt("MC_ID"));
        return p;
    }

    static JSONObject pageOf(JSONObject a, int ppId) throws Exception {
        for (JSONObject p : posters.values()) {
            JSONArray pages = p.getJSONArray("pages");
            for (int i = 0; i < pages.length(); i++) {
                if (pages.getJSONObject(i).getInt("PP_ID") == ppId) {
                    own(a, p);
                    return pages.getJSONObject(i);
                }
            }
        }
        throw new Backend.Refused(1, "海报页不存在");
    }

    static boolean isPublic(JSONObject p) {
        return p.optInt("P_State") == 2 && p.optBoolean("P_IsPublic") && !p.optBoolean("P_IsTemplate");
    }

    static int parentType(int ptId) {
        JSONObject t = types.get(ptId);
        return t == null ? 0 : t.optInt("PT_ParentID");
    }

    static boolean has(Backend.Req req, String key) {
        return !req.get(key).trim().isEmpty();
    }

    /** True when the filter was not sent (or sent empty), or equals the value; MC_ID 0 asks for every restaurant's. */
    static boolean matches(Backend.Req req, String key, int value) {
        return !has(req, key) || (key.equalsIgnoreCase("MC_ID") && req.getInt(key) == 0) || req.getInt(key) == value;
    }

    /** The posters the filter keeps, ordered by the column (SetTime or P_ViewCount; newest first otherwise). */
    static List<JSONObject> select(Predicate<JSONObject> filter, String column, boolean descending) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : posters.values()) {
            if (filter.test(p)) {
                out.add(p);
            }
        }
        Comparator<JSONObject> c = Comparator.comparingInt(p -> "P_ViewCount".equals(column) ? p.optInt("P_ViewCount") : p.optInt("P_ID"));
        out.sort("P_ViewCount".equals(column) || descending ? c.reversed() : c);
        return out;
    }

    /** One page (1-based; 10 rows when not sent) of the list. */
    static <T> List<T> page(List<T> all, Backend.Req req, String indexKey, String sizeKey) {
        int size = has(req, sizeKey) ? req.getInt(sizeKey) : 10;
        int from = ((has(req, indexKey) ? req.getInt(indexKey) : 1) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    static JSONArray list(List<JSONObject> ps, boolean withAuthor) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject p : ps) {
            JSONObject item = new JSONObject().put("PostersEntity", entity(p));
            if (withAuthor) {
                JSONObject a = Accounts.account(p.getInt("U_ID"));
                item.put("U_UserName", a == null ? "微餐谋" : a.getString("name"));
            }
            out.put(item);
        }
        return out;
    }

    /** The poster as the app reads it: every field, and the first page's background. */
    static JSONObject entity(JSONObject p) throws Exception {
        JSONObject e = new JSONObject(p.toString());
        e.remove("pages");
        return e.put("PP_BackImage", p.getJSONArray("pages").getJSONObject(0).getString("PP_BackImage"));
    }

    static void record(JSONObject p, String kind) throws Exception {
        events.add(new JSONObject().put("P_ID", p.getInt("P_ID")).put("MC_ID", p.getInt("MC_ID")).put("kind", kind)
                .put("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("hour", java.time.LocalTime.now().getHour()));
    }

    static int count(int mcId, String day, String kind) {
        int n = 0;
        for (JSONObject e : events) {
            if (e.optInt("MC_ID") == mcId && e.optString("day").equals(day) && e.optString("kind").equals(kind)) {
                n++;
            }
        }
        return n;
    }

    /** The path of a stored file relative to its host, as the app's image fields hold it ("files/3.png"). */
    static String relative(String url) {
        return url.substring(url.indexOf("/files/") + 1);
    }

    /** A PNG of the size, filled with the colour. */
    static byte[] png(int w, int h, int rgb) {
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
