package com.quasavan.friendcircle.model;

/**
 * A comment about to be sent: its text and, for a reply, the comment and user it answers.
 */
public class CommentItem {
    private String content;
    private String replyId;
    private User toReplyUser;

    public CommentItem(String content, String replyId, User toReplyUser) {
        this.content = content;
        this.replyId = replyId;
        this.toReplyUser = toReplyUser;
    }

    public String getContent() {
        return content;
    }

    public String getReplyId() {
        return replyId;
    }

    public User getToReplyUser() {
        return toReplyUser;
    }
}
