/*
 * Checks the teacher's course list and the icons on the manage tab's organisation rows. It also
 * checks the "not a teacher" toast and the about, new-message and do-not-disturb screens. Screens
 * are started through start, which builds an activity and runs its full setup. Course rows are
 * found by walking the expandable list adapter and matching group and course titles. The teacher
 * test puts two subscription rows into the shared stub store and removes them in finally, so later
 * tests see the store as it was. Each settings switch is checked twice: in the stored value, and
 * in a new screen that reads it back.
 */
package com.melrovan.edu.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.R;
import com.melrovan.edu.im.DB.sp.SystemConfigSp;
import com.melrovan.edu.noobieUI.activity.AboutUsActivity;
import com.melrovan.edu.noobieUI.activity.SettingDoNotDisturbActivity;
import com.melrovan.edu.noobieUI.activity.SettingNewMsgActivity;
import com.melrovan.edu.noobieUI.activity.course.MyTeachCourseListActivity;
import com.melrovan.edu.noobieUI.fragment.entrance.CustomInfoFragment;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.melrovan.edu.utils.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class TeachAndSettingsTest {

    /**
     * setup() creates, starts and resumes the activity before it is returned; no controller is
     * kept, so nothing here destroys these activities.
     */
    private static <T extends android.app.Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Text of the TextView with this id inside a row; an id missing from the row ends in a
     * NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What the list shows for a course under a group: "人已报名" count text, or null when not listed there. */
    private static String subscribers(ExpandableListAdapter list, String group, String course) {
        // Asks the adapter for each group view with a null convertView and null parent, so fresh
        // views are inflated instead of reading the screen. The first group with a matching title
        // that holds the course decides the result.
        for (int g = 0; g < list.getGroupCount(); g++) {
            if (!group.equals(text(list.getGroupView(g, true, null, null), R.id.group_title_text))) continue;
            for (int c = 0; c < list.getChildrenCount(g); c++) {
                View row = list.getChildView(g, c, false, null, null);
                if (course.equals(text(row, R.id.course_name_text))) return text(row, R.id.sub_count);
            }
        }
        // Also returned when the group exists but does not list the course.
        return null;
    }

    @Test
    public void teacherSeesTheCoursesHeTeachesByGroup() {
        Store db = BackendServer.current().store();
        // One subscription with status "1" and one with status "-2" on course 901. The count of 1
        // expected below means the row with status "-2" must not be counted.
        JsonObject joined = new JsonObject(), left = new JsonObject();
        joined.addProperty("userId", "1");
        joined.addProperty("courseId", "901");
        joined.addProperty("status", "1");
        left.addProperty("userId", "700");
        left.addProperty("courseId", "901");
        left.addProperty("status", "-2");
        db.insert("subscribe", joined);
        db.insert("subscribe", left);
        try {
            Session.login(Session.TEACHER);
            MyTeachCourseListActivity screen = start(MyTeachCourseListActivity.class);
            ExpandableListAdapter list = ((ExpandableListView) screen.findViewById(R.id.teach_course_listview)).getExpandableListAdapter();
            Wait.until(() -> list.getGroupCount() > 0);
            assertEquals("1人已报名", subscribers(list, "职业技能", "安全生产基础"));
            assertEquals("0人已报名", subscribers(list, "职业技能", "急救常识"));
            // The expected count is taken from the active subscriptions the store already holds
            // for course 401, not from a fixed number.
            int java = db.all("subscribe", "courseId", "401", "status", "1").size();
            assertEquals(java + "人已报名", subscribers(list, "编程开发", "Java 程序设计"));
            // Only the presence of this row is checked here, not its count.
            assertNotNull(subscribers(list, "职场技能", "时间管理"));
            // The first child of the first group must have its course image loaded.
            assertNotNull(((ImageView) list.getChildView(0, 0, false, null, null).findViewById(R.id.course_img)).getDrawable());
        } finally {
            // Removes the exact objects inserted above, even when an assertion failed.
            db.table("subscribe").remove(joined);
            db.table("subscribe").remove(left);
        }
    }

    @Test
    public void organisationRowsOfTheManageTabHaveIcons() {
        Session.login(Session.STUDENT);
        // A plain Activity hosts CustomInfoFragment, so the fragment is tested without the rest of
        // the main screen.
        android.app.Activity host = start(android.app.Activity.class); // the 管理 tab as MainActivity shows it
        // commitNow attaches the fragment synchronously, so its views exist for the lookups below.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new CustomInfoFragment()).commitNow();
        for (int row : new int[]{R.id.my_added_org, R.id.edu_org_search}) {
            assertNotNull(((ImageView) host.findViewById(row).findViewById(R.id.setting_item_icon)).getDrawable());
        }
    }

    @Test
    public void studentHasNoTeachingCourses() {
        // Passing false skips the IM login. The new student has isTeacher "0", so opening the
        // teacher list should end in the toast.
        Users.newStudent(false);
        start(MyTeachCourseListActivity.class);
        Wait.until(() -> "您还不是讲师".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutAndImSettingScreens() {
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals("Melrovan Edu", ((TextView) about.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("版本 4.1.4", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        Switch imMsg = (Switch) start(SettingNewMsgActivity.class).findViewById(R.id.new_im_msg_switch);
        // The new-message switch starts on; one click must turn it off in the cache.
        assertTrue(imMsg.isChecked());
        imMsg.performClick();
        assertFalse(CacheUtil.getNewImMsgNotification());
        // A second instance of the screen must read the saved value back, which shows the change
        // was stored and not kept only in the first screen.
        assertFalse(((Switch) start(SettingNewMsgActivity.class).findViewById(R.id.new_im_msg_switch)).isChecked());

        // One click on the do-not-disturb switch must store "1" in the system config, and a new
        // screen must show the switch on.
        start(SettingDoNotDisturbActivity.class).findViewById(R.id.do_not_disturb_switch).performClick();
        assertEquals("1", SystemConfigSp.instance().getStrConfig(SystemConfigSp.SysCfgDimension.DONOTDISTURB));
        assertTrue(((Switch) start(SettingDoNotDisturbActivity.class).findViewById(R.id.do_not_disturb_switch)).isChecked());
    }
}
