/*
 * Holds one share row together with its author's display fields and its agree and reply lists.
 * Values go in only through the setters; the class has no getters and no logic of its own.
 */
package com.melrovan.edu.backstage;

import com.melrovan.edu.Bean.discuss.DiscussAgree;
import com.melrovan.edu.Bean.discuss.DiscussReply;

import java.util.List;

/**
 * 本地库中的一条分享，连同作者、点赞和回复，序列化后交给分享列表
 */
public class DiscussItem {
    private Long id;
    private String content;
    /**
     * A raw List, so nothing checks the element type; the DISCUSS table stores picUrl as a single
     * TEXT value instead.
     */
    private List picUrl;
    private int author;
    private int type;
    private int orgId;
    private int status;
    private int auditStatus;
    private int createAt;
    private String authorName;
    private String avatar;
    private String coverImage;
    /**
     * Holds DiscussAgree rows. Their table ties each row to a share only through the nullable
     * DISCUSS_ID column, and the schema declares no foreign key to DISCUSS.
     */
    private List<DiscussAgree> agreeList;
    private List<DiscussReply> replyList;

    public void setId(Long id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicUrl(List picUrl) {
        this.picUrl = picUrl;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setCreateAt(int createAt) {
        this.createAt = createAt;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setAgreeList(List<DiscussAgree> agreeList) {
        this.agreeList = agreeList;
    }

    public void setReplyList(List<DiscussReply> replyList) {
        this.replyList = replyList;
    }
}
