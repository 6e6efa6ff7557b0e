/*
 * Persists the upload configuration and the upload access data as Gson JSON strings under two keys
 * of the oss SharedPreferences file, and parses them back into objects on read.
 */
package com.rensaren.sdk.android.util;

import android.content.Context;

import com.rensaren.sdk.android.model.UploadAccessData;
import com.rensaren.sdk.android.model.UploadFileConfig;
import com.google.gson.Gson;

public class OssCacheUtil {
    public static final String FILE_NAME_OSS = "oss";
    public static final String UPLOAD_FILE_CONFIG = "upload_file_config";
    public static final String UPLOAD_ACCESS_DATA = "upload_access_data";

    public static void clearAllCache(Context context) {
        // Clearing the whole oss file removes both stored objects at once.
        String[] records = {FILE_NAME_OSS};
        for (String record : records) {
            PrefBaseUtil.clearRecord(context, record);
        }
    }

    /************************************************* get 与 set ***********************************************/

    public static void saveUploadFileConfig(Context context, UploadFileConfig uploadFileConfig) {
        PrefBaseUtil.saveString(context, FILE_NAME_OSS, UPLOAD_FILE_CONFIG, new Gson().toJson(uploadFileConfig));
    }

    public static UploadFileConfig getUploadFileConfig(Context context) {
        // With nothing stored, the empty default reaches Gson, whose fromJson returns null for
        // empty input, so callers must handle null.
        String value = PrefBaseUtil.getString(context, FILE_NAME_OSS, UPLOAD_FILE_CONFIG, "");
        return new Gson().fromJson(value, UploadFileConfig.class);
    }
    
    public static void saveUploadAccessData(Context context, UploadAccessData uploadAccessData) {
        // Each save overwrites the previously stored access data under the same key.
        PrefBaseUtil.saveString(context, FILE_NAME_OSS, UPLOAD_ACCESS_DATA, new Gson().toJson(uploadAccessData));
    }

    public static UploadAccessData getUploadAccessData(Context context) {
        String value = PrefBaseUtil.getString(context, FILE_NAME_OSS, UPLOAD_ACCESS_DATA, "");
        return new Gson().fromJson(value, UploadAccessData.class);
    }



}
