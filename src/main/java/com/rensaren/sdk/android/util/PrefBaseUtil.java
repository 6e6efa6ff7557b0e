/*
 * Thin static wrappers over SharedPreferences: each call opens the named preferences file in
 * MODE_PRIVATE and reads or writes one string, boolean or int key. Every method tolerates a null
 * Context: reads then return the caller's default and writes do nothing. The class is
 * package-private, so only code in the util package, such as OssCacheUtil, can call it.
 */
package com.rensaren.sdk.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 文件/来源 SharedPreferences保存读取工具类
 * 基类
 */
class PrefBaseUtil {

    public static void clearRecord(Context context, String record) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(record, Context.MODE_PRIVATE);
            // Removes every key in the named file; apply updates memory at once and writes to disk
            // in the background.
            preferences.edit().clear().apply();
        }
    }

    public static String getString(Context context, String record, String key, String def) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(record, Context.MODE_PRIVATE);
            // Returns def when the key is absent; a key stored with another type makes getString
            // throw ClassCastException.
            return preferences.getString(key, def);
        } else {
            return def;
        }
    }

    public static void saveString(Context context, String record, String key, String value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(record, Context.MODE_PRIVATE);
            // apply returns before the disk write finishes, but a later get in this process
            // already sees the new value.
            preferences.edit().putString(key, value).apply();
        }
    }

    public static void saveBoolean(Context context, String record, String key, boolean value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(record, Context.MODE_PRIVATE);
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String record, String key, boolean def) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(record, Context.MODE_PRIVATE);
            return preferences.getBoolean(key, def);
        } else {
            return def;
        }
    }

    public static void saveInt(Context context, String record, String key, int value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(record, Context.MODE_PRIVATE);
            preferences.edit().putInt(key, value).apply();
        }
    }

    public static int getInt(Context context, String record, String key, int def) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(record, Context.MODE_PRIVATE);
            return preferences.getInt(key, def);
        } else {
            return def;
        }
    }

}
