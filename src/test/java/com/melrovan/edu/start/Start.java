package com.melrovan.edu.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melrovan.edu.testing.Wait;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.AccountApi;
import stubs.backend.BackendServer;
import stubs.backend.Store;

/** Steps of the start area's tests: the launcher, screens, fields, and what the backend holds. */
final class Start {

    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    static final Store DB = BackendServer.current().store();

    private Start() {
    }

    static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the app from its launcher, permissions granted, and returns what it opens after the splash. */
    static Intent launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity welcome = open(launcherIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(welcome).getNextStartedActivity();
    }

    /** Opens the screen that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A new backend user with password 123456 and the given fields (name, value, ...); "account" is made up unless given. */
    static JsonObject user(String... fields) {
        JsonObject u = new JsonObject();
        u.addProperty("account", "u" + DB.nextId("user") + System.nanoTime() % 1000);
        u.addProperty("password", AccountApi.md5("123456"));
        u.addProperty("isTeacher", "0");
        for (int i = 0; i < fields.length; i += 2) {
            u.addProperty(fields[i], fields[i + 1]);
        }
        return DB.insert("user", u);
    }

    /** A phone number no user has. */
    static String newPhone() {
        return String.format("139%08d", DB.nextId("user") * 1000 + System.nanoTime() % 1000);
    }

    /** The code that the backend made and would have sent (type "0", "2", "8" or "email") to a phone or address. */
    static String code(String type, String to) {
        Wait.until(() -> DB.find("validcode", "type", type, "to", to) != null);
        return Store.text(DB.find("validcode", "type", type, "to", to), "code");
    }
}
