/*
 * Tests course search for the student. A search is run by setting the SearchView's text and
 * pressing the separate search button, and results are read from the screen. open starts
 * SearchCourseActivity before each test. restore sets the student's course 402 subscription back
 * to status "1" afterwards, since the shared store keeps an unsubscribe.
 */
package com.melrovan.edu.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.SearchView;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.SearchCourseActivity;
import com.melrovan.edu.noobieUI.activity.course.NewCourseDetailActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class SearchCourseTest {

    private final Store db = BackendServer.current().store();
    private Activity screen;

    @Before
    public void open() {
        Session.login(Session.STUDENT);
        Activity tab = Robolectric.setupActivity(Activity.class);
        screen = Robolectric.buildActivity(SearchCourseActivity.class, new Intent(tab, SearchCourseActivity.class)).setup().get();
    }

    @After
    public void restore() {
        db.find("subscribe", "userId", "1", "courseId", "402").addProperty("status", "1");
    }

    private boolean shows(String text) {
        return Screens.text(screen.getWindow().getDecorView(), text) != null;
    }

    private void search(String words) {
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(words, false);
        screen.findViewById(R.id.search_btn).performClick();
    }

    @Test
    public void byCourseNameOrTeacherThenOpen() {
        search("java");
        Wait.until(() -> shows("Java 程序设计"));
        assertNull(Screens.text(screen.getWindow().getDecorView(), "数据库基础"));

        // Switches the search to teacher names. The wait needs both of 张老师's courses shown and the
        // Java course gone, so stale results cannot pass.
        screen.findViewById(R.id.search_teacher_name).performClick();
        search("张老师");
        Wait.until(() -> shows("数据库基础") && shows("高效沟通") && !shows("Java 程序设计"));

        Screens.clickable(Screens.text(screen.getWindow().getDecorView(), "高效沟通")).performClick();
        // No wait is needed because the click starts the detail screen for result at once,
        // carrying course 405.
        IntentForResult started = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NewCourseDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("405", ((Course) started.intent.getSerializableExtra("COURSE")).getId());
    }

    @Test
    public void unsubscribeWithAReason() {
        search("数据库");
        Wait.until(() -> shows("数据库基础"));
        Screens.clickable(Screens.text(screen.getWindow().getDecorView(), "数据库基础")).findViewById(R.id.close_btn).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_reason_3).performClick();
        Wait.until(() -> !shows("数据库基础"));
        // The row stays with status "-2", and the course drops out of later results: the repeat
        // search shows the no-results toast.
        assertEquals("-2", db.find("subscribe", "userId", "1", "courseId", "402").get("status").getAsString());

        search("数据库");
        Wait.until(() -> "没相关结果!".equals(ShadowToast.getTextOfLatestToast()));
        // Only the chosen course is affected; the student's subscription to 401 still has status
        // "1".
        assertNotNull(db.find("subscribe", "userId", "1", "courseId", "401", "status", "1"));
    }
}
