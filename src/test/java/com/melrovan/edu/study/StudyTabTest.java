/*
 * Robolectric tests of the study tab. Each test logs in as the seeded student, adds
 * StudyCourseMainFragment to a bare Activity and waits until its tab layout has tabs. The tests
 * then check three things: the column tabs with their pages and the study points, the pager
 * rebuilt after EditColumnActivity returns a result, and where each kind of scanned code leads.
 * The tests read and write the stub backend's Store directly. restore resets the columns and
 * deletes the points row, so each test starts from the seeded data.
 */
package com.melrovan.edu.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.im.imservice.event.ClickModelEvent;
import com.melrovan.edu.noobieUI.activity.EditColumnActivity;
import com.melrovan.edu.noobieUI.activity.course.NewCourseDetailActivity;
import com.melrovan.edu.noobieUI.activity.offlineActivity.OfflineActivityDetailActivity;
import com.melrovan.edu.noobieUI.fragment.course.CourseListFragement;
import com.melrovan.edu.noobieUI.fragment.course.ShortKnowledgeListFragment;
import com.melrovan.edu.noobieUI.fragment.doexercise.DoExerciseMainFragment;
import com.melrovan.edu.noobieUI.fragment.entrance.StudyCourseMainFragment;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.quasavan.scancode.activity.ScannerActivityV2;
import com.quasavan.scancode.bean.CodeType;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class StudyTabTest {

    /**
     * The running stub backend's store. AppTestRunner loads stubs classes outside the sandbox, so
     * this is the same object the server answers from.
     */
    private final Store db = BackendServer.current().store();
    private Activity host;
    private TabLayout tabs;
    private ViewPager pager;

    @Before
    public void openTab() {
        // Logs in and caches the account before the fragment exists, so every later step runs as
        // the student.
        Session.login(Session.STUDENT);
        host = Robolectric.setupActivity(Activity.class);
        // commitNow attaches the fragment synchronously, so the findViewById calls below find its
        // views; a plain commit would leave them null until the looper ran.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new StudyCourseMainFragment()).commitNow();
        tabs = host.findViewById(R.id.tab_layout_course_list);
        pager = host.findViewById(R.id.view_pager_course_list);
        // The tabs are filled in asynchronously; Wait keeps running the main looper until at least
        // one is present.
        Wait.until(() -> tabs.getTabCount() > 0);
    }

    @After
    public void restore() {
        // Puts back the columns that editedColumnsRebuildThePagerAtTheChosenOne changes, so every
        // test sees the same two tabs.
        new EditColumnTest().restoreColumns();
        // Removes the row the points test adds (userId 1, time 1), so its expected sum does not
        // carry over into the next run.
        db.delete("pointRecord", "userId", "1", "time", "1");
    }

    /**
     * Asks the pager's adapter for the fragment at a position. finishUpdate commits the
     * transaction that instantiateItem opened, so the returned fragment is attached.
     */
    private Fragment page(int position) {
        Object page = pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        return (Fragment) page;
    }

    @Test
    public void columnsAreTabsWithTheirPagesAndPoints() {
        assertEquals(2, tabs.getTabCount());
        assertEquals("职业技能", tabs.getTabAt(0).getText());
        assertEquals("短知识", tabs.getTabAt(1).getText());
        assertTrue(page(0) instanceof CourseListFragement);
        // The course list loads asynchronously: the test waits for one title, after which a second
        // title of the same list must already be there.
        Wait.until(() -> Screens.text(pager, "高级架构设计") != null);
        assertNotNull(Screens.text(pager, "项目管理"));
        // The pager must be moved to page 1 before that page's fragment is fetched and its list
        // awaited.
        pager.setCurrentItem(1);
        assertTrue(page(1) instanceof ShortKnowledgeListFragment);
        Wait.until(() -> Screens.text(pager, "时间管理的四个象限") != null);

        JsonObject points = new JsonObject();
        points.addProperty("userId", 1);
        points.addProperty("type", 1);
        points.addProperty("points", 7);
        points.addProperty("time", 1);
        // Adds a type-1 record of 7 points for user 1.
        db.table("pointRecord").add(points);
        long study = 0;
        // The expected total is read from the store rather than fixed, so seeded type-1 rows count
        // as well. For example, seeded rows summing to 30 plus this 7 give "37".
        for (JsonObject p : db.all("pointRecord", "userId", "1", "type", "1")) study += p.get("points").getAsLong();
        String expected = String.valueOf(study);
        TextView studyPoints = host.findViewById(R.id.study_intergraltextView);
        // The test expects this event to make the fragment show the new total; Wait runs the
        // looper until the text matches.
        EventBus.getDefault().post(ClickModelEvent.ClickStudyModel);
        Wait.until(() -> studyPoints.getText().toString().equals(expected));
    }

    @Test
    public void editedColumnsRebuildThePagerAtTheChosenOne() {
        host.findViewById(R.id.edit_column_imv).performClick();
        // The edit icon starts EditColumnActivity for a result, and the editor is then built from
        // that same intent.
        IntentForResult edit = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(EditColumnActivity.class.getName(), edit.intent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(EditColumnActivity.class, edit.intent).setup().get();
        Wait.until(() -> Screens.text(editor.getWindow().getDecorView(), "刷题") != null);
        // EditColumnTest.tap finds each cell by its text. This order of five taps yields what is
        // asserted below: two tabs, with 刷题 at position 1 and chosen.
        for (String cell : new String[]{"刷题", "编辑", "短知识", "完成", "刷题"}) EditColumnTest.tap(editor, cell);
        Wait.until(editor::isFinishing);
        // Hands the editor's result back to the host as the system would; without this step the
        // tabs never change.
        Shadows.shadowOf(host).receiveResult(edit.intent, Shadows.shadowOf(editor).getResultCode(), Shadows.shadowOf(editor).getResultIntent());

        assertEquals(2, tabs.getTabCount());
        assertEquals("刷题", tabs.getTabAt(1).getText());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(page(1) instanceof DoExerciseMainFragment);
    }

    /**
     * Clicks the scan icon and copies the scanner intent with a result text and code type added as
     * extras. The test expects ScannerActivityV2, built from that intent, to set its result at
     * once, which is then delivered to the host. The returned IntentForResult lets the caller
     * check the request code.
     */
    private IntentForResult scan(String text, CodeType type) {
        host.findViewById(R.id.right_img).performClick();
        IntentForResult scanner = Shadows.shadowOf(host).getNextStartedActivityForResult();
        Intent camera = new Intent(scanner.intent).putExtra(ScannerActivityV2.KEY_SCAN_CODE_RESULT, text)
                .putExtra(ScannerActivityV2.KEY_SCAN_CODE_TYPE, type);
        Activity screen = Robolectric.buildActivity(ScannerActivityV2.class, camera).setup().get();
        Shadows.shadowOf(host).receiveResult(scanner.intent, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        return scanner;
    }

    private static String qr(String json) {
        // NO_WRAP keeps line breaks out of the Base64 text, so the whole JSON payload is one code
        // string.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private String dialogMessage() {
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String message = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Clears the latest dialog so that the next call waits for a new one instead of reading
        // this one again.
        ShadowAlertDialog.reset();
        return message;
    }

    @Test
    public void scannedCodesOpenTheCourseTheActivityOrAnError() {
        // The scanner must be started with request code 1001 for its result to be routed back.
        assertEquals(1001, scan(qr("{\"c\":\"s\",\"id\":\"401\"}"), CodeType.QR_CODE).requestCode);
        // The course opens only after an asynchronous lookup, hence the wait before reading the
        // started activity.
        Wait.until(() -> Shadows.shadowOf(host).peekNextStartedActivityForResult() != null);
        IntentForResult player = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(NewCourseDetailActivity.class.getName(), player.intent.getComponent().getClassName());
        assertEquals("401", ((Course) player.intent.getSerializableExtra("COURSE")).getId());

        // A plain bar code goes through the same lookup; the test expects it to open course 402.
        scan("6901234567885", CodeType.BAR_CODE);
        Wait.until(() -> Shadows.shadowOf(host).peekNextStartedActivityForResult() != null);
        assertEquals("402", ((Course) Shadows.shadowOf(host).getNextStartedActivityForResult().intent.getSerializableExtra("COURSE")).getId());

        scan(qr("{\"c\":\"o\",\"id\":\"7\"}"), CodeType.QR_CODE);
        // This payload opens OfflineActivityDetailActivity synchronously, so no wait is needed;
        // the id arrives as the string extra activityID.
        Intent offline = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(OfflineActivityDetailActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("7", offline.getStringExtra("activityID"));

        // Text that is not Base64 JSON gives the invalid-code dialog. Course 403 gives the
        // not-invited dialog, and the unknown id 4040 gives the invalid-code dialog again.
        scan("not a code", CodeType.QR_CODE);
        assertEquals("无效二维码！", dialogMessage());
        scan(qr("{\"c\":\"s\",\"id\":\"403\"}"), CodeType.QR_CODE);
        assertEquals("您还没被邀请学习该课程！", dialogMessage());
        scan(qr("{\"c\":\"s\",\"id\":\"4040\"}"), CodeType.QR_CODE);
        assertEquals("无效二维码！", dialogMessage());
    }
}
