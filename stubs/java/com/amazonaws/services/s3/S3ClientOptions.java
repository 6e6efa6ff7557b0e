// Stand-in for the AWS SDK's S3ClientOptions (CTYun OOS fork).
package com.amazonaws.services.s3;

public class S3ClientOptions {

    private boolean payloadSigningEnabled;

    public void setPayloadSigningEnabled(boolean enabled) {
        payloadSigningEnabled = enabled;
    }
}
