/*
 * Drives the password screens end to end under Robolectric against the stub backend's store. Each
 * test makes its own user with Start.user and moves between screens by opening the intent the
 * previous activity started. It types into fields and clicks through Start's helpers, then checks
 * the store's rows, CacheUtil, toasts and the next started intent. Codes are never guessed:
 * Start.code waits until the backend holds a validcode row for that type and recipient and reads
 * it, so the click that requests a code must come first.
 */
package com.melrovan.edu.start;

import static com.melrovan.edu.start.Start.click;
import static com.melrovan.edu.start.Start.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.AlterPhoneNumActivity;
import com.melrovan.edu.noobieUI.activity.ForgotPasswordActivity;
import com.melrovan.edu.noobieUI.activity.LoginActivity;
import com.melrovan.edu.noobieUI.activity.SettingActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GeTuiUtil;
import com.melrovan.edu.utils.cookies.CookiesManager;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.AccountApi;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class PasswordTest {

    /**
     * Looks the user up again by id in the store, so the hash it returns reflects changes made
     * after Start.user returned the JsonObject.
     */
    private static String password(JsonObject user) {
        return Store.text(Start.DB.find("user", "id", Store.text(user, "id")), "password");
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeFromLogin() {
        String phone = Start.newPhone();
        JsonObject user = Start.user("mobile", phone);
        LoginActivity login = Start.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.forgot_password);
        ForgotPasswordActivity forgot = Start.open(shadowOf(login).getNextStartedActivity());
        type(forgot, R.id.account_number, Store.text(user, "account"));
        type(forgot, R.id.phone_number, phone);
        click(forgot, R.id.get_validcode_btn);
        // A six-zero code is typed first so the backend rejects it. The wait on the wrong-code
        // toast shows the code is checked before the real one from Start.code is tried.
        type(forgot, R.id.validcode_edt, "000000");
        type(forgot, R.id.pwd_edt, "newpw1");
        click(forgot, R.id.comfirm_btn);
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(forgot, R.id.validcode_edt, Start.code("2", phone));
        click(forgot, R.id.comfirm_btn);
        Wait.until(forgot::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        // Compared with AccountApi.md5 of the new password, the same form in which Start.user
        // stores the initial 123456.
        assertEquals(AccountApi.md5("newpw1"), password(user));
    }

    @Test
    public void loggedInUserResetsByEmailCodeFromSettingsAndLogsInAgain() {
        // The nanosecond clock keeps the address apart from other users in the same store.
        String email = "u" + System.nanoTime() + "@mail.example";
        JsonObject user = Start.user("mobile", Start.newPhone(), "email", email);
        Session.login(Store.text(user, "account"));
        SettingActivity settings = Start.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        click(settings, R.id.forgot_password);
        ForgotPasswordActivity forgot = Start.open(shadowOf(settings).getNextStartedActivity());
        type(forgot, R.id.account_number, Store.text(user, "account"));
        // The phone field also takes an email address; the code is then stored under type "email"
        // instead of an SMS type.
        type(forgot, R.id.phone_number, email);
        click(forgot, R.id.get_validcode_btn);
        type(forgot, R.id.validcode_edt, Start.code("email", email));
        type(forgot, R.id.pwd_edt, "mailpw");
        click(forgot, R.id.comfirm_btn);
        Wait.until(forgot::isFinishing);
        assertEquals(AccountApi.md5("mailpw"), password(user));
        // A reset made from a logged-in session also logs the user out and starts LoginActivity
        // with the first-login-register action.
        assertFalse(CacheUtil.isLogined());
        Intent next = shadowOf(forgot).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginActivity.ACTION_FIRST_LOGIN_REGISTER, next.getAction());
    }

    @Test
    public void accountWithoutPhoneBindsOneBySmsCode() {
        JsonObject user = Start.user();
        Session.login(Store.text(user, "account"));
        ForgotPasswordActivity forgot = Start.open(new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class));
        // Start.user with no fields leaves the user without a mobile, so opening the screen shows
        // a dialog asking to bind one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(forgot.getString(R.string.bind_phone_num_hint), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the button click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlterPhoneNumActivity bind = Start.open(shadowOf(forgot).getNextStartedActivity());
        String phone = Start.newPhone();
        type(bind, R.id.new_phone_num, phone);
        click(bind, R.id.get_validcode_btn);
        type(bind, R.id.validcode_edt, Start.code("8", phone));
        click(bind, R.id.save_btn);
        Wait.until(bind::isFinishing);
        assertEquals(phone, Store.text(Start.DB.find("user", "id", Store.text(user, "id")), "mobile"));
        assertEquals(phone, CacheUtil.getAccount().getMobile());

        // Reopened, the screen prefills the newly bound number, and requesting a code creates a
        // type "2" row for it. Start.code's return value is unused; the call is there for its wait
        // on that row.
        ForgotPasswordActivity again = Start.open(new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class));
        assertEquals(phone, ((TextView) again.findViewById(R.id.phone_number)).getText().toString());
        type(again, R.id.account_number, Store.text(user, "account"));
        click(again, R.id.get_validcode_btn);
        Start.code("2", phone);
    }

    @Test
    public void logoutInSettingsEndsTheServerSessionAndWipesCacheCookiesAndPushAlias() {
        // The account id is kept so the test can check that logout moves the push alias away from
        // it.
        String id = Session.login(Session.STUDENT).getId();
        GeTuiUtil.bindAlias();
        // The first cookie for the server host is taken as the session id. Its session row must
        // exist before logout, so its removal afterwards shows the server session ended.
        String sid = CookiesManager.cookieStore.get(HttpUrl.parse(MelrovanAPI.SERVER_HOST)).get(0).value();
        assertTrue(Start.DB.find("session", "sid", sid) != null);
        SettingActivity settings = Start.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        click(settings, R.id.login_text);
        // These effects are checked right after the click, whose looper idle lets them run; only
        // the server's session row is awaited, because it may go later.
        assertTrue(settings.isFinishing());
        assertFalse(CacheUtil.isLogined());
        assertTrue(CookiesManager.cookieStore.get(HttpUrl.parse(MelrovanAPI.SERVER_HOST)).isEmpty());
        assertNotEquals(id, PushManager.getInstance().getAlias());
        Wait.until(() -> Start.DB.find("session", "sid", sid) == null);
    }
}
