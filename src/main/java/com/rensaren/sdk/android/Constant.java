/*
 * Shared codes for the upload classes: storage service types compared with
 * UploadAccessData.getUploadType, retry and expiry margins, object key prefixes, and the refresh
 * types passed to refreshUploadAccessData.
 */
package com.rensaren.sdk.android;

public interface Constant {
    /**
     * 当前支持上传的服务
     */
    int CS_CONFIG_TYPE_FILESERVER_PUB = 0; // 公开云存储
    int CS_CONFIG_TYPE_QINUI = 1; // Qinui
    int CS_CONFIG_TYPE_ALI_OSS = 2; // 阿里云OSS
    int CS_CONFIG_TYPE_FILESERVER_PRI = 3; // 私有云存储
    int CS_CONFIG_TYPE_TENCENT_COS = 4; // 腾讯云COS
    int CS_CONFIG_TYPE_ALI_OOS = 5; // 阿里云OOS

    int CS_CONFIG_UPLOAD_RETRY = 3; // 上传重试3次
    /**
     * In seconds. isExpire adds it to the current epoch seconds.
     */
    int CS_CONFIG_UPLOAD_REMAINTIME = 600;   // 失效时间小于10分钟则重取
    String UPLOAD_DIR_IMG = "img/";   // 图片上传路径
    String UPLOAD_DIR_VIDEO = "video/";  // 视频上传路径
    String UPLOAD_DIR_RECORD = "record/"; // 录音上传路径
    String CS_CONFIG_PRI_ATTACH = "?attach=";

    public enum RefreshType{
        /**
         * IsNull reuses data that is already present, Expire renews the current code, and Error
         * requests new data.
         */
        Expire, Error, IsNull
    }

}
