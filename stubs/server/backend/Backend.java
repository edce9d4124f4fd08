// Stand-in for the app's servers: every *.example host (pointed here by stubs/hosts) is answered by this one
// in-memory server on port 80 of the address the hosts file gives them (127.0.0.1), keyed by path. Each area keeps its state and routes in its own class.
package backend;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Backend extends NanoHTTPD {

    /** Thrown by a route to refuse a request with a code and a message. */
    public static final class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Answers one path: a JSONObject is sent as JSON, a Response as it is, a String as an HTML page. */
    public interface Route {
        Object serve(Req req) throws Exception;
    }

    /** A request: its path, headers and parameters (query and body as a form: %XX is decoded and '+' is a space, as a server
     *  reads them; a base64 picture sent raw gets its '+' back in Files). */
    public static final class Req {
        public final String method, path, body;
        public final Map<String, String> headers, params = new HashMap<>();

        Req(String method, String path, Map<String, String> headers, String query, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
            parse(query);
            parse(body);
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String[] kv : pairs(s.replaceFirst("^\\?", ""))) {
                params.put(kv[0], decode(kv[1].replace('+', ' ')));
            }
        }

        /** The key=value pairs of a query or form text, raw (a pair without a key is left out). */
        private static List<String[]> pairs(String s) {
            List<String[]> out = new ArrayList<>();
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.add(new String[] {pair.substring(0, eq), pair.substring(eq + 1)});
                }
            }
            return out;
        }

        /** The body read as a standard form (URLDecoder: keys decoded too, '+' is a space), for the routes that take it so. */
        public Map<String, String> form() throws UnsupportedEncodingException {
            Map<String, String> f = new HashMap<>();
            for (String[] kv : pairs(body)) {
                f.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            return f;
        }

        /** The value, or "" when it was not sent. */
        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public boolean has(String key) {
            return params.containsKey(key);
        }

        public int getInt(String key) {
            return Integer.parseInt(get(key).trim());
        }

        /** A parameter's text, trimmed. */
        public String text(String key) {
            return get(key).trim();
        }

        /** The session token: header token or al_token, or parameter al_token. */
        public String token() {
            String t = headers.get("token");
            if (t == null || t.isEmpty()) {
                t = headers.get("al_token");
            }
            return t == null || t.isEmpty() ? get("al_token") : t;
        }
    }

    private static Backend running;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    private Backend() {
        super(address(), 80);
    }

    /** The address the hosts file (-Djdk.net.hosts.file) gives the app's hosts; 127.0.0.1 without one. */
    private static String address() {
        try {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("jdk.net.hosts.file")))) {
                line = line.replaceAll("#.*", "").trim();
                if (!line.isEmpty()) {
                    return line.split("\\s+")[0];
                }
            }
        } catch (Exception e) {
            // no hosts file: this machine
        }
        return "127.0.0.1";
    }

    /** Stops this copy's server: the one that holds the port, named in the JVM's properties, which every copy reads. */
    private static final Runnable STOP = () -> running.stop();

    /**
     * Starts the server once per JVM (later calls return it), with every area's routes. A test class in another Robolectric
     * sandbox (another graphics mode) loads its own copy of this class: the port then passes to the copy whose test runs.
     */
    public static synchronized Backend run() {
        Object holder = System.getProperties().get("backend.stop");
        if (running != null && holder == STOP) {
            return running;
        }
        if (holder instanceof Runnable) {
            ((Runnable) holder).run();
        }
        if (running == null) {
            Backend b = new Backend();
            Files.install(b);
            Accounts.install(b);
            Home.install(b);
            Staff.install(b);
            Menu.install(b);
            Orders.install(b);
            Posters.install(b);
            Materials.install(b);
            Reports.install(b);
            running = b;
        }
        try {
            running.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new IllegalStateException("the backend stand-in can't listen on " + address() + ":80", e);
        }
        System.getProperties().put("backend.stop", STOP);
        return running;
    }

    public void on(String path, Route route) {
        routes.put(normalize(path), route);
    }

    static String normalize(String path) {
        return path.replaceAll("/{2,}", "/").toLowerCase();
    }

    /** Each answer closes its connection: no kept-alive socket that the server may time out just as the app reuses it. */
    @Override
    public Response serve(IHTTPSession session) {
        Response r = answer(session);
        r.closeConnection(true);
        return r;
    }

    private Response answer(IHTTPSession session) {
        String path = normalize(session.getUri());
        Route route = routes.get(path);
        if (route == null) {
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                    route = e.getValue();
                }
            }
        }
        try {
            String body = readBody(session); // read even when refused, or it spoils the next request on the connection
            if (route == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such path: " + path);
            }
            Req req = new Req(session.getMethod().name(), path, session.getHeaders(), session.getQueryParameterString(), body);
            Object out;
            synchronized (Backend.class) {
                out = route.serve(req);
            }
            if (out instanceof Response) {
                return (Response) out;
            }
            if (out instanceof JSONObject) {
                return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", out.toString());
            }
            return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", String.valueOf(out));
        } catch (Refused r) {
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8",
                    refuse(r.code, r.getMessage()).toString());
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8",
                    refuse(500, "服务器异常：" + e).toString());
        }
    }

    private static String readBody(IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        if (length == null) {
            return "";
        }
        int n = Integer.parseInt(length.trim());
        byte[] buf = new byte[n];
        InputStream in = session.getInputStream();
        int off = 0;
        while (off < n) {
            int r = in.read(buf, off, n - off);
            if (r < 0) {
                break;
            }
            off += r;
        }
        return new String(buf, 0, off, StandardCharsets.UTF_8);
    }

    /** Decodes %XX escapes (UTF-8) and leaves '+' as it is. */
    public static String decode(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s, i + 1)) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(String s, int i) {
        return Character.digit(s.charAt(i), 16) >= 0 && Character.digit(s.charAt(i + 1), 16) >= 0;
    }

    /** An accepted reply: result 0, error "". */
    public static JSONObject ok() {
        JSONObject o = new JSONObject();
        try {
            o.put("result", 0).put("error", "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** An accepted reply carrying one value under key. */
    public static JSONObject ok(String key, Object value) throws Exception {
        return ok().put(key, value);
    }

    /** A refusal: a non-zero result and the message in error (455: the token expired). */
    public static JSONObject refuse(int code, String message) {
        try {
            return new JSONObject().put("result", code).put("error", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Response raw(String mime, byte[] data) {
        return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(data), data.length);
    }
}
