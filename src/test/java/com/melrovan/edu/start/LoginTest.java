/*
 * Covers the login screen: a first-start login opened through Start.launch, the toasts for a
 * missing field and a wrong password, and the skip button. It also covers registering through
 * RegisterActivity, with the phone number handed back to login. Screens are opened with Start.open
 * and driven with Start.type and Start.click. Services, activities and results that the screens
 * start are read from Robolectric shadows, not run.
 */
package com.melrovan.edu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.melrovan.edu.R;
import com.melrovan.edu.im.imservice.service.ImLoginService;
import com.melrovan.edu.noobieUI.activity.LoginActivity;
import com.melrovan.edu.noobieUI.activity.MainActivity;
import com.melrovan.edu.noobieUI.activity.RegisterActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.melrovan.edu.utils.CacheUtil;
import com.quasavan.mmkv.MmkvCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.AccountApi;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void firstStartLoginCachesTheAccountLogsIntoImBindsPushAndOpensMain() {
        // Unbinds alias "1" first, so the alias check below shows that this login bound it.
        PushManager.getInstance().unBindAlias(null, "1", true);
        LoginActivity login = Start.open(Start.launch());
        // The skip button must be visible on this first start.
        assertEquals(View.VISIBLE, login.findViewById(R.id.skip_btn).getVisibility());
        Wait.until(() -> ((ImageView) login.findViewById(R.id.icon)).getDrawable() != null); // the logo, decoded by Glide
        Start.type(login, R.id.phone_number, Session.STUDENT);
        Start.type(login, R.id.pwd_edt, Session.PASSWORD);
        Start.click(login, R.id.comfirm_btn);
        Wait.until(login::isFinishing);
        assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Session.STUDENT, CacheUtil.getAccount().getAccount());
        // The student's user id is expected to be "1", both cached in the key-value store and used
        // as the push alias.
        assertEquals("1", MmkvCacheUtil.getStringValue("DICKEY_LOGIN", "LOGIN_USERID"));
        assertEquals("1", PushManager.getInstance().getAlias());
        // The shadow records started services and activities without running them; each getNext
        // call takes one entry off its queue.
        assertEquals(ImLoginService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongOrMissingPasswordIsToldAndSkipOpensMain() {
        // The intent carries ACTION_FIRST_LOGIN_REGISTER, the same action the kick-out flow in
        // MainTest leads to.
        LoginActivity login = Start.open(new Intent(LoginActivity.ACTION_FIRST_LOGIN_REGISTER)
                .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Start.type(login, R.id.phone_number, Session.STUDENT);
        // With the password missing, the toast is checked with no wait, so this check happens at
        // once on the screen.
        Start.click(login, R.id.comfirm_btn);
        assertEquals("请完成以上信息填写！", ShadowToast.getTextOfLatestToast());
        Start.type(login, R.id.pwd_edt, "654321");
        Start.click(login, R.id.comfirm_btn);
        // The wrong password needs a wait for the answer; afterwards the screen stays open and
        // nothing is cached as logged in.
        Wait.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(CacheUtil.isLogined());
        Start.click(login, R.id.skip_btn);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registeringCreatesTheAccountAndHandsThePhoneToLogin() {
        LoginActivity login = Start.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Start.click(login, R.id.register_btn);
        // The intent the login screen started is kept, so the register screen's result can be
        // delivered against it below.
        Intent asked = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Start.open(asked);
        String phone = Start.newPhone();
        Start.type(register, R.id.phone_number, phone);
        Start.click(register, R.id.get_validcode_btn);
        // The code typed comes from Start.code with type "0", the same type whose validcode row
        // must be gone after registering.
        Start.type(register, R.id.validcode_edt, Start.code("0", phone));
        Start.type(register, R.id.pwd_edt, "abc123");
        Start.click(register, R.id.comfirm_btn);
        Wait.until(register::isFinishing);
        JsonObject user = AccountApi.byPhone(Start.DB, phone);
        // The stored password must be the md5 of what was typed.
        assertEquals(AccountApi.md5("abc123"), Store.text(user, "password"));
        assertNull(Start.DB.find("validcode", "type", "0", "to", phone));

        // Delivers the register screen's result code and intent to the login screen for the
        // original request, which must fill the phone field.
        shadowOf(login).receiveResult(asked, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(phone, ((EditText) login.findViewById(R.id.phone_number)).getText().toString());
    }
}
