/*
 * Tests the discover screen, UnsubscribeCourseFragmentV2, hosted in a bare activity. names reads
 * each visible row's group title, or failing that its course name, so headers and courses come out
 * as one ordered list. courseOf checks that an intent targets the preview and returns its course
 * id. menu opens the right-hand popup and clicks an entry: the tests use 0 to scan and 1 to
 * search. The tests cover the grouped list and its more screen, catalogue search, scanning bar and
 * QR codes, and showing cached courses when there is no network.
 */
package com.melrovan.edu.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.course.CourseSearchActivity;
import com.melrovan.edu.noobieUI.activity.course.MoreUriActivity;
import com.melrovan.edu.noobieUI.activity.course.UnSubscribeCourseDetailActivity;
import com.melrovan.edu.noobieUI.fragment.entrance.UnsubscribeCourseFragmentV2;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;
import com.melrovan.edu.utils.CacheUtil;
import com.quasavan.scancode.activity.ScannerActivityV2;
import com.quasavan.scancode.bean.CodeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class DiscoverTest {

    private static Activity discover() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when the host is returned.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new UnsubscribeCourseFragmentV2()).commitNow();
        return host;
    }

    /** The group titles and course names the list shows, in order. */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.group_title_text);
            // A row without a group title is read as a course row. A row with neither view would
            // throw a NullPointerException here.
            out.add((t != null ? t : (TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    private static String courseOf(Intent preview) {
        assertEquals(UnSubscribeCourseDetailActivity.class.getName(), preview.getComponent().getClassName());
        // Only the id of the serialized Course under COURSE is compared.
        return ((Course) preview.getSerializableExtra("COURSE")).getId();
    }

    private static void menu(Activity host, int position) {
        host.findViewById(R.id.right_img).performClick();
        // The latest popup window is the one just opened, and its content view is taken to be the
        // ListView of menu entries.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, position, position);
    }

    @Test
    public void discoverShowsTheCoursesStillToJoinByGroupAndOpensMore() {
        // The login holds 303 as learnt, and the list is expected to show the courses still to
        // join.
        Students.login(new String[]{"303", "1", "1"});
        Activity host = discover();
        RecyclerView list = host.findViewById(R.id.unsubscribe_recycler_view);
        Wait.until(() -> list.getChildCount() > 0);
        // Only the first six rows are checked: two group headers, each followed by its courses.
        assertEquals(List.of("热门课程", "产品设计思维", "数据分析实战", "职场技能", "时间管理", "商务写作"), names(list).subList(0, 6));

        // The first header's more button starts MoreUriActivity with the MORE_URI extra, which
        // must equal moreCourse/300.
        list.getChildAt(0).findViewById(R.id.more_btn).performClick();
        Intent more = shadowOf(host).getNextStartedActivity();
        assertEquals("moreCourse/300", more.getStringExtra("MORE_URI"));
        MoreUriActivity all = Robolectric.buildActivity(MoreUriActivity.class, more).setup().get();
        RecyclerView courses = all.findViewById(R.id.more_course_recycler_view);
        Wait.until(() -> courses.getChildCount() > 0);
        assertEquals(List.of("产品设计思维", "数据分析实战"), names(courses));
        // The more screen lists the two courses of that group, and clicking the second opens the
        // preview for 301.
        courses.getChildAt(1).performClick();
        assertEquals("301", courseOf(shadowOf(all).getNextStartedActivity()));
    }

    @Test
    public void searchMenuFindsCatalogueCourses() {
        Students.login();
        Activity host = discover();
        menu(host, 1);
        Intent search = shadowOf(host).getNextStartedActivity();
        CourseSearchActivity a = Robolectric.buildActivity(CourseSearchActivity.class, search).setup().get();
        EditText keyword = a.findViewById(R.id.search_keyword_edt);
        // A keyword with no match gives the no-results toast instead of a list.
        keyword.setText("没有这门课");
        a.findViewById(R.id.search_btn).performClick();
        Wait.until(() -> "无搜索结果".equals(ShadowToast.getTextOfLatestToast()));

        keyword.setText("产品设计");
        a.findViewById(R.id.search_btn).performClick();
        ListView found = a.findViewById(R.id.search_course_listview);
        Wait.until(() -> found.getAdapter() != null);
        // Exactly one course matches, and clicking it opens the preview for 300.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertEquals("300", courseOf(shadowOf(a).getNextStartedActivity()));
    }

    private static void scan(Activity host, String code, CodeType type) {
        menu(host, 0);
        Intent scanner = shadowOf(host).getNextStartedActivity();
        assertEquals(ScannerActivityV2.class.getName(), scanner.getComponent().getClassName());
        // The scanner's answer is faked: receiveResult delivers RESULT_OK with the code text and
        // its type under the result keys, as if the scanner screen had returned.
        Intent result = new Intent().putExtra("KEY_SCAN_CODE_RESULT", code).putExtra("KEY_SCAN_CODE_TYPE", type);
        shadowOf(host).receiveResult(scanner, Activity.RESULT_OK, result);
    }

    @Test
    public void scanOpensTheCourseOfABarCodeAndRefusesAQrCodeOfACourseNotInvitedTo() {
        Students.login();
        Activity host = discover();
        // This bar code is expected to open the preview for course 300. The wait covers the lookup
        // request.
        scan(host, "6900000000300", CodeType.BAR_CODE);
        Wait.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("300", courseOf(shadowOf(host).getNextStartedActivity()));

        // The QR text is the Base64 form of a small JSON object naming course 302. The student is
        // not invited to it, so an AlertDialog shows the not-invited message and no activity is
        // started.
        scan(host, Base64.encodeToString("{\"id\":\"302\"}".getBytes(), Base64.DEFAULT), CodeType.QR_CODE);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("您还没被邀请学习该课程！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(host).peekNextStartedActivity());
    }

    @Test
    public void offlineTheLastCachedCoursesAreShown() {
        Item cached = new Item();
        cached.setName("缓存的课程");
        cached.setShowType(3);
        // The cache is filled and the active network cleared before the fragment is created, so
        // its first load already runs without a network.
        CacheUtil.saveAllUnsubceribeCourses(Collections.singletonList(cached));
        ConnectivityManager cm = (ConnectivityManager) Robolectric.buildActivity(Activity.class).get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity host = discover();
        ShadowLooper.idleMainLooper();
        // Offline, the network toast is shown and the list holds exactly the one cached item.
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("缓存的课程"), names(host.findViewById(R.id.unsubscribe_recycler_view)));
    }
}
