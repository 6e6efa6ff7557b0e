// Points endpoints of the backend stand-in: totals, the organisation's rules with today's progress, the month by day.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubs.backend.BackendServer.X3;
import static stubs.backend.Store.text;

/** pointRecord {userId, type 1 study / 2 teaching, points, time (s), reason = a pointRule name}; pointRule {orgId, type, name, grade, ...}. */
public final class IntergralApi {
    private static final String[] TYPES = {"", "Integral_Study", "Integral_Teaching"};
    private static final String[] RULE = {"name", "grade", "periodUnit", "limitUnit", "extType", "remarks"};

    private IntergralApi() { }

    public static void register(BackendServer s) {
        s.route(X3 + "integral/userGrade/userGrade", r -> getUserIntergralValue(r.store(), text(r.me(), "id")));
        s.route(X3 + "integral/rule/userIntegralRule", r -> {
            JsonObject me = r.me();
            long today = dayStart(BackendServer.now());
            JsonObject out = new JsonObject();
            for (int type = 1; type <= 2; type++) {
                JsonArray rules = new JsonArray();
                for (JsonObject rule : r.store().all("pointRule", "orgId", text(me, "compOrgId"), "type", type)) {
                    int points = 0, count = 0;
                    for (JsonObject p : r.store().all("pointRecord", "userId", text(me, "id"), "type", type, "reason", text(rule, "name")))
                        if (p.get("time").getAsLong() >= today) { points += p.get("points").getAsInt(); count++; }
                    JsonObject o = new JsonObject();
                    for (String f : RULE) o.addProperty(f, text(rule, f));
                    o.addProperty("upperLimit", rule.get("upperLimit").getAsInt());
                    o.addProperty("userIntegral", String.valueOf(points));
                    o.addProperty("userCount", String.valueOf(count));
                    rules.add(o);
                }
                out.add(TYPES[type], rules);
            }
            return out;
        });
        s.route(X3 + "integral/userGrade/userGradeMonth", r -> month(r.store(), text(r.me(), "id"), BackendServer.now()));
    }

    /** The user's study and teaching totals over all records. */
    public static JsonObject getUserIntergralValue(Store db, String userId) {
        int[] sum = new int[3];
        for (JsonObject p : db.all("pointRecord", "userId", userId)) sum[p.get("type").getAsInt()] += p.get("points").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("studyIntegral", sum[1]);
        o.addProperty("teachingIntegral", sum[2]);
        return o;
    }

    /** The 30 days up to now, oldest first, each {date yyyy-MM-dd, data: that day's records}. */
    private static JsonArray month(Store db, String userId, long now) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, JsonArray> days = new LinkedHashMap<>();
        long first = dayStart(now) - 29 * 86400L;
        for (int i = 0; i < 30; i++) days.put(f.format(new Date((first + i * 86400L + 43200) * 1000)), new JsonArray());
        for (JsonObject p : db.all("pointRecord", "userId", userId)) {
            JsonArray day = days.get(f.format(new Date(p.get("time").getAsLong() * 1000)));
            if (day == null || p.get("time").getAsLong() > now) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", text(p, "reason"));
            o.addProperty("grade", text(p, "points"));
            o.addProperty("integralType", TYPES[p.get("type").getAsInt()]);
            o.addProperty("createTime", text(p, "time"));
            day.add(o);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> d : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", d.getKey());
            o.add("data", d.getValue());
            out.add(o);
        }
        return out;
    }

    private static long dayStart(long s) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(s * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }
}
