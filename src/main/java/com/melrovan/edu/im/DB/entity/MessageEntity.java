/*
 * Holds one chat message with plain accessors and a few derived values. The session type and peer
 * id come from the stored sessionKey through DBConstant, so they follow sessionKey whenever it
 * changes. getSummary picks the text shown for the message according to its type.
 */
package com.melrovan.edu.im.DB.entity;

import com.melrovan.edu.im.config.DBConstant;

import java.io.Serializable;

/**
 * A chat message, stored by the IM database (greenDAO, table IM_MESSAGE). msgId is the server's number within
 * the session, 0 until the server has stored it.
 */
public class MessageEntity implements Serializable {

    /**
     * Null in a fresh object; MessageDao fills it in after an insert.
     */
    private Long id;
    private int msgId;
    private int fromId;
    private int toId;
    /**
     * Encodes both the session type and the peer id, and getSessionType and getPeerId derive them
     * from it, so a message's peer is not stored separately.
     */
    private String sessionKey;
    /** text; an image's url (or local path before the upload); an audio message's local file path */
    private String content;
    /** DBConstant.MSG_TYPE_* */
    private int msgType;
    /** DBConstant.MSG_STATUS_* */
    private int status;
    /** an audio message's seconds */
    private int audioLength;
    /** epoch seconds */
    private int created;
    private int updated;

    /**
     * Leaves id null and every int field at 0.
     */
    public MessageEntity() {
    }

    /**
     * The argument order matches the IM_MESSAGE column order, which MessageDao.readEntity relies
     * on.
     */
    public MessageEntity(Long id, int msgId, int fromId, int toId, String sessionKey, String content, int msgType,
                         int status, int audioLength, int created, int updated) {
        this.id = id;
        this.msgId = msgId;
        this.fromId = fromId;
        this.toId = toId;
        this.sessionKey = sessionKey;
        this.content = content;
        this.msgType = msgType;
        this.status = status;
        this.audioLength = audioLength;
        this.created = created;
        this.updated = updated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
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

    public int getSessionType() {
        // Derived on every call from sessionKey rather than cached, so it follows setSessionKey
        // immediately.
        return DBConstant.sessionType(sessionKey);
    }

    public int getPeerId() {
        return DBConstant.peerId(sessionKey);
    }

    /** what the recent-chat list shows of it */
    public String getSummary() {
        // Image and audio messages show a fixed bracketed label instead of content, which holds a
        // url or file path for them. Any other type shows content itself, which may be null.
        return msgType == DBConstant.MSG_TYPE_IMAGE ? "[图片]" : msgType == DBConstant.MSG_TYPE_AUDIO ? "[语音]" : content;
    }
}
