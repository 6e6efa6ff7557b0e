/*
 * Drives the profile-editing screen under Robolectric for a new student who is logged into the IM.
 * It checks that each edit reaches three places: the stub backend store, the cached account and
 * the IM login user. setUp creates the user before building the activity, so the screen loads that
 * account, and tearDown destroys the controller after every test. The save helper opens a row's
 * editor, types the text and presses save. Each test then waits on the row text, a toast or a
 * sticky EventBus event before it asserts.
 */
package com.melrovan.edu.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.R;
import com.melrovan.edu.im.imservice.event.UcUserInfoEvent;
import com.melrovan.edu.im.imservice.manager.IMContactManager;
import com.melrovan.edu.noobieUI.activity.CustomInfoActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;
import com.melrovan.edu.utils.CacheUtil;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class ProfileEditTest {

    /**
     * The student's record in the stub backend store, read back with Store.text to see what the
     * server saved.
     */
    private JsonObject user;
    private ActivityController<CustomInfoActivity> controller;
    private CustomInfoActivity activity;

    @Before
    public void setUp() {
        // Passing true also logs the student into the IM, which the nickname and sex tests need
        // for findLoginUser.
        user = Users.newStudent(true);
        controller = Robolectric.buildActivity(CustomInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomInfoActivity.class)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Reads the content text view inside the row with this id, which is what the screen shows for
     * that field.
     */
    private String row(int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.custom_info_content)).getText().toString();
    }

    private void save(int row, String text) {
        activity.findViewById(row).performClick();
        // Runs queued main-looper work so the edit box opened by the click exists before setText
        // is called.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.user_info_edit_content)).setText(text);
        activity.findViewById(R.id.sava_edt).performClick();
    }

    @Test
    public void savedNickReachesServerCacheAndImUser() {
        save(R.id.nick_name_text, "阿明");
        // Waiting for the row text first ensures the save round trip has finished before the three
        // stores are checked.
        Wait.until(() -> "阿明".equals(row(R.id.nick_name_text)));
        assertEquals("阿明", Store.text(user, "nick"));
        assertEquals("阿明", CacheUtil.getAccount().getNick());
        assertEquals("阿明", IMContactManager.instance().findLoginUser().getNickName());
    }

    @Test
    public void emptyOrTooLongFieldIsNotSaved() {
        // Whitespace-only input must produce no toast at all, so it is dropped before any request
        // is made.
        save(R.id.sign_text, "   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.user_info_edit_content)).setText("很长的签名".repeat(11));
        activity.findViewById(R.id.sava_edt).performClick();
        Wait.until(() -> "修改失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Store.text(user, "signInfo"));
        assertEquals("", CacheUtil.getAccount().getSignInfo());
    }

    @Test
    public void sexChosenInDialogIsSaved() {
        // Clears sticky events left by earlier work, so the later wait can only see the update
        // event from this save.
        EventBus.getDefault().removeAllStickyEvents();
        activity.findViewById(R.id.sex_text).performClick();
        // Choosing item index 2 must show 女 on the row and be stored as sex "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Wait.until(() -> "女".equals(row(R.id.sex_text)));
        assertEquals("2", Store.text(user, "sex"));
        // the IM replacement answers the user update too
        Wait.until(() -> EventBus.getDefault().getStickyEvent(UcUserInfoEvent.class) == UcUserInfoEvent.UC_USER_INFO_UPDATE_SUCCESS);
        assertEquals(2, CacheUtil.getAccount().getSex());
        assertEquals(2, IMContactManager.instance().findLoginUser().getGender());
    }
}
