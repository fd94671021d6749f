/*
 * Part of the server stand-in (see StubServer): the message box, sent messages and sending
 * (seed/messages.json: "inbox" holds the messages each account received, informationState "0"
 * unread and "1" read; "sentMessages" what the teachers sent, its receivers being student pids of
 * seed/school.json).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

class MessageRoutes {

    /** 消息类型: 代码与名称, 按消息中心的顺序 */
    static final String[][] TYPES = {
            {"10151001", "课程消息"}, {"10151002", "系统消息"}, {"10151003", "考试消息"}, {"10151004", "其他消息"}};

    static void register(StubServer s) {
        JsonObject d = s.data();
        // 每种消息的未读数: messageType, messageTypeName, num (没有未读时为空)
        s.route("/service/information/informationTypeList/0", (body, u) -> {
            JsonArray out = new JsonArray();
            for (String[] t : TYPES) {
                int unread = SchoolRoutes.where(d, "inbox", "receiver", str(u, "loginAccount"),
                        "messageType", t[0], "informationState", "0").size();
                JsonObject r = new JsonObject();
                r.addProperty("messageType", t[0]);
                r.addProperty("messageTypeName", t[1]);
                r.addProperty("num", unread == 0 ? "" : String.valueOf(unread));
                out.add(r);
            }
            return ok(out);
        });
        // 某类收到的消息, 新的在前, 分页; 读过的记为已读
        s.route("/service/information/informationListByType/0", (body, u) -> {
            List<JsonObject> rows = newestFirst(SchoolRoutes.where(d, "inbox", "receiver", str(u, "loginAccount"),
                    "messageType", str(body, "messageType")));
            JsonArray out = new JsonArray();
            for (JsonObject m : page(rows, body, 20, null)) {
                out.add(m.deepCopy());
                m.addProperty("informationState", "1");
            }
            return ok(out);
        });
        // 教师发出的消息, 新的在前, 分页: hashMapList + page
        s.route("/service/information/listTeacherMessge/0", (body, u) -> {
            List<JsonObject> rows = newestFirst(SchoolRoutes.where(d, "sentMessages", "sender", str(u, "loginAccount"),
                    "status", str(body, "status") == null ? "1" : str(body, "status")));
            JsonObject result = new JsonObject();
            JsonArray out = new JsonArray();
            for (JsonObject m : page(rows, body, 20, result)) {
                out.add(SchoolRoutes.fields(m, "pid", "pid", "messageType", "messageType", "title", "title",
                        "content", "content", "sendDate", "sendDate", "sendTime", "sendTime"));
            }
            result.add("hashMapList", out);
            return ok(result);
        });
        // 一条发出的消息的接收人, 分页: name, account (学号)
        s.route("/service/information/teacherMessageReceiverList/0", (body, u) -> {
            List<JsonObject> sent = SchoolRoutes.where(d, "sentMessages", "pid", str(body, "messageId"),
                    "sender", str(u, "loginAccount"));
            if (sent.isEmpty()) {
                return fail("消息不存在");
            }
            List<JsonObject> receivers = new ArrayList<>();
            for (JsonElement pid : sent.get(0).getAsJsonArray("receivers")) {
                receivers.addAll(SchoolRoutes.where(d, "students", "pid", pid.getAsString()));
            }
            JsonObject result = new JsonObject();
            JsonArray out = new JsonArray();
            for (JsonObject st : page(receivers, body, 20, result)) {
                out.add(SchoolRoutes.fields(st, "name", "name", "studentId", "account"));
            }
            result.add("hashMapList", out);
            return ok(result);
        });
        // 发消息给班级 (classIds) 或学生 (studentIds), 以 ';' 分隔; 接收人是消息到达的学生
        s.route("/service/information/createInformation/0", (body, u) -> {
            if (isEmpty(str(body, "title")) || isEmpty(str(body, "content")) || isEmpty(str(body, "messageType"))) {
                return fail("标题、内容和消息类型不能为空");
            }
            Set<String> receivers = new LinkedHashSet<>();
            for (String classId : ids(str(body, "classIds"))) {
                for (JsonObject st : SchoolRoutes.where(d, "students", "classId", classId)) {
                    receivers.add(str(st, "pid"));
                }
            }
            for (String pid : ids(str(body, "studentIds"))) {
                if (!SchoolRoutes.where(d, "students", "pid", pid).isEmpty()) {
                    receivers.add(pid);
                }
            }
            if (receivers.isEmpty()) {
                return fail("没有接收人");
            }
            int pid = 0;
            for (JsonElement e : d.getAsJsonArray("sentMessages")) {
                pid = Math.max(pid, Integer.parseInt(str(e.getAsJsonObject(), "pid")));
            }
            Date now = new Date();
            JsonObject m = new JsonObject();
            m.addProperty("pid", String.valueOf(pid + 1));
            m.addProperty("sender", str(u, "loginAccount"));
            m.addProperty("status", "1");
            m.addProperty("messageType", str(body, "messageType"));
            m.addProperty("title", str(body, "title"));
            m.addProperty("content", str(body, "content"));
            m.addProperty("sendDate", new SimpleDateFormat("yyyy-MM-dd").format(now));
            m.addProperty("sendTime", new SimpleDateFormat("HH:mm").format(now));
            JsonArray to = new JsonArray();
            for (String r : receivers) {
                to.add(r);
            }
            m.add("receivers", to);
            d.getAsJsonArray("sentMessages").add(m);
            return ok(String.valueOf(pid + 1));
        });
    }

    /** Rows ordered by pid, highest first. */
    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> Integer.compare(Integer.parseInt(str(b, "pid")), Integer.parseInt(str(a, "pid"))));
        return rows;
    }

    static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String id : joined == null ? new String[0] : joined.split(";")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
