// Sync endpoints of the backend stand-in that BackStage calls: the user's organisation, its members, discussions, agrees and replies.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.backend.BackendServer.MAIN;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.Store.text;

/** Tables discuss, discussAgree, discussReply hold rows with the fields of the app's Discuss, DiscussAgree, DiscussReply beans. */
public final class BackStageApi {
    private static final String[] USER = {"id", "nick", "avatar", "coverImage", "operDate"};

    private BackStageApi() { }

    public static void register(BackendServer s) {
        Store db = s.store();
        s.route(MAIN + "myCompOrgId", r -> {
            String org = org(r);
            JsonObject o = db.find("organization", "id", org);
            JsonObject out = new JsonObject();
            out.addProperty("compOrgId", Integer.parseInt(org));
            out.addProperty("pic", o == null ? "" : text(o, "image"));
            return out;
        });
        s.route(MAIN + "myCompOrgUsers", r -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : db.all("user", "compOrgId", org(r))) users.add(user(u));
            return page(r, users);
        });
        s.route(MAIN + "getUser", r -> {
            r.me();
            JsonObject u = db.find("user", "id", r.str("id"));
            if (u == null) throw fail("用户不存在");
            return user(u);
        });
        s.route(MAIN + "discussBackstage", r -> page(r, visible(r)));
        s.route(MAIN + "discussAgreeBackstage", r -> page(r, of(db, "discussAgree", visible(r))));
        s.route(MAIN + "discussReplyBackstage", r -> page(r, of(db, "discussReply", visible(r))));
    }

    /** The session user's organisation id; fails when the user has none. */
    private static String org(BackendServer.Req r) {
        String org = text(r.me(), "compOrgId");
        if (org.isEmpty() || org.equals("0")) throw fail("用户还没有加入机构");
        return org;
    }

    private static JsonObject user(JsonObject u) {
        JsonObject out = new JsonObject();
        for (String f : USER) if (u.has(f)) out.add(f, u.get(f));
        return out;
    }

    /** The organisation's shared or recalled discussions and the user's own; picUrl as the JSON text the app's bean holds. */
    private static List<JsonObject> visible(BackendServer.Req r) {
        String org = org(r), me = text(r.me(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : r.store().all("discuss", "orgId", org)) {
            if (!text(d, "auditStatus").equals("2") && !text(d, "recalled").equals("true") && !text(d, "author").equals(me)) continue;
            JsonObject c = d.deepCopy();
            if (c.has("picUrl") && !c.get("picUrl").isJsonPrimitive()) c.addProperty("picUrl", c.get("picUrl").toString());
            out.add(c);
        }
        return out;
    }

    private static List<JsonObject> of(Store db, String table, List<JsonObject> discusses) {
        Set<String> ids = new HashSet<>();
        for (JsonObject d : discusses) ids.add(text(d, "id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : db.table(table)) if (ids.contains(text(row, "discussId"))) out.add(row);
        return out;
    }

    /** Request {page, sizeOfPage, filter: {order: "k desc", k: {dlt|dgt: n}, or: {...}}}; hasMore while rows remain. */
    private static BackendServer.Reply page(BackendServer.Req r, List<JsonObject> rows) {
        JsonObject f = r.body.has("filter") && r.body.get("filter").isJsonObject() ? r.body.getAsJsonObject("filter") : new JsonObject();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : rows) if (test(row, f, false)) hits.add(row);
        String[] order = text(f, "order").trim().split("\\s+");
        if (!order[0].isEmpty()) {
            Comparator<JsonObject> c = Comparator.comparingLong(x -> num(x, order[0]));
            hits.sort(order.length > 1 && order[1].equalsIgnoreCase("desc") ? c.reversed() : c);
        }
        int size = Math.max(1, (int) num(r.body, "sizeOfPage")), from = Math.max(0, (int) num(r.body, "page") - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < hits.size() && i < from + size; i++) out.add(hits.get(i));
        return BackendServer.ok(out, from + size < hits.size());
    }

    /** All conditions hold (any one, inside "or"). */
    private static boolean test(JsonObject row, JsonObject f, boolean any) {
        for (Map.Entry<String, JsonElement> e : f.entrySet()) {
            if (e.getKey().equals("order")) continue;
            JsonObject v = e.getValue().getAsJsonObject();
            if ((e.getKey().equals("or") ? test(row, v, true) : cmp(row, e.getKey(), v)) == any) return any;
        }
        return !any;
    }

    /** dlt: the field is later (greater) than n, dgt: earlier (less) than n. */
    private static boolean cmp(JsonObject row, String field, JsonObject ops) {
        long v = num(row, field);
        for (Map.Entry<String, JsonElement> op : ops.entrySet()) {
            String k = op.getKey();
            long n = op.getValue().getAsLong();
            if (!k.equals("dlt") && !k.equals("dgt")) throw fail("不支持的条件 " + k);
            if (k.equals("dlt") ? v <= n : v >= n) return false;
        }
        return true;
    }

    static long num(JsonObject row, String field) {
        try { return Long.parseLong(text(row, field)); } catch (NumberFormatException e) { return 0; }
    }
}
