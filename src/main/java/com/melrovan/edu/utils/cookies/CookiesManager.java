package com.melrovan.edu.utils.cookies;

import com.melrovan.edu.app.SysApplication;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar of the shared OkHttp client; the cookies live in the persistent cookieStore.
 */
public class CookiesManager implements CookieJar {

    public static final PersistentCookieStore cookieStore = new PersistentCookieStore();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            cookieStore.add(cookie);
            // The session also signs the x3 web pages, which the WebView loads without this jar.
            if (cookie.name().equals("PHPSESSID")) SysApplication.token3x = cookie.value();
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }
}
