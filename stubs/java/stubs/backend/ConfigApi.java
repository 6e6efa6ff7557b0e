// Config endpoints of the backend stand-in: app version/update check and upload configuration.
package stubs.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import static stubs.backend.BackendServer.MAIN;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.Store.text;

public final class ConfigApi {
    private ConfigApi() { }

    public static void register(BackendServer s) {
        Store db = s.store();
        // Latest "appversion" row of the app type; force is the row's Y/R only when it is newer than the client.
        s.route(MAIN + "getConfig", r -> {
            JsonObject v = latest(db, r.str("appType"));
            JsonObject out = new JsonObject();
            boolean newer = v != null && compare(text(v, "version"), r.str("version")) > 0;
            out.addProperty("force", newer ? text(v, "force") : "N");
            out.addProperty("remind", newer ? text(v, "remind") : "");
            out.addProperty("downloadurl", v == null ? "" : s.fileUrl(text(v, "file")));
            out.addProperty("version", v == null ? "" : text(v, "version"));
            return out;
        });
        s.route(MAIN + "appversion", r -> {
            JsonObject v = latest(db, r.arg(0));
            if (v == null) throw fail("没有版本信息");
            JsonObject out = new JsonObject();
            for (String f : new String[]{"version", "force", "remind"}) out.addProperty(f, text(v, f));
            out.addProperty("downloadurl", s.fileUrl(text(v, "file")));
            return out;
        });
        s.route(MAIN + "getUploadFileConfig", r -> {
            JsonObject c = db.find("uploadconfig");
            JsonObject out = new JsonObject();
            out.addProperty("code", c == null ? "" : text(c, "code"));
            return out;
        });
        s.route(MAIN + "getUploadAccessData", r -> {
            JsonObject c = db.find("uploadconfig", "code", r.str("code"));
            if (c == null) throw fail("上传配置不存在");
            JsonObject out = c.deepCopy();
            if (text(c, "uploadUrl").startsWith("/")) out.addProperty("uploadUrl", s.url() + text(c, "uploadUrl"));
            out.addProperty("securityToken", UUID.randomUUID().toString());
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            out.addProperty("expiration", f.format(new Date(System.currentTimeMillis() + 3600_000L)));
            return out;
        });
    }

    private static JsonObject latest(Store db, String appType) {
        JsonObject best = null;
        for (JsonObject v : db.all("appversion", "appType", appType))
            if (best == null || compare(text(v, "version"), text(best, "version")) > 0) best = v;
        return best;
    }

    /** Compares dotted versions numerically ("4.1.10" > "4.1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? ExamApi.num(x[i]) : 0, i < y.length ? ExamApi.num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

}
