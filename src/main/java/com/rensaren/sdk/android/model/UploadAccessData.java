/*
 * A data holder that keeps the values needed to reach a storage bucket for an upload. It makes no
 * checks, so each field stays null or zero until a setter runs.
 */
package com.rensaren.sdk.android.model;

/**
 * Upload credentials of a storage bucket (uploadType: see Constant.CS_CONFIG_TYPE_*);
 * expirationLong is in epoch seconds.
 */
public class UploadAccessData {

    /**
     * Zero until set, which may not match any of the configured type constants.
     */
    private int uploadType;
    private String code;
    private String bucket;
    private String uploadUrl;
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Kept beside the key id and secret; the class pairs none of them with another.
     */
    private String securityToken;
    /**
     * Nothing links this string to expirationLong; setting one leaves the other as it was.
     */
    private String expiration;
    /**
     * Zero until set, which as epoch seconds reads as already expired to any code that compares it
     * with the present time.
     */
    private long expirationLong;

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public long getExpirationLong() {
        return expirationLong;
    }

    public void setExpirationLong(long expirationLong) {
        this.expirationLong = expirationLong;
    }
}
