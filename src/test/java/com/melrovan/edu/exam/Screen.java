package com.melrovan.edu.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.utils.GsonUtil;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;

import stubs.backend.BackendServer;

/** What the exam tests read from a screen and from the server. */
final class Screen {

    private Screen() {
    }

    /** Logs in as the app's login screen does, so that opening a screen starts no second login. */
    static void login(String phone) {
        Session.login(phone);
        MelrovanAPI.lastAutoLoginTime = System.currentTimeMillis();
    }

    /** The shown view with this id and text (e.g. an option row's text), or null. */
    static View find(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().equals(text)
                && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Starts a screen as a device launches it: messages from other threads (an answer from the network) wait until the
     * screen has been laid out for the first time.
     */
    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        int barrier = queue.postSyncBarrier();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(20);
        queue.removeSyncBarrier(barrier);
        return activity;
    }

    /** Lets the screen's timers run for this long. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A lesson as the course player gets it from the server. */
    static Lesson lesson(String id) {
        return GsonUtil.fromJson(BackendServer.current().store().find("lesson", "id", id).toString(), Lesson.class);
    }

    static JsonObject row(String table, Object... fieldValues) {
        return BackendServer.current().store().find(table, fieldValues);
    }

    /** A callback that keeps the data of a success, or fails the test. */
    static QueryCallback into(AtomicReference<String> data) {
        return new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) {
                data.set(entity.getData());
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                throw new AssertionError(entity.getMsg());
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        };
    }
}
