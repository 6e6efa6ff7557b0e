/*
 * Stores and reads strings, ints and booleans in one private SharedPreferences file, looked up
 * from the application instance on every call.
 */
package com.melrovan.edu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovan.edu.app.SysApplication;

/**
 * The app's key/value cache: one private preferences file of the application.
 */
public class PrefBaseUtil {

    private static final String PREF_NAME = "melrovan_cache";

    private static SharedPreferences prefs() {
        // Android keeps one instance per file name, so repeating the lookup reaches the same store
        // each time.
        return SysApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void clearRecord(String key) {
        // apply commits to memory at once, so a read right after sees the change; the disk write
        // happens in the background.
        prefs().edit().remove(key).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        // A key stored as another type makes this throw ClassCastException instead of returning
        // def.
        return prefs().getInt(key, def);
    }

    public static void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
