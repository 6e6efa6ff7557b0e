/*
 * Checks that a course whose subscription has status -2 opens in its unsubscribed detail screen.
 * The screen should show the course's score rule and its lessons, but a lesson tap only raises a
 * dialog asking to recover the subscription, and confirming that dialog closes the screen. The
 * student is seeded through Students.login, and the screen is built from the same intent extras
 * and action that the learning-record screen sends.
 */
package com.melrovan.edu.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.course.NewUnsubscribeCourseDetailActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class UnsubscribedCourseTest {

    @Test
    public void lessonsAreReadOnlyUntilTheCourseIsRecovered() {
        // Course 305 is subscribed with status -2 and finish rate 0, which is the unsubscribed
        // state this screen handles.
        Students.login(new String[]{"305", "-2", "0"});
        // As LearningRecordActivity opens an unsubscribed course.
        Course course = new Course();
        course.setId("305");
        course.setName("商务写作");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUnsubscribeCourseDetailActivity.class);
        intent.putExtra("COURSE", course);
        intent.putExtra("COURSE_POSITION", 10000);
        intent.setAction("ACTION_UNSUBSCRIBE_COURSE");
        NewUnsubscribeCourseDetailActivity a = Robolectric.buildActivity(NewUnsubscribeCourseDetailActivity.class, intent).setup().get();
        RecyclerView lessons = a.findViewById(R.id.course_lesson_rec);
        TextView score = a.findViewById(R.id.course_score);
        // The score and the lesson list come from separate requests, so the wait covers both
        // conditions together rather than relying on one of them arriving first.
        Wait.until(() -> lessons.getChildCount() == 1 && score.length() > 0); // two requests, answered in any order
        assertEquals("评分标准 = 40%测试+40%阅读+20%讨论", score.getText().toString());
        assertEquals("邮件的结构", ((TextView) lessons.getChildAt(0).findViewById(R.id.lesson_itme_title)).getText().toString());

        // A performClick on the first lesson row must raise the blocking dialog instead of opening
        // the lesson.
        lessons.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("改课程已取消订阅，请恢复订阅再学习！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the button click, so the finish it triggers has
        // happened before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }
}
