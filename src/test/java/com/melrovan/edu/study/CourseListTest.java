/*
 * Checks the course list fragment, which FragmentFactory builds for code "kc-zyjn" inside a bare
 * host Activity, against the shared stub store. open logs a user in and waits for the list to
 * load. shown and firstRow read the screen, and openedCourse reads the detail screen started for
 * result. restore puts back the subscribe rows the tests change, because the store outlives each
 * test.
 */
package com.melrovan.edu.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.factory.FragmentFactory;
import com.melrovan.edu.noobieUI.activity.course.NewCourseDetailActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class CourseListTest {

    private final Store db = BackendServer.current().store();
    private Activity host;

    private void open(String phone) {
        Session.login(phone);
        host = Robolectric.setupActivity(Activity.class);
        // commitNow adds the fragment at once, so the wait below covers only the backend load.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new FragmentFactory().creatFragment("kc-zyjn")).commitNow();
        Wait.until(() -> shown("高级架构设计") != null);
    }

    @After
    public void restore() {
        // Drops the subscribe rows made for userId "2" when the teacher opens a course, and sets
        // course 402 back to status "1" after a test removes it.
        db.delete("subscribe", "userId", "2");
        db.find("subscribe", "userId", "1", "courseId", "402").addProperty("status", "1");
    }

    private TextView shown(String text) {
        return Screens.text(host.getWindow().getDecorView(), text);
    }

    private String firstRow() {
        RecyclerView list = host.findViewById(R.id.x_recycle_list);
        // Idling lets the RecyclerView bind its rows before child 0, the top visible row, is read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }

    private String openedCourse() {
        Wait.until(() -> Shadows.shadowOf(host).peekNextStartedActivityForResult() != null);
        IntentForResult started = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(NewCourseDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        // The detail screen must be started for result with request code 2222, carrying the Course
        // in the "COURSE" extra.
        assertEquals(2222, started.requestCode);
        return ((Course) started.intent.getSerializableExtra("COURSE")).getId();
    }

    @Test
    public void typesSortAndOpenASubscribedCourse() {
        open(Session.STUDENT);
        assertNotNull(shown("项目管理"));
        assertEquals("高级架构设计", firstRow());
        // Sorting by study count puts Java 程序设计 on top, and the popup's up_sort item puts 高级架构设计
        // back; sorting by creation time also keeps 高级架构设计 first.
        host.findViewById(R.id.study_count_filter).performClick();
        assertEquals("Java 程序设计", firstRow());
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.up_sort));
        assertEquals("高级架构设计", firstRow());

        host.findViewById(R.id.creat_time_filter).performClick();
        assertEquals("高级架构设计", firstRow());
        Screens.clickable(shown("数据库基础")).performClick();
        assertEquals("402", openedCourse());
    }

    @Test
    public void subscribeCheckOpensFreeCoursesOnly() {
        open(Session.TEACHER);
        Screens.clickable(shown("数据库基础")).performClick();
        assertEquals("402", openedCourse());
        // Opening course 402 as the teacher creates a subscribe row with status "1".
        assertNotNull(db.find("subscribe", "userId", "2", "courseId", "402", "status", "1"));

        Screens.clickable(shown("高级架构设计")).performClick();
        Screens.clickable(shown("项目管理")).performClick();
        Wait.until(() -> shown("项目管理实务") != null);
        Screens.clickable(shown("项目管理实务")).performClick();
        Wait.until(() -> "您还没被邀请学习该课程！".equals(ShadowToast.getTextOfLatestToast()));
        // Neither later course started a screen or got a subscribe row; the second shows the
        // not-invited toast instead.
        assertNull(Shadows.shadowOf(host).getNextStartedActivityForResult());
        assertNull(db.find("subscribe", "userId", "2", "courseId", "404"));
        assertNull(db.find("subscribe", "userId", "2", "courseId", "403"));
    }

    @Test
    public void removedCourseLeavesTheListForGood() {
        open(Session.STUDENT);
        Screens.clickable(shown("数据库基础")).findViewById(R.id.close_btn).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_reason_1).performClick();
        Wait.until(() -> shown("数据库基础") == null);
        // The reason popup keeps the subscription row and sets its status to "-2".
        assertEquals("-2", db.find("subscribe", "userId", "1", "courseId", "402").get("status").getAsString());

        Screens.clickable(shown("项目管理")).performClick();
        Wait.until(() -> shown("项目管理实务") != null);
        // Switching type tabs and back, then pulling to refresh, both reload the list, and the
        // removed course stays out each time.
        Screens.clickable(shown("编程开发")).performClick();
        Wait.until(() -> shown("高级架构设计") != null);
        assertNull(shown("数据库基础"));

        ((XRecyclerView) host.findViewById(R.id.x_recycle_list)).refresh();
        Wait.until(() -> shown("Java 程序设计") != null);
        assertNull(shown("数据库基础"));
    }
}
