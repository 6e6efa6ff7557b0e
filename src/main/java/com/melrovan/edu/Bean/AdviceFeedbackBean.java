/*
 * Carries one message of a feedback thread as mutable fields with getters and setters; the sender
 * and type codes are plain strings, so any other value passes through unchecked.
 */
package com.melrovan.edu.Bean;

/**
 * 反馈建议的一条消息：isUser "1" 用户 / "0" 客服，contentType "0" 文字 / "1" 图片地址，createTime 毫秒
 */
public class AdviceFeedbackBean {

    /**
     * A primitive long, so an unset time reads as 0, the epoch itself, rather than as missing.
     */
    private long createTime;
    /**
     * Compared as text: "1" and "0" are strings, and a null here matches neither.
     */
    private String isUser;
    private String contentType;
    private String messageContent;
    private String userName;
    private String avatar;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getIsUser() {
        return isUser;
    }

    public void setIsUser(String isUser) {
        this.isUser = isUser;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
