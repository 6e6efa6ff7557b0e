// The backend stand-in's endpoints of the IM screens: the classmate groups (the IM groups the user is in).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubs.backend.BackendServer.MAIN;
import static stubs.backend.Store.text;

public final class ImApi {
    private ImApi() { }

    public static void register(BackendServer s) {
        s.route(MAIN + "myClassmate", r -> {
            String me = text(r.me(), "id");
            JsonArray out = new JsonArray();
            for (JsonObject g : r.store().table("imgroup"))
                if (("," + text(g, "members") + ",").contains("," + me + ",")) {
                    JsonObject c = new JsonObject();
                    c.addProperty("name", text(g, "name"));
                    c.addProperty("image", text(g, "avatar"));
                    c.addProperty("chatId", text(g, "id"));
                    out.add(c);
                }
            return out;
        });
    }
}
