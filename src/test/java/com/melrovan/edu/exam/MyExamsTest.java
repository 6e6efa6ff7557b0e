/*
 * Covers the exam history screens and the retake rules of formal exams. The first test follows a
 * student from their exam list to an attempt. There the student gives up the remaining retakes,
 * which ends the exam, records an x3_end row and opens the answer detail. The second test calls
 * the start and hand-in APIs directly to check how the server counts retakes and when it reports
 * the exam as finished. Rows are found by their text through Screen.find, with a wait first
 * because the lists fill in from requests.
 */
package com.melrovan.edu.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.noobieUI.activity.newLessonExam.DoExamHistoryActivity;
import com.melrovan.edu.noobieUI.activity.newLessonExam.DoExamHistoryListActivity;
import com.melrovan.edu.noobieUI.activity.newLessonExam.NewLessonExamDetailActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MyExamsTest {

    /**
     * Waits until a view with this id and text exists, then looks it up again to return it.
     */
    private static View waitFor(Activity activity, int id, String text) {
        Wait.until(() -> Screen.find(activity.getWindow().getDecorView(), id, text) != null);
        return Screen.find(activity.getWindow().getDecorView(), id, text);
    }

    /** Clicks the list row that holds this text. */
    private static void click(Activity activity, int id, String text) {
        View row = waitFor(activity, id, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void myExamsGiveUpTheRetakesThenShowTheAnswers() {
        Screen.login("13800000700");
        Activity exams = Robolectric.buildActivity(DoExamHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoExamHistoryActivity.class)).setup().get();
        click(exams, R.id.exam_title_tv, "章节1：第四章 结业考试(正式考试)");

        Activity attempts = Robolectric.buildActivity(DoExamHistoryListActivity.class,
                shadowOf(exams).getNextStartedActivity()).setup().get();
        waitFor(attempts, R.id.exam_name_tv, "第四章 结业考试");
        assertNotNull(waitFor(attempts, R.id.exam_score_tv, "得分:30"));
        // Clicking the attempt row offers the give-up dialog, because retakes remain: 3 allowed
        // and 1 taken.
        click(attempts, R.id.right_tv, "正确:1");
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog giveUp = ShadowDialog.getLatestDialog();
        assertEquals("本次考试可以重复考3次,您已考1次,放弃重考可结束考试并查看答案。",
                ((TextView) giveUp.findViewById(R.id.message_tv)).getText().toString());
        giveUp.findViewById(R.id.sure_btn).performClick();
        // Ending the exam starts the detail screen, so its intent being queued marks the end of
        // the give-up request.
        Wait.until(() -> shadowOf(attempts).peekNextStartedActivity() != null);
        assertEquals("已结束该考试！", ShadowToast.getTextOfLatestToast());
        assertNotNull(Screen.row("x3_end", "userId", "700", "examId", "713"));
        Intent detailIntent = shadowOf(attempts).getNextStartedActivity();
        assertEquals("7301", detailIntent.getStringExtra("EXAM_ID"));

        Activity detail = Screen.launch(NewLessonExamDetailActivity.class, detailIntent);
        waitFor(detail, R.id.doexercise_type_number_tv, "单选题  1/3");
        assertNotNull(waitFor(detail, R.id.answer_tips_content_tv, "加法的基本运算。"));
    }

    /**
     * With begin true it starts exam 714 for 720 and ignores body. Otherwise it hands in body.
     * Either way the response data is parsed as a JSON object.
     */
    private static JsonObject call(boolean begin, String body) {
        String data = Session.ok(cb -> {
            if (begin) MelrovanAPI.startX3Exam("714", "720", cb);
            else MelrovanAPI.endExamAndCommitAnswer(body, cb);
        }).getData();
        return new JsonParser().parse(data).getAsJsonObject();
    }

    @Test
    public void retakesAreCountedFromTheHandedInAttempts() {
        Screen.login(Session.STUDENT);
        String hand = "{\"paperRecord\":{\"id\":\"%s\",\"solution\":{}},\"questionRecords\":[]}";
        JsonObject first = call(true, null);
        // A first start has no handed-in attempts, count 0, and status 2.
        assertEquals("0/2", first.get("count").getAsString() + "/" + first.get("status").getAsString());
        // Starting again before handing in returns the same open attempt.
        assertEquals(first.get("id"), call(true, null).get("id"));
        call(false, String.format(hand, first.get("id").getAsString()));
        JsonObject second = call(true, null);
        // Only handed-in attempts count, so after one hand-in the count is 1 and a new attempt id
        // is issued.
        assertEquals("1/2", second.get("count").getAsString() + "/" + second.get("status").getAsString());
        assertTrue(!second.get("id").equals(first.get("id")));
        call(false, String.format(hand, second.get("id").getAsString()));
        // After the second hand-in the status changes to 1.
        assertEquals("1", call(true, null).get("status").getAsString());
    }
}
