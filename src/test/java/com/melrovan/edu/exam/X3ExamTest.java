/*
 * Drives the lesson exam screen against the stub backend and checks both what the screen shows and
 * the x3_record attempt the server keeps. Each test logs in as the student, then start opens a
 * lesson's exam through the study tab and the lesson player. The test answers with choose and next
 * and ends with a hand-in that handedIn waits for. The activity field is set by start and read by
 * text, choose, next and handedIn, so start has to run first in every test. Lesson 2 is a mock
 * exam with no time limit, and lesson 3 is a formal exam with a two-second timer.
 */
package com.melrovan.edu.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.newLessonExam.NewLessonExamActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class X3ExamTest {

    private NewLessonExamActivity activity;

    @Before
    public void login() {
        Screen.login(Session.STUDENT);
    }

    /** Opens the exam of lesson i of the exam course from the study tab; returns the attempt the player began. */
    private JsonObject start(int lesson) {
        // startExam clicks the player's exam button, and opened then waits for the
        // NewLessonExamActivity the player starts for a result and builds it from that intent.
        activity = Screen.opened(Screen.startExam(lesson), NewLessonExamActivity.class);
        // The counter "单选题  1/3" (with two spaces) shows that the first of three questions has
        // loaded.
        Wait.until(() -> text(R.id.doexercise_type_number_tv).equals("单选题  1/3"));
        // The attempt is looked up by the EXAM_ID extra that the player put into the exam's
        // intent.
        return Screen.row("x3_record", "id", activity.getIntent().getStringExtra("EXAM_ID"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The option text sits in an option_content_tv view, and the click goes to that view's parent.
     * The option must be shown, or find returns null.
     */
    private void choose(String option) {
        ((android.view.View) Screen.find(activity.getWindow().getDecorView(), R.id.option_content_tv, option).getParent())
                .performClick();
    }

    private void next() {
        // Runs the main looper's pending work before the click, so the choice made just before is
        // handled first.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.next_page_btn).performClick();
    }

    /** Waits for the hand-in to come back to the screen; returns the attempt as the server holds it. */
    private JsonObject handedIn(JsonObject begun) {
        // A hand-in ends with a result intent whose subExam extra is true, whether it came from
        // the confirm dialog or from the timer.
        Wait.until(() -> shadowOf(activity).getResultIntent() != null);
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("subExam", false));
        JsonObject record = Screen.row("x3_record", "id", begun.get("id").getAsString());
        // A non-empty endTime is how the server row shows that the attempt was closed.
        assertFalse(record.get("endTime").getAsString().isEmpty());
        return record;
    }

    @Test
    public void mockExamRevealsAnswersAndHandsInForAScore() {
        JsonObject begun = start(2);
        assertEquals("模拟考试", text(R.id.title_text));
        assertEquals("时间不限", text(R.id.time_down_btn));

        choose("2");
        next();
        // In the mock exam, leaving a question toasts a text that starts with the correct answer.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("正确答案是"));
        // The move to question 2 happens only after this delay. The formal exam, by contrast,
        // moves on at once.
        Screen.idle(1500);
        assertEquals("多选题  2/3", text(R.id.doexercise_type_number_tv));
        choose("苹果");
        next();
        Screen.idle(1500);
        assertEquals("判断题  3/3", text(R.id.doexercise_type_number_tv));

        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.finish_exam_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm message reports the allowed repeats and counts this attempt as the first.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("允许重复考2次，本次是您第1次"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JsonObject record = handedIn(begun);
        // Expected fields are right, wrong, unanswered and score: option 2 on question 1 is right
        // (the x3_answer check in the formal test confirms this), 苹果 on question 2 is wrong, and
        // question 3 was never answered.
        assertEquals("1,1,1,40", record.get("rightCount") + "," + record.get("errorCount") + ","
                + record.get("unanswerCount") + "," + record.get("totalScore"));

        // Two seconds give the score dialog time to appear after the hand-in.
        Screen.idle(2000);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("40 分", ((TextView) result.findViewById(R.id.score_tv)).getText().toString());
        assertEquals("正确: 1", ((TextView) result.findViewById(R.id.doexam_right_tv)).getText().toString());
        assertEquals("错误: 1", ((TextView) result.findViewById(R.id.doexam_wrong_tv)).getText().toString());
        assertEquals("未答: 1", ((TextView) result.findViewById(R.id.doexam_undo_tv)).getText().toString());
        result.findViewById(R.id.confirm_tv).performClick();
        // Confirming the score dialog closes the exam screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void formalExamHidesAnswersAndHandsInWhenTimeIsUp() {
        JsonObject begun = start(3);
        assertEquals("正式考试", text(R.id.title_text));
        // The timer starts at two seconds, where the mock exam shows no limit.
        assertEquals("00:02", text(R.id.time_down_btn));

        choose("2");
        next();
        // No toast is shown, so the formal exam keeps the answer hidden.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("多选题  2/3", text(R.id.doexercise_type_number_tv));
        activity.onBackPressed();
        // Back does not leave a running formal exam.
        assertFalse(activity.isFinishing());

        // Three seconds run past the two-second timer, so the screen hands in without any confirm
        // dialog.
        Screen.idle(3000);
        JsonObject record = handedIn(begun);
        // One right answer, none wrong, and two unanswered: question 2 was reached but never
        // answered, and question 3 was never reached.
        assertEquals("1,0,2,40", record.get("rightCount") + "," + record.get("errorCount") + ","
                + record.get("unanswerCount") + "," + record.get("totalScore"));
        // Each answered question leaves an x3_answer row for the attempt, here question 7201
        // marked right.
        assertNotNull(Screen.row("x3_answer", "recordId", begun.get("id").getAsString(), "questionId", "7201", "isRight", "1"));
    }
}
