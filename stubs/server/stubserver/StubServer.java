/*
 * Stand-in for the teaching platform's server, which can't be had here. A small JSON-over-HTTP
 * server written from the app's callers (the beans it parses, the map keys it posts, the
 * resultCodes it checks): it answers by path, whatever the host, from its seed data
 * (stubs/server/seed/*.json, one file an area, merged), and keeps what the app writes in memory so
 * that later reads show it. Each area's paths are in a class of their own (UserRoutes, ...).
 * Envelope: resultCode "0" success, "-1" failure; an unknown or cleared token gives "-1" with
 * resultNoLoginCode "-99".
 * Start: main (port argument, default 8080), or StubServer.start(0) from tests (a free port).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {

    /** One endpoint: the request body and the logged-in account (null where no token is needed). */
    public interface Route {
        JsonObject answer(JsonObject body, JsonObject user);
    }

    /** An endpoint whose body is not JSON (a multipart upload): the content type and the raw body. */
    public interface RawRoute {
        JsonObject answer(String contentType, byte[] body);
    }

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> openRoutes = new HashMap<>();
    private final Map<String, RawRoute> rawRoutes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + server.url());
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new File("stubs/server/seed"));
    }

    private StubServer(int port, File seedDir) throws IOException {
        data = new JsonObject();
        File[] seeds = seedDir.listFiles();
        java.util.Arrays.sort(seeds);
        for (File seed : seeds) {
            JsonObject area = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : area.entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        UserRoutes.register(this);
        SchoolRoutes.register(this);
        HomeRoutes.register(this);
        MessageRoutes.register(this);
        TeachRoutes.register(this);
        TaskRoutes.register(this);
        ScoreRoutes.register(this);
        SourceRoutes.register(this);
        CloudRoutes.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Registers a path that needs a known userToken. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Registers a path whose body is not JSON. */
    public void rawRoute(String path, RawRoute route) {
        rawRoutes.put(path, route);
    }

    /** Serves the bytes at the path (a GET of a file the app downloads or an upload it made). */
    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    /** Registers a path that needs no token. */
    public void openRoute(String path, Route route) {
        openRoutes.put(path, route);
    }

    /** Issues a new token for the account, as at login. */
    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "loginAccount"));
        return token;
    }

    void dropToken(String token) {
        tokens.remove(token);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The seed data and what was written to it. */
    public JsonObject data() {
        return data;
    }

    // ---- envelope ----

    public static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "0");
        o.add("result", result);
        return o;
    }

    public static JsonObject ok(String result) {
        return ok(new Gson().toJsonTree(result));
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "-1");
        o.addProperty("result", message);
        o.addProperty("resultMsg", message);
        return o;
    }

    /**
     * The rows of the page asked for: pageIndex and pageSize in the body's "page" map, else at its
     * top level, else page 1 of the given size. Adds page (pageIndex, pageSize, pages, totalRec)
     * to result when given.
     */
    public static List<JsonObject> page(List<JsonObject> rows, JsonObject body, int size, JsonObject result) {
        JsonObject p = body.has("page") && body.getAsJsonObject("page").has("pageIndex") ? body.getAsJsonObject("page") : body;
        int index = p.has("pageIndex") ? p.get("pageIndex").getAsInt() : 1;
        size = p.has("pageSize") ? p.get("pageSize").getAsInt() : size;
        if (result != null) {
            JsonObject page = new JsonObject();
            page.addProperty("pageIndex", index);
            page.addProperty("pageSize", size);
            page.addProperty("pages", (rows.size() + size - 1) / size);
            page.addProperty("totalRec", rows.size());
            result.add("page", page);
        }
        int from = Math.max(0, (index - 1) * size);
        return from >= rows.size() ? Collections.<JsonObject>emptyList() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The page asked for as a result: the rows under listKey, and page. */
    public static JsonObject pageOf(List<JsonObject> rows, JsonObject body, int size, String listKey) {
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject row : page(rows, body, size, result)) {
            list.add(row);
        }
        result.add(listKey, list);
        return result;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- accounts ----

    public JsonObject account(String loginAccount) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("loginAccount").getAsString().equals(loginAccount)) {
                return u;
            }
        }
        return null;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=UTF-8";
        try {
            if (data.getAsJsonObject("pages").has(path)) {
                out = page(path);
                type = "text/html;charset=UTF-8";
            } else if (files.containsKey(path)) {
                out = files.get(path);
                type = "application/octet-stream";
            } else if (rawRoutes.containsKey(path)) {
                out = rawRoutes.get(path).answer(ex.getRequestHeaders().getFirst("Content-Type"), read(ex.getRequestBody()))
                        .toString().getBytes(StandardCharsets.UTF_8);
            } else if ("GET".equals(ex.getRequestMethod()) && !routes.containsKey(path) && !openRoutes.containsKey(path)) {
                out = null; // no such download
            } else {
                out = answer(path, read(ex.getRequestBody())).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] page(String path) {
        JsonObject pages = data.getAsJsonObject("pages");
        String html = str(pages, path);
        return html == null ? null : html.getBytes(StandardCharsets.UTF_8);
    }

    synchronized JsonObject answer(String path, byte[] body) {
        path = path.replaceAll("/+", "/");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject req = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        Route open = openRoutes.get(path);
        if (open != null) {
            return open.answer(req, null);
        }
        Route route = routes.get(path);
        if (route == null) {
            return fail("unknown path " + path);
        }
        String account = tokens.get(str(req, "userToken"));
        if (account == null) {
            // no "result": the beans that read it as a list or an object still parse the reply
            JsonObject o = fail("用户信息已过期,请重新登录");
            o.remove("result");
            o.addProperty("resultNoLoginCode", "-99");
            return o;
        }
        return route.answer(req, account(account));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

}
