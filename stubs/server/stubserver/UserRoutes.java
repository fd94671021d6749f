/*
 * Part of the server stand-in (see StubServer): the account paths - login, logout, password,
 * access mode, base info.
 */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

class UserRoutes {

    static void register(StubServer s) {
        s.openRoute("/service/user/login/1", (body, none) -> {
            JsonObject u = s.account(str(body, "loginAccount"));
            if (u == null || !u.get("password").getAsString().equalsIgnoreCase(String.valueOf(str(body, "password")))) {
                return fail("用户名或密码错误");
            }
            String token = s.newToken(u);
            JsonObject r = new JsonObject();
            r.addProperty("accountName", u.get("loginAccount").getAsString());
            r.addProperty("userToken", token);
            r.addProperty("avatarUrl", str(u, "headPortrait"));
            r.addProperty("accountSource", "1");
            return ok(r);
        });
        s.route("/service/user/logout/0", (body, u) -> {
            s.dropToken(str(body, "userToken"));
            return ok("0");
        });
        s.route("/service/user/updatePwd/0", (body, u) -> {
            if (!u.get("password").getAsString().equalsIgnoreCase(String.valueOf(str(body, "theOldPwd")))) {
                return fail("原密码不正确");
            }
            u.addProperty("password", str(body, "theNewPwd"));
            return ok("修改密码成功");
        });
        s.route("/service/user/queryUserAccessMode/0", (body, u) -> {
            JsonObject r = new JsonObject();
            r.addProperty("accessMode", str(u, "accessMode"));
            return ok(r);
        });
        s.route("/service/user/setUserAccessMode/0", (body, u) -> {
            u.addProperty("accessMode", str(body, "accessMode"));
            return ok("设置成功");
        });
        s.route("/service/teacher/indexInfo/updateTeacherBaseInfo/0", (body, u) -> {
            for (String key : new String[]{"phone", "email"}) {
                if (body.has(key)) {
                    u.addProperty(key, str(body, key));
                }
            }
            return ok("更新成功");
        });
    }
}
