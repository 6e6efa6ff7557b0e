package com.quasavan.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store in named dictionaries (one preferences file each), initialised once with the
 * application context.
 */
public class MmkvCacheUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences dict(String dictKey) {
        return appContext.getSharedPreferences("mmkv_" + dictKey, Context.MODE_PRIVATE);
    }

    public static void saveIntegerValue(String dictKey, String key, int value) {
        dict(dictKey).edit().putInt(key, value).apply();
    }

    /**
     * 0 when the key is not set.
     */
    public static int getIntegerValue(String dictKey, String key) {
        return dict(dictKey).getInt(key, 0);
    }

    public static void saveStringValue(String dictKey, String key, String value) {
        dict(dictKey).edit().putString(key, value).apply();
    }

    /**
     * "" when the key is not set.
     */
    public static String getStringValue(String dictKey, String key) {
        return dict(dictKey).getString(key, "");
    }
}
