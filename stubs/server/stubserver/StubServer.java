/*
 * Stand-in for the teaching platform's server, which can't be had here. A small JSON-over-HTTP
 * server written from the app's callers (the beans it parses, the map keys it posts, the
 * resultCodes it checks): it answers by path, whatever the host, from the seed data file
 * stubs/server/seed.json, and keeps what the app writes in memory so that later reads show it.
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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer {

    /** One endpoint: the request body and the logged-in account (null where no token is needed). */
    interface Route {
        JsonObject answer(JsonObject body, JsonObject user);
    }

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> openRoutes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + server.url());
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port, seedFile());
    }

    private static File seedFile() {
        File here = new File("stubs/server/seed.json");
        return here.exists() ? here : new File(System.getProperty("user.dir"), "../stubs/server/seed.json");
    }

    private StubServer(int port, File seed) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        userRoutes();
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

    static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "0");
        o.add("result", result);
        return o;
    }

    static JsonObject ok(String result) {
        return ok(new Gson().toJsonTree(result));
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "-1");
        o.addProperty("result", message);
        o.addProperty("resultMsg", message);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- accounts ----

    JsonObject account(String loginAccount) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("loginAccount").getAsString().equals(loginAccount)) {
                return u;
            }
        }
        return null;
    }

    private void userRoutes() {
        openRoutes.put("/service/user/login/1", (body, none) -> {
            JsonObject u = account(str(body, "loginAccount"));
            if (u == null || !u.get("password").getAsString().equalsIgnoreCase(String.valueOf(str(body, "password")))) {
                return fail("用户名或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u.get("loginAccount").getAsString());
            JsonObject r = new JsonObject();
            r.addProperty("accountName", u.get("loginAccount").getAsString());
            r.addProperty("userToken", token);
            r.addProperty("avatarUrl", str(u, "headPortrait"));
            r.addProperty("accountSource", "1");
            return ok(r);
        });
        routes.put("/service/user/logout/0", (body, u) -> {
            tokens.remove(str(body, "userToken"));
            return ok("0");
        });
        routes.put("/service/user/updatePwd/0", (body, u) -> {
            if (!u.get("password").getAsString().equalsIgnoreCase(String.valueOf(str(body, "theOldPwd")))) {
                return fail("原密码不正确");
            }
            u.addProperty("password", str(body, "theNewPwd"));
            return ok("修改密码成功");
        });
        routes.put("/service/user/queryUserAccessMode/0", (body, u) -> {
            JsonObject r = new JsonObject();
            r.addProperty("accessMode", str(u, "accessMode"));
            return ok(r);
        });
        routes.put("/service/user/setUserAccessMode/0", (body, u) -> {
            u.addProperty("accessMode", str(body, "accessMode"));
            return ok("设置成功");
        });
        routes.put("/service/teacher/indexInfo/updateTeacherBaseInfo/0", (body, u) -> {
            for (String key : new String[]{"phone", "email"}) {
                if (body.has(key)) {
                    u.addProperty(key, str(body, key));
                }
            }
            return ok("更新成功");
        });
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=UTF-8";
        try {
            if (path.startsWith("/html/")) {
                out = page(path);
                type = "text/html;charset=UTF-8";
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
            JsonObject o = fail("用户信息已过期,请重新登录");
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
