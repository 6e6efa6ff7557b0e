package com.quasavan.friendcircle.model;

/**
 * What the comment box answers: a post (PUBLIC) or one of its comments (REPLY).
 */
public class CommentConfig {
    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition = -1;
    public int commentPosition = -1;
    public Type commentType;
    public String replyId;
    public User replyUser;
}
