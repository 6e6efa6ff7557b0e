// Friend-circle endpoints of the backend stand-in: publish or save, share, recall, delete, agree, reply, and the feeds.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.backend.BackendServer.MAIN;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.Store.text;

/**
 * Rows of discuss, discussAgree, discussReply have the fields of the app's Discuss, DiscussAgree, DiscussReply beans.
 * auditStatus 2 = shared with the organisation, 0 = saved for oneself. status 0 = live, 1 = removed (a deleted post,
 * a withdrawn agree, a deleted reply): the row stays so that the sync carries the removal; "recalled" marks a post
 * taken back from the organisation, which the members' sync goes on carrying. The app syncs discussions and agrees by
 * createAt and replies by operDate, so each change stamps its row later than any before it.
 */
public final class DiscussApi {
    private static final int PAGE_SIZE = 20;

    private DiscussApi() { }

    public static void register(BackendServer s) {
        Store db = s.store();
        s.route(MAIN + "discussPublish", r -> {
            JsonObject me = r.me();
            if (!r.arg(0).isEmpty()) return restamp(db, mine(r), 2);
            String org = text(me, "compOrgId");
            if (org.isEmpty() || org.equals("0")) throw fail("用户还没有加入机构");
            String audit = r.str("auditStatus");
            if (!audit.equals("0") && !audit.equals("2")) throw fail("无效的发布状态");
            JsonArray pics = r.body.has("picUrl") && r.body.get("picUrl").isJsonArray() ? r.body.getAsJsonArray("picUrl") : new JsonArray();
            if (r.str("content").trim().isEmpty() && pics.size() == 0) throw fail("发布内容不能为空");
            JsonObject d = new JsonObject();
            d.addProperty("content", r.str("content"));
            d.addProperty("picUrl", pics.toString());
            d.add("author", me.get("id"));
            d.addProperty("type", Integer.parseInt(r.str("type").isEmpty() ? "1" : r.str("type")));
            d.addProperty("orgId", Integer.parseInt(org));
            d.addProperty("status", 0);
            d.addProperty("auditStatus", Integer.parseInt(audit));
            long t = stamp(db, "discuss", "createAt");
            d.addProperty("createAt", t);
            d.addProperty("operDate", t);
            return idOf(db.insert("discuss", d));
        });
        s.route(MAIN + "discussRecall", r -> {
            JsonObject d = mine(r);
            if (text(d, "auditStatus").equals("2")) d.addProperty("recalled", true);
            return restamp(db, d, 0);
        });
        s.route(MAIN + "discussDel", r -> remove(db, "discuss", mine(r)));
        s.route(MAIN + "discussAgree", r -> {
            String me = text(r.me(), "id"), id = text(visible(r, r.arg(0)), "id");
            if (db.find("discussAgree", "discussId", id, "userId", me, "status", 0) != null) throw fail("已经赞过了");
            JsonObject a = new JsonObject();
            a.addProperty("discussId", Long.parseLong(id));
            a.addProperty("userId", Long.parseLong(me));
            a.addProperty("status", 0);
            long t = stamp(db, "discussAgree", "createAt");
            a.addProperty("createAt", t);
            a.addProperty("operDate", t);
            return idOf(db.insert("discussAgree", a));
        });
        s.route(MAIN + "discussAgreeDel", r -> {
            JsonObject a = db.find("discussAgree", "id", r.arg(0), "userId", text(r.me(), "id"), "status", 0);
            if (a == null) throw fail("没有这个赞");
            return remove(db, "discussAgree", a);
        });
        s.route(MAIN + "discussReply", r -> {
            String id = text(visible(r, r.arg(0)), "id");
            if (r.str("content").trim().isEmpty()) throw fail("评论内容不能为空");
            if (r.has("replyId") && db.find("discussReply", "id", r.str("replyId"), "discussId", id, "status", 0) == null) throw fail("回复的评论不存在");
            JsonObject c = new JsonObject();
            c.addProperty("discussId", Long.parseLong(id));
            c.add("userId", r.me().get("id"));
            c.addProperty("replyUserId", r.str("replyUserId").isEmpty() ? 0 : Long.parseLong(r.str("replyUserId")));
            c.addProperty("replyId", r.str("replyId"));
            c.addProperty("content", r.str("content"));
            c.addProperty("status", 0);
            long t = stamp(db, "discussReply", "operDate");
            c.addProperty("createAt", t);
            c.addProperty("operDate", t);
            return idOf(db.insert("discussReply", c));
        });
        s.route(MAIN + "discussReplyDel", r -> {
            JsonObject c = db.find("discussReply", "id", r.arg(0), "userId", text(r.me(), "id"), "status", 0);
            if (c == null) throw fail("没有这条评论");
            return remove(db, "discussReply", c);
        });
        s.route(MAIN + "myDiscuss", r -> feed(r, db.all("discuss", "orgId", text(r.me(), "compOrgId"), "auditStatus", 2, "status", 0)));
        s.route(MAIN + "discussStudy", r -> feed(r, db.all("discuss", "author", text(r.me(), "id"), "status", 0)));
    }

    /** The discussion named by the path, which must be the session user's own. */
    private static JsonObject mine(BackendServer.Req r) {
        JsonObject d = r.store().find("discuss", "id", r.arg(0), "status", 0);
        if (d == null) throw fail("帖子不存在");
        if (!text(d, "author").equals(text(r.me(), "id"))) throw fail("只能操作自己的帖子");
        return d;
    }

    /** The discussion named, if the user may see it: shared in the user's organisation, or the user's own. */
    private static JsonObject visible(BackendServer.Req r, String id) {
        JsonObject d = r.store().find("discuss", "id", id, "status", 0), me = r.me();
        boolean shared = d != null && text(d, "auditStatus").equals("2") && text(d, "orgId").equals(text(me, "compOrgId"));
        if (d == null || !shared && !text(d, "author").equals(text(me, "id"))) throw fail("帖子不存在");
        return d;
    }

    private static Object restamp(Store db, JsonObject d, int auditStatus) {
        d.addProperty("auditStatus", auditStatus);
        long t = stamp(db, "discuss", "createAt");
        d.addProperty("createAt", t);
        d.addProperty("operDate", t);
        return "";
    }

    /** Marks the row removed, stamped later than any before it in both sync keys. */
    private static Object remove(Store db, String table, JsonObject row) {
        row.addProperty("status", 1);
        long t = Math.max(stamp(db, table, "createAt"), stamp(db, table, "operDate"));
        row.addProperty("createAt", t);
        row.addProperty("operDate", t);
        return "";
    }

    /** Now, or one second after the table's latest stamp. */
    private static long stamp(Store db, String table, String field) {
        long t = BackendServer.now();
        for (JsonObject row : db.table(table)) t = Math.max(t, BackStageApi.num(row, field) + 1);
        return t;
    }

    /** {"id": "<id>"}, the id as text (the app reads it through a map, where a number would become "12.0"). */
    private static JsonObject idOf(JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("id", text(row, "id"));
        return o;
    }

    /** A page ("page", from 1) of discussions, newest first, in the shape the feed reads (CircleItemV2). */
    private static BackendServer.Reply feed(BackendServer.Req r, List<JsonObject> rows) {
        Store db = r.store();
        rows = new ArrayList<>(rows);
        rows.sort(Comparator.comparingLong((JsonObject d) -> BackStageApi.num(d, "createAt")).reversed());
        int page = Math.max(1, (int) BackStageApi.num(r.body, "page")), from = (page - 1) * PAGE_SIZE;
        JsonArray out = new JsonArray();
        for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) {
            JsonObject d = rows.get(i).deepCopy(), author = db.find("user", "id", text(d, "author"));
            d.add("picUrl", text(d, "picUrl").isEmpty() ? new JsonArray() : new JsonParser().parse(text(d, "picUrl")));
            d.addProperty("authorName", author == null ? "非机构用户" : text(author, "nick"));
            d.addProperty("avatar", author == null ? "" : text(author, "avatar"));
            d.addProperty("coverImage", author == null ? "" : text(author, "coverImage"));
            d.add("agreeList", named(db, db.all("discussAgree", "discussId", text(d, "id"), "status", 0)));
            d.add("replyList", named(db, db.all("discussReply", "discussId", text(d, "id"), "status", 0)));
            out.add(d);
        }
        return BackendServer.ok(out, from + PAGE_SIZE < rows.size());
    }

    /** Agrees or replies with their users' names (userName, and replyUserName for a reply to someone). */
    private static JsonArray named(Store db, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject c = row.deepCopy(), u = db.find("user", "id", text(row, "userId"));
            c.addProperty("userName", u == null ? "非机构用户" : text(u, "nick"));
            if (!text(row, "replyUserId").isEmpty() && !text(row, "replyUserId").equals("0")) {
                JsonObject to = db.find("user", "id", text(row, "replyUserId"));
                c.addProperty("replyUserName", to == null ? "非机构用户" : text(to, "nick"));
            }
            out.add(c);
        }
        return out;
    }

}
