package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Uploaded files (images), kept in memory and served back at http://storage.example/files/<n>. */
public final class Files {

    private static final List<byte[]> files = new ArrayList<>();

    private Files() {}

    static void install(Backend b) {
        b.on("/1/image/upload.json", req -> {
            Accounts.authed(req);
            return Backend.ok("url", storeBase64(req.get("base64")));
        });
        b.on("/files/", req -> Backend.raw("image/png", get(req.path)));
    }

    /** Keeps the bytes and returns the URL they are served at. */
    public static synchronized String store(byte[] data) {
        files.add(data);
        return "http://storage.example/files/" + (files.size() - 1) + ".png";
    }

    /** Keeps a base64 picture as the app sends it (standard alphabet; a '+' sent raw and read as a space is put back). */
    public static String storeBase64(String base64) {
        return store(Base64.getMimeDecoder().decode(base64.replace(' ', '+')));
    }

    /** The bytes behind a URL that store() returned, or null. */
    public static synchronized byte[] get(String url) {
        int i = url.lastIndexOf("files/");
        return i < 0 ? null : files.get(Integer.parseInt(url.substring(i + 6).replaceAll("\\..*", "")));
    }
}
