package com.melrovan.edu.http.bean;

/**
 * Parsed response envelope: code 0 is success, data and msg hold the JSON text of the payload,
 * response the raw body.
 */
public class ResponseEntity {

    private int code;
    private String msg;
    private String data;
    private boolean hasMore;
    private String response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
