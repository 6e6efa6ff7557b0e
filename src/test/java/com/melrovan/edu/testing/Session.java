package com.melrovan.edu.testing;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.quasavan.mmkv.MmkvCacheUtil;

import java.util.concurrent.atomic.AtomicReference;

/** Logs a seeded user in over the app's http layer and caches the account as LoginActivity does. */
public final class Session {

    public static final String STUDENT = "13800000001";
    public static final String TEACHER = "13800000002";
    public static final String PASSWORD = "123456";

    private Session() {
    }

    public static Account login(String phone) {
        AtomicReference<String> msg = new AtomicReference<>();
        MelrovanAPI.login(phone, PASSWORD, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) {
                msg.set(entity.getMsg());
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                throw new AssertionError(entity.getMsg());
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        });
        Wait.until(() -> msg.get() != null);
        Account account = GsonUtil.fromJson(msg.get(), Account.class);
        account.setPwd(PASSWORD);
        CacheUtil.saveAccount(account);
        MmkvCacheUtil.saveIntegerValue("DICKEY_LOGIN", "LOGIN_ID", Integer.parseInt(account.getId()));
        MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_USERID", account.getId());
        MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_MOBILE", account.getMobile());
        MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "LOGIN_NICK", account.getNick());
        return account;
    }
}
