/*
 * Creates a student record in the stub backend store, with an account number built from the
 * store's next user id. It then logs the student in over http through Session, and into the IM
 * when asked.
 */
package com.melrovan.edu.profile;

import com.google.gson.JsonObject;
import com.melrovan.edu.im.imservice.event.LoginEvent;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;

import stubs.backend.BackendServer;
import stubs.backend.Store;

/** A fresh student of organisation 1 for each test, logged in over http (and the IM when asked). */
final class Users {

    private Users() {
    }

    static Store db() {
        return BackendServer.current().store();
    }

    static JsonObject newStudent(boolean im) {
        JsonObject u = new JsonObject();
        // The account is "139" followed by 20000000 plus the next id. For next id 5 this gives
        // 13920000005, an 11-digit number, and each store id gives a different one.
        u.addProperty("account", "139" + (20000000 + db().nextId("user")));
        u.addProperty("mobile", u.get("account").getAsString());
        u.addProperty("password", "e14fcd72fc01736928c70c08a0328de5");
        u.addProperty("nick", "新同学");
        u.addProperty("sex", 0);
        u.addProperty("isTeacher", "0");
        u.addProperty("compOrgId", 1);
        db().insert("user", u);
        Session.login(u.get("account").getAsString());
        if (im) {
            // Logging out first means the login below starts from a clean state even if an earlier
            // test left the IM connected; the wait blocks until the status is LOGIN_OK.
            IMLoginManager.instance().logOut();
            IMLoginManager.instance().login(null, null);
            Wait.until(() -> IMLoginManager.instance().getLoginStatus() == LoginEvent.LOGIN_OK);
        }
        return u;
    }
}
