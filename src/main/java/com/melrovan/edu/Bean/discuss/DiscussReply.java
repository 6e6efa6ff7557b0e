/*
 * Holds one reply to a post, linked to the post by discussId and to two users: the writer userId
 * and the addressee replyUserId. It is built empty or through the nine-argument constructor, which
 * takes the stored fields in declaration order. Neither constructor sets the two name fields; a
 * caller fills them from User.
 */
package com.melrovan.edu.Bean.discuss;

/**
 * A reply to a post (replyUserId 0: to no one; status 1: deleted), synced into the local database; the two
 * names are filled in from User, not stored.
 */
public class DiscussReply {

    private Long id;
    /**
     * Compare with equals against a Discuss id; both are boxed Longs.
     */
    private Long discussId;
    private int userId;
    /**
     * Because an int defaults to 0, a reply built empty counts as addressed to no one until this
     * is set.
     */
    private int replyUserId;
    private String replyId;
    private String content;
    private int createAt;
    private int operDate;
    private int status;
    private String userName;
    /**
     * Null until set, including for replies whose replyUserId is 0.
     */
    private String replyUserName;

    /**
     * Leaves status and replyUserId at 0: not deleted and addressed to no one.
     */
    public DiscussReply() {
    }

    /**
     * Adjacent int arguments (userId, replyUserId) and String arguments (replyId, content) can be
     * swapped without a compile error, so keep the declared order.
     */
    public DiscussReply(Long id, Long discussId, int userId, int replyUserId, String replyId,
            String content, int createAt, int operDate, int status) {
        this.id = id;
        this.discussId = discussId;
        this.userId = userId;
        this.replyUserId = replyUserId;
        this.replyId = replyId;
        this.content = content;
        this.createAt = createAt;
        this.operDate = operDate;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDiscussId() {
        return discussId;
    }

    public void setDiscussId(Long discussId) {
        this.discussId = discussId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreateAt() {
        return createAt;
    }

    public void setCreateAt(int createAt) {
        this.createAt = createAt;
    }

    public int getOperDate() {
        return operDate;
    }

    public void setOperDate(int operDate) {
        this.operDate = operDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }
}
