/*
 * Tests the learning record screen against the stub backend. Rows added through add are remembered
 * in added, and removeAdded deletes them after each test, together with the exam results stored
 * under their ids. open builds LearningRecordActivity and waits for three rows, one for each entry
 * in MINE. row finds a child by course name, and shown checks whether a button is visible. The
 * tests check the completion summary and each course's buttons, that study time, an exam and an X3
 * attempt feed the scores, and that unsubscribing and recovering go through a confirm dialog.
 */
package com.melrovan.edu.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.activity.course.CourseCommentActivity;
import com.melrovan.edu.noobieUI.activity.course.LearningRecordActivity;
import com.melrovan.edu.noobieUI.activity.course.NewUnsubscribeCourseDetailActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;
import stubs.backend.Store;

/**
 * The tall screen qualifier leaves room for all three rows that open waits for, since a
 * RecyclerView's children are only the rows it has laid out.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LearningRecordTest {
    private final Store db = BackendServer.current().store();
    /**
     * Every row inserted by add, across all tables, so cleanup can take them out again.
     */
    private final List<JsonObject> added = new ArrayList<>();

    @After
    public void removeAdded() {
        // Exam results are deleted by each added row's id. For the lesson rows, that removes the
        // results of the papers handed in for them. removeAll on a table simply skips rows that
        // belong to other tables.
        for (JsonObject row : added) db.delete("exam_result", "lessonId", Store.text(row, "id"));
        for (String table : new String[]{"lesson", "exam_subject", "x3_record"}) db.table(table).removeAll(added);
    }

    private JsonObject add(String table, String... fields) {
        JsonObject row = new JsonObject();
        // fields are name, value pairs. An odd count makes fields[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) row.addProperty(fields[i], fields[i + 1]);
        // The value that insert returns is what cleanup removes later.
        added.add(db.insert(table, row));
        return row;
    }

    /** A true/false question whose answer is Y; returns its id. */
    private String question(String lessonId, String score) {
        JsonObject q = add("exam_subject", "lessonId", lessonId, "type", "2", "title", "对吗？", "score", score);
        JsonArray answer = new JsonArray();
        answer.add("Y");
        q.add("answer", answer);
        return Store.text(q, "id");
    }

    private static void call(Consumer<QueryCallback> request) {
        // Gives the API calls below one short form through Session.ok.
        Session.ok(request);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Learnt 303, half way through 304, unsubscribed from 305. */
    private static final String[][] MINE = {{"303", "1", "1"}, {"304", "1", "0.5"}, {"305", "-2", "0"}};

    private static LearningRecordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningRecordActivity.class);
        LearningRecordActivity a = Robolectric.buildActivity(LearningRecordActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_learn_record);
        // Three rows, one for each MINE entry, so the unsubscribed course is still listed.
        Wait.until(() -> list.getChildCount() == 3);
        return a;
    }

    private static View row(LearningRecordActivity a, String name) {
        RecyclerView list = a.findViewById(R.id.rv_learn_record);
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.course_name_text)).getText().toString()))
                return list.getChildAt(i);
        // Fails with the missing name, so a failing test shows which course it could not find.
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
        // 303 is done and 304 is half done, while 305 is unsubscribed and left out, giving two
        // courses with one finished.
        assertEquals("共2门课程，已完成1门", ((TextView) a.findViewById(R.id.course_completion_ratio_text)).getText().toString());
        assertEquals("阅读分数：40.00", ((TextView) row(a, "沟通与协作").findViewById(R.id.reading_score)).getText().toString());
        // The finished 303 shows a rating button, the half-done 304 an unsubscribe button, and the
        // unsubscribed 305 a recover button.
        assertTrue(shown(row(a, "沟通与协作"), R.id.comment_btn));
        assertTrue(shown(row(a, "时间管理"), R.id.unsubscribe_btn));
        assertTrue(shown(row(a, "商务写作"), R.id.recover_btn));

        row(a, "沟通与协作").findViewById(R.id.comment_btn).performClick();
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseCommentActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("303", ((Course) rate.getSerializableExtra("COURSE")).getId());

        // Clicking the row of the unsubscribed 305 opens NewUnsubscribeCourseDetailActivity for
        // it.
        row(a, "商务写作").performClick();
        Intent lessons = shadowOf(a).getNextStartedActivity();
        assertEquals(NewUnsubscribeCourseDetailActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals("305", ((Course) lessons.getSerializableExtra("COURSE")).getId());
    }

    @Test
    public void recordShowsMyOwnStudyAndMyExamResults() {
        Students.login(MINE);
        // A timer is started under a first login and never ended. After logging in again, one
        // session of 150 is started and ended. The record below shows one study and 2 minutes, so
        // the unended start is not counted.
        call(cb -> MelrovanAPI.startCourseTime("303", cb));
        String me = Students.login(MINE);
        call(cb -> MelrovanAPI.startCourseTime("303", cb));
        call(cb -> MelrovanAPI.endCourseTime("303", "150", cb));
        String exam = Store.text(add("lesson", "courseId", "303", "type", "2", "title", "随堂测验"), "id");
        String right = question(exam, "80"), wrong = question(exam, "20");
        // The right question, worth 80, is answered Y, and the wrong one, worth 20, is answered N.
        call(cb -> MelrovanAPI.handInExamPaper(exam, "{\"" + right + "\":\"Y\",\"" + wrong + "\":\"N\"}", cb));
        String x3 = Store.text(add("lesson", "courseId", "303", "type", "2", "title", "结业考试"), "id");
        // an ended X3 attempt of 60 out of 100 (exam/end keeps the paper's points in score)
        add("x3_record", "userId", me, "examId", x3, "score", "100", "totalScore", "60", "endTime", "1700000600");

        View row = row(open(), "沟通与协作");
        assertEquals("测试分数：28.00", text(row, R.id.exam_score));
        assertEquals("学习分数：68.00", text(row, R.id.total_score));
        assertEquals("学习次数：1", text(row, R.id.total_study_count_tv));
        assertEquals("学习时长：2分钟", text(row, R.id.total_study_time_tv));
    }

    @Test
    public void unsubscribeThenRecoverAfterConfirming() {
        String me = Students.login(MINE);
        LearningRecordActivity a = open();
        row(a, "时间管理").findViewById(R.id.unsubscribe_btn).performClick();
        // Confirming sets the subscribe status to -2, and the row swaps its unsubscribe button for
        // the recover button.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Wait.until(() -> shown(row(a, "时间管理"), R.id.recover_btn));
        assertEquals("-2", db.find("subscribe", "userId", me, "courseId", "304").get("status").getAsString());

        row(a, "时间管理").findViewById(R.id.recover_btn).performClick();
        // Cancelling must leave the status at -2. Idling runs any posted work first, so nothing
        // changes afterwards unnoticed.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("-2", db.find("subscribe", "userId", me, "courseId", "304").get("status").getAsString());
        row(a, "时间管理").findViewById(R.id.recover_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Wait.until(() -> shown(row(a, "时间管理"), R.id.unsubscribe_btn));
        assertEquals("1", db.find("subscribe", "userId", me, "courseId", "304").get("status").getAsString());
    }
}
