// Stand-in for the AWS SDK's PutObjectRequest (CTYun OOS fork): a file to store under bucket/key.
package com.amazonaws.services.s3.model;

import java.io.File;

/**
 * Holds only bucket, key, file and metadata; the SDK request also carries ACLs.
 */
public class PutObjectRequest {

    private final String bucketName;
    private final String key;
    private final File file;
    private ObjectMetadata metadata;

    public PutObjectRequest(String bucketName, String key, File file) {
        this.bucketName = bucketName;
        this.key = key;
        this.file = file;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }

    public void setMetadata(ObjectMetadata metadata) {
        this.metadata = metadata;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }
}
