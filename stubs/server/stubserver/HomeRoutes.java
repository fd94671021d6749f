/*
 * Part of the server stand-in (see StubServer): the home tab and the personal centre
 * (seed/home.json: "timetable" the teacher's weekly lessons, weekday 1-7 and section 1-7, in all,
 * odd or even weeks; "indexCounts" the scores and summaries counted per account; "onlineStudents"
 * the pids of the students now online). A week "yyyy年N周" is the app's: week N of a year starts
 * on the Monday N weeks after the Monday on or before 1 January. The seed accounts' portrait is
 * stubs/server/upload/head/teacher.png, a plain placeholder.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

class HomeRoutes {

    private static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String UPDATE_INFO = "/service/teacher/indexInfo/updateInfo/0";

    static void register(StubServer s) throws IOException {
        JsonObject d = s.data();
        // 种子账号的头像: seed 中是本服务上的路径, 图片在 stubs/server 下同一路径, 像上传的头像一样以本服务的地址提供
        for (JsonObject u : SchoolRoutes.where(d, "users")) {
            String head = str(u, "headPortrait");
            if (head.startsWith("/")) {
                s.putFile(head, Files.readAllBytes(new File("stubs/server" + head).toPath()));
                u.addProperty("headPortrait", s.url() + head);
            }
        }
        // 一周课表: titles (0 为月份, 1..7 为七天), list1..list7 (每天七节, 空节 courseName 为 ""),
        // 可选的周次, 统计数, 各班在线人数
        s.route("/service/teacher/indexInfo/getIndexInfo/0", (body, u) -> {
            Matcher m = Pattern.compile("(\\d{4})年(\\d{1,2})周").matcher(String.valueOf(str(body, "yearWeek")));
            if (!m.matches()) {
                return fail("周次不正确");
            }
            int year = Integer.parseInt(m.group(1));
            int week = Integer.parseInt(m.group(2));
            LocalDate first = LocalDate.of(year, 1, 1).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            LocalDate monday = first.plusWeeks(week);
            JsonObject r = new JsonObject();
            JsonArray titles = new JsonArray();
            titles.add(monday.getMonthValue() + "月");
            int hours = 0;
            for (int day = 1; day <= 7; day++) {
                LocalDate date = monday.plusDays(day - 1);
                titles.add(DAYS[day - 1] + "\n" + date.getMonthValue() + "/" + date.getDayOfMonth());
                JsonArray list = new JsonArray();
                for (int section = 1; section <= 7; section++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("courseName", "");
                    for (JsonObject t : SchoolRoutes.where(d, "timetable", "teacher", str(u, "loginAccount"),
                            "weekday", String.valueOf(day), "section", String.valueOf(section))) {
                        String weeks = str(t, "weeks");
                        if ("all".equals(weeks) || weeks.equals(week % 2 == 1 ? "odd" : "even")) {
                            c = SchoolRoutes.fields(t, "pid", "pid", "courseId", "courseId", "classId", "classId",
                                    "address", "address", "beginTime", "beginTime", "endTime", "endTime");
                            c.addProperty("courseName", str(SchoolRoutes.where(d, "courses", "courseId", str(t, "courseId")).get(0), "courseName"));
                            c.addProperty("className", str(SchoolRoutes.where(d, "classes", "classId", str(t, "classId")).get(0), "className"));
                            c.addProperty("courseNumTime", date.atTime(LocalTime.parse(str(t, "beginTime")))
                                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                            hours++;
                        }
                    }
                    list.add(c);
                }
                r.add("list" + day, list);
            }
            r.add("titles", titles);
            JsonArray weekNames = new JsonArray();
            for (int w = 0; !first.plusWeeks(w).isAfter(LocalDate.of(year, 12, 31)); w++) {
                weekNames.add(year + "年" + w + "周");
            }
            r.add("weekNames", weekNames);
            r.addProperty("yearWeek", year + "年" + week + "周");
            JsonObject counts = d.getAsJsonObject("indexCounts").getAsJsonObject(str(u, "loginAccount"));
            r.addProperty("gradeCount", counts == null ? 0 : counts.get("gradeCount").getAsInt());
            r.addProperty("summaryCount", counts == null ? 0 : counts.get("summaryCount").getAsInt());
            r.addProperty("courseHour", hours);
            JsonArray online = new JsonArray();
            for (JsonObject k : SchoolRoutes.where(d, "classes")) {
                int count = 0;
                java.util.List<JsonObject> students = SchoolRoutes.where(d, "students", "classId", str(k, "classId"));
                for (JsonObject st : students) {
                    count += d.getAsJsonArray("onlineStudents").contains(st.get("pid")) ? 1 : 0;
                }
                JsonObject o = new JsonObject();
                o.addProperty("onlineCount", count);
                o.addProperty("classCount", students.size());
                o.addProperty("grades", str(k, "ext2").replace("级", "年"));
                o.addProperty("className", str(k, "className"));
                online.add(o);
            }
            r.add("onlinePerson", online);
            return ok(r);
        });
        // 教师个人信息
        s.route("/service/teacher/indexInfo/teacherInfo/0", (body, u) -> {
            JsonObject r = SchoolRoutes.fields(u, "loginAccount", "account", "name", "name", "sex", "sex",
                    "email", "email", "phone", "tel", "headPortrait", "headPortrait");
            return ok(r);
        });
        // 上传头像 (multipart: loginAccount, userToken, file): 文件存下供 GET, 其地址成为新的 headPortrait
        s.rawRoute(UPDATE_INFO, (contentType, raw) -> {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
            if (!b.find()) {
                return fail("不是 multipart 请求");
            }
            JsonObject parts = new JsonObject();
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find() || name.start() > split) {
                    continue;
                }
                byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                parts.addProperty(name.group(1), "file".equals(name.group(1))
                        ? Base64.getEncoder().encodeToString(content) : new String(content, StandardCharsets.UTF_8));
            }
            return s.answer(UPDATE_INFO, parts.toString().getBytes(StandardCharsets.UTF_8));
        });
        s.route(UPDATE_INFO, (body, u) -> {
            if (str(body, "file") == null) {
                return fail("没有文件");
            }
            String path = "/upload/head/" + str(u, "loginAccount") + "-" + System.nanoTime() + ".jpg";
            s.putFile(path, Base64.getDecoder().decode(str(body, "file")));
            u.addProperty("headPortrait", s.url() + path);
            return ok(s.url() + path);
        });
    }
}
