// Profile-area endpoints of the backend stand-in: image upload (the IM file server), feedback chat, organisations, teaching courses.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import static stubs.backend.BackendServer.MAIN;
import static stubs.backend.BackendServer.X3;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.Store.text;

/**
 * Tables: upload {id, name, type, data (base64), userId}; feedback {id (fmId), userId, status "0" open/"1" solved,
 * createTime s}; feedbackmsg {id, fmId, userId, isUser, contentType, messageContent, createTime s}; the support
 * account is the user row with role "support" (its greeting opens each session), and it answers a message that holds
 * a feedbackfaq {keyword, answer}; orgmember {userId, orgId, status "0" asked/"1" member}; course {teacherId, groupId}
 * in courseGroup {id, name}; subscribe {courseId, status "1" subscribed}.
 */
public final class ProfileApi {
    private ProfileApi() { }

    public static void register(BackendServer s) {
        Store db = s.store();
        // POST a multipart image: the answer's data is its URL; GET /msfs/<name> serves it.
        s.route("/msfs", r -> {
            if (!r.arg(0).isEmpty()) {
                JsonObject f = db.find("upload", "name", r.arg(0));
                if (f == null) throw fail(404, "文件不存在");
                return BackendServer.raw(text(f, "type"), Base64.getDecoder().decode(text(f, "data")));
            }
            JsonObject f = multipartFile(r);
            JsonObject me = r.user();
            if (me != null) f.add("userId", me.get("id"));
            f.addProperty("name", db.nextId("upload") + "_" + text(f, "name"));
            db.insert("upload", f);
            return s.url() + "/msfs/" + text(f, "name");
        });

        s.route(X3 + "feedback/message/content/appQuery", r -> {
            JsonObject fm = openSession(db, r.me());
            JsonObject support = support(db);
            List<JsonObject> all = db.all("feedbackmsg", "fmId", text(fm, "id"));
            int size = Math.max(1, num(r.query("pageSize"), 20)), from = (Math.max(1, num(r.query("pageNum"), 1)) - 1) * size;
            JsonArray records = new JsonArray();
            for (JsonObject m : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
                JsonObject out = m.deepCopy();
                JsonObject author = db.find("user", "id", text(m, "userId"));
                out.addProperty("userName", author == null ? "" : text(author, "nick"));
                out.addProperty("avatar", author == null ? "" : text(author, "avatar"));
                records.add(out);
            }
            JsonObject page = new JsonObject();
            page.addProperty("total", all.size());
            page.add("records", records);
            JsonObject out = new JsonObject();
            out.addProperty("fmId", text(fm, "id"));
            out.addProperty("message", text(support, "greeting"));
            out.addProperty("userName", text(support, "nick"));
            out.addProperty("avatar", text(support, "avatar"));
            out.addProperty("createTime", text(fm, "createTime"));
            out.add("page", page);
            return out;
        });
        s.route(X3 + "feedback/message/content/appCreate", r -> {
            JsonObject me = r.me();
            JsonObject fm = db.find("feedback", "id", r.str("fmId"), "userId", text(me, "id"), "status", "0");
            if (fm == null) throw fail("会话已结束");
            String content = r.str("messageContent");
            if (content.trim().isEmpty()) throw fail("内容不能为空");
            message(db, fm, me, "1", r.str("contentType").equals("1") ? "1" : "0", content);
            if (!r.str("contentType").equals("1")) {
                for (JsonObject faq : db.table("feedbackfaq"))
                    if (content.contains(text(faq, "keyword"))) {
                        message(db, fm, support(db), "0", "0", text(faq, "answer"));
                        break;
                    }
            }
            return "";
        });
        s.route(X3 + "feedback/manage/update", r -> {
            JsonObject fm = db.find("feedback", "id", r.arg(0), "userId", text(r.me(), "id"));
            if (fm == null) throw fail("会话不存在");
            fm.addProperty("status", "1");
            return "";
        });

        s.route(MAIN + "organization", r -> {
            r.me();
            String key = r.str("oname").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : db.table("organization"))
                if (!key.isEmpty() && text(o, "name").toLowerCase(Locale.ROOT).contains(key)) found.add(org(o));
            return found;
        });
        s.route(MAIN + "myOrganization", r -> {
            JsonObject me = r.me();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : db.table("organization"))
                if (member(db, me, text(o, "id"))) mine.add(org(o));
            return mine;
        });
        s.route(MAIN + "joinOrgan", r -> {
            JsonObject me = r.me();
            if (db.find("organization", "id", r.arg(0)) == null) throw fail("机构不存在");
            if (member(db, me, r.arg(0))) throw fail("您已是该机构成员");
            if (db.find("orgmember", "userId", text(me, "id"), "orgId", r.arg(0)) != null) throw fail("已申请，请等待机构审核");
            JsonObject m = new JsonObject();
            m.add("userId", me.get("id"));
            m.addProperty("orgId", r.arg(0));
            m.addProperty("status", "0");
            m.addProperty("createTime", BackendServer.now());
            db.insert("orgmember", m);
            return "";
        });

        // My teaching courses, in their course groups: [CourseGroup{id, name, courseList:[Course]}].
        s.route(MAIN + "teacherSource", r -> {
            JsonObject me = r.me();
            if (!text(me, "isTeacher").equals("1")) throw fail("您还不是讲师");
            List<JsonObject> courses = db.all("course", "teacherId", text(me, "id"));
            JsonArray groups = new JsonArray();
            for (JsonObject g : db.table("courseGroup")) {
                JsonArray list = new JsonArray();
                for (JsonObject c : courses) {
                    if (!text(c, "groupId").equals(text(g, "id"))) continue;
                    JsonObject out = new JsonObject();
                    for (String f : new String[]{"id", "name", "period", "groupId", "teacherId"}) out.addProperty(f, text(c, f));
                    out.addProperty("image", text(c, text(c, "image").isEmpty() ? "pic" : "image"));
                    out.addProperty("subCount", String.valueOf(db.all("subscribe", "courseId", text(c, "id"), "status", "1").size()));
                    list.add(out);
                }
                if (list.size() == 0) continue;
                JsonObject out = new JsonObject();
                out.addProperty("id", text(g, "id"));
                out.addProperty("name", text(g, "name"));
                out.add("courseList", list);
                groups.add(out);
            }
            return groups;
        });
    }

    /** The user's open feedback session, a new one when the last was solved. */
    private static JsonObject openSession(Store db, JsonObject me) {
        JsonObject fm = db.find("feedback", "userId", text(me, "id"), "status", "0");
        if (fm != null) return fm;
        fm = new JsonObject();
        fm.add("userId", me.get("id"));
        fm.addProperty("status", "0");
        fm.addProperty("createTime", BackendServer.now());
        return db.insert("feedback", fm);
    }

    private static void message(Store db, JsonObject fm, JsonObject author, String isUser, String type, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("fmId", text(fm, "id"));
        m.add("userId", author.get("id"));
        m.addProperty("isUser", isUser);
        m.addProperty("contentType", type);
        m.addProperty("messageContent", content);
        m.addProperty("createTime", BackendServer.now());
        db.insert("feedbackmsg", m);
    }

    private static JsonObject support(Store db) {
        JsonObject u = db.find("user", "role", "support");
        if (u == null) throw fail("暂无客服");
        return u;
    }

    /** Member of an organisation: it is the user's home one, or the organisation accepted the request. */
    private static boolean member(Store db, JsonObject me, String orgId) {
        return text(me, "compOrgId").equals(orgId) || db.find("orgmember", "userId", text(me, "id"), "orgId", orgId, "status", "1") != null;
    }

    private static JsonObject org(JsonObject o) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"id", "name", "image", "intro"}) out.addProperty(f, text(o, f));
        return out;
    }

    /** The first file part of a multipart body: {name, type, data (base64)}. */
    private static JsonObject multipartFile(BackendServer.Req r) {
        String type = String.valueOf(r.ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) throw fail("请上传文件");
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        int part = body.indexOf("filename=\"");
        int start = body.indexOf("\r\n\r\n", part), end = body.indexOf("\r\n" + boundary, start);
        if (part < 0 || start < 0 || end < 0) throw fail("请上传文件");
        String head = body.substring(part, start), name = head.substring(10, head.indexOf('"', 10));
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        JsonObject f = new JsonObject();
        f.addProperty("name", ext.matches("\\.[A-Za-z0-9]+") ? "img" + ext.toLowerCase(Locale.ROOT) : "img.jpg");
        String guessed = URLConnection.guessContentTypeFromName(text(f, "name"));
        f.addProperty("type", guessed == null ? "application/octet-stream" : guessed);
        f.addProperty("data", Base64.getEncoder().encodeToString(body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1)));
        return f;
    }

    private static int num(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }
}
