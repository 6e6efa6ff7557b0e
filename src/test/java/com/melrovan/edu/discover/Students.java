/*
 * Seeds the stub backend's store with a new non-teacher user and its subscribe rows, then logs the
 * app in as that user and returns the new user id. Each call takes a fresh id from the store's
 * "user" counter, so repeated calls create distinct accounts.
 */
package com.melrovan.edu.discover;

import com.google.gson.JsonObject;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.testing.Session;

import stubs.backend.AccountApi;
import stubs.backend.BackendServer;
import stubs.backend.Store;

/** A fresh student of organisation 1, logged in, with the given subscriptions: {courseId, status, finishRate}. */
final class Students {

    private Students() {
    }

    static String login(String[]... subscriptions) {
        Store db = BackendServer.current().store();
        JsonObject u = new JsonObject();
        // The phone number is "137" plus 10000000 plus the next id. A next id of 5 gives
        // 13710000005, and ids from 90000000 upward add a ninth digit.
        String phone = "137" + (10000000 + db.nextId("user"));
        u.addProperty("account", phone);
        u.addProperty("password", AccountApi.md5(Session.PASSWORD));
        u.addProperty("nick", "学员" + phone);
        u.addProperty("isTeacher", "0");
        u.addProperty("compOrgId", 1);
        String id = db.insert("user", u).get("id").getAsString();
        // Each array is read by position as courseId, status and finishRate. Extra entries are
        // ignored, and an array shorter than three throws.
        for (String[] s : subscriptions) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", id);
            row.addProperty("courseId", s[0]);
            row.addProperty("status", s[1]);
            row.addProperty("finishRate", s[2]);
            db.insert("subscribe", row);
        }
        Session.login(phone);
        MelrovanAPI.lastAutoLoginTime = System.currentTimeMillis();
        return id;
    }
}
