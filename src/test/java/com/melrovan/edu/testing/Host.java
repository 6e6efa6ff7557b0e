package com.melrovan.edu.testing;

import android.webkit.CookieSyncManager;

import com.bumptech.glide.Glide;

import java.lang.reflect.Method;

import okhttp3.OkHttpClient;

import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of each run, shared by the start and every test ({@link AppTestRunner} loads it in the sandbox):
 * what a device does for the app that Robolectric leaves out.
 */
public class Host extends DefaultTestLifecycle {

    @Override
    public void beforeTest(Method method) {
        super.beforeTest(method);
        // A device's WebView creates the cookie sync manager when it starts; Robolectric's does not.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        // Each run is a new app, as a new process is on a device: no image loader left from the run before.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    /** Lets the http answers still on their way reach the screens of the run that asked, not the next run's. */
    public static void drain() {
        OkHttpClient client = ReflectionHelpers.getStaticField(com.melrovan.edu.http.util.OkHttpUtil.class, "client");
        long end = System.currentTimeMillis() + 5000;
        while (client != null && client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Wait.until(() -> true);
        }
        Wait.until(() -> true);
    }
}
