/*
 * Sends the login user's messages and takes in the ones the server delivers or returns as history.
 * A message built here is stored first, and its local row id goes out as the packet's seq. The
 * server's ack looks the message up by that seq and marks it sent or failed. A received message is
 * stored only once per session and msgId. New messages are passed to IMSessionManager, which moves
 * the chat's latest entry and unread count, and screens learn of each result through MessageEvent.
 */
package com.melrovan.edu.im.imservice.manager;

import com.google.protobuf.ByteString;
import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.DB.entity.MessageEntity;
import com.melrovan.edu.im.config.DBConstant;
import com.melrovan.edu.im.imservice.entity.ImageMessage;
import com.melrovan.edu.im.imservice.event.LoginEvent;
import com.melrovan.edu.im.imservice.event.MessageEvent;
import com.melrovan.edu.im.protobuf.IMBaseDefine;
import com.melrovan.edu.im.protobuf.IMMessage;
import com.melrovan.edu.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import de.greenrobot.event.EventBus;

/**
 * Sends the login user's messages and takes in the ones delivered: each is stored, becomes its chat's latest and
 * is told by MessageEvent. An audio message travels as int seconds followed by the recording.
 */
public class IMMessageManager extends IMManager {

    private static final String TAG = "IMMessageManager";

    /**
     * Created when the class loads; every caller shares this one instance through instance().
     */
    private static IMMessageManager inst = new IMMessageManager();

    public static IMMessageManager instance() {
        return inst;
    }

    private final IMSocketManager imSocketManager = IMSocketManager.instance();

    @Override
    public void doOnStart() {
        // The guard keeps a second onStartIMManager call from registering this manager on the
        // EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** a photo's upload ended: it is sent, or marked failed, whether or not its chat is still open */
    public void onEventMainThread(MessageEvent event) {
        MessageEntity msg = event.getMessageEntity();
        // Only the two upload outcomes are handled; any other MessageEvent, including those this
        // manager posts itself, falls through.
        switch (event.getEvent()) {
            case IMAGE_UPLOAD_SUCCESS:
                // The cast holds because upload events carry the ImageMessage that MessageActivity
                // handed to LoadImageService.
                sendImage((ImageMessage) msg);
                break;
            case IMAGE_UPLOAD_FAILD:
                msg.setStatus(DBConstant.MSG_STATUS_FAILURE);
                DBInterface.instance().insertOrUpdateMessage(msg);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, msg));
                break;
        }
    }

    @Override
    public void reset() {

    }

    /**
     * Seconds since the epoch as an int, the same unit the server uses for create times.
     */
    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** a new message of the login user to the chat, stored as being sent */
    public MessageEntity buildMessage(String sessionKey, int msgType, String content) {
        MessageEntity msg = new MessageEntity();
        msg.setFromId(IMLoginManager.instance().getLoginId());
        msg.setToId(DBConstant.peerId(sessionKey));
        msg.setSessionKey(sessionKey);
        msg.setMsgType(msgType);
        msg.setContent(content);
        msg.setStatus(DBConstant.MSG_STATUS_SENDING);
        msg.setCreated(now());
        msg.setUpdated(now());
        // The stored row's id is what send later puts in the packet as seq, and what
        // onRepMsgDataAck uses to find the message again.
        DBInterface.instance().insertOrUpdateMessage(msg);
        return msg;
    }

    public MessageEntity sendText(String sessionKey, String text) {
        MessageEntity msg = buildMessage(sessionKey, DBConstant.MSG_TYPE_TEXT, text);
        // A text body is its UTF-8 bytes; store reads it back with toStringUtf8.
        send(msg, text.getBytes(StandardCharsets.UTF_8));
        return msg;
    }

    /** sends the photo once LoadImageService has uploaded it */
    public void sendImage(ImageMessage msg) {
        // The message is stored again before sending so the row holds the uploaded url.
        DBInterface.instance().insertOrUpdateMessage(msg);
        send(msg, msg.getUrl().getBytes(StandardCharsets.UTF_8));
    }

    public MessageEntity sendVoice(String sessionKey, String path, int seconds, byte[] audio) {
        MessageEntity msg = buildMessage(sessionKey, DBConstant.MSG_TYPE_AUDIO, path);
        msg.setAudioLength(seconds);
        DBInterface.instance().insertOrUpdateMessage(msg);
        // The length goes first as a 4-byte big-endian int, then the recording. With 3 seconds and
        // 100 audio bytes the body is 104 bytes, and store reads it back with getInt and
        // substring(4).
        send(msg, ByteBuffer.allocate(4 + audio.length).putInt(seconds).put(audio).array());
        return msg;
    }

    /** a message that could not go out is marked failed at once */
    private void send(MessageEntity msg, byte[] data) {
        // The chat's latest entry is updated before the login check, so a message that fails still
        // shows in the session list; false keeps it from counting as unread.
        IMSessionManager.instance().onMsgUpdate(msg, false);
        // When not logged in, nothing is written to the socket; the message is marked failed and
        // the failure is posted right away.
        if (IMLoginManager.instance().getLoginStatus() != LoginEvent.LOGIN_OK) {
            msg.setStatus(DBConstant.MSG_STATUS_FAILURE);
            DBInterface.instance().insertOrUpdateMessage(msg);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, msg));
            return;
        }
        // setSeq carries the local row id so the server's ack can be matched back to this row.
        IMMessage.MsgData req = IMMessage.MsgData.newBuilder().setFromUserId(msg.getFromId()).setToSessionId(msg.getToId())
                .setSessionTypeValue(msg.getSessionType()).setMsgTypeValue(msg.getMsgType())
                .setMsgData(ByteString.copyFrom(data)).setCreateTime(msg.getCreated()).setSeq(msg.getId().intValue()).build();
        imSocketManager.sendRequest(req, IMBaseDefine.ServiceID.SID_MSG_VALUE, IMBaseDefine.MessageCmdID.CID_MSG_DATA_VALUE);
    }

    void onRepMsgDataAck(IMMessage.MsgDataAck ack) {
        // The seq echoed by the server is the local id; an ack for an unknown id is ignored.
        MessageEntity msg = DBInterface.instance().getMessageById(ack.getSeq());
        if (msg == null) {
            return;
        }
        boolean ok = ack.getResultCode() == 0;
        msg.setStatus(ok ? DBConstant.MSG_STATUS_SUCCESS : DBConstant.MSG_STATUS_FAILURE);
        if (ok) {
            // On success the server's msgId and create time replace the local ones, so later sync
            // and duplicate checks use the server's numbering.
            msg.setMsgId(ack.getMsgId());
            msg.setCreated(ack.getCreateTime());
        }
        DBInterface.instance().insertOrUpdateMessage(msg);
        if (ok) {
            // Only a successful ack refreshes the session, because only then does the message
            // carry the server's msgId.
            IMSessionManager.instance().onMsgUpdate(msg, false);
        }
        EventBus.getDefault().post(new MessageEvent(ok ? MessageEvent.Event.ACK_SEND_MESSAGE_OK
                : MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, msg));
    }

    void onRecvMessage(IMMessage.MsgData data) {
        boolean group = data.getSessionType() == IMBaseDefine.SessionType.SESSION_TYPE_GROUP;
        // A group message belongs to the group's chat and a single one to its sender's. For
        // example, a single message from user 7 is keyed by the single session type and 7.
        String sessionKey = DBConstant.sessionKey(data.getSessionTypeValue(), group ? data.getToSessionId() : data.getFromUserId());
        MessageEntity msg = store(sessionKey, data.getMsgId(), data.getFromUserId(), data.getCreateTime(),
                data.getMsgTypeValue(), data.getMsgData());
        // store returns null for a message already stored, so a duplicate delivery neither counts
        // as unread nor is posted again.
        if (msg != null) {
            // The sender's details are requested so the chat can show their name.
            IMContactManager.instance().reqGetDetaillUsers(Collections.singleton(msg.getFromId()));
            IMSessionManager.instance().onMsgUpdate(msg, true);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.HANDLER_MSG_RECEIVED, msg));
        }
    }

    /** asks for the session's messages that the server has and this store has not */
    void syncSession(String sessionKey, int latestMsgId) {
        int stored = DBInterface.instance().getSessionMaxMsgId(sessionKey);
        // Only a gap is fetched. With 40 stored and 45 on the server, the request begins at 41 and
        // asks for 5 messages; with 45 or more stored, nothing is sent.
        if (latestMsgId > stored) {
            imSocketManager.sendRequest(IMMessage.GetMsgListReq.newBuilder().setSessionId(DBConstant.peerId(sessionKey))
                            .setSessionTypeValue(DBConstant.sessionType(sessionKey)).setMsgIdBegin(stored + 1)
                            .setMsgCnt(latestMsgId - stored).build(),
                    IMBaseDefine.ServiceID.SID_MSG_VALUE, IMBaseDefine.MessageCmdID.CID_MSG_LIST_REQUEST_VALUE);
        }
    }

    void onRepHistoryMsg(IMMessage.GetMsgListRsp rsp) {
        String sessionKey = DBConstant.sessionKey(rsp.getSessionTypeValue(), rsp.getSessionId());
        // History is only stored, duplicates included being skipped, and the session entry is not
        // touched.
        for (IMBaseDefine.MsgInfo info : rsp.getMsgListList()) {
            store(sessionKey, info.getMsgId(), info.getFromUserId(), info.getCreateTime(), info.getMsgTypeValue(), info.getMsgData());
        }
        // One event per response, with a null message, so every open chat reloads from the store.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.HISTORY_MSG_OBTAIN, null));
    }

    /** stores a message from the server; null when it was stored already */
    private MessageEntity store(String sessionKey, int msgId, int fromId, int created, int msgType, ByteString data) {
        // A message is a duplicate when its session already holds its msgId.
        if (DBInterface.instance().getMessage(sessionKey, msgId) != null) {
            return null;
        }
        int loginId = IMLoginManager.instance().getLoginId();
        MessageEntity msg = new MessageEntity();
        msg.setMsgId(msgId);
        msg.setFromId(fromId);
        msg.setSessionKey(sessionKey);
        boolean single = DBConstant.sessionType(sessionKey) == DBConstant.SESSION_TYPE_SINGLE;
        // In a single chat, a message from the peer is addressed to the login user. The login
        // user's own messages and all group messages are addressed to the session's peer id.
        msg.setToId(single && fromId != loginId ? loginId : DBConstant.peerId(sessionKey));
        msg.setMsgType(msgType);
        msg.setStatus(DBConstant.MSG_STATUS_SUCCESS);
        msg.setCreated(created);
        msg.setUpdated(now());
        if (msgType == DBConstant.MSG_TYPE_AUDIO) {
            ByteBuffer buffer = data.asReadOnlyByteBuffer();
            // The first 4 bytes are the length in seconds; the rest is written out as the
            // recording.
            msg.setAudioLength(buffer.getInt());
            // The file name is built from the session key and msgId.
            File file = new File(ctx.getFilesDir(), "audio/" + sessionKey + "_" + msgId + ".amr");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data.substring(4).toByteArray());
            } catch (IOException e) {
                LogUtil.e(TAG, "audio not saved: " + e);
                // The partial file is removed and null is returned, so an audio message whose
                // recording could not be saved is neither stored nor announced.
                file.delete();
                return null;
            }
            msg.setContent(file.getPath());
        } else {
            // Every other type keeps its body as UTF-8 text; for a photo that text is its url.
            msg.setContent(data.toStringUtf8());
        }
        DBInterface.instance().insertOrUpdateMessage(msg);
        return msg;
    }
}
