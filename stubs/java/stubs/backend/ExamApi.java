// Exam endpoints of the backend stand-in: the lesson exam (main API) and the X3 exam with its attempts.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import static stubs.backend.BackendServer.MAIN;
import static stubs.backend.BackendServer.X3;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.Store.text;

/**
 * Tables: exam_subject (lesson exam questions by lessonId, answer = list), exam_result (hand-ins);
 * x3_question (by paperId; option = original map, answer in original keys, Y/N for true/false),
 * x3_record (one row per attempt), x3_answer (the answers of an attempt), x3_end (retakes given up).
 * Lesson rows give the X3 settings (x3ExamProp, x3RepeatExam, x3RepeatCount, ...).
 */
public final class ExamApi {
    private ExamApi() { }

    public static void register(BackendServer s) {
        Store db = s.store();
        s.route(MAIN + "exam", r -> {
            r.me();
            JsonArray subject = new JsonArray();
            for (JsonObject q : db.all("exam_subject", "lessonId", r.arg(0))) {
                JsonObject o = q.deepCopy();
                o.remove("score");
                o.addProperty("option", q.get("option").isJsonObject() ? q.get("option").toString() : "");
                subject.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("subject", subject);
            return out;
        });
        s.route(MAIN + "subExam", r -> {
            JsonObject me = r.me();
            int score = 0, total = 0;
            for (JsonObject q : db.all("exam_subject", "lessonId", r.arg(0))) {
                total += q.get("score").getAsInt();
                if (legacyRight(q, r.str(text(q, "id")))) score += q.get("score").getAsInt();
            }
            JsonObject row = new JsonObject();
            row.add("userId", me.get("id"));
            row.addProperty("lessonId", r.arg(0));
            row.add("answers", r.body);
            row.addProperty("score", score);
            row.addProperty("totalscore", total);
            row.addProperty("createAt", BackendServer.now());
            db.insert("exam_result", row);
            JsonObject out = new JsonObject();
            out.addProperty("score", String.valueOf(score));
            out.addProperty("totalscore", String.valueOf(total));
            return out;
        });

        s.route(X3 + "exam/begin", r -> {
            String uid = text(r.me(), "id"), examId = r.str("examId");
            JsonObject lesson = lesson(db, examId);
            int done = submitted(db, uid, examId).size();
            boolean ended = ended(db, uid, lesson);
            JsonObject rec = ended ? null : db.find("x3_record", "userId", uid, "examId", examId, "endTime", "");
            if (rec == null && !ended) {
                rec = new JsonObject();
                rec.addProperty("userId", uid);
                rec.addProperty("examId", examId);
                rec.addProperty("paperId", r.str("paperId"));
                rec.addProperty("startTime", BackendServer.now());
                rec.addProperty("endTime", "");
                db.insert("x3_record", rec);
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", rec == null ? lastId(submitted(db, uid, examId)) : text(rec, "id"));
            out.addProperty("count", String.valueOf(done));
            out.addProperty("status", rec == null ? "1" : "2");
            return out;
        });
        s.route(X3 + "exam/paper/questions", r -> {
            JsonObject rec = db.find("x3_record", "userId", text(r.me(), "id"), "examId", r.query("lessonId"), "endTime", "");
            if (rec == null) throw fail("考试未开始");
            JsonArray out = new JsonArray();
            for (JsonObject q : db.all("x3_question", "paperId", r.query("paperId"))) out.add(served(q, rec));
            return out;
        });
        s.route(X3 + "exam/end", r -> {
            JsonObject paper = r.body.getAsJsonObject("paperRecord");
            JsonObject rec = db.find("x3_record", "id", text(paper, "id"), "userId", text(r.me(), "id"));
            if (rec == null || !text(rec, "endTime").isEmpty()) throw fail("考试已结束");
            JsonObject solution = paper.getAsJsonObject("solution");
            Map<String, JsonObject> given = new TreeMap<>();
            for (JsonElement e : r.body.getAsJsonArray("questionRecords"))
                given.put(text(e.getAsJsonObject(), "questionId"), e.getAsJsonObject());
            int right = 0, wrong = 0, undone = 0, score = 0, max = 0;
            for (JsonObject q : db.all("x3_question", "paperId", text(rec, "paperId"))) {
                String id = text(q, "id");
                JsonObject g = given.get(id);
                String user = g == null ? "" : text(g, "userAnswer");
                boolean ok = !user.isEmpty() && x3Right(q, text(solution, id));
                max += q.get("score").getAsInt();
                if (user.isEmpty()) undone++;
                else if (ok) { right++; score += q.get("score").getAsInt(); }
                else wrong++;
                JsonObject a = new JsonObject();
                a.add("recordId", rec.get("id"));
                a.addProperty("questionId", id);
                a.addProperty("userAnswer", user);
                a.addProperty("isRight", ok ? "1" : "0");
                a.addProperty("confidence", g == null ? "0" : text(g, "confidence"));
                db.table("x3_answer").add(a);
            }
            rec.addProperty("examProp", text(paper, "examProp"));
            rec.addProperty("rightCount", right);
            rec.addProperty("errorCount", wrong);
            rec.addProperty("unanswerCount", undone);
            rec.addProperty("score", max);
            rec.addProperty("totalScore", score);
            rec.addProperty("endTime", BackendServer.now());
            return rec;
        });
        s.route(X3 + "exam/user/list", r -> {
            String uid = text(r.me(), "id");
            List<JsonObject> mine = db.all("x3_record", "userId", uid);
            Collections.reverse(mine);
            int size = Math.max(1, num(r.query("pageSize"))), from = (Math.max(1, num(r.query("pageNum"))) - 1) * size;
            JsonArray records = new JsonArray();
            for (JsonObject rec : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
                JsonObject lesson = lesson(db, text(rec, "examId")), row = rec.deepCopy();
                row.addProperty("examStatus", ended(db, uid, lesson) ? "1" : "2");
                row.addProperty("examProp", text(lesson, "x3ExamProp"));
                row.addProperty("showScore", text(lesson, "x3ShowScore"));
                row.addProperty("showConfidence", text(lesson, "x3Confidence"));
                row.addProperty("examName", text(lesson, "title"));
                row.addProperty("courseName", text(lesson, "courseName"));
                records.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("records", records);
            out.addProperty("total", mine.size());
            return out;
        });
        s.route(X3 + "exam/user/record/before", r -> {
            String uid = text(r.me(), "id");
            List<JsonObject> done = submitted(db, uid, r.query("examId"));
            JsonObject out = new JsonObject();
            out.addProperty("completed", String.valueOf(done.size()));
            out.addProperty("last", String.valueOf(Math.max(0, allowed(lesson(db, r.query("examId"))) - done.size())));
            out.add("history", BackendServer.json(done));
            return out;
        });
        s.route(X3 + "exam/user/terminal", r -> {
            String uid = text(r.me(), "id"), examId = r.str("examId");
            if (submitted(db, uid, examId).isEmpty()) throw fail("该考试尚未交卷");
            if (db.find("x3_end", "userId", uid, "examId", examId) == null) {
                JsonObject end = new JsonObject();
                end.addProperty("userId", uid);
                end.addProperty("examId", examId);
                db.table("x3_end").add(end);
            }
            return "";
        });
        s.route(X3 + "exam/user/detial", r -> {
            JsonObject rec = db.find("x3_record", "id", r.query("id"), "userId", text(r.me(), "id"));
            if (rec == null || text(rec, "endTime").isEmpty()) throw fail("没有该考试记录");
            JsonArray out = new JsonArray();
            for (JsonObject q : db.all("x3_question", "paperId", text(rec, "paperId"))) {
                JsonObject o = served(q, rec);
                JsonObject a = db.find("x3_answer", "recordId", text(rec, "id"), "questionId", text(q, "id"));
                o.addProperty("rightAnswer", text(o, "answer"));
                o.addProperty("userAnswer", a == null ? "" : text(a, "userAnswer"));
                o.addProperty("isRight", a == null ? "0" : text(a, "isRight"));
                o.addProperty("confidence", a == null || text(a, "confidence").isEmpty() ? "0" : text(a, "confidence"));
                out.add(o);
            }
            return out;
        });
    }

    /** Single "A"; multiple "A,C" in any order; true/false Y/N; Q&A text without spaces. */
    static boolean legacyRight(JsonObject q, String given) {
        List<String> answer = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("answer")) answer.add(e.getAsString().replace(" ", ""));
        given = given.replace(" ", "");
        switch (text(q, "type")) {
            case "1": return sorted(given).equals(sorted(String.join(",", answer)));
            case "2": return !answer.isEmpty() && answer.get(0).equalsIgnoreCase(given);
            default: return answer.contains(given);
        }
    }

    /** The solution holds original option keys ("A,C"), Y/N for true/false, or the text. */
    static boolean x3Right(JsonObject q, String solution) {
        String answer = text(q, "answer");
        return text(q, "type").matches("[01]") ? sorted(solution).equals(sorted(answer)) : solution.trim().equals(answer.trim());
    }

    /** A question as one attempt sees it: choice options shuffled (the same for the same attempt), answer in the shown keys. */
    static JsonObject served(JsonObject q, JsonObject rec) {
        JsonObject o = q.deepCopy();
        String type = text(q, "type");
        if (type.equals("2")) {
            JsonObject tf = new JsonObject();
            tf.addProperty("A", "正确");
            tf.addProperty("B", "错误");
            o.addProperty("option", tf.toString());
            o.addProperty("originOption", tf.toString());
            o.addProperty("answer", text(q, "answer").equalsIgnoreCase("Y") ? "A" : "B");
        } else if (type.matches("[01]")) {
            JsonObject origin = q.getAsJsonObject("option");
            List<String> keys = new ArrayList<>(origin.keySet());
            Collections.sort(keys);
            List<String> order = new ArrayList<>(keys);
            Collections.shuffle(order, new Random(Long.parseLong(text(rec, "id")) * 31 + text(q, "id").hashCode()));
            JsonObject shown = new JsonObject();
            List<String> answer = new ArrayList<>();
            List<String> right = Arrays.asList(text(q, "answer").split(","));
            for (int i = 0; i < keys.size(); i++) {
                shown.add(keys.get(i), origin.get(order.get(i)));
                if (right.contains(order.get(i))) answer.add(keys.get(i));
            }
            o.addProperty("option", shown.toString());
            o.addProperty("originOption", origin.toString());
            o.addProperty("answer", String.join(",", answer));
        } else {
            o.addProperty("option", "");
        }
        return o;
    }

    static JsonObject lesson(Store db, String id) {
        JsonObject l = db.find("lesson", "id", id);
        if (l == null) throw fail("考试不存在");
        return l;
    }

    /** Attempts allowed: x3RepeatCount when retakes are on, else one. */
    static int allowed(JsonObject lesson) {
        return text(lesson, "x3RepeatExam").equals("1") ? Math.max(1, num(text(lesson, "x3RepeatCount"))) : 1;
    }

    /** No attempt left: all used, or the retakes given up. */
    static boolean ended(Store db, String uid, JsonObject lesson) {
        String examId = text(lesson, "id");
        return submitted(db, uid, examId).size() >= allowed(lesson) || db.find("x3_end", "userId", uid, "examId", examId) != null;
    }

    static List<JsonObject> submitted(Store db, String uid, String examId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : db.all("x3_record", "userId", uid, "examId", examId)) if (!text(r, "endTime").isEmpty()) out.add(r);
        return out;
    }

    private static String lastId(List<JsonObject> rows) { return rows.isEmpty() ? "" : text(rows.get(rows.size() - 1), "id"); }

    private static String sorted(String list) {
        String[] parts = list.replace(" ", "").split(",");
        Arrays.sort(parts);
        return String.join(",", parts);
    }

    static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }
}
