/*
 * Keeps the recent chats in memory, keyed by session key, and writes each change to the database.
 * At login the stored sessions are loaded and, when online, the server's list is requested. The
 * server's list overwrites the latest message and unread count of each chat, and it asks
 * IMMessageManager to fetch any messages that are missing. Messages passed in by IMMessageManager
 * move a chat's latest entry and raise its unread count. The chat set through setCurrentSession is
 * instead read at once. Every change posts RECENT_SESSION_LIST_UPDATE.
 */
package com.melrovan.edu.im.imservice.manager;

import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.DB.entity.MessageEntity;
import com.melrovan.edu.im.DB.entity.SessionEntity;
import com.melrovan.edu.im.config.DBConstant;
import com.melrovan.edu.im.imservice.event.SessionEvent;
import com.melrovan.edu.im.protobuf.IMBaseDefine;
import com.melrovan.edu.im.protobuf.IMBuddy;
import com.melrovan.edu.im.protobuf.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * The recent chats and their unread counts. At the login the server's counts stand; then a message from another
 * adds one, unless its chat is the one open, and opening a chat reads it (here and on the server).
 * Changes are told by SessionEvent.
 */
public class IMSessionManager extends IMManager {

    private static IMSessionManager inst = new IMSessionManager();

    public static IMSessionManager instance() {
        return inst;
    }

    private final IMSocketManager imSocketManager = IMSocketManager.instance();
    private final Map<String, SessionEntity> sessionMap = new ConcurrentHashMap<>();
    /** the chat on screen, whose messages are read as they come */
    private String currentSessionKey;

    @Override
    public void doOnStart() {

    }

    @Override
    public void reset() {
        // On logout both the sessions and the open chat are forgotten, so the next login starts
        // empty.
        sessionMap.clear();
        currentSessionKey = null;
    }

    void onLoginOk(boolean online) {
        // The map is rebuilt from the store so a second login does not keep the previous user's
        // chats.
        sessionMap.clear();
        for (SessionEntity session : DBInterface.instance().loadAllSession()) {
            sessionMap.put(session.getSessionKey(), session);
        }
        EventBus.getDefault().post(SessionEvent.RECENT_SESSION_LIST_UPDATE);
        // Offline, only the stored sessions are shown, with their stored unread counts.
        if (online) {
            imSocketManager.sendRequest(IMBuddy.RecentContactSessionReq.newBuilder().build(), IMBaseDefine.ServiceID.SID_BUDDY_LIST_VALUE,
                    IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_RECENT_CONTACT_SESSION_REQUEST_VALUE);
        }
    }

    public SessionEntity findSession(String sessionKey) {
        return sessionKey == null ? null : sessionMap.get(sessionKey);
    }

    /** newest first */
    public List<SessionEntity> getRecentSessionList() {
        List<SessionEntity> list = new ArrayList<>(sessionMap.values());
        // Sorted by updated time in seconds, descending: a chat updated at 200 comes before one at
        // 150, since 150 - 200 is negative.
        Collections.sort(list, (a, b) -> b.getUpdated() - a.getUpdated());
        return list;
    }

    public int getTotalUnreadCount() {
        int count = 0;
        for (SessionEntity session : sessionMap.values()) {
            count += session.getUnreadCnt();
        }
        return count;
    }

    /**
     * A new session exists only in memory until the caller stores it.
     */
    private SessionEntity obtain(String sessionKey) {
        SessionEntity session = sessionMap.get(sessionKey);
        if (session == null) {
            session = new SessionEntity();
            session.setSessionKey(sessionKey);
            session.setCreated((int) (System.currentTimeMillis() / 1000));
            sessionMap.put(sessionKey, session);
        }
        return session;
    }

    void onRepRecentContacts(IMBuddy.RecentContactSessionRsp rsp) {
        Set<Integer> users = new HashSet<>();
        for (IMBaseDefine.ContactSessionInfo info : rsp.getContactSessionListList()) {
            String sessionKey = DBConstant.sessionKey(info.getSessionTypeValue(), info.getSessionId());
            SessionEntity session = obtain(sessionKey);
            session.setLatestMsgId(info.getLatestMsgId());
            session.setLatestMsgType(info.getLatestMsgTypeValue());
            session.setLatestMsgData(summary(info.getLatestMsgTypeValue(), info.getLatestMsgData().toStringUtf8()));
            session.setTalkId(info.getLatestMsgFromUserId());
            session.setUpdated(info.getUpdatedTime());
            // The server's unread count replaces the local one.
            session.setUnreadCnt(info.getUnreadCnt());
            if (sessionKey.equals(currentSessionKey)) {
                // The open chat is read right away, so its count goes back to 0 before it is
                // stored.
                readSession(sessionKey);
            }
            DBInterface.instance().insertOrUpdateSession(session);
            // Messages between the stored maximum and the server's latest are fetched.
            IMMessageManager.instance().syncSession(sessionKey, info.getLatestMsgId());
            users.add(info.getLatestMsgFromUserId());
            if (info.getSessionType() == IMBaseDefine.SessionType.SESSION_TYPE_SINGLE) {
                // For a single chat the peer is also a user whose details are needed; for a group,
                // only the last sender is.
                users.add(info.getSessionId());
            }
        }
        IMContactManager.instance().reqGetDetaillUsers(users);
        EventBus.getDefault().post(SessionEvent.RECENT_SESSION_LIST_UPDATE);
    }

    /**
     * A throwaway MessageEntity is built so the session summary is made by the same getSummary
     * code as for a real message.
     */
    private static String summary(int msgType, String content) {
        MessageEntity msg = new MessageEntity();
        msg.setMsgType(msgType);
        msg.setContent(content);
        return msg.getSummary();
    }

    /** a message sent or received: it becomes its chat's latest, and counts as unread when it is another's */
    void onMsgUpdate(MessageEntity msg, boolean received) {
        SessionEntity session = obtain(msg.getSessionKey());
        // A message whose msgId is at least the latest becomes the chat's summary; equal ids pass,
        // so the same message coming in again refreshes it.
        if (msg.getMsgId() >= session.getLatestMsgId()) {
            session.setLatestMsgId(msg.getMsgId());
            session.setLatestMsgType(msg.getMsgType());
            session.setLatestMsgData(msg.getSummary());
            session.setTalkId(msg.getFromId());
            session.setUpdated(msg.getCreated());
        }
        // A message from the login user, even one received from the server, never counts as
        // unread.
        boolean mine = msg.getFromId() == IMLoginManager.instance().getLoginId();
        DBInterface.instance().insertOrUpdateSession(session);
        if (received && !mine) {
            // When the chat is on screen, the message is read at once, which also acks it to the
            // server; otherwise the count goes up by one.
            if (msg.getSessionKey().equals(currentSessionKey)) {
                readSession(msg.getSessionKey());
            } else {
                session.setUnreadCnt(session.getUnreadCnt() + 1);
                DBInterface.instance().insertOrUpdateSession(session);
            }
        }
        EventBus.getDefault().post(SessionEvent.RECENT_SESSION_LIST_UPDATE);
    }

    /** the chat is on screen (null: none is) */
    public void setCurrentSession(String sessionKey) {
        currentSessionKey = sessionKey;
        if (sessionKey != null) {
            // Opening a chat reads it; setting null only clears the open chat.
            readSession(sessionKey);
        }
    }

    /** its messages are read: the count goes to 0, and the server is told */
    public void readSession(String sessionKey) {
        SessionEntity session = sessionMap.get(sessionKey);
        // An unknown session is left alone and no read ack is sent.
        if (session == null) {
            return;
        }
        session.setUnreadCnt(0);
        DBInterface.instance().insertOrUpdateSession(session);
        // The ack names the latest msgId, so the server counts everything up to it as read.
        imSocketManager.sendRequest(IMMessage.MsgDataReadAck.newBuilder().setSessionId(session.getPeerId())
                        .setSessionTypeValue(session.getPeerType()).setMsgId(session.getLatestMsgId()).build(),
                IMBaseDefine.ServiceID.SID_MSG_VALUE, IMBaseDefine.MessageCmdID.CID_MSG_READ_ACK_VALUE);
        EventBus.getDefault().post(SessionEvent.RECENT_SESSION_LIST_UPDATE);
    }
}
