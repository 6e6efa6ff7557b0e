/*
 * Sets up process-wide services when the process starts and tracks activities through lifecycle
 * callbacks. onCreate stores the instance, then initialises the key-value cache, the database, the
 * image loader and the IM service in that order, and registers callbacks that keep a list of live
 * activities and a count of started ones. The count drives OnAppStatusListener: onFront fires when
 * the count rises from 0 to 1, and onBack fires when it falls back to 0. exitSystem and
 * exitSystemExclude finish activities from that list, and registerGetuiService uses the stored
 * instance, so it only works after onCreate.
 */
package com.melrovan.edu.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.melrovan.edu.greendao.dao.DBInterfaceDao;
import com.melrovan.edu.im.imservice.service.IMService;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.melrovan.edu.service.GtPushIntentService;
import com.quasavan.mmkv.MmkvCacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the process-wide instance, the stack of open activities, and the stores, loaders, push and IM
 * service set up at start.
 */
public class SysApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance and registerGetuiService must not be used before
     * then.
     */
    private static SysApplication instance;

    /** IM 服务 **/
    public static IMService imService;

    /** x3 页面的 token **/
    public static String token3x;

    /**
     * Holds a single listener; setting it replaces the previous one, and null makes foreground and
     * background changes go unreported. A listener set while the app is already in front gets no
     * onFront until the next change from 0 to 1.
     */
    public OnAppStatusListener appStatusListener;

    /**
     * Kept in creation order and changed only from lifecycle callbacks, which Android delivers on
     * the main thread.
     */
    private final List<Activity> activities = new ArrayList<>();
    private int startedActivities;

    public static SysApplication getInstance() {
        return instance;
    }

    public static void registerGetuiService() {
        PushManager.getInstance().initialize(instance);
        PushManager.getInstance().registerPushIntentService(instance, GtPushIntentService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initialisers so that any of them reaching getInstance gets this object.
        instance = this;
        MmkvCacheUtil.init(this);
        DBInterfaceDao.init(this);
        ImageLoaderUtil.initImageLoader(this);
        imService = new IMService(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: the first activity starts, the count goes 0 to 1 and onFront fires.
                // When A opens B, B starts (count 2) before A stops (count 1), so the count never
                // reaches 0 and no onBack fires.
                if (startedActivities++ == 0 && appStatusListener != null) {
                    appStatusListener.onFront();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Fires onBack only when the last started activity stops, for example when the
                // user leaves the app.
                if (--startedActivities == 0 && appStatusListener != null) {
                    appStatusListener.onBack();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 关闭所有界面
     */
    public void exitSystem() {
        exitSystemExclude(null);
    }

    /**
     * 关闭除指定界面外的所有界面
     */
    public void exitSystemExclude(String simpleName) {
        // Iterates over a copy so that removals by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches by simple class name: with null, every activity is finished because
            // equals(null) is false, and with a name, every activity of that class is kept.
            if (!activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
            }
        }
    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
