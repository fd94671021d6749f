/*
 * Part of the server stand-in (see StubServer): the courseware library, my coursewares, question bank, my papers
 * (seed/source.json: privateKnowledge tree, resources, privateQuestions, papers with their question ids;
 * a paper with no owner is a cloud course's practice, named by seed/cloud.json).
 * Lists are filtered by what the screens post and paged by their "page" map (pageIndex, pageSize).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.SchoolRoutes.fields;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pageOf;
import static stubserver.StubServer.str;

class SourceRoutes {

    private static final String[] COURSEWARE = {"pid", "pid", "coursewareName", "coursewareName", "coursewareType", "coursewareType",
            "coursewareState", "coursewareState", "url", "url", "isEncryption", "isEncryption", "encryptionFileId", "encryptionFileId"};

    static void register(StubServer s) {
        JsonObject d = s.data();
        // 知识点树: nodeCode, cname, list (五级)
        s.route("/service/teacher/course/privateKnowledgeList", (body, u) -> ok(d.getAsJsonArray("privateKnowledge").deepCopy()));
        // 资料库: 按状态、课件名称、知识点
        s.route("/service/teacher/resource/privateResourcelist", (body, u) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : SchoolRoutes.where(d, "resources")) {
                if (same(r, "coursewareState", body, "coursewareState") && has(r, "coursewareName", body, "coursewareName")
                        && inKnowledge(r, body)) {
                    rows.add(fields(r, COURSEWARE));
                }
            }
            return ok(pageOf(rows, body, 20, "coursewareBOList"));
        });
        // 我的资源: 本人的课件, 按类型、课件名称
        s.route("/service/teacher/resource/getCoursewareList/0", (body, u) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : SchoolRoutes.where(d, "resources", "owner", str(u, "loginAccount"))) {
                if (same(r, "coursewareType", body, "type") && has(r, "coursewareName", body, "coursewareName") && inKnowledge(r, body)) {
                    rows.add(fields(r, COURSEWARE));
                }
            }
            return ok(pageOf(rows, body, 20, "coursewareList"));
        });
        // 题库: 按状态、试题内容(knowledgeName)、知识点
        s.route("/service/teacher/resource/selectPrivateQuestionList", (body, u) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : SchoolRoutes.where(d, "privateQuestions")) {
                if (same(q, "status", body, "status") && has(q, "questionContent", body, "knowledgeName") && inKnowledge(q, body)) {
                    rows.add(fields(q, "questionId", "questionId", "code", "code", "questionContent", "questionContent"));
                }
            }
            return ok(pageOf(rows, body, 20, "questionList"));
        });
        // 试题详情: 题库的试题, 也有云题库的 (seed/cloud.json 的 cloudQuestions, 同一个详情页)
        s.route("/service/teacher/resource/viewQuestion/0", (body, u) -> {
            List<JsonObject> found = SchoolRoutes.where(d, "privateQuestions", "questionId", str(body, "pid"));
            if (found.isEmpty() && d.has("cloudQuestions")) {
                found = SchoolRoutes.where(d, "cloudQuestions", "questionId", str(body, "pid"));
            }
            if (found.isEmpty()) {
                return fail("试题不存在");
            }
            JsonObject q = found.get(0);
            JsonObject r = fields(q, "knowledgeId", "knowledgeId", "creater", "creater", "createTime", "createTime",
                    "difficulty", "difficulty", "questionContent", "questionContent", "correctOption", "correctOption");
            r.addProperty("knowledgeCName", knowledgeName(d.getAsJsonArray("privateKnowledge"), str(q, "knowledgeId")));
            r.addProperty("questionType", str(d.getAsJsonObject("questionTypeNames"), str(q, "questionType")));
            copyOptions(q, r);
            return ok(r);
        });
        // 我的试卷: 本人的试卷, 按状态、试卷名称
        s.route("/service/teacher/resource/getTextPaperList/0", (body, u) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : SchoolRoutes.where(d, "papers", "owner", str(u, "loginAccount"))) {
                if (same(p, "status", body, "status") && has(p, "paperName", body, "name")) {
                    rows.add(fields(p, "pid", "pid", "paperName", "paperName", "questionType", "questionType"));
                }
            }
            return ok(pageOf(rows, body, 20, "textPaperList"));
        });
        // 试卷的试题 (试卷预览, 任务页也用): 按试卷 pid
        s.route("/service/teacher/resource/getPaperQuestionDetail/0", (body, u) -> {
            List<JsonObject> found = SchoolRoutes.where(d, "papers", "pid", str(body, "pid"));
            if (found.isEmpty()) {
                return fail("试卷不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonElement id : found.get(0).getAsJsonArray("questions")) {
                JsonObject q = SchoolRoutes.where(d, "privateQuestions", "questionId", id.getAsString()).get(0);
                JsonObject r = fields(q, "questionType", "questionType", "questionContent", "questionContent");
                copyOptions(q, r);
                out.add(r);
            }
            return ok(out);
        });
    }

    /** The row's field equals the posted value; an empty value matches all. */
    private static boolean same(JsonObject row, String field, JsonObject body, String key) {
        String v = str(body, key);
        return v == null || v.isEmpty() || v.equals(str(row, field));
    }

    /** The row's field contains the posted text; an empty text matches all. */
    private static boolean has(JsonObject row, String field, JsonObject body, String key) {
        String v = str(body, key);
        return v == null || v.isEmpty() || String.valueOf(str(row, field)).contains(v);
    }

    /** The row's knowledgeId is among the posted ones ("K1,K11," as the tree picker sends them); none posted matches all. */
    private static boolean inKnowledge(JsonObject row, JsonObject body) {
        Set<String> ids = new HashSet<>();
        for (String id : String.valueOf(str(body, "knowledgeId")).split(",")) {
            if (!id.trim().isEmpty() && !id.equals("null")) {
                ids.add(id);
            }
        }
        return ids.isEmpty() || ids.contains(str(row, "knowledgeId"));
    }

    private static String knowledgeName(JsonArray nodes, String code) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            String name = code.equals(str(n, "nodeCode")) ? str(n, "cname") : knowledgeName(n.getAsJsonArray("list"), code);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    private static void copyOptions(JsonObject q, JsonObject r) {
        for (char c = 'A'; c <= 'H'; c++) {
            if (q.has("option" + c)) {
                r.add("option" + c, q.get("option" + c));
            }
        }
    }
}
