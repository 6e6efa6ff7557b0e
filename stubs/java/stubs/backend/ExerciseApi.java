// Exercise ("brush") endpoints of the backend stand-in: categories, sets, papers, graded records, redo.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;

import static stubs.backend.BackendServer.X3;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.Store.text;

/**
 * Tables: brushCategory {id, orgId, name, reincarnationType}, brushRule {id, categoryId, name, startTime, endTime,
 * confidence, qids}, brushQuestion {id, name, type, option, answer, answerAnalysis, mediaType, mediaUrl},
 * brushRecord {id, userId, ruleId, ymw, name, startTime, endTime, createTime, rightCount, errorCount, count,
 * confidence} and brushAnswer {id, pid, qid, qName, questionType, userAnswer, rightAnswer, isRight, confidence}.
 * Answers are graded here against the stored answer (exact text); a question left unanswered counts as wrong.
 */
public final class ExerciseApi {
    private ExerciseApi() { }

    public static void register(BackendServer s) {
        Store db = s.store();
        s.route(X3 + "brush/questions/category/org/queryUserOrgCategory",
                r -> db.all("brushCategory", "orgId", text(r.me(), "compOrgId")));
        s.route(X3 + "brush/question/rule/user/queryRule", r -> {
            JsonObject me = r.me();
            JsonObject cat = db.find("brushCategory", "id", r.arg(0));
            JsonArray out = new JsonArray();
            if (cat == null) return out;
            for (JsonObject rule : db.all("brushRule", "categoryId", r.arg(0))) {
                JsonObject o = rule.deepCopy();
                o.remove("qids");
                String ymw = ymw(text(cat, "reincarnationType"));
                o.addProperty("ymw", ymw);
                o.addProperty("complete", db.find("brushRecord", "userId", text(me, "id"), "ruleId", text(rule, "id"), "ymw", ymw) == null ? "0" : "1");
                out.add(o);
            }
            return out;
        });
        s.route(X3 + "question/rule", r -> {
            r.me();
            JsonObject rule = db.find("brushRule", "id", r.arg(0));
            if (rule == null) throw fail("试卷不存在");
            return questions(db, rule.getAsJsonArray("qids"));
        });
        s.route(X3 + "question/rule/questions", r -> {
            r.me();
            return questions(db, r.body.has("ids") ? r.body.getAsJsonArray("ids") : new JsonArray());
        });
        s.route(X3 + "brush/question/records/save", r -> {
            JsonObject me = r.me();
            JsonObject paper = r.body.has("brushQuestionPaperRecord") ? r.body.getAsJsonObject("brushQuestionPaperRecord") : new JsonObject();
            JsonObject rule = db.find("brushRule", "id", text(paper, "ruleId"));
            if (rule == null) throw fail("试卷不存在");
            JsonObject cat = db.find("brushCategory", "id", text(rule, "categoryId"));
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", text(me, "id"));
            rec.addProperty("ruleId", text(rule, "id"));
            rec.addProperty("ymw", r.str("ymw").isEmpty() ? ymw(cat == null ? "" : text(cat, "reincarnationType")) : r.str("ymw"));
            for (String f : new String[]{"name", "startTime", "endTime", "confidence"}) rec.add(f, rule.get(f));
            rec.addProperty("createTime", BackendServer.now());
            rec.addProperty("count", 0);
            db.insert("brushRecord", rec);
            List<JsonObject> sent = rows(r.body.get("brushQuestionRecordsList"));
            for (JsonElement qid : rule.getAsJsonArray("qids")) {
                JsonObject q = db.find("brushQuestion", "id", qid.getAsString());
                if (q == null) continue;
                JsonObject given = new JsonObject();
                for (JsonObject g : sent) if (text(g, "qid").equals(text(q, "id"))) given = g;
                JsonObject a = new JsonObject();
                a.addProperty("pid", text(rec, "id"));
                a.addProperty("qid", text(q, "id"));
                a.addProperty("qName", text(q, "name"));
                a.addProperty("questionType", text(q, "type"));
                a.addProperty("rightAnswer", text(q, "answer"));
                grade(a, q, given);
                db.insert("brushAnswer", a);
            }
            recount(db, rec);
            return text(rec, "id");
        });
        s.route(X3 + "brush/question/records/saveError", r -> {
            JsonObject rec = mine(db, r.me(), r.str("id"));
            for (JsonObject g : rows(r.body.get("brushQuestionRecordsErrorList"))) {
                JsonObject a = db.find("brushAnswer", "id", text(g, "id"), "pid", text(rec, "id"));
                if (a != null) grade(a, db.find("brushQuestion", "id", text(a, "qid")), g);
            }
            rec.addProperty("count", rec.get("count").getAsLong() + 1);
            recount(db, rec);
            return "";
        });
        s.route(X3 + "brush/question/records/query", r -> {
            List<JsonObject> recs = db.all("brushRecord", "userId", text(r.me(), "id"));
            recs.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            int size = Math.max(1, num(r.query("pageSize"), 10)), from = (Math.max(1, num(r.query("pageNum"), 1)) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(recs.size(), from + size); i++) page.add(history(db, recs.get(i)));
            JsonObject out = new JsonObject();
            out.add("records", page);
            out.addProperty("total", recs.size());
            return out;
        });
        s.route(X3 + "brush/question/records/queryById", r -> history(db, mine(db, r.me(), r.query("id"))));
        s.route(X3 + "brush/question/records/queryByPId", r -> {
            mine(db, r.me(), r.query("pid"));
            return db.all("brushAnswer", "pid", r.query("pid"));
        });
    }

    /** The period a set counts in: the day, the ISO week, or one period for "none". */
    static String ymw(String type) {
        LocalDate d = LocalDate.now();
        if (type.equals("day")) return d.format(DateTimeFormatter.BASIC_ISO_DATE);
        if (type.equals("week")) return d.get(IsoFields.WEEK_BASED_YEAR) + "W" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        return "";
    }

    private static JsonArray questions(Store db, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject q = db.find("brushQuestion", "id", id.getAsString());
            if (q != null) out.add(q);
        }
        return out;
    }

    /** Sets the answer row from what was given: right only when it equals the question's stored answer. */
    private static void grade(JsonObject a, JsonObject q, JsonObject given) {
        String answer = text(given, "userAnswer");
        a.addProperty("userAnswer", answer);
        a.addProperty("isRight", q != null && !answer.isEmpty() && answer.equals(text(q, "answer")) ? "1" : "0");
        a.addProperty("confidence", text(given, "confidence").isEmpty() ? "0" : text(given, "confidence"));
    }

    private static void recount(Store db, JsonObject rec) {
        int right = 0, all = 0;
        for (JsonObject a : db.all("brushAnswer", "pid", text(rec, "id"))) {
            all++;
            if (text(a, "isRight").equals("1")) right++;
        }
        rec.addProperty("rightCount", right);
        rec.addProperty("errorCount", all - right);
    }

    private static JsonObject mine(Store db, JsonObject me, String id) {
        JsonObject rec = db.find("brushRecord", "id", id, "userId", text(me, "id"));
        if (rec == null) throw fail("记录不存在");
        return rec;
    }

    /** A record as the history list shows it, with its wrong question ids and the answer row id of each question. */
    private static JsonObject history(Store db, JsonObject rec) {
        JsonObject o = rec.deepCopy();
        JsonArray wrong = new JsonArray();
        JsonObject map = new JsonObject();
        for (JsonObject a : db.all("brushAnswer", "pid", text(rec, "id"))) {
            if (!text(a, "isRight").equals("1")) wrong.add(text(a, "qid"));
            map.addProperty(text(a, "qid"), text(a, "id"));
        }
        o.add("listQId", wrong);
        o.add("qidMap", map);
        return o;
    }

    private static List<JsonObject> rows(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        return out;
    }

    private static int num(String s, int dflt) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return dflt; }
    }
}
