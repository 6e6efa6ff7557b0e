package com.melrovan.edu.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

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

@RunWith(AppTestRunner.class)
public class TeachAndSettingsTest {

    private static <T extends android.app.Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void teacherSeesTheCoursesHeTeachesByGroup() {
        Session.login(Session.TEACHER);
        MyTeachCourseListActivity screen = start(MyTeachCourseListActivity.class);
        ExpandableListAdapter list = ((ExpandableListView) screen.findViewById(R.id.teach_course_listview)).getExpandableListAdapter();
        Wait.until(() -> list.getGroupCount() > 0);
        assertEquals(1, list.getGroupCount());
        assertEquals(2, list.getChildrenCount(0));
        TextView name = (TextView) list.getChildView(0, 0, false, null, null).findViewById(R.id.course_name_text);
        assertEquals("安全生产基础", name.getText().toString());
        assertNotNull(((ImageView) list.getChildView(0, 0, false, null, null).findViewById(R.id.course_img)).getDrawable());
    }

    @Test
    public void organisationRowsOfTheManageTabHaveIcons() {
        Session.login(Session.STUDENT);
        android.app.Activity host = start(android.app.Activity.class); // the 管理 tab as MainActivity shows it
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new CustomInfoFragment()).commitNow();
        for (int row : new int[]{R.id.my_added_org, R.id.edu_org_search}) {
            assertNotNull(((ImageView) host.findViewById(row).findViewById(R.id.setting_item_icon)).getDrawable());
        }
    }

    @Test
    public void studentHasNoTeachingCourses() {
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
        assertTrue(imMsg.isChecked());
        imMsg.performClick();
        assertFalse(CacheUtil.getNewImMsgNotification());
        assertFalse(((Switch) start(SettingNewMsgActivity.class).findViewById(R.id.new_im_msg_switch)).isChecked());

        start(SettingDoNotDisturbActivity.class).findViewById(R.id.do_not_disturb_switch).performClick();
        assertEquals("1", SystemConfigSp.instance().getStrConfig(SystemConfigSp.SysCfgDimension.DONOTDISTURB));
        assertTrue(((Switch) start(SettingDoNotDisturbActivity.class).findViewById(R.id.do_not_disturb_switch)).isChecked());
    }
}
