/*
 * Wraps a single request tag string; instances come only from the static factory
 * setDefaultCallTag, since both constructors are private.
 */
package com.melrovan.edu.http.bean;

/**
 * Description:网络请求的TAG
 */

public class CallTag {
    private String callTag;

    private CallTag() {

    }

    private CallTag(String defaultTag) {
        this.callTag = defaultTag;
    }

    public static CallTag setDefaultCallTag(String defaultTag) {
        return new CallTag(defaultTag);
    }

    public String getCallTag() {
        return callTag;
    }
}
