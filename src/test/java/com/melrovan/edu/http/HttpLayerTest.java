/*
 * Calls MelrovanAPI directly against the stub backend and checks what reaches a QueryCallback, the
 * cached account and the cookie store. recorder writes whichever callback fires (a ResponseEntity
 * or an error string) into the shared result reference. login clears that reference, sends the
 * request and polls until it is set. The third test starts with a cached account, no cookies and
 * lastAutoLoginTime at 0, and checks that a plain request goes through the auto-login path.
 */
package com.melrovan.edu.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.cookies.CookiesManager;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.backend.BackendServer;

@RunWith(AppTestRunner.class)
public class HttpLayerTest {

    /**
     * Set from the callbacks and polled by Wait.until, so it is kept in an AtomicReference.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    private QueryCallback recorder() {
        return new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) {
                result.set(entity);
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                result.set(entity);
            }

            @Override
            public void onError(String error) {
                result.set(error);
            }
        };
    }

    private String sessionCookie() {
        // Looks through the cookies stored for APP_URL and returns the PHPSESSID value, or null
        // when there is none.
        for (Cookie c : CookiesManager.cookieStore.get(HttpUrl.parse(MelrovanAPI.APP_URL))) {
            if (c.name().equals("PHPSESSID")) return c.value();
        }
        return null;
    }

    private ResponseEntity login(String password) {
        result.set(null);
        MelrovanAPI.login("13800000001", password, recorder());
        Wait.until(() -> result.get() != null);
        return (ResponseEntity) result.get();
    }

    @Test
    public void rightPasswordCachesAccountAndSessionCookie() {
        ResponseEntity entity = login("123456");
        // Code 0 is success, and on success msg carries the account as JSON.
        assertEquals(0, entity.getCode());
        Account account = GsonUtil.fromJson(entity.getMsg(), Account.class);
        // The password is set on the account before it is cached, so the saved account holds the
        // one used to log in.
        account.setPwd("123456");
        CacheUtil.saveAccount(account);

        assertEquals("13800000001", CacheUtil.getAccount().getMobile());
        assertTrue(CacheUtil.isLogined());
        String sid = sessionCookie();
        assertNotNull(sid);
        // The server's session row for this cookie belongs to user 1, the account that just logged
        // in.
        assertEquals("1", BackendServer.current().store().find("session", "sid", sid).get("userId").getAsString());
    }

    @Test
    public void wrongPasswordBringsBackTheServersMessage() {
        ResponseEntity entity = login("wrong");
        // A rejected login comes back through the callback with code 1 and the server's own
        // message.
        assertEquals(1, entity.getCode());
        assertEquals("账号或密码错误", entity.getMsg());
    }

    @Test
    public void expiredSessionTakesTheAutoLoginPath() {
        Account account = new Account();
        account.setAccount("13800000001");
        account.setPwd("123456");
        CacheUtil.saveAccount(account);
        CookiesManager.cookieStore.removeAll();
        MelrovanAPI.lastAutoLoginTime = 0;

        result.set(null);
        MelrovanAPI.modifyInfo(new org.json.JSONObject(), recorder());
        // The auto login stamps lastAutoLoginTime, so a value above 0 shows that the path ran.
        Wait.until(() -> MelrovanAPI.lastAutoLoginTime > 0);
        // The modifyInfo call itself comes back with code 99, and the auto login has left a new
        // session cookie behind.
        assertEquals(99, ((ResponseEntity) result.get()).getCode());
        assertNotNull(sessionCookie());
    }
}
