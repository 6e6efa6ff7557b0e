/*
 * Drives the lesson exam screen from the study tab through hand-in and scoring, checked against
 * the exam_result rows in the stub store. Each test opens the screen through start. That method
 * takes the intent that Screen.startExam's player activity started for a result, lets the test
 * change the serialized Lesson, and builds the screen from it. The activity and its controller are
 * kept in fields for the helpers and for lifecycle steps. The timing-sensitive tests use real
 * touch events and looper idling, because tap results depend on a 1.5-second answer display and on
 * the exam timer.
 */
package com.melrovan.edu.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeExamActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

@RunWith(AppTestRunner.class)
public class LessonExamTest {

    private LessonTypeExamActivity activity;
    /**
     * Kept so a test can move the screen through pause, stop and resume on its own.
     */
    private ActivityController<LessonTypeExamActivity> controller;

    @Before
    public void login() {
        Screen.login(Session.STUDENT);
    }

    /** Opens the exam of lesson i of the exam course from the study tab. */
    private void start(int lesson) {
        // Waits for 第1题, so the first question's page exists when the test proceeds.
        start(lesson, l -> { });
        Wait.until(() -> title().equals("第1题"));
    }

    /** Opens it with the lesson that the player hands over changed first. */
    private void start(int lesson, Consumer<Lesson> change) {
        Activity player = Screen.startExam(lesson);
        Wait.until(() -> shadowOf(player).peekNextStartedActivityForResult() != null);
        // Reading the started intent removes it from the player's queue. The waits above ensure it
        // is present.
        Intent intent = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(LessonTypeExamActivity.class.getName(), intent.getComponent().getClassName());
        Lesson l = (Lesson) intent.getSerializableExtra("LESSON");
        change.accept(l);
        // The changed Lesson is put back into the intent, so the screen sees the change even if
        // the extra was handed out as a copy.
        controller = Robolectric.buildActivity(LessonTypeExamActivity.class, intent.putExtra("LESSON", l)).setup();
        activity = controller.get();
    }

    /** A finger's tap on the view, which a disabled view ignores. */
    private static void tap(View v) {
        // The tap lands at the view's centre in window coordinates, goes through the root view
        // like a real touch, and lasts 50 ms from down to up.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Screen.idle(0);
    }

    /** Opens the first paper as non-forced, where next shows the answer for 1.5 s first, and taps next on 第1题. */
    private void tapNextOnANonForcedPaper() {
        start(0, l -> l.setIsForce(0));
        Wait.until(() -> title().equals("第1题"));
        // Lets one second pass before the tap, then taps next through touch, not performClick.
        Screen.idle(1000);
        tap(activity.findViewById(R.id.next_page_btn));
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    /** The page of the question on screen. */
    private View page() {
        ViewGroup pages = activity.findViewById(R.id.exam_pager_fragment_layout);
        // The last child of the pager layout is taken as the question currently shown.
        return pages.getChildAt(pages.getChildCount() - 1);
    }

    private void pick(int listId, int position) {
        ListView list = page().findViewById(listId);
        // The row view comes from the adapter, because the list may have no laid-out children. The
        // position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private void click(int id) {
        // Advances one second before the click and runs pending work after it.
        Screen.idle(1000);
        activity.findViewById(id).performClick();
        Screen.idle(0);
    }

    private JsonObject handedIn(String lessonId) {
        // Returns the newest hand-in of user 1 for the lesson, or null when there is none.
        List<JsonObject> rows = BackendServer.current().store().all("exam_result", "userId", "1", "lessonId", lessonId);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** Waits for the hand-in to come back and returns what the result dialog says. */
    private String resultText() {
        // The exam returns its result intent with subExam true once the hand-in is answered. Two
        // more seconds then pass before the result dialog is read.
        Wait.until(() -> shadowOf(activity).getResultIntent() != null);
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("subExam", false));
        Screen.idle(2000);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
    }

    @Test
    public void answersAreHandedInForAScoreAndTheExamIsReturned() {
        int before = BackendServer.current().store().all("exam_result", "lessonId", "701").size();
        start(0);
        assertEquals("考试时间：10（分钟）", ((TextView) activity.findViewById(R.id.exam_time)).getText().toString());
        assertNull(Screen.find(activity.getWindow().getDecorView(), 0, "显示答案"));
        // Option 1 gives "B", option 0 of the multiple-choice list gives "A", true gives "Y" and
        // the typed text gives "4". The stored answers below are keyed by question ids 7011 to
        // 7014.
        pick(R.id.exam_single_choice_listview, 1);
        click(R.id.next_page_btn);
        assertEquals("第2题", title());
        pick(R.id.exam_multiple_choice_listview, 0);
        click(R.id.next_page_btn);
        page().findViewById(R.id.option_true_radiobutton).performClick();
        click(R.id.next_page_btn);
        assertEquals("第4题", title());
        assertEquals(PixelFormat.OPAQUE, page().getBackground().getOpacity());
        ((EditText) page().findViewById(R.id.answer_edt)).setText("4");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.finish_exam_btn).getVisibility());
        click(R.id.finish_exam_btn);

        // Three of the four answers score, 75 out of 100.
        assertEquals("本次考试满分为100分，您的得分为75分", resultText());
        assertEquals(before + 1, BackendServer.current().store().all("exam_result", "lessonId", "701").size());
        assertEquals("{\"7011\":\"B\",\"7012\":\"A\",\"7013\":\"Y\",\"7014\":\"4\"}",
                handedIn("701").get("answers").toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Wait.until(() -> activity.isFinishing());
    }

    @Test
    public void aSecondTapDuringTheAnswerToastAddsNoQuestion() {
        tapNextOnANonForcedPaper();
        // The second tap falls within the 1.5-second answer display started by the first, so the
        // screen must still land on question 2 and not skip to 3.
        Screen.idle(1100); // the answer shows for 1.5 s
        tap(activity.findViewById(R.id.next_page_btn));
        Screen.idle(2000);
        assertEquals("第2题", title());
    }

    @Test
    public void theNextQuestionComesWhileTheScreenIsInTheBackground() {
        tapNextOnANonForcedPaper();
        // The answer display runs out while the screen is stopped, yet the next question must
        // already be showing after resume.
        controller.pause().stop().saveInstanceState(new Bundle()); // Home, during the answer toast
        Screen.idle(2000);
        controller.start().resume();
        assertEquals("第2题", title());
    }

    @Test
    public void aPaperWithoutADurationClosesAndHandsNothingIn() throws Exception {
        int before = BackendServer.current().store().all("exam_result", "lessonId", "702").size();
        // An empty duration makes the screen finish at once. The loop then gives background
        // threads real time and the looper three simulated seconds, so any hand-in would have
        // reached the store before the count is compared.
        start(1, l -> l.setDuration(""));
        assertTrue(activity.isFinishing());
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            Screen.idle(100);
        }
        Thread.sleep(500);
        assertEquals(before, BackendServer.current().store().all("exam_result", "lessonId", "702").size());
    }

    @Test
    public void aPictureQuestionShowsBeforeItsPictureArrives() throws Exception {
        // A 4-by-4 PNG serves as the picture, sent by a loopback server on a free port. The
        // handler holds every response until release is counted down or five seconds pass.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", x -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            answered.set(true);
            x.sendResponseHeaders(200, png.size());
            x.getResponseBody().write(png.toByteArray());
            x.close();
        });
        host.start();
        JsonObject question = BackendServer.current().store().find("exam_subject", "id", "7011");
        question.addProperty("multiType", "1");
        question.addProperty("multiUrl", "http://" + host.getAddress().getHostString() + ":" + host.getAddress().getPort() + "/q.png");
        try {
            start(0);
            // Question 1 must be on screen while the picture request is still held.
            assertFalse(answered.get());
            release.countDown();
            ImageView picture = page().findViewById(R.id.question_img);
            Wait.until(() -> picture.getDrawable() != null);
        } finally {
            // Clears the picture fields on question 7011 again and stops the server, even if an
            // assertion failed.
            question.addProperty("multiType", "");
            question.addProperty("multiUrl", "");
            host.stop(0);
        }
    }

    @Test
    public void theTimerHandsInACompulsoryExam() {
        start(1);
        // Two seconds without answers is enough for the compulsory exam's timer to hand in on its
        // own, so the score is 0 of 10 with no answers stored.
        Screen.idle(2000);
        assertEquals("本次考试满分为10分，您的得分为0分", resultText());
        assertEquals("{}", handedIn("702").get("answers").toString());
    }
}
