// Stand-in for the AWS SDK's AmazonS3 interface (CTYun OOS fork): the calls the app makes.
package com.amazonaws.services.s3;

import com.amazonaws.services.s3.model.PutObjectRequest;

public interface AmazonS3 {
    void setEndpoint(String endpoint);

    void setS3ClientOptions(S3ClientOptions options);

    void putObject(PutObjectRequest request);
}
