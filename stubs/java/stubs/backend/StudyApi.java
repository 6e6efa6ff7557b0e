// Study-tab endpoints of the backend stand-in: home columns, course categories, my courses, subscription, short knowledge.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubs.backend.BackendServer.MAIN;
import static stubs.backend.BackendServer.X3;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.Store.text;

/**
 * Tables: column {code, name, orgId, originalOrgId, isFixed, sortNo} (fixed ones lead every member's list),
 * userColumn {userId, code, sortNo}, courseType {id, categoryCode, name, groupId}, course (Course fields + orgId,
 * productCode), courseGroup, subscribe {userId, courseId, status "1" | "-2" removed, finishRate},
 * cms {id, name, pic, intro, content, orgId, createAt}, cmsRefuse, cmsStudy {userId, cmsId, time}, cmsReply, cmsAgree.
 */
public final class StudyApi {
    static final String SUBSCRIBED = "1", REMOVED = "-2";
    private static final int PAGE = 10;

    private StudyApi() { }

    public static void register(BackendServer s) {
        Store db = s.store();
        s.route(X3 + "edu/dataCategory/list/ofUser", r -> myColumns(db, r.me()));
        s.route(X3 + "edu/dataCategory/choosingList/ofUser", r -> {
            JsonObject me = r.me();
            List<String> mine = new ArrayList<>();
            for (JsonObject c : myColumns(db, me)) mine.add(text(c, "code"));
            JsonArray groups = new JsonArray();
            for (JsonObject org : db.all("organization", "id", text(me, "compOrgId"))) {
                JsonObject g = new JsonObject();
                g.addProperty("orgName", text(org, "name"));
                g.addProperty("orgId", text(org, "id"));
                g.addProperty("originalOrgId", "");
                JsonArray children = new JsonArray();
                for (JsonObject c : sorted(db.all("column", "orgId", text(org, "id"))))
                    if (!mine.contains(text(c, "code"))) children.add(column(c));
                g.add("children", children);
                groups.add(g);
            }
            return groups;
        });
        s.route(X3 + "edu/dataCategory/update/ofUser", r -> {
            JsonObject me = r.me();
            if (!r.json.isJsonArray()) throw fail("参数错误");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : r.json.getAsJsonArray()) {
                String code = text(e.getAsJsonObject(), "code");
                JsonObject c = db.find("column", "code", code, "orgId", text(me, "compOrgId"));
                if (c == null || text(c, "isFixed").equals("1")) throw fail("栏目不存在：" + code);
                JsonObject row = new JsonObject();
                row.add("userId", me.get("id"));
                row.addProperty("code", code);
                row.addProperty("sortNo", text(e.getAsJsonObject(), "sortNo"));
                rows.add(row);
            }
            db.delete("userColumn", "userId", text(me, "id"));
            db.table("userColumn").addAll(rows);
            return "";
        });

        s.route(MAIN + "displayCategory", r -> {
            r.me();
            JsonArray out = new JsonArray();
            for (JsonObject t : db.all("courseType", "categoryCode", r.str("categoryCode"))) {
                JsonObject o = new JsonObject();
                o.addProperty("name", text(t, "name"));
                o.addProperty("moreUri", "categoryCourses/" + text(t, "id"));
                out.add(o);
            }
            return out;
        });
        s.route(MAIN + "categoryCourses", r -> {
            JsonObject me = r.me(), type = db.find("courseType", "id", r.arg(0), "categoryCode", r.str("categoryCode"));
            if (type == null) throw fail("分类不存在");
            JsonArray out = new JsonArray();
            for (JsonObject c : db.all("course", "groupId", text(type, "groupId"))) out.add(item(db, me, c));
            return out;
        });
        s.route(MAIN + "courseSearch", r -> search(db, r.me(), r.str("name"), "name"));
        s.route(MAIN + "courseSearchwithteacher", r -> search(db, r.me(), r.str("name"), "teacherName"));
        s.route(MAIN + "courseinfo", r -> courseInfo(db, r.me(), db.find("course", "id", r.arg(0)), "课程不存在"));
        s.route(MAIN + "scanProduct", r -> {
            String code = r.str("productCode");
            return courseInfo(db, r.me(), code.isEmpty() ? null : db.find("course", "productCode", code), "无效条形码");
        });
        // 0 subscribed (free, or already), 1 refused with a message, 2 to be paid first.
        s.route(MAIN + "SubscribeWithCheck", r -> {
            JsonObject me = r.me(), c = db.find("course", "id", r.arg(0));
            if (c == null) throw fail("课程不存在");
            JsonObject sub = db.find("subscribe", "userId", text(me, "id"), "courseId", text(c, "id"));
            if (sub != null && text(sub, "status").equals(SUBSCRIBED)) return BackendServer.reply(0, "您已参与该课程", "", false);
            if (!invited(me, c)) throw fail("您还没被邀请学习该课程！");
            if (price(c) > 0) throw fail(2, "该课程需购买后学习");
            if (sub == null) {
                sub = new JsonObject();
                sub.add("userId", me.get("id"));
                sub.add("courseId", c.get("id"));
                sub.addProperty("finishRate", "0");
                sub.addProperty("createAt", BackendServer.now());
                db.insert("subscribe", sub);
            }
            sub.addProperty("status", SUBSCRIBED);
            return BackendServer.reply(0, "参与成功", "", false);
        });
        s.route(MAIN + "unsubscribe", r -> {
            JsonObject me = r.me(), sub = db.find("subscribe", "userId", text(me, "id"), "courseId", r.arg(0), "status", SUBSCRIBED);
            if (sub == null) throw fail("您还没有参与该课程");
            sub.addProperty("status", REMOVED);
            return "";
        });

        s.route(MAIN + "myCms", r -> {
            JsonObject me = r.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : db.all("cms", "orgId", text(me, "compOrgId")))
                if (db.find("cmsRefuse", "userId", text(me, "id"), "cmsId", text(a, "id")) == null) list.add(a);
            list.sort(Comparator.comparingLong((JsonObject a) -> num(text(a, "createAt"))).reversed());
            int page = (int) Math.max(1, num(r.str("page")));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) out.add(cmsItem(db, list.get(i)));
            return BackendServer.ok(out, page * PAGE < list.size());
        });
        s.route(MAIN + "cmsPage", r -> {
            JsonObject a = db.find("cms", "id", r.arg(0));
            if (a == null) throw fail("文章不存在");
            String html = "<html><head><meta charset=\"utf-8\"><title>" + text(a, "name") + "</title></head><body>"
                    + text(a, "content") + "</body></html>";
            return BackendServer.raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        s.route(MAIN + "refuseCms", r -> {
            JsonObject me = r.me();
            if (db.find("cms", "id", r.str("id")) == null) throw fail("文章不存在");
            JsonObject row = new JsonObject();
            row.add("userId", me.get("id"));
            row.addProperty("cmsId", r.str("id"));
            row.addProperty("reason", r.str("reason"));
            db.insert("cmsRefuse", row);
            return "";
        });
        s.route(MAIN + "cmsStudyTime", r -> {
            JsonObject me = r.me();
            if (db.find("cms", "id", r.str("cmsId")) != null) {
                JsonObject row = new JsonObject();
                row.add("userId", me.get("id"));
                row.addProperty("cmsId", r.str("cmsId"));
                row.addProperty("time", num(r.str("time")));
                db.insert("cmsStudy", row);
            }
            return "";
        });
        s.route(MAIN + "cmsPublish", r -> {
            JsonObject me = r.me();
            if (db.find("cms", "id", r.str("cmsId")) == null) throw fail("文章不存在");
            if (r.str("content").trim().isEmpty()) throw fail("评论内容不能为空!");
            JsonObject row = new JsonObject();
            row.addProperty("cmsId", r.str("cmsId"));
            row.add("userId", me.get("id"));
            row.addProperty("content", r.str("content"));
            row.addProperty("createAt", BackendServer.now());
            return db.insert("cmsReply", row);
        });
        s.route(MAIN + "cmsReplyList", r -> {
            JsonObject me = r.me();
            String cmsId = r.body.has("filter") ? text(r.body.getAsJsonObject("filter"), "cmsId") : "";
            List<JsonObject> list = new ArrayList<>(db.all("cmsReply", "cmsId", cmsId));
            list.sort(Comparator.comparingLong((JsonObject c) -> num(text(c, "createAt"))).reversed()
                    .thenComparing(Comparator.comparingLong((JsonObject c) -> num(text(c, "id"))).reversed()));
            int page = (int) Math.max(1, num(r.str("page")));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
                JsonObject c = list.get(i), u = db.find("user", "id", text(c, "userId"));
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "content", "createAt"}) o.addProperty(f, text(c, f));
                o.addProperty("userName", u == null ? "" : text(u, "nick"));
                o.addProperty("userAvatar", u == null ? "" : text(u, "avatar"));
                o.addProperty("agreeCount", String.valueOf(db.all("cmsAgree", "replyId", text(c, "id")).size()));
                o.addProperty("viewCount", String.valueOf(db.all("cmsReply", "referenceId", text(c, "id")).size()));
                o.addProperty("hadAgree", db.find("cmsAgree", "replyId", text(c, "id"), "userId", text(me, "id")) == null ? "0" : "1");
                out.add(o);
            }
            return BackendServer.ok(out, page * PAGE < list.size());
        });
        s.route(MAIN + "cmsAgree", r -> {
            JsonObject me = r.me();
            if (db.find("cmsReply", "id", r.str("id")) == null) throw fail("评论不存在");
            if (db.find("cmsAgree", "replyId", r.str("id"), "userId", text(me, "id")) != null) throw fail("已为此评论点赞");
            JsonObject row = new JsonObject();
            row.addProperty("replyId", r.str("id"));
            row.add("userId", me.get("id"));
            db.insert("cmsAgree", row);
            return "";
        });
    }

    /** The fixed columns of the user's organisation, then the ones the user chose, in the user's order. */
    static List<JsonObject> myColumns(Store db, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : sorted(db.all("column", "orgId", text(me, "compOrgId"), "isFixed", "1")))
            out.add(column(c));
        for (JsonObject u : sorted(db.all("userColumn", "userId", text(me, "id")))) {
            JsonObject c = db.find("column", "code", text(u, "code"), "isFixed", "0");
            if (c != null) out.add(column(c));
        }
        return out;
    }

    private static JsonObject column(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"code", "name", "isFixed", "orgId", "originalOrgId"}) o.addProperty(f, text(c, f));
        return o;
    }

    private static List<JsonObject> sorted(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong(r -> num(text(r, "sortNo"))));
        return rows;
    }

    /** The user's courses whose field contains the words, grouped by course group. */
    private static JsonArray search(Store db, JsonObject me, String words, String field) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        Predicate<JsonObject> hit = c -> text(c, field).toLowerCase().contains(words.trim().toLowerCase());
        for (JsonObject sub : db.all("subscribe", "userId", text(me, "id"), "status", SUBSCRIBED)) {
            JsonObject c = db.find("course", "id", text(sub, "courseId"));
            if (c != null && hit.test(c)) groups.computeIfAbsent(text(c, "groupId"), k -> new JsonArray()).add(item(db, me, c));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject group = db.find("courseGroup", "id", g.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("name", group == null ? "" : text(group, "name"));
            o.add("data", g.getValue());
            out.add(o);
        }
        return out;
    }

    /** A course card of a list, as the user sees it; a course the user removed comes with hide "1". */
    static JsonObject item(Store db, JsonObject me, JsonObject c) {
        JsonObject sub = db.find("subscribe", "userId", text(me, "id"), "courseId", text(c, "id"));
        String status = sub == null ? "" : text(sub, "status");
        JsonObject org = db.find("organization", "id", text(c, "orgId"));
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "pic", "intro", "groupId", "teacherName", "price", "period", "createAt"})
            o.addProperty(f, text(c, f));
        o.addProperty("orgName", org == null ? "" : text(org, "name"));
        o.addProperty("studyCount", String.valueOf(num(text(c, "studyCount"))));
        o.addProperty("totalTime", String.valueOf(num(text(c, "totalTime"))));
        o.addProperty("subscribeCount", String.valueOf(db.all("subscribe", "courseId", text(c, "id"), "status", SUBSCRIBED).size()));
        o.addProperty("hadSubscribe", status.equals(SUBSCRIBED) ? "1" : "0");
        o.addProperty("finishRate", status.equals(SUBSCRIBED) ? text(sub, "finishRate") : "");
        o.addProperty("showCover", text(c, "pic").isEmpty() ? "0" : "1");
        o.addProperty("hide", status.equals(REMOVED) ? "1" : "0");
        return o;
    }

    /** The course row as a Course, with the user's hadSubscribe and suggestStatus (1 = invited). */
    private static JsonObject courseInfo(Store db, JsonObject me, JsonObject c, String missing) {
        if (c == null) throw fail(missing);
        JsonObject o = c.deepCopy();
        o.addProperty("subCount", String.valueOf(db.all("subscribe", "courseId", text(c, "id"), "status", SUBSCRIBED).size()));
        o.addProperty("subscribeCount", text(o, "subCount"));
        o.addProperty("hadSubscribe", db.find("subscribe", "userId", text(me, "id"), "courseId", text(c, "id"),
                "status", SUBSCRIBED) == null ? "0" : "1");
        o.addProperty("suggestStatus", invited(me, c) ? 1 : 0);
        return o;
    }

    /** Courses of type "1" and "2" are open to the members of the course's organisation only. */
    static boolean invited(JsonObject me, JsonObject c) {
        return !text(c, "type").matches("[12]") || text(c, "orgId").equals(text(me, "compOrgId"));
    }

    private static double price(JsonObject c) {
        try {
            return Double.parseDouble(text(c, "price"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject cmsItem(Store db, JsonObject a) {
        JsonObject org = db.find("organization", "id", text(a, "orgId"));
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "pic", "intro", "createAt"}) o.addProperty(f, text(a, f));
        o.addProperty("orgName", org == null ? "" : text(org, "name"));
        o.addProperty("url", "cmsPage/" + text(a, "id"));
        List<JsonObject> reads = db.all("cmsStudy", "cmsId", text(a, "id"));
        long total = 0;
        for (JsonObject read : reads) total += num(text(read, "time"));
        o.addProperty("subscribeCount", String.valueOf(reads.size()));
        o.addProperty("totalTime", String.valueOf(total));
        return o;
    }

    static long num(String s) {
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
