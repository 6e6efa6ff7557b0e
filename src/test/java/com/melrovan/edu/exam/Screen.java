package com.melrovan.edu.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.noobieUI.activity.course.NewCourseDetailActivity;
import com.melrovan.edu.noobieUI.fragment.entrance.StudyCourseMainFragment;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** The shown view with this id (0: any) and text (e.g. an option row's text), or null. */
    static View find(View root, int id, String text) {
        if ((id == 0 || root.getId() == id) && root instanceof TextView && ((TextView) root).getText().toString().equals(text)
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

    /** Clicks the nearest view at or above the shown text that takes clicks, once the text shows. */
    static void tap(View root, String text) {
        Wait.until(() -> find(root, 0, text) != null);
        View v = find(root, 0, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Waits for the screen that the activity starts for a result and opens it. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Wait.until(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** From the study tab: the category 安全生产 of the column 职业技能, its course, lesson i and its exam button; the player. */
    static Activity startExam(int lesson) {
        Activity host = Robolectric.setupActivity(Activity.class);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new StudyCourseMainFragment()).commitNow();
        tap(host.getWindow().getDecorView(), "安全生产");
        tap(host.getWindow().getDecorView(), "安全生产示范课");
        NewCourseDetailActivity player = opened(host, NewCourseDetailActivity.class);
        Wait.until(() -> ((RecyclerView) player.findViewById(R.id.lesson_list_rec)).getAdapter().getItemCount() > lesson);
        player.findViewById(R.id.lesson_more).performClick();
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rec = list.findViewById(R.id.more_lesson_rec);
        rec.scrollToPosition(lesson);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        rec.findViewHolderForAdapterPosition(lesson).itemView.performClick();
        idle(20);
        View button = player.findViewById(R.id.lesson_exam_start);
        Wait.until(button::isShown);
        button.performClick();
        return player;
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

    static JsonObject row(String table, Object... fieldValues) {
        return BackendServer.current().store().find(table, fieldValues);
    }
}
