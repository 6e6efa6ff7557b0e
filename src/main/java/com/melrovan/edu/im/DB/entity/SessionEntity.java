/*
 * Holds one recent chat with plain accessors, keyed by a session key from which the peer id and
 * peer type can be derived. setSessionKey keeps the three fields consistent by recomputing peerId
 * and peerType through DBConstant. The constructor and the individual setters assign them as
 * given, so the order of calls decides which values end up stored.
 */
package com.melrovan.edu.im.DB.entity;

import com.melrovan.edu.im.config.DBConstant;

/**
 * A recent chat with a user or a group, stored by the IM database (greenDAO, table IM_SESSION).
 */
public class SessionEntity {

    private Long id;
    /**
     * Stored in the UNIQUE column of IM_SESSION, so each key has at most one row.
     */
    private String sessionKey;
    private int peerId;
    private int peerType;
    private int latestMsgType;
    private int latestMsgId;
    /** MessageEntity.getSummary() of the latest message */
    private String latestMsgData;
    /** who sent the latest message */
    private int talkId;
    private int unreadCnt;
    private int created;
    private int updated;

    public SessionEntity() {
    }

    /**
     * Assigns peerId and peerType as passed, without deriving them from sessionKey, so the DAO's
     * stored values are kept exactly.
     */
    public SessionEntity(Long id, String sessionKey, int peerId, int peerType, int latestMsgType, int latestMsgId,
                         String latestMsgData, int talkId, int unreadCnt, int created, int updated) {
        this.id = id;
        this.sessionKey = sessionKey;
        this.peerId = peerId;
        this.peerType = peerType;
        this.latestMsgType = latestMsgType;
        this.latestMsgId = latestMsgId;
        this.latestMsgData = latestMsgData;
        this.talkId = talkId;
        this.unreadCnt = unreadCnt;
        this.created = created;
        this.updated = updated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
        // Calling setPeerId or setPeerType after this overrides the derived values; calling this
        // after them replaces theirs.
        this.peerId = DBConstant.peerId(sessionKey);
        this.peerType = DBConstant.sessionType(sessionKey);
    }

    public int getPeerId() {
        return peerId;
    }

    public void setPeerId(int peerId) {
        // Changes peerId alone and leaves sessionKey unchanged, so the two can disagree until
        // setSessionKey runs again.
        this.peerId = peerId;
    }

    public int getPeerType() {
        return peerType;
    }

    public void setPeerType(int peerType) {
        this.peerType = peerType;
    }

    public int getLatestMsgType() {
        return latestMsgType;
    }

    public void setLatestMsgType(int latestMsgType) {
        this.latestMsgType = latestMsgType;
    }

    public int getLatestMsgId() {
        return latestMsgId;
    }

    public void setLatestMsgId(int latestMsgId) {
        this.latestMsgId = latestMsgId;
    }

    public String getLatestMsgData() {
        return latestMsgData;
    }

    public void setLatestMsgData(String latestMsgData) {
        this.latestMsgData = latestMsgData;
    }

    public int getTalkId() {
        return talkId;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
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
}
