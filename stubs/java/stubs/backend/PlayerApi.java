// Course player endpoints of the backend stand-in: lesson list with the user's progress, lesson start/end,
// study time, the lesson discussion and the lesson web pages.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.backend.BackendServer.GSON;
import static stubs.backend.BackendServer.MAIN;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.Store.text;

/**
 * Tables: course (studyCount and totalTime grow as the course is studied), lesson (a "lock" of 1 keeps a lesson
 * locked until the lesson before it is finished), subscribe {userId, courseId, finishRate, studyCount, totalTime} (kept
 * up to date as lessons end and the user studies), lessonProgress {userId, courseId, lessonId, startAt, finishAt},
 * lessonChat {chatId, userId, replyType, content, replyUrl, createAt}, allowCount {value}.
 * Media and page addresses starting with "/" are served by this server.
 */
public final class PlayerApi {
    private static final int CHAT_PAGE = 10;

    private PlayerApi() { }

    public static void register(BackendServer s) {
        Store db = s.store();
        s.route(MAIN + "lessonlist", r -> {
            String courseId = r.arg(0);
            course(db, courseId);
            JsonObject u = r.user();
            String userId = u == null ? "" : text(u, "id");
            JsonArray list = new JsonArray();
            boolean previousFinished = true;
            for (JsonObject l : lessons(db, courseId)) {
                JsonObject p = db.find("lessonProgress", "userId", userId, "lessonId", text(l, "id"));
                boolean done = done(db, userId, l);
                JsonObject out = l.deepCopy();
                out.addProperty("lock", text(l, "lock").equals("1") && !previousFinished ? 1 : 0);
                out.addProperty("isNew", p == null ? 1 : 0);
                out.addProperty("isFinish", done ? "1" : "0");
                for (String f : new String[]{"video", "viewuri"}) {
                    if (text(l, f).startsWith("/") && (f.equals("video") || text(l, "type").equals("4"))) {
                        out.addProperty(f, s.url() + text(l, f));
                    }
                }
                list.add(out);
                previousFinished = done;
            }
            JsonObject body = new JsonObject();
            body.addProperty("rescode", 0);
            body.add("resmsg", list);
            body.add("data", list);
            body.addProperty("hasMore", 0);
            body.addProperty("finishRate", rate(db, userId, courseId));
            String json = GSON.toJson(body);
            return BackendServer.raw("application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
        s.route(MAIN + "startLesson", r -> {
            JsonObject p = progress(db, r.me(), lesson(db, r.arg(0)));
            if (text(p, "startAt").isEmpty()) p.addProperty("startAt", BackendServer.now());
            return "";
        });
        s.route(MAIN + "endLesson", r -> {
            JsonObject p = progress(db, r.me(), lesson(db, r.arg(0)));
            if (text(p, "startAt").isEmpty()) p.addProperty("startAt", BackendServer.now());
            if (text(p, "finishAt").isEmpty()) p.addProperty("finishAt", BackendServer.now());
            JsonObject sub = db.find("subscribe", "userId", text(p, "userId"), "courseId", text(p, "courseId"));
            if (sub != null) sub.addProperty("finishRate", String.valueOf(rate(db, text(p, "userId"), text(p, "courseId"))));
            return "";
        });
        s.route(MAIN + "allowCount", r -> {
            JsonObject c = db.find("allowCount");
            JsonObject out = new JsonObject();
            out.addProperty("value", c == null ? 30 : Integer.parseInt(text(c, "value")));
            return out;
        });
        s.route(MAIN + "startCourseStudy", r -> {
            add(db, r.me(), r.str("courseId"), "studyCount", 1);
            return "";
        });
        s.route(MAIN + "courseStudyTime", r -> {
            long time;
            try {
                time = Long.parseLong(r.str("time"));
            } catch (NumberFormatException e) {
                throw fail("学习时长有误");
            }
            add(db, r.me(), r.str("courseId"), "totalTime", Math.max(0, time));
            return "";
        });
        s.route(MAIN + "courseLessonReplyList", r -> {
            JsonObject filter = r.body.has("filter") ? r.body.getAsJsonObject("filter") : new JsonObject();
            String chatId = filter.has("chatId") ? filter.get("chatId").getAsString() : "";
            int page = Math.max(1, r.body.has("page") ? r.body.get("page").getAsInt() : 1);
            JsonObject me = r.user();
            List<JsonObject> rows = new ArrayList<>(db.all("lessonChat", "chatId", chatId));
            rows.sort(Comparator.comparingLong((JsonObject c) -> Long.parseLong(text(c, "id"))).reversed());
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * CHAT_PAGE; i < Math.min(rows.size(), page * CHAT_PAGE); i++) {
                JsonObject c = rows.get(i), o = new JsonObject();
                JsonObject author = db.find("user", "id", text(c, "userId"));
                for (String f : new String[]{"id", "replyType", "content", "replyUrl", "createAt"}) o.addProperty(f, text(c, f));
                o.addProperty("myReply", me != null && text(me, "id").equals(text(c, "userId")) ? "1" : "0");
                o.addProperty("userName", author == null ? "" : text(author, "nick"));
                o.addProperty("userAvatar", author == null ? "" : text(author, "avatar"));
                out.add(o);
            }
            return BackendServer.ok(out, rows.size() > page * CHAT_PAGE);
        });
        s.route(MAIN + "courseLessonPublish", r -> {
            JsonObject me = r.me();
            String chatId = r.str("chatId"), type = r.str("replyType");
            JsonObject l = chatId.isEmpty() ? null : db.find("lesson", "chatId", chatId);
            if (l == null || text(l, "withChat").equals("0")) throw fail("该课程没有讨论");
            if (!type.matches("[012]")) throw fail("消息类型有误");
            if (type.equals("0") ? r.str("content").trim().isEmpty() : r.str("replyUrl").isEmpty()) throw fail("请发送正确内容");
            JsonObject c = new JsonObject();
            c.addProperty("chatId", chatId);
            c.add("userId", me.get("id"));
            c.addProperty("replyType", type);
            c.addProperty("content", r.str("content"));
            c.addProperty("replyUrl", type.equals("0") ? "" : r.str("replyUrl"));
            c.addProperty("createAt", String.valueOf(BackendServer.now()));
            db.insert("lessonChat", c);
            return "";
        });
        // The page of a web lesson that has no address of its own.
        s.route(MAIN + "echohtml", r -> {
            JsonObject l = lesson(db, r.arg(0));
            String html = "<html><head><meta charset=\"utf-8\"><title>" + text(l, "title") + "</title></head><body><h1>"
                    + text(l, "title") + "</h1>" + text(l, "content") + "</body></html>";
            return BackendServer.raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static List<JsonObject> lessons(Store db, String courseId) {
        List<JsonObject> list = new ArrayList<>(db.all("lesson", "courseId", courseId));
        list.sort(Comparator.comparingLong(l -> Long.parseLong(text(l, "id"))));
        return list;
    }

    private static JsonObject lesson(Store db, String id) {
        JsonObject l = db.find("lesson", "id", id);
        if (l == null) throw fail("课程章节不存在");
        return l;
    }

    private static JsonObject progress(Store db, JsonObject user, JsonObject lesson) {
        JsonObject p = db.find("lessonProgress", "userId", text(user, "id"), "lessonId", text(lesson, "id"));
        if (p != null) return p;
        p = new JsonObject();
        p.add("userId", user.get("id"));
        p.addProperty("courseId", text(lesson, "courseId"));
        p.addProperty("lessonId", text(lesson, "id"));
        return db.insert("lessonProgress", p);
    }

    private static JsonObject course(Store db, String id) {
        JsonObject c = db.find("course", "id", id);
        if (c == null) throw fail("课程不存在");
        return c;
    }

    /** Adds to a count kept as text, as the course lists show it. */
    private static void add(JsonObject row, String field, long n) {
        long old = text(row, field).isEmpty() ? 0 : Long.parseLong(text(row, field));
        row.addProperty(field, String.valueOf(old + n));
    }

    /** Adds to the course's count (the lists' total) and to the user's own on the subscription. */
    private static void add(Store db, JsonObject me, String courseId, String field, long n) {
        add(course(db, courseId), field, n);
        JsonObject sub = db.find("subscribe", "userId", text(me, "id"), "courseId", courseId);
        if (sub != null) add(sub, field, n);
    }

    private static boolean done(Store db, String userId, JsonObject lesson) {
        JsonObject p = db.find("lessonProgress", "userId", userId, "lessonId", text(lesson, "id"));
        return p != null && !text(p, "finishAt").isEmpty();
    }

    /** The share of the course's lessons the user has finished. */
    private static double rate(Store db, String userId, String courseId) {
        List<JsonObject> all = lessons(db, courseId);
        int n = 0;
        for (JsonObject l : all) if (done(db, userId, l)) n++;
        return all.isEmpty() ? 0.0 : (double) n / all.size();
    }
}
