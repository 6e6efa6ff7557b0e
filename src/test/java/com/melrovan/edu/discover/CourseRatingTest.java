/*
 * Covers rating a course through CourseCommentActivity against the stub backend. open builds the
 * screen with a Course extra carrying only an id and a name. rate sets the star bar to 4, fills
 * both score fields and a fixed comment, clicks submit and runs the work posted to the main
 * looper. The tests check three cases: an empty score is refused before any request; a full rating
 * is stored with its scores and star; and a second rating, or one for a course outside the login's
 * entries, fails with a connection-error toast and stores nothing new.
 */
package com.melrovan.edu.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.course.CourseCommentActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class CourseRatingTest {
    private final Store db = BackendServer.current().store();

    private static CourseCommentActivity open(String courseId) {
        Course course = new Course();
        course.setId(courseId);
        course.setName("沟通与协作");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseCommentActivity.class);
        intent.putExtra("COURSE", course);
        // The screen receives the Course as the serializable COURSE extra.
        return Robolectric.buildActivity(CourseCommentActivity.class, intent).setup().get();
    }

    private static void rate(CourseCommentActivity a, String design, String guide) {
        ((RatingBar) a.findViewById(R.id.course_ratingBar)).setRating(4);
        ((EditText) a.findViewById(R.id.course_design_score)).setText(design);
        ((EditText) a.findViewById(R.id.guide_score)).setText(guide);
        ((EditText) a.findViewById(R.id.comment_text)).setText("收获很大");
        a.findViewById(R.id.commit_comment_btn).performClick();
        // Idling the main looper lets a local validation toast show at once; the first test reads
        // that toast without waiting.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ratingIsStoredWithItsScores() {
        String me = Students.login(new String[]{"303", "1", "1"});
        CourseCommentActivity a = open("303");
        // An empty design score is refused with a toast that is read straight away, before any
        // stored row exists.
        rate(a, "", "90");
        assertEquals("请填写评分", ShadowToast.getTextOfLatestToast());

        rate(a, "85", "90");
        Wait.until(a::isFinishing);
        assertEquals("评价发送成功！", ShadowToast.getTextOfLatestToast());
        // The stored row is matched with evaluate 1. The design score is read under the key
        // disignScore, as the row holds it.
        JsonObject row = db.find("comment", "courseId", "303", "userId", me, "evaluate", "1");
        assertEquals("85", row.get("disignScore").getAsString());
        assertEquals("90", row.get("guideScore").getAsString());
        // Delta 0: the 4 set on the rating bar must come back exactly as the star value.
        assertEquals(4.0, row.get("star").getAsDouble(), 0);
        assertEquals("收获很大", row.get("content").getAsString());
    }

    @Test
    public void aCourseIsRatedOnceAndOnlyByItsLearner() {
        String me = Students.login(new String[]{"303", "1", "1"});
        rate(open("303"), "85", "90");
        // Waits until the first rating is stored, so the second one is a real repeat.
        Wait.until(() -> db.find("comment", "courseId", "303", "userId", me) != null);

        CourseCommentActivity again = open("303");
        rate(again, "60", "60");
        // The repeat is refused with the connection-failure toast, the screen stays open, and
        // exactly one comment row remains for this user and course.
        Wait.until(() -> "连接服务器失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(1, db.all("comment", "courseId", "303", "userId", me).size());

        // Clearing toasts matters because the next wait matches the same text as the one above,
        // and without the reset it would pass at once.
        ShadowToast.reset();
        // Course 304 is not among the login entries given here, so rating it is refused as well.
        CourseCommentActivity stranger = open("304");
        rate(stranger, "60", "60");
        Wait.until(() -> "连接服务器失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(db.find("comment", "courseId", "304", "userId", me));
    }
}
