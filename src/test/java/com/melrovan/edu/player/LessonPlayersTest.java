/*
 * Starts each single-lesson player activity directly, as the lesson list does, and checks when it
 * records finishAt on the lesson's progress row. setUp logs in, clears user 1's progress for
 * course 100, gives every media source a 1000 ms duration, fakes a connected Wi-Fi network and
 * creates a plain host activity. start must follow a startActivity call on that host, because it
 * replays the last recorded intent and asserts which player class it names. bind must run before
 * the player starts, so the service binding it makes connects to a real binder.
 */
package com.melrovan.edu.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeAudioFrgmentActivity;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypePDFActivity;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeVideoActivity;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeWebActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.quasavan.filedownload.service.DownloadService;
import com.quasavan.musicplayer.service.PlayService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class LessonPlayersTest {

    private final Store db = BackendServer.current().store();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity list;

    @Before
    public void setUp() {
        Session.login(Session.STUDENT);
        db.delete("lessonProgress", "userId", "1", "courseId", "100");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        list = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The lesson as the lesson list hands it on (a new lesson, not yet started). */
    private static Lesson lesson(String id, int type, String media, String duration, int force) {
        Lesson l = new Lesson();
        l.setId(id);
        l.setTitle("第" + id + "节");
        l.setType(type);
        // An empty media path stays empty; any other is resolved against the backend stub's base
        // URL.
        l.setVideo(media.isEmpty() ? "" : BackendServer.current().url() + media);
        l.setViewuri("");
        l.setDuration(duration);
        // isNew 1 makes the lesson a fresh one, not started yet.
        l.setIsNew(1);
        l.setIsForce(force);
        return l;
    }

    private <T extends Activity> T start(Class<T> type) {
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Fails fast when the lesson type launched a different player than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void bind(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(null));
    }

    private JsonObject progress(String lessonId) {
        return db.find("lessonProgress", "userId", "1", "lessonId", lessonId);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aWatchedVideoIsReportedUnlessItIsATrial() {
        // With both flags true, neither a progress row nor a finish may follow, even after 1500 ms
        // of looper time and more than 500 ms of real time.
        LessonTypeVideoActivity.startActivity(list, lesson("101", 0, "/files/lesson.wav", "1", 0), true, true);
        LessonTypeVideoActivity trial = start(LessonTypeVideoActivity.class);
        long trialEnd = System.currentTimeMillis() + 500;
        idle(1500);
        Wait.until(() -> System.currentTimeMillis() > trialEnd);
        assertNull(progress("101"));
        assertFalse(trial.isFinishing());

        // With both flags false, the same lesson writes a progress row, and after 1500 ms of
        // looper time, past the 1000 ms media, the player finishes itself with finishAt recorded.
        LessonTypeVideoActivity.startActivity(list, lesson("101", 0, "/files/lesson.wav", "1", 0), false, false);
        LessonTypeVideoActivity video = start(LessonTypeVideoActivity.class);
        Wait.until(() -> progress("101") != null);
        idle(1500);
        Wait.until(video::isFinishing);
        assertTrue(progress("101").has("finishAt"));
    }

    @Test
    public void anAudioLessonPlaysToItsEndThenIsReported() {
        bind(PlayService.class);
        LessonTypeAudioFrgmentActivity.startActivity(list, lesson("104", 3, "/files/lesson.wav", "1", 0), false, false);
        LessonTypeAudioFrgmentActivity audio = start(LessonTypeAudioFrgmentActivity.class);
        idle(100);
        assertEquals("第104节", ((TextView) audio.findViewById(R.id.play_title)).getText().toString());
        // The 1000 ms media duration is shown as "00:01".
        assertEquals("00:01", ((TextView) audio.findViewById(R.id.play_total)).getText().toString());
        idle(1500);
        Wait.until(audio::isFinishing);
        assertTrue(progress("104").has("finishAt"));
    }

    @Test
    public void aForcedPdfLessonHoldsTheUserUntilItsTimeIsUp() {
        bind(DownloadService.class);
        // A forced PDF lesson (force 1) whose duration is "2".
        LessonTypePDFActivity.startActivity(list, lesson("106", 5, "/files/lesson.pdf", "2", 1), false, false);
        LessonTypePDFActivity pdf = start(LessonTypePDFActivity.class);
        Wait.until(() -> progress("106") != null);
        // Leaving before the time is up shows the learning_time_not_enough dialog; its negative
        // button keeps the activity open.
        pdf.onBackPressed();
        Dialog stay = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.learning_time_not_enough), ((TextView) stay.findViewById(R.id.dialog_title)).getText().toString());
        stay.findViewById(R.id.negative_button).performClick();
        assertFalse(pdf.isFinishing());

        idle(6000);
        Dialog done = ShadowDialog.getLatestDialog();
        // After 6000 ms of looper time a second, different dialog appears; confirming it finishes
        // the player and records finishAt.
        assertTrue(done.isShowing() && done != stay);
        done.findViewById(R.id.positive_button).performClick();
        Wait.until(pdf::isFinishing);
        assertTrue(progress("106").has("finishAt"));
    }

    @Test
    public void aWebLessonEndsWhenItsPageHasBeenReadLongEnough() {
        LessonTypeWebActivity.startActivity(list, lesson("102", 1, "", "2", 0), false, false);
        LessonTypeWebActivity web = start(LessonTypeWebActivity.class);
        WebView page = web.findViewById(R.id.webview);
        String url = BackendServer.current().url() + "/app/Index/echohtml/102";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The shadow WebView never calls its client, so the page-finished callback is invoked by
        // hand; the reading time counts from there.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // 3500 ms of looper time covers the lesson's "2" duration, after which the screen finishes
        // itself.
        idle(3500);
        Wait.until(web::isFinishing);
        assertTrue(progress("102").has("finishAt"));
    }
}
