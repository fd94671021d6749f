/*
 * Part of the server stand-in (see StubServer): the teacher's courses, classes, students and
 * lessons (seed/school.json), which the teach, task, score and message screens all pick from.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

class SchoolRoutes {

    static void register(StubServer s) {
        JsonObject d = s.data();
        // 课程: code, name
        s.route("/service/teacher/teaching/course-select/0", (body, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : where(d, "courses")) {
                out.add(fields(c, "courseId", "code", "courseName", "name"));
            }
            return ok(out);
        });
        // 上这门课的班级: code, name, ext1, ext2
        s.route("/service/teacher/teaching/classes-select/0", (body, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : where(d, "classes")) {
                if (c.getAsJsonArray("courses").contains(body.get("courseId"))) {
                    out.add(fields(c, "classId", "code", "className", "name", "ext1", "ext1", "ext2", "ext2"));
                }
            }
            return ok(out);
        });
        // 这门课这个班的课次: code, name
        s.route("/service/teacher/teaching/coursenum-select/0", (body, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : where(d, "lessons", "courseId", str(body, "courseId"), "classId", str(body, "classId"))) {
                out.add(fields(n, "courseNumId", "code", "courseNumName", "name"));
            }
            return ok(out);
        });
        // 所有班级: classId, className
        s.route("/service/teacher/teaching/getClassList/0", (body, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : where(d, "classes")) {
                out.add(fields(c, "classId", "classId", "className", "className"));
            }
            return ok(out);
        });
        // 班级的学生: pid, name, studentId, className
        s.route("/service/teacher/task/getStudentList/0", (body, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject st : where(d, "students", "classId", str(body, "classId"))) {
                JsonObject r = fields(st, "pid", "pid", "name", "name", "studentId", "studentId");
                r.addProperty("className", str(where(d, "classes", "classId", str(st, "classId")).get(0), "className"));
                out.add(r);
            }
            return ok(out);
        });
    }

    /** The rows of the seed array whose fields equal the given values (pairs of field, value). */
    static java.util.List<JsonObject> where(JsonObject d, String array, String... conditions) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : d.getAsJsonArray(array)) {
            JsonObject row = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i + 1 < conditions.length; i += 2) {
                match &= conditions[i + 1] != null && conditions[i + 1].equals(str(row, conditions[i]));
            }
            if (match) {
                out.add(row);
            }
        }
        return out;
    }

    /** A new object with the row's fields under new names (pairs of field, name). */
    static JsonObject fields(JsonObject row, String... pairs) {
        JsonObject r = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            r.add(pairs[i + 1], row.get(pairs[i]));
        }
        return r;
    }
}
