/*
 * Part of the server stand-in (see StubServer): the account paths - login, logout, password,
 * access mode, base info, and the forgotten password: a code is made for the account and kept
 * (data "verificationCodes", printed as the stand-in for the SMS or mail), checked, then used once
 * to set the new password.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Random;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

class UserRoutes {

    static void register(StubServer s) {
        s.openRoute("/service/user/login/1", (body, none) -> {
            JsonObject u = s.account(str(body, "loginAccount"));
            if (u != null && u.has("disabled") && u.get("disabled").getAsBoolean()) {
                return fail("账户已停用");
            }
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
            return ok("1");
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
        // 找回密码: 给账号绑定的手机 (validateType 2001) 或邮箱 (2002) 发验证码; 回复发往的号码
        JsonObject codes = new JsonObject();
        s.data().add("verificationCodes", codes);
        s.openRoute("/service/user/sendVerificationCode/0", (body, none) -> {
            String account = str(body, "loginAccount");
            if (account == null || account.trim().isEmpty()) {
                return code("-13");
            }
            JsonObject u = s.account(account);
            if (u == null) {
                return code("-11");
            }
            if (u.has("disabled") && u.get("disabled").getAsBoolean()) {
                return code("-12");
            }
            String to = str(u, "2002".equals(str(body, "validateType")) ? "email" : "phone");
            if (to == null || to.isEmpty()) {
                return code("-14");
            }
            JsonObject c = new JsonObject();
            c.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
            c.addProperty("sent", System.currentTimeMillis());
            c.addProperty("used", false);
            codes.add(account, c);
            System.out.println("验证码 " + account + " -> " + to + ": " + str(c, "code"));
            return ok(to.contains("@") ? to.replaceAll("^(.).*(@.*)$", "$1****$2") : to.replaceAll("^(\\d{3})\\d*(\\d{4})$", "$1****$2"));
        });
        s.openRoute("/service/user/checkVerificationCode/0", (body, none) -> {
            String error = codeError(codes.getAsJsonObject(String.valueOf(str(body, "loginAccount"))), str(body, "verificationCode"));
            return error == null ? ok("0") : code(error);
        });
        // 重置密码: 验证码有效时设新密码 (MD5), 验证码随即作废
        s.openRoute("/service/user/resetPwd/0", (body, none) -> {
            JsonObject c = codes.getAsJsonObject(String.valueOf(str(body, "loginAccount")));
            String error = codeError(c, str(body, "verificationCode"));
            if (error != null) {
                return code(error);
            }
            String pwd = str(body, "newPwd");
            if (pwd == null || !pwd.matches("[0-9a-fA-F]{32}")) {
                return code("-34");
            }
            s.account(str(body, "loginAccount")).addProperty("password", pwd);
            c.addProperty("used", true);
            return ok("0");
        });
    }

    /** Why the code can't be used: -26 none was sent, -27 used already, -23 over 10 minutes old, -22 wrong. */
    private static String codeError(JsonObject c, String code) {
        if (c == null) {
            return "-26";
        }
        if (c.get("used").getAsBoolean()) {
            return "-27";
        }
        if (System.currentTimeMillis() - c.get("sent").getAsLong() > 10 * 60000) {
            return "-23";
        }
        return str(c, "code").equals(code) ? null : "-22";
    }

    /** A failure answered with its own resultCode. */
    private static JsonObject code(String resultCode) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", resultCode);
        o.addProperty("result", "");
        return o;
    }
}
