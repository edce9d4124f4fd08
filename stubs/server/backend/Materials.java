/*
 * Keeps image folders as a map from folder path to an ordered map of file name to the URL
 * Files.store returned, and answers the MaterialsAPI, ImagesManager and /Images/ routes from it.
 * Routes that read or change one folder go through dir(), which checks the caller's role and
 * refuses with 403 or 404. For a path under /Images/Merchants/<id>, dir() first creates the root,
 * the FIXED folders and one folder per member. Incoming paths pass through clean(), which
 * collapses repeated slashes and drops a trailing one so they match the map keys. Get hides the
 * FIXED folders at a restaurant's root and pages files by pageIndex and pageSize, and the /Images/
 * route matches paths without regard to case.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The image-material library: each restaurant's folders under /Images/Merchants/<mc_id> (the six fixed ones, custom
 * ones, one per member under 员工的素材库) and the platform library under /Images/微餐谋素材库, filled by a test or a
 * run through put(). Files are served at http://www.service-host.example/<folder>/<file> (and .../200_200/<file>).
 */
public final class Materials {

    public static final String PLATFORM = "/Images/微餐谋素材库", HOST = "http://www.service-host.example";
    static final List<String> FIXED = Arrays.asList("LOGO及标识", "菜品素材图片", "餐厅环境图片", "活动素材图片", "共享图片文件", "员工的素材库");
    private static final Pattern MERCHANT = Pattern.compile("/Images/Merchants/(\\d+)(?:/(.*))?");
    /** Folders by path, each with its files in order: file name (with extension) → URL of the stored bytes. */
    static final Map<String, Map<String, String>> dirs = new LinkedHashMap<>();

    private Materials() {}

    static void install(Backend b) {
        b.on("/MaterialsAPI/Get", req -> {
            JSONObject a = Accounts.authed(req);
            String path = req.get("dirPath").isEmpty() ? "/Images/Merchants/" + req.getInt("MC_Id") : clean(req.get("dirPath"));
            Map<String, String> d = dir(a, path, false);
            JSONArray subs = new JSONArray(), files = new JSONArray();
            for (String n : folders(path)) {
                if (!(path.matches("/Images/Merchants/\\d+") && FIXED.contains(n))) {
                    subs.put(n);
                }
            }
            String s = req.get("seacher");
            int size = req.get("pageSize").isEmpty() ? Integer.MAX_VALUE : req.getInt("pageSize");
            int skip = req.get("pageIndex").isEmpty() ? 0 : (req.getInt("pageIndex") - 1) * size, i = 0;
            for (String f : d.keySet()) {
                String n = f.substring(0, f.lastIndexOf('.'));
                if (n.contains(s) && i++ >= skip && files.length() < size) {
                    files.put(new JSONObject().put("Name", n).put("Extension", f.substring(n.length())).put("D", n));
                }
            }
            return Backend.ok("Data", new JSONObject().put("CurrentDirPath", path.matches("/Images/Merchants/\\d+") ? path + "/" : path)
                    .put("CurrentUrl", HOST + path).put("Dirs", subs).put("Files", files));
        });
        b.on("/MaterialsAPI/GetFileCount", req -> {
            Accounts.authed(req);
            JSONArray out = new JSONArray();
            for (Map.Entry<String, Map<String, String>> e : dirs.entrySet()) {
                if (e.getKey().startsWith(PLATFORM + "/")) {
                    Map<String, String> d = e.getValue();
                    out.put(new JSONObject().put("Name", e.getKey().substring(PLATFORM.length() + 1)).put("Count", d.size())
                            .put("ImagePath", d.isEmpty() ? "" : HOST + e.getKey() + "/200_200/" + d.keySet().iterator().next()));
                }
            }
            return Backend.ok("Data", out);
        });
        b.on("/MaterialsAPI/AddDirectory", req -> {
            String path = clean(req.get("path"));
            dir(Accounts.authed(req), path, true);
            String name = req.get("dirName").trim();
            if (name.isEmpty() || name.contains("/")) {
                throw new Backend.Refused(1, "文件夹名称不能为空");
            }
            if (dirs.putIfAbsent(path + "/" + name, new LinkedHashMap<>()) != null) {
                throw new Backend.Refused(1, "文件夹已存在");
            }
            return Backend.ok();
        });
        b.on("/MaterialsAPI/DelDirectory", req -> {
            String path = clean(req.get("dirPath"));
            dir(Accounts.authed(req), path, true);
            List<String> names = names(req.get("dirNames"));
            for (String n : names) {
                if (FIXED.contains(n)) {
                    throw new Backend.Refused(403, "系统文件夹不能删除：" + n);
                }
                if (!dirs.containsKey(path + "/" + n)) {
                    throw new Backend.Refused(404, "文件夹不存在：" + n);
                }
            }
            for (String n : names) {
                dirs.keySet().removeIf(k -> k.equals(path + "/" + n) || k.startsWith(path + "/" + n + "/"));
            }
            return Backend.ok();
        });
        b.on("/MaterialsAPI/Delete", req -> {
            Map<String, String> d = dir(Accounts.authed(req), clean(req.get("dirPath")), true);
            d.keySet().removeAll(existing(d, req.get("images")));
            return Backend.ok();
        });
        b.on("/MaterialsAPI/UpLoadImage", req -> {
            String path = clean(req.get("dirPath")), name = req.get("imageName");
            Map<String, String> d = dir(Accounts.authed(req), path, true);
            if (name.lastIndexOf('.') < 1 || req.get("imgBase64").isEmpty()) {
                throw new Backend.Refused(1, name.lastIndexOf('.') < 1 ? "图片名称不能为空" : "图片不能为空");
            }
            if (d.containsKey(name) && !"true".equals(req.get("isCover"))) {
                throw new Backend.Refused(1, "图片已存在：" + name);
            }
            d.put(name, Files.storeBase64(req.get("imgBase64")));
            return Backend.ok("Data", path + "/" + name);
        });
        b.on("/ImagesManager/CopyImage", req -> copy(req, false));
        b.on("/ImagesManager/MoveImage", req -> copy(req, true));
        b.on("/Images/", req -> {
            String p = req.path.replace("/200_200/", "/");
            for (Map.Entry<String, Map<String, String>> e : dirs.entrySet()) {
                for (Map.Entry<String, String> f : e.getValue().entrySet()) {
                    if ((e.getKey() + "/" + f.getKey()).equalsIgnoreCase(p)) {
                        return Backend.raw("image/jpeg", Files.get(f.getValue()));
                    }
                }
            }
            throw new Backend.Refused(404, "图片不存在");
        });
    }

    private static JSONObject copy(Backend.Req req, boolean move) throws Exception {
        JSONObject a = Accounts.authed(req);
        String from = clean(req.get("sourcePath")), to = clean(req.get("destPath"));
        Map<String, String> src = dir(a, from, move), dst = dir(a, to, true);
        if (from.equals(to)) {
            throw new Backend.Refused(1, "图片已在该文件夹中");
        }
        for (String n : existing(src, req.get("images"))) {
            dst.put(n, move ? src.remove(n) : src.get(n));
        }
        return Backend.ok();
    }

    /** The named files of the folder; refused when one is missing. */
    private static List<String> existing(Map<String, String> d, String images) {
        List<String> names = names(images);
        for (String n : names) {
            if (!d.containsKey(n)) {
                throw new Backend.Refused(404, "图片不存在：" + n);
            }
        }
        if (names.isEmpty()) {
            throw new Backend.Refused(1, "请选择图片");
        }
        return names;
    }

    private static List<String> names(String csv) {
        List<String> out = new ArrayList<>();
        for (String n : csv.split(",")) {
            if (!n.trim().isEmpty()) {
                out.add(n.trim());
            }
        }
        return out;
    }

    static String clean(String path) {
        return path.replaceAll("/{2,}", "/").replaceAll("(.)/$", "$1");
    }

    /**
     * The folder at path, for reading or writing. A restaurant's members may read its folders and their own one under
     * 员工的素材库 and write to that and to 共享图片文件; the owner may do everything; the platform library is read-only.
     */
    static synchronized Map<String, String> dir(JSONObject a, String path, boolean write) throws Exception {
        Matcher m = MERCHANT.matcher(path);
        if (m.matches()) {
            int mc = Integer.parseInt(m.group(1));
            boolean owner = "0".equals(Accounts.member(a.getInt("id"), mc).getString("role"));
            String root = "/Images/Merchants/" + mc, rest = m.group(2) == null ? "" : m.group(2);
            dirs.putIfAbsent(root, new LinkedHashMap<>());
            for (String f : FIXED) {
                dirs.putIfAbsent(root + "/" + f, new LinkedHashMap<>());
            }
            for (JSONObject member : Accounts.members(mc)) {
                dirs.putIfAbsent(root + "/员工的素材库/" + Accounts.account(member.getInt("a_id")).getString("name"), new LinkedHashMap<>());
            }
            boolean own = rest.equals("员工的素材库/" + a.getString("name"));
            if (!owner && !own && (write ? !rest.equals("共享图片文件") : rest.startsWith("员工的素材库"))) {
                throw new Backend.Refused(403, "你没有权限进行该项操作");
            }
        } else if (!path.startsWith(PLATFORM + "/") || write) {
            throw new Backend.Refused(403, "你没有权限进行该项操作");
        }
        Map<String, String> d = dirs.get(path);
        if (d == null) {
            throw new Backend.Refused(404, "文件夹不存在");
        }
        return d;
    }

    /** Puts an image into a folder (made when missing), as the platform or a restaurant would; returns its path. */
    public static synchronized String put(String dirPath, String fileName, byte[] data) {
        dirs.computeIfAbsent(clean(dirPath), k -> new LinkedHashMap<>()).put(fileName, Files.store(data));
        return clean(dirPath) + "/" + fileName;
    }

    /** The file names in a folder, in order (empty when there is no such folder). */
    public static synchronized List<String> files(String dirPath) {
        return new ArrayList<>(dirs.getOrDefault(clean(dirPath), new LinkedHashMap<>()).keySet());
    }

    /** The folder names right under a path. */
    public static synchronized List<String> folders(String path) {
        List<String> out = new ArrayList<>();
        for (String k : dirs.keySet()) {
            if (k.startsWith(clean(path) + "/") && k.indexOf('/', clean(path).length() + 1) < 0) {
                out.add(k.substring(clean(path).length() + 1));
            }
        }
        return out;
    }
}
