package com.melrovan.edu.Bean;

/**
 * A message of a lesson discussion: text (replyType "0"), image ("1") or voice ("2"); myReply "1" marks the user's own.
 */
public class LessonChatComment {

    private String replyType;
    private String myReply;
    private String createAt;
    private String userName;
    private String content;
    private String userAvatar;
    private String replyUrl;

    public String getReplyType() {
        return replyType;
    }

    public String getMyReply() {
        return myReply;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getReplyUrl() {
        return replyUrl;
    }
}
