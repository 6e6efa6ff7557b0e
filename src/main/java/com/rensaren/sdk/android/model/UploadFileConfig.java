package com.rensaren.sdk.android.model;

/**
 * The server's upload configuration: code names the bucket whose access data to ask for.
 */
public class UploadFileConfig {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
