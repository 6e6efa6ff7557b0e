// Discover endpoints of the backend stand-in: the course catalogue, teacher, course comments and ratings, course
// orders, the learning record and recovering an unsubscribed course.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubs.backend.BackendServer.MAIN;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.Store.text;

/**
 * Tables: courseGroup {id, name}, course (the Course fields, orgId, price, studyCount, totalTime), subscribe {userId,
 * courseId, status "1" subscribed | "-2" unsubscribed, finishRate, studyCount, totalTime (the user's own, kept by the
 * course player)}, comment {courseId, userId, content, star, guideScore, disignScore, evaluate "1" for a rating,
 * createAt}, order {userId, courseId, type, amount, status "0" unpaid, createAt}; the exam tables of ExamApi.
 */
public final class DiscoverApi {
    private static final int GROUPS_PAGE = 5, GROUP_COURSES = 4, COMMENTS_PAGE = 10;

    private DiscoverApi() { }

    public static void register(BackendServer s) {
        Store db = s.store();
        // The catalogue a user may still join, a page of groups each with its first courses.
        s.route(MAIN + "displayCourse", r -> {
            JsonObject me = r.user();
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject g : db.table("courseGroup"))
                if (!open(db, me, text(g, "id")).isEmpty()) groups.add(g);
            int page = (int) Math.max(1, num(r.arg(0)));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * GROUPS_PAGE; i < Math.min(groups.size(), page * GROUPS_PAGE); i++) {
                JsonObject g = groups.get(i), o = new JsonObject();
                o.addProperty("id", text(g, "id"));
                o.addProperty("name", text(g, "name"));
                o.addProperty("moreUri", "moreCourse/" + text(g, "id"));
                JsonArray courses = new JsonArray();
                for (JsonObject c : open(db, me, text(g, "id")))
                    if (courses.size() < GROUP_COURSES) courses.add(item(db, c));
                o.add("data", courses);
                out.add(o);
            }
            return BackendServer.ok(out, page * GROUPS_PAGE < groups.size());
        });
        s.route(MAIN + "moreCourse", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : open(db, r.user(), r.arg(0))) out.add(item(db, c));
            return out;
        });
        s.route(MAIN + "searchCourse", r -> {
            JsonObject me = r.user();
            String words = r.arg(0).trim().toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonObject c : db.table("course"))
                if (visible(me, c) && text(c, "name").toLowerCase().contains(words)) {
                    JsonObject o = c.deepCopy();
                    o.addProperty("subCount", String.valueOf(subscribers(db, c)));
                    out.add(o);
                }
            if (out.size() == 0) throw fail("无搜索结果");
            return out;
        });
        s.route(MAIN + "teacherinfo", r -> {
            JsonObject c = course(db, r.arg(0)), u = db.find("user", "id", text(c, "teacherId"));
            JsonObject o = new JsonObject();
            o.addProperty("name", u == null ? text(c, "teacherName") : text(u, text(u, "realName").isEmpty() ? "nick" : "realName"));
            o.addProperty("intro", u == null ? "" : text(u, "signInfo"));
            o.addProperty("avatar", u == null ? "" : text(u, "avatar"));
            return o;
        });

        s.route(MAIN + "discusslist", r -> {
            List<JsonObject> list = new ArrayList<>(db.all("comment", "courseId", text(course(db, r.arg(0)), "id")));
            list.sort(Comparator.comparingDouble((JsonObject c) -> num(text(c, "id"))).reversed());
            int page = (int) Math.max(1, num(r.arg(1)));
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * COMMENTS_PAGE; i < Math.min(list.size(), page * COMMENTS_PAGE); i++) {
                JsonObject c = list.get(i), u = db.find("user", "id", text(c, "userId")), o = new JsonObject();
                o.addProperty("nickName", u == null ? "" : text(u, "nick"));
                o.addProperty("createAt", day.format(new Date((long) num(text(c, "createAt")) * 1000)));
                for (String f : new String[]{"content", "star", "disignScore", "guideScore"}) o.addProperty(f, text(c, f));
                out.add(o);
            }
            return out;
        });
        s.route(MAIN + "discuss", r -> {
            JsonObject me = r.me(), c = course(db, r.arg(0));
            if (subscription(db, me, c) == null) throw fail("请先订阅课程！");
            if (r.str("content").trim().isEmpty()) throw fail("评论内容不能为空!");
            return comment(db, me, c, r, false);
        });
        // The rating of a course the user learnt: stars, guide and design scores (0-100) and a text, once.
        s.route(MAIN + "doCompleteEvaluate", r -> {
            JsonObject me = r.me(), c = course(db, r.str("courseId"));
            if (subscription(db, me, c) == null) throw fail("请先订阅课程！");
            if (evaluated(db, me, c)) throw fail("您已评价过该课程");
            for (String f : new String[]{"guideScore", "disignScore"})
                if (!r.str(f).matches("\\d+") || num(r.str(f)) > 100) throw fail("请填写0到100的评分");
            return comment(db, me, c, r, true);
        });

        // An order for a paid course; the payment itself happens in the payment app, which reports only to the client.
        s.route(MAIN + "pay", r -> {
            JsonObject me = r.me(), c = course(db, r.arg(0));
            if (subscription(db, me, c) != null) throw fail("您已参与该课程");
            if (!visible(me, c)) throw fail("您还没被邀请学习该课程！");
            if (num(text(c, "price")) <= 0) throw fail("该课程免费，无需购买");
            String type = r.str("type");
            if (!type.matches("[12]")) throw fail("支付方式有误");
            JsonObject order = new JsonObject();
            order.add("userId", me.get("id"));
            order.add("courseId", c.get("id"));
            order.addProperty("type", type);
            order.addProperty("amount", text(c, "price"));
            order.addProperty("status", "0");
            order.addProperty("createAt", BackendServer.now());
            String no = text(db.insert("order", order), "id");
            if (type.equals("1")) {
                String info = "out_trade_no=" + no + "&total_amount=" + text(c, "price") + "&subject=" + text(c, "name");
                return info + "&sign=" + AccountApi.md5(info);
            }
            JsonObject req = new JsonObject();
            req.addProperty("appid", "YOUR_WECHAT_APP_ID");
            req.addProperty("partnerid", "melrovan");
            req.addProperty("prepayid", "wx" + no);
            req.addProperty("noncestr", AccountApi.md5(no + BackendServer.now()).substring(0, 16));
            req.addProperty("timestamp", String.valueOf(BackendServer.now()));
            req.addProperty("package", "Sign=WXPay");
            req.addProperty("sign", AccountApi.md5(req.toString()));
            return req;
        });

        // Every course the user joined, unsubscribed ones included, with the user's progress and scores.
        s.route(MAIN + "myFinishCourse", r -> {
            JsonObject me = r.me();
            JsonArray out = new JsonArray();
            for (JsonObject sub : db.all("subscribe", "userId", text(me, "id"))) {
                JsonObject c = db.find("course", "id", text(sub, "courseId"));
                String status = text(sub, "status");
                if (c == null || !status.matches("1|-2")) continue;
                double rate = num(text(sub, "finishRate"));
                boolean discussed = !db.all("comment", "courseId", text(c, "id"), "userId", text(me, "id")).isEmpty();
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "name", "pic", "teacherName"}) o.addProperty(f, text(c, f));
                o.addProperty("studyCount", String.valueOf((long) num(text(sub, "studyCount"))));
                o.addProperty("totalTime", String.valueOf((long) num(text(sub, "totalTime"))));
                o.addProperty("regularScore", String.valueOf(rate * num(text(c, "regularScore"))));
                o.addProperty("discussionScore", String.valueOf(discussed ? num(text(c, "discussionScore")) : 0));
                o.addProperty("examScore", String.valueOf(examRate(db, text(me, "id"), text(c, "id")) * num(text(c, "examScore"))));
                o.addProperty("subStatus", status);
                // -2 may recover, 1 rated, 0 learnt and may rate, -1 still learning and may unsubscribe
                o.addProperty("isDiscuss", status.equals("-2") ? "-2" : evaluated(db, me, c) ? "1" : rate >= 1 ? "0" : "-1");
                out.add(o);
            }
            return out;
        });
        s.route(MAIN + "personalStudy", r -> {
            int count = 0, finished = 0;
            for (JsonObject sub : db.all("subscribe", "userId", text(r.me(), "id"), "status", "1")) {
                count++;
                if (num(text(sub, "finishRate")) >= 1) finished++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("c_count", String.valueOf(count));
            o.addProperty("c_score", String.valueOf(finished));
            return o;
        });
        s.route(MAIN + "recover", r -> {
            JsonObject sub = db.find("subscribe", "userId", text(r.me(), "id"), "courseId", r.arg(0), "status", "-2");
            if (sub == null) throw fail("该课程无需恢复");
            sub.addProperty("status", "1");
            return "";
        });
    }

    private static JsonObject course(Store db, String id) {
        JsonObject c = db.find("course", "id", id);
        if (c == null) throw fail("课程不存在");
        return c;
    }

    /** The subscribe check's rule (StudyApi.invited), for visitors too: types 1 and 2 are for the course's organisation. */
    private static boolean visible(JsonObject me, JsonObject c) {
        return !text(c, "type").matches("[12]") || me != null && text(c, "orgId").equals(text(me, "compOrgId"));
    }

    private static JsonObject subscription(Store db, JsonObject me, JsonObject c) {
        return me == null ? null : db.find("subscribe", "userId", text(me, "id"), "courseId", text(c, "id"), "status", "1");
    }

    /** The courses of a group that the user may see and has not joined. */
    private static List<JsonObject> open(Store db, JsonObject me, String groupId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.all("course", "groupId", groupId))
            if (visible(me, c) && subscription(db, me, c) == null) out.add(c);
        return out;
    }

    private static JsonObject item(Store db, JsonObject c) {
        JsonObject org = db.find("organization", "id", text(c, "orgId")), o = new JsonObject();
        for (String f : new String[]{"id", "name", "pic", "intro", "groupId", "price"}) o.addProperty(f, text(c, f));
        o.addProperty("orgName", org == null ? "" : text(org, "name"));
        o.addProperty("subscribeCount", String.valueOf(subscribers(db, c)));
        o.addProperty("jumpType", 5);
        return o;
    }

    private static int subscribers(Store db, JsonObject c) {
        return db.all("subscribe", "courseId", text(c, "id"), "status", "1").size();
    }

    private static boolean evaluated(Store db, JsonObject me, JsonObject c) {
        return db.find("comment", "courseId", text(c, "id"), "userId", text(me, "id"), "evaluate", "1") != null;
    }

    /** The user's share of the points of the course's exams taken: per exam the best legacy hand-in or ended X3 attempt. */
    private static double examRate(Store db, String userId, String courseId) {
        double got = 0, max = 0;
        for (JsonObject l : db.all("lesson", "courseId", courseId)) {
            List<double[]> tries = new ArrayList<>();
            for (JsonObject e : db.all("exam_result", "userId", userId, "lessonId", text(l, "id")))
                tries.add(new double[]{num(text(e, "score")), num(text(e, "totalscore"))});
            // An X3 record keeps the paper's points in score and the user's in totalScore (as exam/end hands them in).
            for (JsonObject e : ExamApi.submitted(db, userId, text(l, "id")))
                tries.add(new double[]{num(text(e, "totalScore")), num(text(e, "score"))});
            double[] best = null;
            for (double[] t : tries) if (best == null || t[0] * best[1] > best[0] * t[1]) best = t;
            if (best != null) { got += best[0]; max += best[1]; }
        }
        return max == 0 ? 0 : got / max;
    }

    private static JsonObject comment(Store db, JsonObject me, JsonObject c, BackendServer.Req r, boolean evaluate) {
        JsonObject row = new JsonObject();
        row.add("courseId", c.get("id"));
        row.add("userId", me.get("id"));
        for (String f : new String[]{"content", "star", "guideScore", "disignScore"}) row.addProperty(f, r.str(f));
        row.addProperty("evaluate", evaluate ? "1" : "0");
        row.addProperty("createAt", BackendServer.now());
        return db.insert("comment", row);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
