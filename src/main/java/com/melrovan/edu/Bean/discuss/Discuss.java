/*
 * Carries one post between the server and the local database, built either empty and filled
 * through setters or at once through the ten-argument constructor. Nothing here validates a value;
 * each setter stores what it is given.
 */
package com.melrovan.edu.Bean.discuss;

/**
 * A friend-circle post of the organisation orgId, synced into the local database.
 * picUrl is the JSON text of its list of picture urls; auditStatus 2 means shared; status 1 means deleted.
 */
public class Discuss {

    /**
     * A Long, so a post with no id yet holds null rather than 0, and two ids must be compared with
     * equals, not ==.
     */
    private Long id;
    private String content;
    /**
     * Callers must parse this text themselves; nothing here checks that it is valid JSON or
     * non-null.
     */
    private String picUrl;
    private int author;
    private int type;
    private int orgId;
    private int status;
    private int auditStatus;
    private int createAt;
    private int operDate;

    /**
     * Leaves every int at 0 and the id, content and picUrl null, so a post built this way is
     * neither marked deleted (status 1) nor shared (auditStatus 2) until set.
     */
    public Discuss() {
    }

    /**
     * Arguments follow field declaration order, and eight of them are adjacent ints, so swapping
     * two, such as status and auditStatus, still compiles and silently stores a post with the
     * wrong state.
     */
    public Discuss(Long id, String content, String picUrl, int author, int type, int orgId,
            int status, int auditStatus, int createAt, int operDate) {
        this.id = id;
        this.content = content;
        this.picUrl = picUrl;
        this.author = author;
        this.type = type;
        this.orgId = orgId;
        this.status = status;
        this.auditStatus = auditStatus;
        this.createAt = createAt;
        this.operDate = operDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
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
}
