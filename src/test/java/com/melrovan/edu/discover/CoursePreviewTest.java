/*
 * Exercises the preview screen for a course the student has not joined, against a stub backend.
 * open mimics a discover card: it starts the preview from a plain host activity, then builds
 * UnSubscribeCourseDetailActivity from the captured intent and waits for the subscribe button. The
 * first test walks the intro, catalogue, teacher and comment tabs, posts a comment and reads it
 * back from the store. The second tries to join a free course, a priced one and one the student is
 * not invited to, checking the dialog and event, the payment intent, or the toast each one
 * produces.
 */
package com.melrovan.edu.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovan.edu.Bean.Event.CourseSubscribeEvent;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.PaymentActivity;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeWebActivity;
import com.melrovan.edu.noobieUI.activity.course.UnSubscribeCourseDetailActivity;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshListView;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class CoursePreviewTest {
    /**
     * The store of the current stub backend server; assertions read it to see what the screen's
     * requests wrote.
     */
    private final Store db = BackendServer.current().store();

    /** Opens the preview as a discover card does, from the card's item. */
    private static UnSubscribeCourseDetailActivity open(String id, String name, String price) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Item item = new Item();
        item.setId(id);
        item.setName(name);
        item.setPrice(price);
        // Under Robolectric startActivity only records the intent. The next started activity is
        // taken from the caller and used to build the real screen, so the preview gets the same
        // extras a card would pass.
        UnSubscribeCourseDetailActivity.startActivity(caller, item);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        UnSubscribeCourseDetailActivity a = Robolectric.buildActivity(UnSubscribeCourseDetailActivity.class, intent).setup().get();
        // Waits until the subscribe button can be found, so callers start with the layout in
        // place.
        Wait.until(() -> a.findViewById(R.id.subscribe_course) != null);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tab(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, so the tab has started loading before
        // the caller waits on its content.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void previewShowsIntroCatalogueTeacherAndComments() {
        // Logs in with one entry for course 300. The returned id is the user id later used to find
        // the posted comment.
        String me = Students.login(new String[]{"300", "1", "0"});
        UnSubscribeCourseDetailActivity a = open("300", "产品设计思维", "0");
        Wait.until(() -> text(a, R.id.grading_standard).startsWith("评分标准"));
        assertEquals("评分标准 = 40%阅读+20%讨论+40%测试", text(a, R.id.grading_standard));
        assertEquals("　　从用户出发设计产品", text(a, R.id.course_intro_text));

        tab(a, R.id.course_navi_course_detail_btn);
        ListView lessons = a.findViewById(R.id.lession_listView);
        // The catalogue holds two lessons. Clicking position 1 starts nothing, while position 0
        // opens the web lesson screen.
        Wait.until(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 2);
        lessons.performItemClick(null, 1, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        lessons.performItemClick(null, 0, 0);
        assertEquals(LessonTypeWebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        tab(a, R.id.course_navi_course_teacher_btn);
        Wait.until(() -> text(a, R.id.teacher_name_text).equals("李华"));

        tab(a, R.id.course_navi_course_comment_btn);
        // The comment list is the inner ListView of the pull-to-refresh wrapper. Existing comments
        // must have loaded before a new one is posted.
        ListView comments = ((PullToRefreshListView) a.findViewById(R.id.comment_listview)).getRefreshableView();
        Wait.until(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0);
        ((EditText) a.findViewById(R.id.comment_content_edt)).setText("想学更多案例");
        a.findViewById(R.id.commit_comment_btn).performClick();
        Wait.until(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The posted text is read back from the comment table, matched by course id and the
        // logged-in user's id.
        assertEquals("想学更多案例", db.find("comment", "courseId", "300", "userId", me).get("content").getAsString());
    }

    /**
     * Subscriber for greenrobot EventBus, which finds onEvent methods by name. It counts
     * CourseSubscribeEvent posts, so the test can check that exactly one is sent when the free
     * join is confirmed.
     */
    public static class Events {
        int subscribed;

        public void onEvent(CourseSubscribeEvent event) {
            subscribed++;
        }
    }

    @Test
    public void joinAnswersSubscribedPayFirstOrNotInvited() {
        String me = Students.login();
        Events events = new Events();
        EventBus.getDefault().register(events);
        // For course 300 with price 0, joining shows a dialog and writes a subscribe row with
        // status 1 before the dialog is dismissed. Confirming the dialog then posts one event and
        // finishes the preview.
        UnSubscribeCourseDetailActivity free = open("300", "产品设计思维", "0");
        free.findViewById(R.id.subscribe_course).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("成功参与", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        assertEquals("1", db.find("subscribe", "userId", me, "courseId", "300").get("status").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.subscribed);
        assertTrue(free.isFinishing());
        // Unregistered before the next cases, so the later screens add nothing to the count.
        EventBus.getDefault().unregister(events);

        // For course 301 with price 49, joining opens PaymentActivity with the id and price as
        // extras instead of subscribing, so no subscribe row exists yet.
        UnSubscribeCourseDetailActivity paid = open("301", "数据分析实战", "49");
        paid.findViewById(R.id.subscribe_course).performClick();
        Wait.until(() -> shadowOf(paid).peekNextStartedActivity() != null);
        Intent pay = shadowOf(paid).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("301", pay.getStringExtra("COURSE_ID"));
        assertEquals("49", pay.getStringExtra("COURSE_PRICE"));
        assertNull(db.find("subscribe", "userId", me, "courseId", "301"));

        // Course 302 answers with the not-invited toast. No row is written, and the bottom bar
        // holding the join button stays visible.
        UnSubscribeCourseDetailActivity closed = open("302", "企业内训：安全规范", "0");
        closed.findViewById(R.id.subscribe_course).performClick();
        Wait.until(() -> "您还没被邀请学习该课程！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(db.find("subscribe", "userId", me, "courseId", "302"));
        assertEquals(View.VISIBLE, closed.findViewById(R.id.subscribe_bottom_bar).getVisibility());
    }
}
