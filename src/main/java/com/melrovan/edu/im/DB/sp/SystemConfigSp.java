package com.melrovan.edu.im.DB.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IM settings kept across starts.
 */
public class SystemConfigSp {

    private static final String FILE_NAME = "im_system_config.ini";

    public enum SysCfgDimension {
        MSFSSERVER
    }

    private static SystemConfigSp inst = new SystemConfigSp();
    private SharedPreferences sharedPreferences;

    public static SystemConfigSp instance() {
        return inst;
    }

    public void init(Context ctx) {
        sharedPreferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getStrConfig(SysCfgDimension dimension) {
        return sharedPreferences.getString(dimension.name(), "");
    }

    public void setStrConfig(SysCfgDimension dimension, String value) {
        sharedPreferences.edit().putString(dimension.name(), value).apply();
    }
}
