/*
 * Holds one group's peer id, names, avatar, creator, member list and timestamps, with plain
 * getters and setters. The member ids are kept as one comma-separated string:
 * getlistGroupMemberIds parses it into integers and setlistGroupMemberIds rebuilds it.
 * getSessionKey derives the group's session key from the group session type and peerId.
 */
package com.melrovan.edu.im.DB.entity;

import android.text.TextUtils;

import com.melrovan.edu.im.config.DBConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An IM group, stored by the IM database (greenDAO, table IM_GROUP).
 */
public class GroupEntity implements Serializable {

    private Long id;
    private int peerId;
    private String mainName;
    private String avatar;
    private int creatorId;
    /** the member ids, "1,2,3" */
    private String userList;
    /** a study group's theme */
    private String subject;
    private int created;
    private int updated;

    public GroupEntity() {
    }

    public GroupEntity(Long id, int peerId, String mainName, String avatar, int creatorId, String userList,
                       String subject, int created, int updated) {
        this.id = id;
        this.peerId = peerId;
        this.mainName = mainName;
        this.avatar = avatar;
        this.creatorId = creatorId;
        this.userList = userList;
        this.subject = subject;
        this.created = created;
        this.updated = updated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPeerId() {
        return peerId;
    }

    public void setPeerId(int peerId) {
        this.peerId = peerId;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public String getUserList() {
        return userList;
    }

    public void setUserList(String userList) {
        this.userList = userList;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    /**
     * Splits userList on commas and parses each trimmed piece, so "1, 2,3" gives [1, 2, 3]. A null
     * or empty list gives an empty result. A piece that is not a number, including the empty
     * middle piece of "1,,2", makes Integer.parseInt throw NumberFormatException.
     */
    public List<Integer> getlistGroupMemberIds() {
        List<Integer> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(userList)) {
            for (String id : userList.split(",")) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    public void setlistGroupMemberIds(List<Integer> ids) {
        // Joins with commas and no spaces, so [4, 7] becomes "4,7". An empty list gives an empty
        // string, which the getter reads back as no members.
        userList = TextUtils.join(",", ids);
    }

    public String getSessionKey() {
        // Combines the group session type and peerId with an underscore; for example, peerId 42
        // gives the type's value followed by "_42".
        return DBConstant.SESSION_TYPE_GROUP + "_" + peerId;
    }
}
