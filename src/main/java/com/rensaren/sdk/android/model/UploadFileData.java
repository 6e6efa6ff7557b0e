/*
 * The state of one file across an upload: the caller fills in the path and key, and the upload
 * result is written back into the same object, which PutObject hands to its callbacks.
 */
package com.rensaren.sdk.android.model;

/**
 * One file to upload: the local path and extension, and after the upload its object key,
 * result code (200 or 500) and url.
 */
public class UploadFileData {

    private String id;
    /**
     * PutObject reads the bytes from this path.
     */
    private String uploadFilePath;
    private String uploadFileExtension;
    /**
     * Must be set before PutObject.asyncPutObjectFromLocalFile runs, because the request is built
     * from it.
     */
    private String objectKey;
    /**
     * Stays 0 until a result is written.
     */
    private int resCode;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public String getUploadFileExtension() {
        return uploadFileExtension;
    }

    public void setUploadFileExtension(String uploadFileExtension) {
        this.uploadFileExtension = uploadFileExtension;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
