/*
 * Keeps the last IM login's user name, password hash and user id in a private SharedPreferences
 * file, so a later start can log in locally with them. init must run first, because every other
 * method uses the preferences it opens. setLoginInfo saves the identity, getLoginIdentity reads it
 * back as an SpLoginIdentity, and clear drops it.
 */
package com.melrovan.edu.im.DB.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The identity of the last IM login, for a login while offline.
 */
public class LoginSp {

    private static final String FILE_NAME = "im_login.ini";
    private static final String KEY_LOGIN_NAME = "loginName";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_LOGIN_ID = "loginId";

    private static LoginSp inst = new LoginSp();
    private SharedPreferences sharedPreferences;

    public static LoginSp instance() {
        return inst;
    }

    public void init(Context ctx) {
        sharedPreferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** pwd as the IM login sends it (md5) */
    public void setLoginInfo(String loginName, String pwd, int loginId) {
        // apply writes in the background, but a read in this process right after still sees the
        // new values.
        sharedPreferences.edit().putString(KEY_LOGIN_NAME, loginName).putString(KEY_PWD, pwd)
                .putInt(KEY_LOGIN_ID, loginId).apply();
    }

    public void clear() {
        // Removes every key in the file, including the stored id.
        sharedPreferences.edit().clear().apply();
    }

    /** null when no login has been kept */
    public SpLoginIdentity getLoginIdentity() {
        String loginName = sharedPreferences.getString(KEY_LOGIN_NAME, null);
        String pwd = sharedPreferences.getString(KEY_PWD, null);
        // An identity needs both a name and a password; the id alone is not enough, and a missing
        // id reads as 0.
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(pwd)) {
            return null;
        }
        return new SpLoginIdentity(loginName, pwd, sharedPreferences.getInt(KEY_LOGIN_ID, 0));
    }

    public static class SpLoginIdentity {
        private final String loginName;
        private final String pwd;
        private final int loginId;

        public SpLoginIdentity(String loginName, String pwd, int loginId) {
            this.loginName = loginName;
            this.pwd = pwd;
            this.loginId = loginId;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getPwd() {
            return pwd;
        }

        public int getLoginId() {
            return loginId;
        }
    }
}
