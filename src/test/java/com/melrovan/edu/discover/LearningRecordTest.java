package com.melrovan.edu.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.course.CourseCommentActivity;
import com.melrovan.edu.noobieUI.activity.course.LearningRecordActivity;
import com.melrovan.edu.noobieUI.activity.course.NewUnsubscribeCourseDetailActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LearningRecordTest {
    private final Store db = BackendServer.current().store();

    /** Learnt 303, half way through 304, unsubscribed from 305. */
    private static final String[][] MINE = {{"303", "1", "1"}, {"304", "1", "0.5"}, {"305", "-2", "0"}};

    private static LearningRecordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningRecordActivity.class);
        LearningRecordActivity a = Robolectric.buildActivity(LearningRecordActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_learn_record);
        Wait.until(() -> list.getChildCount() == 3);
        return a;
    }

    private static View row(LearningRecordActivity a, String name) {
        RecyclerView list = a.findViewById(R.id.rv_learn_record);
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.course_name_text)).getText().toString()))
                return list.getChildAt(i);
        throw new AssertionError(name);
    }

    private static boolean shown(View row, int button) {
        return row.findViewById(button).getVisibility() == View.VISIBLE;
    }

    @Test
    public void recordShowsMyCoursesWithTheirRatioAndOpensThem() {
        Students.login(MINE);
        LearningRecordActivity a = open();
        Wait.until(() -> a.findViewById(R.id.course_completion_ratio_text).getVisibility() == View.VISIBLE);
        assertEquals("共2门课程，已完成1门", ((TextView) a.findViewById(R.id.course_completion_ratio_text)).getText().toString());
        assertEquals("阅读分数：40.00", ((TextView) row(a, "沟通与协作").findViewById(R.id.reading_score)).getText().toString());
        assertTrue(shown(row(a, "沟通与协作"), R.id.comment_btn));
        assertTrue(shown(row(a, "时间管理"), R.id.unsubscribe_btn));
        assertTrue(shown(row(a, "商务写作"), R.id.recover_btn));

        row(a, "沟通与协作").findViewById(R.id.comment_btn).performClick();
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseCommentActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("303", ((Course) rate.getSerializableExtra("COURSE")).getId());

        row(a, "商务写作").performClick();
        Intent lessons = shadowOf(a).getNextStartedActivity();
        assertEquals(NewUnsubscribeCourseDetailActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals("305", ((Course) lessons.getSerializableExtra("COURSE")).getId());
    }

    @Test
    public void unsubscribeThenRecoverAfterConfirming() {
        String me = Students.login(MINE);
        LearningRecordActivity a = open();
        row(a, "时间管理").findViewById(R.id.unsubscribe_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Wait.until(() -> shown(row(a, "时间管理"), R.id.recover_btn));
        assertEquals("-2", db.find("subscribe", "userId", me, "courseId", "304").get("status").getAsString());

        row(a, "时间管理").findViewById(R.id.recover_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("-2", db.find("subscribe", "userId", me, "courseId", "304").get("status").getAsString());
        row(a, "时间管理").findViewById(R.id.recover_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Wait.until(() -> shown(row(a, "时间管理"), R.id.unsubscribe_btn));
        assertEquals("1", db.find("subscribe", "userId", me, "courseId", "304").get("status").getAsString());
    }
}
