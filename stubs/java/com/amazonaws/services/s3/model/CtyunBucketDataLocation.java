// Stand-in for the CTYun OOS fork's CtyunBucketDataLocation: where an object's data is kept.
package com.amazonaws.services.s3.model;

import java.util.ArrayList;
import java.util.List;

public class CtyunBucketDataLocation {

    public enum CtyunBucketDataType {
        Local, Specified
    }

    private CtyunBucketDataType type = CtyunBucketDataType.Local;
    private List<String> dataRegions = new ArrayList<>();

    public void setType(CtyunBucketDataType type) {
        this.type = type;
    }

    public void setDataRegions(List<String> regions) {
        dataRegions = regions;
    }

    /** Header form, e.g. "type=Specified,location=ZhengZhou". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("type=").append(type);
        if (!dataRegions.isEmpty()) sb.append(",location=").append(String.join(",", dataRegions));
        return sb.toString();
    }
}
