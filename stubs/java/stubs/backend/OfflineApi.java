// Offline-activity endpoints of the backend stand-in: state, sign-up, sign-in, and the activity and questionnaire pages.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import static stubs.backend.BackendServer.X3;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.Store.text;

/**
 * offlineActivity {id, name, orgName, teacherName, intro, beginTime, endTime, signupEndTime, signinBeginTime,
 * signinEndTime (s), questionnaireId, conclusion}; offlineSign {activityId, userId, sign "2"/"0"/"1", qnaire, sign-up
 * form}: a user with a row is invited; questionnaire {id, title, questions [{title, options}]}; qnaireAnswer.
 * The pages take token = the session id (the app's SysApplication.token3x).
 */
public final class OfflineApi {
    private static final String[] ITEM = {"name", "orgName", "teacherName", "coverImage", "questionnaireId", "conclusion"};
    private static final String[] TIMES = {"beginTime", "endTime", "signupEndTime", "signinBeginTime", "signinEndTime"};
    private static final String[] FORM = {"signupUserName", "signupPhone", "signupIdentityNum", "signupOrgName"};

    private OfflineApi() { }

    public static void register(BackendServer s) {
        Store db = s.store();
        s.route(X3 + "teaching/activity/user/info", r -> {
            JsonObject a = activity(db, r.str("activityId")), m = member(db, a, r.me());
            JsonObject o = new JsonObject();
            for (String f : ITEM) o.addProperty(f, text(a, f));
            for (String f : TIMES) o.addProperty(f, time(a, f));
            o.addProperty("invited", m == null ? "0" : "1");
            o.addProperty("sign", m == null ? "2" : text(m, "sign"));
            o.addProperty("qnaire", m == null || text(m, "qnaire").isEmpty() ? "0" : text(m, "qnaire"));
            return o;
        });
        s.route(X3 + "teaching/sign/signup", r -> {
            JsonObject a = activity(db, r.str("activityId")), m = invited(db, a, r.me());
            if (!text(m, "sign").equals("2")) throw fail("您已报名");
            if (BackendServer.now() > time(a, "signupEndTime")) throw fail("报名已截止");
            for (String f : FORM) m.addProperty(f, r.str(f));
            m.addProperty("signupTime", BackendServer.now());
            m.addProperty("sign", "0");
            return "";
        });
        s.route(X3 + "teaching/sign/signin", r -> {
            JsonObject a = activity(db, r.str("activityId")), m = invited(db, a, r.me());
            if (!text(m, "sign").equals("0")) throw fail(text(m, "sign").equals("2") ? "请先报名" : "您已签到");
            long now = BackendServer.now();
            if (now <= time(a, "signinBeginTime") || now >= time(a, "signinEndTime")) throw fail("不在签到时间内");
            m.addProperty("signinTime", now);
            m.addProperty("sign", "1");
            return "";
        });
        // Posted by the questionnaire page's script before it calls the app's bridge.
        s.route(X3 + "teaching/questionnaire/answer", r -> {
            JsonObject a = activity(db, r.str("activityId")), m = invited(db, a, byToken(db, r.str("token")));
            JsonObject q = db.find("questionnaire", "id", text(a, "questionnaireId"));
            JsonElement answers = r.body.get("answers");
            if (q == null || !r.str("qid").equals(text(q, "id"))) throw fail("问卷不存在");
            if (!text(m, "sign").equals("1") || BackendServer.now() <= time(a, "endTime")) throw fail("活动结束后方可填写问卷");
            if (text(m, "qnaire").equals("1")) throw fail("您已填写问卷");
            if (answers == null || !answers.isJsonArray() || answers.getAsJsonArray().size() != q.getAsJsonArray("questions").size())
                throw fail("请回答全部问题");
            for (JsonElement e : answers.getAsJsonArray()) if (e.getAsString().trim().isEmpty()) throw fail("请回答全部问题");
            JsonObject row = new JsonObject();
            row.add("activityId", a.get("id"));
            row.add("userId", m.get("userId"));
            row.add("qid", q.get("id"));
            row.add("answers", answers);
            row.addProperty("time", BackendServer.now());
            db.insert("qnaireAnswer", row);
            m.addProperty("qnaire", "1");
            return "";
        });
        s.route("/x3/active.html", r -> {
            JsonObject a = db.find("offlineActivity", "id", r.query("id")), u = byToken(db, r.query("token"));
            if (a == null || u == null || member(db, a, u) == null) return page("提示", "<p>" + (a == null ? "活动不存在" : u == null ? "登录已失效，请重新登录" : "您还未被邀请参加该活动") + "</p>");
            return page(text(a, "name"), "<h3>" + esc(text(a, "name")) + "</h3><p>主办方：" + esc(text(a, "orgName"))
                    + "</p><p>讲师：" + esc(text(a, "teacherName")) + "</p><p>活动时间：" + day(a, "beginTime") + " - " + day(a, "endTime")
                    + "</p><p>报名截止：" + day(a, "signupEndTime") + "</p><p>签到时间：" + day(a, "signinBeginTime") + " - "
                    + day(a, "signinEndTime") + "</p><p>" + esc(text(a, "intro")) + "</p>");
        });
        s.route("/x3/qnaireq.html", r -> {
            JsonObject a = db.find("offlineActivity", "id", r.query("id")), u = byToken(db, r.query("token"));
            JsonObject q = db.find("questionnaire", "id", r.query("qid"));
            if (a == null || q == null || !text(a, "questionnaireId").equals(text(q, "id")) || u == null)
                return page("提示", "<p>" + (u == null ? "登录已失效，请重新登录" : "问卷不存在") + "</p>");
            StringBuilder b = new StringBuilder("<h3>" + esc(text(q, "title")) + "</h3>");
            JsonArray qs = q.getAsJsonArray("questions");
            for (int i = 0; i < qs.size(); i++) {
                JsonObject one = qs.get(i).getAsJsonObject();
                b.append("<p>").append(i + 1).append(". ").append(esc(text(one, "title"))).append("</p>");
                JsonArray opts = one.has("options") ? one.getAsJsonArray("options") : new JsonArray();
                for (JsonElement o : opts)
                    b.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(esc(o.getAsString()))
                            .append("\">").append(esc(o.getAsString())).append("</label><br>");
                if (opts.size() == 0) b.append("<textarea name=\"q").append(i).append("\"></textarea>");
            }
            JsonObject req = new JsonObject();
            req.addProperty("token", r.query("token"));
            req.addProperty("activityId", r.query("id"));
            req.addProperty("qid", r.query("qid"));
            b.append("<p><button onclick=\"send()\">提交</button></p><script>var req=").append(req.toString().replace("<", "\\u003c"))
                    .append(";function send(){var a=[];for(var i=0;i<").append(qs.size()).append(";i++){")
                    .append("var c=document.querySelector('[name=q'+i+']:checked')||document.querySelector('textarea[name=q'+i+']');")
                    .append("a.push(c?c.value:'')}req.answers=a;var x=new XMLHttpRequest();")
                    .append("x.open('POST','").append(X3).append("teaching/questionnaire/answer');")
                    .append("x.setRequestHeader('Content-Type','application/json');x.onload=function(){var res=JSON.parse(x.responseText);")
                    .append("if(res.success)window.android.sumbitAnswers();else alert(res.errorMsg)};x.send(JSON.stringify(req))}</script>");
            return page(text(q, "title"), b.toString());
        });
    }

    private static JsonObject activity(Store db, String id) {
        JsonObject a = db.find("offlineActivity", "id", id);
        if (a == null) throw fail("活动不存在");
        return a;
    }

    private static JsonObject member(Store db, JsonObject activity, JsonObject user) {
        return user == null ? null : db.find("offlineSign", "activityId", text(activity, "id"), "userId", text(user, "id"));
    }

    private static JsonObject invited(Store db, JsonObject activity, JsonObject user) {
        if (user == null) throw fail(99, "登录已过期，请重新登录");
        JsonObject m = member(db, activity, user);
        if (m == null) throw fail("您还未被邀请参加该活动");
        return m;
    }

    /** The user of a session id, or null. */
    private static JsonObject byToken(Store db, String token) {
        JsonObject s = token.isEmpty() ? null : db.find("session", "sid", token);
        return s == null ? null : db.find("user", "id", text(s, "userId"));
    }

    private static long time(JsonObject a, String f) {
        return a.has(f) ? a.get(f).getAsLong() : 0;
    }

    private static String day(JsonObject a, String f) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(time(a, f) * 1000));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static BackendServer.Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
        return BackendServer.raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
