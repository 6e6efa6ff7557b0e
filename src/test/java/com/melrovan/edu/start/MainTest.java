/*
 * Tests the main screen and the app-wide behaviour around it: tab choice and login prompts, the
 * unread badge, server kick-out, forced updates and push notices. Every test starts with the IM
 * logged out and the kick-out flag cleared, and most tests open MainActivity through Start.open.
 * Activities and services the screen starts are read from Robolectric shadows. The update test
 * then runs UpdateService itself to check the downloaded file and the install intent. The
 * app-version row it inserts is deleted in finally, so later tests do not see a forced update.
 */
package com.melrovan.edu.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.melrovan.edu.BuildConfig;
import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.im.ImPeer;
import com.melrovan.edu.im.imservice.event.LoginEvent;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.noobieUI.activity.LoginActivity;
import com.melrovan.edu.noobieUI.activity.MainActivity;
import com.melrovan.edu.service.apkUpdate.UpdateFileUtil;
import com.melrovan.edu.service.apkUpdate.UpdateService;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Host;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.PrefBaseUtil;
import com.rensaren.sdk.android.util.OssCacheUtil;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.im.ImServer;

@RunWith(AppTestRunner.class)
public class MainTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void imLoggedOut() {
        IMLoginManager.instance().setKickout(false);
        IMLoginManager.instance().logOut();
    }

    private MainActivity main() {
        return Start.open(new Intent(app, MainActivity.class));
    }

    @Test
    public void startWithAnAccountOpensStudyTabFetchesUploadAccessAndBackTwiceExits() {
        Session.login(Session.STUDENT);
        PrefBaseUtil.saveString("VERSION_CODE", BuildConfig.VERSION_NAME);
        MainActivity main = Start.open(Start.launch());
        assertTrue(((RadioButton) main.findViewById(R.id.rss_btn)).isChecked());
        // Waits for the upload access data fetched after start; both it and the upload file config
        // must carry the code "oos-default".
        Wait.until(() -> OssCacheUtil.getUploadAccessData(main) != null);
        assertEquals("oos-default", OssCacheUtil.getUploadFileConfig(main).getCode());
        assertEquals("oos-default", OssCacheUtil.getUploadAccessData(main).getCode());
        Wait.until(() -> IMLoginManager.instance().getLoginStatus() == LoginEvent.LOGIN_OK);
        // The first back press only shows a press-again toast and keeps the screen; the second one
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsButStudyAskForLoginWhenLoggedOut() {
        MainActivity main = main();
        // Each of these tabs, clicked while logged out, must leave the study tab checked and start
        // LoginActivity with no action.
        for (int tab : new int[]{R.id.friend_circle_btn, R.id.im_btn, R.id.my_btn}) {
            main.findViewById(tab).performClick();
            assertTrue(((RadioButton) main.findViewById(R.id.rss_btn)).isChecked());
            // getNextStartedActivity takes the entry off the queue, so each pass of the loop sees
            // only its own start.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertNull(next.getAction());
        }
        // The discover tab needs no login: it must show UnsubscribeCourseFragmentV2 and start no
        // activity.
        main.findViewById(R.id.discover_btn).performClick();
        // Idles the main looper so the fragment transaction has run before visibility is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(main.getFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof com.melrovan.edu.noobieUI.fragment.entrance.UnsubscribeCourseFragmentV2 && f.isVisible()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void otherUsersMessagesShowOnTheUnreadBadge() throws Exception {
        // Two new IM users; the peer sends two messages to me before me logs in, so the badge must
        // show 2 once the main screen loads.
        String me = ImPeer.newUser("戊");
        ImPeer peer = new ImPeer(ImPeer.newUser("己"));
        peer.say(1, ImPeer.idOf(me), "一");
        peer.say(1, ImPeer.idOf(me), "二");
        Session.login(me);
        TextView badge = main().findViewById(R.id.unread_msg_count_text);
        Wait.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        peer.close();
    }

    @Test
    public void serverKickOutWipesTheSessionAndLeavesOnlyLogin() {
        int id = Integer.parseInt(Session.login(Session.STUDENT).getId());
        MainActivity main = main();
        Wait.until(() -> IMLoginManager.instance().getLoginStatus() == LoginEvent.LOGIN_OK);
        Host.drain(); // the main screen's first requests have answered, as for a user who sits on it
        // The IM server must report that it kicked this id out while the main screen is open.
        assertTrue(ImServer.current().kickOut(id));
        Wait.until(main::isFinishing);
        assertTrue(ShadowToast.showedToast("您的的账号在其他设备登录了")); // a request cut off by the wipe may toast after it
        assertFalse(CacheUtil.isLogined());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After a kick-out, login opens with the first-login action, unlike the plain login
        // prompts in the tabs test.
        assertEquals(LoginActivity.ACTION_FIRST_LOGIN_REGISTER, next.getAction());
    }

    @Test
    public void forcedUpdateDownloadsTheNamedFileAsksToInstallAndExits() throws Exception {
        // A version row with force "Y" and file app.apk; the main screen must show its remind text
        // in a dialog.
        JsonObject version = new JsonObject();
        version.addProperty("appType", "android");
        version.addProperty("version", "9.9.9");
        version.addProperty("force", "Y");
        version.addProperty("remind", "修复了已知问题");
        version.addProperty("file", "app.apk");
        Start.DB.insert("appversion", version);
        try {
            MainActivity main = main();
            Wait.until(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
            dialog.findViewById(R.id.positive_button).performClick();
            // Accepting the forced update must finish the main screen and queue UpdateService.
            assertTrue(main.isFinishing());
            Intent download = shadowOf(main).getNextStartedService();
            assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());

            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // an SD card
            // The queued service intent is run here directly: create, then startCommand with flags
            // 0 and start id 1.
            Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
            // peek leaves the activity in the queue for the get call below.
            Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded file must match the stub file byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/app.apk")),
                    Files.readAllBytes(UpdateFileUtil.updateFile.toPath()));
        } finally {
            Start.DB.delete("appversion", "version", "9.9.9");
        }
    }

    @Test
    public void pushPayloadShowsANoticeThatOpensMain() {
        Session.login(Session.STUDENT);
        SysApplication.registerGetuiService();
        assertTrue(PushManager.getInstance().deliver(new GTTransmitMessage("task1", "msg1", "新课程已上线".getBytes())));
        // The notice is looked up under id 3008, and its content text must equal the payload text.
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3008);
        assertEquals("新课程已上线", shadowOf(notice).getContentText().toString());
        // The saved intent behind the notice's content intent must target MainActivity.
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
