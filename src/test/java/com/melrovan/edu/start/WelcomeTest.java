/*
 * Exercises WelcomeActivity, the launcher screen, through its permission prompt, its delayed
 * hand-off and its check of the stored session at start. The first two tests drive the activity
 * directly and feed onRequestPermissionsResult by hand. The third uses Start.launch, which grants
 * the permissions and idles 2000 ms. It then reads which activity the splash opened, along with
 * the login state in CacheUtil and the cookie store.
 */
package com.melrovan.edu.start;

import static com.melrovan.edu.start.Start.PERMISSIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.noobieUI.activity.LoginActivity;
import com.melrovan.edu.noobieUI.activity.MainActivity;
import com.melrovan.edu.noobieUI.activity.WelcomeActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.cookies.CookiesManager;

import java.time.Duration;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class WelcomeTest {

    @Test
    public void firstStartAsksPermissionsCachesTheScreenAndOpensLogin() {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class, Start.launcherIntent()).setup();
        WelcomeActivity welcome = c.get();
        // Window focus is given by hand before the cached screen size is checked.
        c.windowFocusChanged(true);
        assertTrue(CacheUtil.getScreenWidth() > 0 && CacheUtil.getScreenHeight() > 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(PERMISSIONS.length, asked.requestedPermissions.length);

        // -1 is PackageManager.PERMISSION_DENIED for all four permissions. The denial shows a
        // storage-permission dialog whose positive button asks again, producing the new request
        // read below.
        welcome.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[]{-1, -1, -1, -1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请授权存储权限,否则无法使用!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        asked = shadowOf(welcome).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        welcome.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[]{0, 0, 0, 0});
        // After 1900 ms the activity is still open; another 100 ms later it has started
        // LoginActivity and is finishing, so the delay lies between 1900 and 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginActivity.ACTION_FIRST_LOGIN_REGISTER, next.getAction());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void refusingThePermissionsClosesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, Start.launcherIntent()).setup().get();
        // Denying just the first permission is enough to bring up the dialog; request code 1 is
        // passed directly instead of being read from the last request.
        welcome.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the negative button's effect, after which the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void sessionIsWipedWhenTheVersionChangesOrTheTeacherFlagIsNull() {
        Session.login(Session.STUDENT);
        String host = MelrovanAPI.SERVER_HOST;
        // Cookies exist before the launch so that the wipe's removal of them can be seen.
        assertFalse(CookiesManager.cookieStore.get(HttpUrl.parse(host)).isEmpty());
        // first start of this install: the stored string was never written
        assertEquals(LoginActivity.class.getName(), Start.launch().getComponent().getClassName());
        assertFalse(CacheUtil.isLogined());
        assertTrue(CookiesManager.cookieStore.get(HttpUrl.parse(host)).isEmpty());

        Session.login(Session.STUDENT);
        // The previous launch wrote the stored string, so this launch keeps the session and opens
        // MainActivity.
        assertEquals(MainActivity.class.getName(), Start.launch().getComponent().getClassName());
        assertTrue(CacheUtil.isLogined());

        // the app is updated: a new version name
        Application app = RuntimeEnvironment.getApplication();
        // A new version name makes the next launch wipe the session again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "4.1.5";
        assertEquals(LoginActivity.class.getName(), Start.launch().getComponent().getClassName());
        assertFalse(CacheUtil.isLogined());

        Session.login(Session.STUDENT);
        Account account = CacheUtil.getAccount();
        // A cached account with a null teacher flag also makes the next launch log out and open
        // LoginActivity.
        account.setIsTeacher(null);
        CacheUtil.saveAccount(account);
        assertEquals(LoginActivity.class.getName(), Start.launch().getComponent().getClassName());
        assertFalse(CacheUtil.isLogined());
    }
}
