package com.melrovan.edu.utils.cookies;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovan.edu.app.SysApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in the application's preferences, one entry per name, domain and path holding the
 * domain and the Set-Cookie text, so that the session survives a restart.
 */
public class PersistentCookieStore {

    private static final String PREF_NAME = "cookies_prefs";

    private SharedPreferences prefs() {
        return SysApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the cookie, or removes the stored one of that name when it comes already expired.
     */
    public synchronized void add(Cookie cookie) {
        String key = cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, cookie.domain() + "\n" + cookie.toString()).apply();
        }
    }

    /**
     * The unexpired cookies that match url.
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor expired = prefs().edit();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            String[] domainAndCookie = String.valueOf(entry.getValue()).split("\n", 2);
            Cookie cookie = domainAndCookie.length < 2 ? null : Cookie.parse(
                    new HttpUrl.Builder().scheme("http").host(domainAndCookie[0]).build(), domainAndCookie[1]);
            if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) {
                expired.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        expired.apply();
        return result;
    }

    public synchronized void removeAll() {
        prefs().edit().clear().apply();
    }
}
