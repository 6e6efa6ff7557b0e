/*
 * Logs seeded users in through the app's own http API. call wraps one request in a QueryCallback
 * and runs the main looper until any of its three outcomes arrives. ok accepts only a reply with
 * code 0. login decodes the account from that reply and caches it in CacheUtil and MMKV.
 */
package com.melrovan.edu.testing;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.quasavan.mmkv.MmkvCacheUtil;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Logs a seeded user in over the app's http layer and caches the account as LoginActivity does. */
public final class Session {

    /**
     * Phone numbers sent as the login name, each paired with PASSWORD.
     */
    public static final String STUDENT = "13800000001";
    public static final String TEACHER = "13800000002";
    public static final String PASSWORD = "123456";

    private Session() {
    }

    /** Sends one request through the app's http layer; the reply (success or failure), or the error text. */
    public static Object call(Consumer<QueryCallback> request) {
        // Null means no answer yet, so an onError called with null text would leave Wait to fail
        // after 10 s. The AtomicReference carries the value across from the callback's thread.
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new QueryCallback() {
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
        });
        Wait.until(() -> result.get() != null);
        return result.get();
    }

    /** The reply of a request that must succeed. */
    public static ResponseEntity ok(Consumer<QueryCallback> request) {
        Object reply = call(request);
        // A failure reply, an error string and a success reply whose code is not 0 all throw; the
        // message is the reply's msg or the error text.
        if (!(reply instanceof ResponseEntity) || ((ResponseEntity) reply).getCode() != 0) {
            throw new AssertionError(reply instanceof ResponseEntity ? ((ResponseEntity) reply).getMsg() : reply);
        }
        return (ResponseEntity) reply;
    }

    public static Account login(String phone) {
        // The reply's msg holds the account JSON; the password is set from PASSWORD before the
        // account is cached.
        Account account = GsonUtil.fromJson(ok(cb -> MelrovanAPI.login(phone, PASSWORD, cb)).getMsg(), Account.class);
        account.setPwd(PASSWORD);
        CacheUtil.saveAccount(account);
        // Integer.parseInt throws if the account id is not numeric; the id is stored both as an
        // int and as a string under DICKEY_LOGIN.
        MmkvCacheUtil.saveIntegerValue("DICKEY_LOGIN", "LOGIN_ID", Integer.parseInt(account.getId()));
        MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_USERID", account.getId());
        MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_MOBILE", account.getMobile());
        MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_NICK", account.getNick());
        return account;
    }
}
