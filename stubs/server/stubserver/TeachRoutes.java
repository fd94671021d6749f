/*
 * Part of the server stand-in (see StubServer): preparing, giving and after a lesson, task assignment, coursewares.
 * seed/teach.json: "courseBasics" (per course), "lessonPlans", "lessonCoursewares" and "lessonSummaries" (per
 * lesson, courseNum = a lesson's courseNumId in seed/school.json), "examTypes" (per assessment), "examModes"
 * (per course) and "tasks": a paper set for a lesson, status 10100001 unassigned, 10100002 running,
 * 10100003 closed (the running and closed ones' textPaperId is a paper of seed/source.json; textPaperType
 * 10130001 is an exam). The courseware files (not videos) are served at their URL's path.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static stubserver.SchoolRoutes.fields;
import static stubserver.SchoolRoutes.where;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pageOf;
import static stubserver.StubServer.str;

class TeachRoutes {

    static final String UNASSIGNED = "10100001";
    static final String RUNNING = "10100002";

    static void register(StubServer s) {
        JsonObject d = s.data();
        for (JsonObject w : where(d, "lessonCoursewares")) {
            if (!"10060002".equals(str(w, "coursewareType"))) {
                String name = str(w, "coursewareName");
                String head = str(w, "url").endsWith(".pdf") ? "%PDF-1.4\n% " : "";
                s.putFile(URI.create(str(w, "url")).getPath(), (head + name + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        // 备课: 教案、课件、待布置的试卷
        s.route("/service/teacher/teaching/selectCourseBackUpInfo/0", (body, u) -> {
            if (lesson(d, body) == null) {
                return fail("课次不存在");
            }
            String courseNum = str(body, "courseNum");
            List<JsonObject> plans = where(d, "lessonPlans", "courseNum", courseNum);
            JsonObject r = plans.isEmpty() ? new JsonObject() : plans.get(0).deepCopy();
            r.remove("courseNum");
            r.addProperty("courseId", str(body, "courseId"));
            r.add("coursewareList", coursewares(d, courseNum));
            JsonObject basic = fields(where(d, "courseBasics", "courseId", str(body, "courseId")).get(0),
                    "courseNature", "courseNature", "totalTime", "totalTime", "assessment", "assessment");
            basic.addProperty("courseNum", where(d, "lessons", "courseId", str(body, "courseId"), "classId", str(body, "classId")).size());
            r.add("courseBackupBasicVO", basic);
            JsonArray papers = new JsonArray();
            for (JsonObject t : tasks(d, body, UNASSIGNED)) {
                papers.add(fields(t, "paperType", "paperType", "paperName", "paperName", "textPaperId", "textPaperId",
                        "questionType", "questionType", "courseNum", "courseNum", "assesment", "assesment"));
            }
            r.add("taskList", papers);
            return ok(r);
        });
        // 课次的课件
        s.route("/service/teacher/teaching/getCoursewareListByCourseNumId/0", (body, u) ->
                lesson(d, body) == null ? fail("课次不存在") : ok(coursewares(d, str(body, "courseNum"))));
        // 课后: 教学总结
        s.route("/service/teacher/teaching/selectTeachingConsequenctInfo/0", (body, u) -> {
            if (lesson(d, body) == null) {
                return fail("课次不存在");
            }
            List<JsonObject> found = where(d, "lessonSummaries", "courseNum", str(body, "courseNum"));
            return ok(found.isEmpty() ? new JsonObject() : fields(found.get(0), "address", "address",
                    "courseDate", "courseDate", "courseHour", "courseHour", "content", "content", "consequenct", "consequenct"));
        });
        // 课次的任务, 按状态(数组)筛选, 分页: page.pageIndex 从 1 起, page.pageSize
        s.route("/service/teacher/task/taskList/0", (body, u) -> {
            JsonArray status = body.has("status") ? body.getAsJsonArray("status") : new JsonArray();
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement st : status) {
                all.addAll(tasks(d, body, st.getAsString()));
            }
            JsonObject r = pageOf(all, body, 20, "taskListList");
            if (all.isEmpty()) {
                r.remove("taskListList"); // 没有该状态的任务: 不带列表 (SendFragment 以此显示暂无)
            }
            return ok(r);
        });
        // 考试类型: 按考核方式
        s.route("/service/teacher/task/getExamType/0", (body, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : where(d, "examTypes", "assessment", str(body, "assessment"))) {
                out.add(fields(t, "dicCode", "dicCode", "dicName", "dicName"));
            }
            return ok(out);
        });
        // 任务模式: 按课程
        s.route("/service/teacher/task/getExamMode/0", (body, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : where(d, "examModes", "courseId", str(body, "courseId"))) {
                out.add(fields(m, "modeId", "modeId", "examName", "examName"));
            }
            return ok(out);
        });
        // 发布任务: 待布置的试卷变为进行中, 记下学生、截止时间、考试类型、模式
        s.route("/service/teacher/task/taskAssignment/0", (body, u) -> {
            List<JsonObject> found = where(d, "tasks", "textPaperId", str(body, "textPaperId"), "courseId", str(body, "courseId"),
                    "classId", str(body, "classId"), "courseNum", str(body, "courseNum"), "status", UNASSIGNED);
            if (found.isEmpty()) {
                return fail("任务不存在或已发布");
            }
            JsonObject task = found.get(0);
            String assessment = str(task, "assesment");
            String taskName = str(body, "taskName");
            if (taskName == null || taskName.trim().isEmpty()) {
                return fail("任务名称不能为空");
            }
            if (where(d, "examTypes", "assessment", assessment, "dicCode", str(body, "examCode")).isEmpty()) {
                return fail("考试类型不正确");
            }
            if ("02".equals(assessment) && where(d, "examModes", "courseId", str(body, "courseId"), "modeId", str(body, "modeId")).isEmpty()) {
                return fail("任务模式不正确");
            }
            String endTime;
            try {
                SimpleDateFormat in = new SimpleDateFormat("y-M-d H:m");
                in.setLenient(false);
                endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(in.parse(String.valueOf(str(body, "endTimeStr"))));
            } catch (ParseException e) {
                return fail("截止时间不正确");
            }
            JsonArray students = body.has("studentPids") ? body.getAsJsonArray("studentPids") : new JsonArray();
            if (students.size() == 0) {
                return fail("没有选择学生");
            }
            for (JsonElement pid : students) {
                if (where(d, "students", "pid", pid.getAsString(), "classId", str(body, "classId")).isEmpty()) {
                    return fail("学生不在该班级");
                }
            }
            task.addProperty("status", RUNNING);
            task.addProperty("taskName", taskName);
            task.addProperty("endTime", endTime);
            task.addProperty("examCode", str(body, "examCode"));
            task.addProperty("modeId", "02".equals(assessment) ? str(body, "modeId") : null);
            task.add("students", students);
            task.addProperty("isSend", str(body, "isSend"));
            task.addProperty("courseName", str(body, "courseName"));
            task.addProperty("className", str(body, "className"));
            return ok("发布任务成功");
        });
    }

    /** The lesson (seed/school.json) named by the posted courseId, classId and courseNum, or null. */
    static JsonObject lesson(JsonObject d, JsonObject body) {
        List<JsonObject> found = where(d, "lessons", "courseNumId", str(body, "courseNum"),
                "courseId", str(body, "courseId"), "classId", str(body, "classId"));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The posted lesson's tasks in the given status. */
    static List<JsonObject> tasks(JsonObject d, JsonObject body, String status) {
        return where(d, "tasks", "courseId", str(body, "courseId"), "classId", str(body, "classId"),
                "courseNum", str(body, "courseNum"), "status", status);
    }

    static JsonArray coursewares(JsonObject d, String courseNum) {
        JsonArray out = new JsonArray();
        for (JsonObject w : where(d, "lessonCoursewares", "courseNum", courseNum)) {
            JsonObject r = w.deepCopy();
            r.remove("courseNum");
            out.add(r);
        }
        return out;
    }
}
