/*
 * Part of the server stand-in (see StubServer): the score tab.
 * select-taskList picks tasks by paper type (textPaperType 10130001 exam, 10130002 subjective,
 * 10130003 practical) from the "tasks" rows of seed/teach.json (exams; their grades are TaskRoutes'
 * getGradesList) and the "scoreTasks" rows of seed/scores.json (subjective and practical tasks).
 * seed/scores.json: "scoreQuestions" (a task's questions: questionContent, HTML or plain text, and
 * questionContentStr, plain), "studentGrades" (a student's handed-in paper of a task, int pid),
 * "gradesDetails" (one answer of such a paper, int pid = gradesDetailId: a practical answer's
 * videoUrl, a video or an image, or a subjective answer's text and whether it is right; the
 * teacher's evaluateContent, saved by playevaluate/save) and "totals" (a student's total score of
 * a course: type 01 regular, 02 module; parts with score and weight, the total is their weighted sum).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import static stubserver.SchoolRoutes.fields;
import static stubserver.SchoolRoutes.where;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

class ScoreRoutes {

    static final String SUBJECTIVE = "10130002";
    static final String PRACTICAL = "10130003";

    static void register(StubServer s) {
        JsonObject d = s.data();
        // 课次的任务: 按状态和试卷类型(数组)筛选
        s.route("/service/teacher/task/select-taskList/0", (body, u) -> {
            JsonArray status = body.has("status") ? body.getAsJsonArray("status") : new JsonArray();
            JsonArray types = body.has("textPaperType") ? body.getAsJsonArray("textPaperType") : new JsonArray();
            JsonArray out = new JsonArray();
            for (String rows : new String[]{"tasks", "scoreTasks"}) {
                for (JsonObject t : where(d, rows, "courseId", str(body, "courseId"), "classId", str(body, "classId"),
                        "courseNum", str(body, "courseNum"))) {
                    if (status.contains(t.get("status")) && types.contains(t.get("textPaperType"))) {
                        out.add(fields(t, "pid", "pid", "paperName", "paperName"));
                    }
                }
            }
            return ok(out);
        });
        // 实操任务: 每个学生交的试卷, 其下是各题的作答(视频或图片)
        s.route("/service/teacher/Grades/findWorkList/0", (body, u) -> {
            JsonObject task = task(d, body, PRACTICAL);
            if (task == null) {
                return fail("任务不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonObject paper : where(d, "studentGrades", "taskId", str(task, "pid"))) {
                String name = studentName(d, paper);
                JsonObject r = new JsonObject();
                r.add("paperName", task.get("paperName"));
                r.addProperty("submitName", name);
                r.add("desc", paper.get("desc"));
                JsonArray answers = new JsonArray();
                for (JsonObject a : where(d, "gradesDetails", "studentGradesId", str(paper, "pid"))) {
                    JsonObject answer = fields(a, "pid", "pid", "videoUrl", "videoUrl", "evaluateContent", "evaluateContent");
                    answer.addProperty("creater", name);
                    answer.add("videoContent", question(d, a).get("questionContentStr"));
                    answers.add(answer);
                }
                r.add("studentsGradeslist", answers);
                out.add(r);
            }
            return ok(out);
        });
        // 主观题任务: 每个学生交的试卷
        s.route("/service/teacher/Grades/subjectList/0", (body, u) -> {
            JsonObject task = task(d, body, SUBJECTIVE);
            if (task == null) {
                return fail("任务不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonObject paper : where(d, "studentGrades", "taskId", str(task, "pid"))) {
                JsonObject r = fields(paper, "pid", "pid");
                r.add("paperName", task.get("paperName"));
                r.addProperty("submitName", studentName(d, paper));
                out.add(r);
            }
            return ok(out);
        });
        // 一份试卷中答错的题: 题目、学生的答案、点评
        s.route("/service/teacher/Grades/findStudentsGradesDetail/0", (body, u) -> {
            if (where(d, "studentGrades", "pid", str(body, "pid")).isEmpty()) {
                return fail("试卷不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonObject a : where(d, "gradesDetails", "studentGradesId", str(body, "pid"))) {
                if (!a.has("right") || !a.get("right").getAsBoolean()) {
                    JsonObject q = question(d, a);
                    JsonObject r = fields(a, "pid", "pid", "studentGradesId", "studentGradesId", "answer", "errorAnswers",
                            "evaluateContent", "evaluateContent");
                    r.add("questionContent", q.get("questionContent"));
                    r.add("questionContentStr", q.get("questionContentStr"));
                    out.add(r);
                }
            }
            return ok(out);
        });
        // 一道作答的点评
        s.route("/service/teacher/Grades/findGradesDetail/0", (body, u) -> {
            List<JsonObject> found = where(d, "gradesDetails", "pid", str(body, "gradesDetailId"));
            return found.isEmpty() ? fail("作答不存在") : ok(fields(found.get(0), "pid", "pid", "evaluateContent", "evaluateContent"));
        });
        // 保存点评
        s.route("/service/teacher/Grades/playevaluate/save", (body, u) -> {
            List<JsonObject> found = where(d, "gradesDetails", "pid", str(body, "pid"));
            String content = str(body, "content");
            if (found.isEmpty()) {
                return fail("作答不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                return fail("点评内容不能为空");
            }
            found.get(0).addProperty("evaluateContent", content);
            return ok("保存成功");
        });
        // 班级学生的总成绩, 可按姓名(包含)查找: str1 总成绩, str2 姓名, str3 总成绩 id, str4 类型
        s.route("/service/teacher/Grades/getTotalNames/0", (body, u) -> {
            String name = str(body, "studentName") == null ? "" : str(body, "studentName").trim();
            JsonArray out = new JsonArray();
            boolean named = name.isEmpty();
            for (JsonObject st : where(d, "students", "classId", str(body, "classId"))) {
                if (!str(st, "name").contains(name)) {
                    continue;
                }
                named = true;
                for (JsonObject t : where(d, "totals", "courseId", str(body, "courseId"), "classId", str(body, "classId"),
                        "student", str(st, "pid"))) {
                    BigDecimal total = BigDecimal.ZERO;
                    for (JsonElement p : t.getAsJsonArray("parts")) {
                        total = total.add(p.getAsJsonObject().get("score").getAsBigDecimal()
                                .multiply(p.getAsJsonObject().get("weight").getAsBigDecimal()));
                    }
                    JsonObject r = fields(t, "totalId", "str3", "type", "str4");
                    r.addProperty("str1", plain(total.setScale(1, RoundingMode.HALF_UP)));
                    r.addProperty("str2", str(st, "name"));
                    out.add(r);
                }
            }
            if (named) {
                return ok(out);
            }
            JsonObject none = fail("本班没有姓名含“" + name + "”的学生");
            none.remove("result"); // the screen's bean takes a list as result: the message is in resultMsg
            return none;
        });
        // 一个总成绩的各部分: str1 名称, str2 成绩
        s.route("/service/teacher/Grades/getTotalDetial/0", (body, u) -> {
            List<JsonObject> found = where(d, "totals", "totalId", str(body, "totalId"), "courseId", str(body, "courseId"),
                    "classId", str(body, "classId"));
            if (found.isEmpty()) {
                return fail("总成绩不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonElement p : found.get(0).getAsJsonArray("parts")) {
                JsonObject r = new JsonObject();
                r.add("str1", p.getAsJsonObject().get("name"));
                r.addProperty("str2", plain(p.getAsJsonObject().get("score").getAsBigDecimal()));
                out.add(r);
            }
            return ok(out);
        });
    }

    /** The posted task (taskId, courseId, classId, courseNum) of seed/scores.json of the given paper type, or null. */
    static JsonObject task(JsonObject d, JsonObject body, String type) {
        List<JsonObject> found = where(d, "scoreTasks", "pid", str(body, "taskId"), "courseId", str(body, "courseId"),
                "classId", str(body, "classId"), "courseNum", str(body, "courseNum"), "textPaperType", type);
        return found.isEmpty() ? null : found.get(0);
    }

    static String studentName(JsonObject d, JsonObject paper) {
        return str(where(d, "students", "pid", str(paper, "student")).get(0), "name");
    }

    static JsonObject question(JsonObject d, JsonObject answer) {
        return where(d, "scoreQuestions", "questionId", str(answer, "questionId")).get(0);
    }

    static String plain(BigDecimal n) {
        return n.stripTrailingZeros().toPlainString();
    }
}
