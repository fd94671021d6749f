/*
 * Part of the server stand-in (see StubServer): the cloud classroom and the cloud question bank
 * (seed/cloud.json). Categories (industry > profession > course > second > third level) and
 * knowledge points (module > section > point, of a course or a third level) are trees linked by
 * parentId; cloud courses with their catalogue, knowledge points and the teacher's own resources;
 * cloud questions (cloudQuestions, ids from 9001, found by viewQuestion too).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static stubserver.SchoolRoutes.fields;
import static stubserver.SchoolRoutes.where;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pageOf;
import static stubserver.StubServer.str;

class CloudRoutes {

    static void register(StubServer s) {
        final JsonObject d = s.data();
        // 分类的下一级（没有 parentId 时为行业）: pid, dicName
        s.route("/service/teacher/Comment/getCategory/0", (body, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : children(d, "cloudCategories", str(body, "parentId"))) {
                out.add(fields(c, "pid", "pid", "dicName", "dicName"));
            }
            return ok(out);
        });
        // 知识点的下一级（没有 parentId 时为课程 categoryId 的模块）: pid, name, knowledgeCode
        s.route("/service/teacher/Comment/getKnowledges/0", (body, u) -> {
            String category = str(body, "categoryId");
            JsonArray out = new JsonArray();
            for (JsonObject k : children(d, "cloudKnowledges", str(body, "parentId"))) {
                if (blank(category) || category.equals(str(k, "categoryId"))) {
                    out.add(fields(k, "pid", "pid", "name", "name", "knowledgeCode", "knowledgeCode"));
                }
            }
            return ok(out);
        });
        // 数据字典（dicType 1007 为题型）: dicCode, dicName
        s.route("/service/teacher/Comment/selectDictionarys/0", (body, u) -> {
            JsonElement items = d.getAsJsonObject("cloudDictionarys").get(str(body, "dicType"));
            return ok(items == null ? new JsonArray() : items.deepCopy());
        });
        // 云课堂课程：按专业与课程名，每页 15 门
        s.route("/service/teacher/course/getCourseListInfo/0", (body, u) -> {
            String category = str(body, "categoryId");
            String name = str(body, "courseName");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : where(d, "cloudCourses")) {
                if ((blank(category) || category.equals(str(c, "categoryId")))
                        && (blank(name) || str(c, "courseName").contains(name))) {
                    found.add(c);
                }
            }
            return ok(page(found, body, 15, "courseInfoList",
                    "courseId", "courseName", "pic1", "pic3", "creater"));
        });
        // 课程简介：课次数为目录中“节”（level 3）的个数
        s.route("/service/student/course/getCourseDetail/0", (body, u) -> {
            JsonObject c = course(d, body);
            if (c == null) {
                return fail("课程不存在");
            }
            JsonObject r = fields(c, "courseId", "courseId", "courseName", "courseName", "creater", "courseTeacher",
                    "examType", "examType", "courseDesc", "courseDesc");
            r.addProperty("courseNum", where(d, "cloudCatalog", "courseId", str(c, "courseId"), "level", "3").size());
            return ok(r);
        });
        // 课程目录：level 2、3、4 的平铺列表，parentId 指向上一级的 courseCatalog
        s.route("/service/student/course/getCourseCatalogByCourseId/0", (body, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject row : where(d, "cloudCatalog", "courseId", str(body, "courseId"))) {
                JsonObject r = row.deepCopy();
                r.remove("courseId");
                out.add(r);
            }
            return ok(out);
        });
        // 课程知识点：课程所属知识分类的三级树
        s.route("/service/teacher/course/courseKnowledgePont", (body, u) -> {
            JsonObject c = course(d, body);
            if (c == null) {
                return fail("课程不存在");
            }
            String category = str(c, "knowledgeCategory");
            return ok(category == null ? new JsonArray() : tree(d, category, null, 1));
        });
        // 个人资源：本人在这门课各课次的课件
        s.route("/service/teacher/course/courseResource", (body, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject row : where(d, "cloudResources", "courseId", str(body, "courseId"),
                    "loginAccount", str(u, "loginAccount"))) {
                JsonObject r = row.deepCopy();
                r.remove("courseId");
                r.remove("loginAccount");
                out.add(r);
            }
            return ok(out);
        });
        // 云题库：按行业、专业、课程、题号（包含），可再按知识点编码、题型；page 中 pageIndex、pageSize
        s.route("/service/teacher/course/selectCloudCourseQuestionlist", (body, u) -> {
            String[][] filters = {{"category1", "category1"}, {"category2", "category2"}, {"category3", "category3"},
                    {"knowledgeCode", "knowledgeId"}, {"questionType", "questionType"}};
            String code = str(body, "code");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : where(d, "cloudQuestions")) {
                boolean match = blank(code) || str(q, "code").contains(code);
                for (String[] f : filters) {
                    String value = str(body, f[0]);
                    match &= blank(value) || value.equals(str(q, f[1]));
                }
                if (match) {
                    found.add(q);
                }
            }
            return ok(page(found, body, 20, "questionList", "questionId", "code", "questionContent"));
        });
        // 目录里课件的文件，供下载
        for (JsonObject row : where(d, "cloudCatalog")) {
            String url = str(row, "coursewareUrl");
            if (url != null) {
                s.putFile(URI.create(url).getPath(), ("courseware " + str(row, "name")).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static boolean blank(String value) {
        return value == null || value.isEmpty();
    }

    /** The rows whose parentId is the given one; with none given, the rows without a parentId. */
    static List<JsonObject> children(JsonObject d, String array, String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : where(d, array)) {
            if (blank(parentId) ? !row.has("parentId") : parentId.equals(str(row, "parentId"))) {
                out.add(row);
            }
        }
        return out;
    }

    static JsonObject course(JsonObject d, JsonObject body) {
        List<JsonObject> found = where(d, "cloudCourses", "courseId", str(body, "courseId"));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Knowledge points of the category under parentId, three levels deep (list holds the next level). */
    static JsonArray tree(JsonObject d, String category, String parentId, int level) {
        JsonArray out = new JsonArray();
        for (JsonObject k : children(d, "cloudKnowledges", parentId)) {
            if (category.equals(str(k, "categoryId"))) {
                JsonObject r = fields(k, "pid", "pid", "name", "name", "knowledgeCode", "knowledgeCode", "categoryId", "categoryId");
                r.addProperty("level", String.valueOf(level));
                if (level < 3) {
                    r.add("list", tree(d, category, str(k, "pid"), level + 1));
                }
                out.add(r);
            }
        }
        return out;
    }

    /** The page asked for, of the rows with only the given fields. */
    static JsonObject page(List<JsonObject> rows, JsonObject body, int size, String listKey, String... keys) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject r = new JsonObject();
            for (String k : keys) {
                if (row.has(k)) {
                    r.add(k, row.get(k));
                }
            }
            shown.add(r);
        }
        return pageOf(shown, body, size, listKey);
    }
}
