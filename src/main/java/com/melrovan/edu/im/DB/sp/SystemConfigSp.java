/*
 * Stores IM string settings in a private SharedPreferences file, keyed by the name of each
 * SysCfgDimension constant. init must run before the getters and setters, and it rewrites the MSFS
 * server address on every start.
 */
package com.melrovan.edu.im.DB.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovan.edu.http.api.MelrovanAPI;

/**
 * IM settings kept across starts.
 */
public class SystemConfigSp {

    private static final String FILE_NAME = "im_system_config.ini";

    public enum SysCfgDimension {
        MSFSSERVER,
        DONOTDISTURB
    }

    private static SystemConfigSp inst = new SystemConfigSp();
    private SharedPreferences sharedPreferences;

    public static SystemConfigSp instance() {
        return inst;
    }

    public void init(Context ctx) {
        sharedPreferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // the file server (MSFS) is the one behind the main API host that the settings name
        setStrConfig(SysCfgDimension.MSFSSERVER, MelrovanAPI.SERVER_CONFIG_HOST + "/msfs/");
    }

    public String getStrConfig(SysCfgDimension dimension) {
        // An unset setting, such as DONOTDISTURB before any write, reads as an empty string.
        // Renaming a constant leaves its stored value under the old key.
        return sharedPreferences.getString(dimension.name(), "");
    }

    public void setStrConfig(SysCfgDimension dimension, String value) {
        sharedPreferences.edit().putString(dimension.name(), value).apply();
    }
}
