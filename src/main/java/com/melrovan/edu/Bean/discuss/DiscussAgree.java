/*
 * Holds one like that links an int user id to a Long post id, built empty or through the
 * six-argument constructor. Neither constructor sets userName, so it stays null until a caller
 * copies the name in.
 */
package com.melrovan.edu.Bean.discuss;

/**
 * A like of a post, synced into the local database (status 1: withdrawn); userName is filled in from User, not stored.
 */
public class DiscussAgree {

    private Long id;
    /**
     * A Long, matching the Long id of Discuss, so a like is matched to its post with equals; ==
     * compares boxed objects and can fail for equal values.
     */
    private Long discussId;
    /**
     * The user whose name is later copied into userName.
     */
    private int userId;
    private int createAt;
    private int operDate;
    private int status;
    private String userName;

    /**
     * Leaves status at 0, so an empty like counts as not withdrawn until status is set.
     */
    public DiscussAgree() {
    }

    /**
     * Takes only the stored fields, in declaration order; userName is left null.
     */
    public DiscussAgree(Long id, Long discussId, int userId, int createAt, int operDate, int status) {
        this.id = id;
        this.discussId = discussId;
        this.userId = userId;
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
}
