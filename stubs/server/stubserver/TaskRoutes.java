/*
 * Part of the server stand-in (see StubServer): running and closed tasks, and their grades.
 * seed/tasks.json "grades": task pid -> what its students handed in, [{student (a student's pid in
 * seed/school.json), score}]; a student of the task (its "students" in seed/teach.json) without an
 * entry has not submitted. The tasks themselves are the "tasks" rows of seed/teach.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static stubserver.SchoolRoutes.where;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

class TaskRoutes {

    static final String CLOSED = "10100003";
    static final float PASS = 60;

    static void register(StubServer s) {
        JsonObject d = s.data();
        // 任务成绩: 每个学生的分数, 及不及格人数、平均分、最高分、最低分 (parse, 按此顺序)
        s.route("/service/teacher/Grades/getGradesList/0", (body, u) -> {
            List<JsonObject> found = where(d, "tasks", "pid", str(body, "taskId"), "courseId", str(body, "courseId"),
                    "classId", str(body, "classId"), "courseNum", str(body, "courseNum"));
            if (found.isEmpty()) {
                return fail("任务不存在");
            }
            JsonArray grades = grades(d, str(body, "taskId"));
            JsonObject r = new JsonObject();
            if (grades.size() == 0) {
                return ok(r);
            }
            JsonArray scores = new JsonArray();
            int failed = 0;
            BigDecimal sum = BigDecimal.ZERO;
            BigDecimal high = null;
            BigDecimal low = null;
            for (JsonElement e : grades) {
                JsonObject g = e.getAsJsonObject();
                JsonObject student = where(d, "students", "pid", str(g, "student")).get(0);
                BigDecimal score = g.get("score").getAsBigDecimal();
                JsonObject row = new JsonObject();
                row.addProperty("name", str(student, "name"));
                row.addProperty("studentId", str(student, "studentId"));
                row.addProperty("score", score.stripTrailingZeros().toPlainString());
                scores.add(row);
                failed += score.floatValue() < PASS ? 1 : 0;
                sum = sum.add(score);
                high = high == null || score.compareTo(high) > 0 ? score : high;
                low = low == null || score.compareTo(low) < 0 ? score : low;
            }
            JsonArray parse = new JsonArray();
            parse.add(failed);
            parse.add(sum.divide(BigDecimal.valueOf(grades.size()), 1, RoundingMode.HALF_UP));
            parse.add(high);
            parse.add(low);
            r.add("parse", parse);
            r.add("scoreList", scores);
            return ok(r);
        });
        // 收任务前: 任务的学生中已交、未交的人数和姓名
        s.route("/service/teacher/task/uncommitted/0", (body, u) -> {
            List<JsonObject> found = where(d, "tasks", "pid", str(body, "pid"));
            if (found.isEmpty() || !found.get(0).has("students")) {
                return fail("任务不存在或未发布");
            }
            List<String> handed = new ArrayList<>();
            for (JsonElement e : grades(d, str(body, "pid"))) {
                handed.add(str(e.getAsJsonObject(), "student"));
            }
            List<String> yes = new ArrayList<>();
            List<String> no = new ArrayList<>();
            for (JsonElement pid : found.get(0).getAsJsonArray("students")) {
                String name = str(where(d, "students", "pid", pid.getAsString()).get(0), "name");
                (handed.contains(pid.getAsString()) ? yes : no).add(name);
            }
            JsonObject r = new JsonObject();
            r.addProperty("yesNo", yes.size());
            r.addProperty("yesName", String.join(",", yes));
            r.addProperty("noNo", no.size());
            r.addProperty("noName", String.join(",", no));
            return ok(r);
        });
        // 收任务: 进行中的任务变为已结束
        s.route("/service/teacher/task/closeTask/0", (body, u) -> {
            List<JsonObject> found = where(d, "tasks", "pid", str(body, "pid"), "status", TeachRoutes.RUNNING);
            if (found.isEmpty()) {
                return fail("任务不存在或不在进行中");
            }
            found.get(0).addProperty("status", CLOSED);
            return ok("收任务成功");
        });
    }

    /** What the task's students handed in (seed/tasks.json "grades"), empty if none. */
    static JsonArray grades(JsonObject d, String taskPid) {
        JsonObject all = d.getAsJsonObject("grades");
        return taskPid != null && all.has(taskPid) ? all.getAsJsonArray(taskPid) : new JsonArray();
    }
}
