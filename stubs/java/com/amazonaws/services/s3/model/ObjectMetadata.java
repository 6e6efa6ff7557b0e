// Stand-in for the AWS SDK's ObjectMetadata (CTYun OOS fork): the data location of an object.
package com.amazonaws.services.s3.model;

public class ObjectMetadata {

    private CtyunBucketDataLocation dataLocation;

    public void setDataLocation(CtyunBucketDataLocation location) {
        dataLocation = location;
    }

    public CtyunBucketDataLocation getDataLocation() {
        return dataLocation;
    }
}
