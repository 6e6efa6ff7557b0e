/*
 * Holds the one TCP connection to the message server. Connecting, sending and closing are queued
 * on a single sender thread, so they run in the order they were called. Each connection gets its
 * own reader thread, which reads packets in a loop. It handles login, kick-out and user-update
 * replies itself and posts all other replies to the main thread. A failed write, a failed read or
 * a bad packet on the reader thread drops the connection. Only the connection in use notifies
 * IMLoginManager.
 */
package com.melrovan.edu.im.imservice.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.MessageLite;
import com.melrovan.edu.im.imservice.event.SocketEvent;
import com.melrovan.edu.im.protobuf.IMBaseDefine;
import com.melrovan.edu.im.protobuf.IMBuddy;
import com.melrovan.edu.im.protobuf.IMGroup;
import com.melrovan.edu.im.protobuf.IMLogin;
import com.melrovan.edu.im.protobuf.IMMessage;
import com.melrovan.edu.im.protobuf.UCUser;
import com.melrovan.edu.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * The connection to the message server. A packet is an int body length, a short service id, a
 * short command id and the protobuf body. Connecting, sending and closing run one after another
 * on one thread; replies are read on another and handed to the managers.
 */
public class IMSocketManager extends IMManager {

    private static final String TAG = "IMSocketManager";
    /** the message server's address, "host:port" */
    public static final String IM_HOST_PROPERTY = "melrovan.imhost";
    /**
     * Milliseconds allowed for the TCP connect.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private static IMSocketManager inst = new IMSocketManager();

    public static IMSocketManager instance() {
        return inst;
    }

    /**
     * One thread keeps connect, send and disconnect in call order. It is a daemon, so it does not
     * keep the process alive.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-socket-sender");
        t.setDaemon(true);
        return t;
    });
    /**
     * Read by the sender thread, the reader thread and onDisconnected; it is null whenever there
     * is no connection.
     */
    private volatile Socket socket;

    @Override
    public void doOnStart() {

    }

    @Override
    public void reset() {
        disconnectMsgServer();
    }

    /** connects unless connected; a failure is posted as a SocketEvent */
    public void connectMsgServer() {
        sender.execute(() -> {
            // A second connect while connected does nothing.
            if (socket != null) {
                return;
            }
            String address = System.getProperty(IM_HOST_PROPERTY, "");
            // The split is at the last colon, so "host:8000" gives host "host" and port 8000. A
            // missing property, no colon, or an empty host (colon at 0) fails before any connect.
            int colon = address.lastIndexOf(':');
            if (colon <= 0) {
                onSocketFailure(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
                return;
            }
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(address.substring(0, colon),
                        Integer.parseInt(address.substring(colon + 1))), CONNECT_TIMEOUT);
                // The socket is published only after the connect succeeds, so sends queued earlier
                // do not see a half-open socket.
                socket = s;
                startReader(s);
            } catch (IOException | RuntimeException e) {
                LogUtil.e(TAG, "connect " + address + " failed: " + e);
                onSocketFailure(SocketEvent.CONNECT_MSG_SERVER_FAILED);
            }
        });
    }

    public void disconnectMsgServer() {
        // Queued behind any sends already waiting, so those still go out first.
        sender.execute(() -> {
            Socket s = socket;
            // Cleared before closing, so when the reader's failure reaches onDisconnected it no
            // longer matches and no disconnect is reported.
            socket = null;
            close(s);
        });
    }

    public void sendRequest(final MessageLite msg, final int serviceId, final int commandId) {
        sender.execute(() -> {
            Socket s = socket;
            if (s == null) {
                // A request made without a connection is only logged; the caller is not told.
                LogUtil.e(TAG, "not connected, request " + commandId + " dropped");
                return;
            }
            try {
                byte[] body = msg.toByteArray();
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                // The header takes 8 bytes: int body length, short service id, short command id. A
                // 10-byte body therefore goes out as 18 bytes.
                out.writeInt(body.length);
                out.writeShort(serviceId);
                out.writeShort(commandId);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                // A failed write is handled as a lost connection.
                onDisconnected(s);
            }
        });
    }

    /**
     * Runs until its socket fails or is closed; it reads only from the socket it was given.
     */
    private void startReader(final Socket s) {
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    // The service id is read past and not used; dispatch goes by command id alone.
                    in.readUnsignedShort();
                    int commandId = in.readUnsignedShort();
                    in.readFully(body);
                    // Packets are handled in the order they arrive, on this reader thread.
                    dispatch(commandId, body);
                }
            } catch (IOException e) {
                // End of stream, a closed socket, or a bad packet from one of the directly handled
                // commands all end up here.
                onDisconnected(s);
            }
        }, "im-socket-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void dispatch(int commandId, byte[] body) throws IOException {
        // The three cases below run on the reader thread. A parse error in one of them escapes to
        // the reader loop and drops the connection.
        switch (commandId) {
            case IMBaseDefine.LoginCmdID.CID_LOGIN_RES_USERLOGIN_VALUE:
                IMLoginManager.instance().onRepMsgServerLogin(IMLogin.LoginRes.parseFrom(body));
                break;
            case IMBaseDefine.LoginCmdID.CID_LOGIN_KICK_USER_VALUE:
                IMLoginManager.instance().onKickout(IMLogin.KickUser.parseFrom(body));
                break;
            case IMBaseDefine.UCCmdID.CID_UC_USER_UPDATE_RSP_VALUE:
                IMUcUserManager.instance().onRspUserUpdate(UCUser.UCUserUpdateRsp.parseFrom(body));
                break;
            default:
                // the managers keep their state on the main thread, where the screens read it
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        dispatchOnMain(commandId, body);
                    } catch (IOException e) {
                        // A bad packet handled on the main thread is only logged; the connection
                        // stays up.
                        LogUtil.e(TAG, "bad packet " + commandId + ": " + e);
                    }
                });
        }
    }

    private void dispatchOnMain(int commandId, byte[] body) throws IOException {
        IMContactManager contact = IMContactManager.instance();
        IMGroupManager group = IMGroupManager.instance();
        IMMessageManager message = IMMessageManager.instance();
        switch (commandId) {
            case IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_RECENT_CONTACT_SESSION_RESPONSE_VALUE:
                IMSessionManager.instance().onRepRecentContacts(IMBuddy.RecentContactSessionRsp.parseFrom(body));
                break;
            case IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_USER_INFO_RESPONSE_VALUE:
                contact.onRepDetailUsers(IMBuddy.UsersInfoRsp.parseFrom(body));
                break;
            case IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_FRIEND_LIST_RESPONSE_VALUE:
                contact.onRepFriendUsers(IMBuddy.FriendListRsp.parseFrom(body));
                break;
            case IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_FRIEND_QUERY_RESPONSE_VALUE:
                contact.onRepFriendQuery(IMBuddy.FriendQueryRsp.parseFrom(body));
                break;
            case IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ADD_RESPONSE_VALUE:
                contact.onRepFriendAdd(IMBuddy.FriendAddRsp.parseFrom(body));
                break;
            case IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ADD_LIST_RESPONSE_VALUE:
                contact.onRepFriendAddList(IMBuddy.FriendAddListRsp.parseFrom(body));
                break;
            case IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ACCEPT_RESPONSE_VALUE:
                contact.onRepFriendAccept(IMBuddy.FriendAcceptRsp.parseFrom(body));
                break;
            case IMBaseDefine.MessageCmdID.CID_MSG_DATA_VALUE:
                message.onRecvMessage(IMMessage.MsgData.parseFrom(body));
                break;
            case IMBaseDefine.MessageCmdID.CID_MSG_DATA_ACK_VALUE:
                message.onRepMsgDataAck(IMMessage.MsgDataAck.parseFrom(body));
                break;
            case IMBaseDefine.MessageCmdID.CID_MSG_LIST_RESPONSE_VALUE:
                message.onRepHistoryMsg(IMMessage.GetMsgListRsp.parseFrom(body));
                break;
            case IMBaseDefine.GroupCmdID.CID_GROUP_NORMAL_LIST_RESPONSE_VALUE:
                group.onRepNormalGroupList(IMGroup.GroupNormalListRsp.parseFrom(body));
                break;
            case IMBaseDefine.GroupCmdID.CID_GROUP_INFO_RESPONSE_VALUE:
                group.onRepGroupDetailInfo(IMGroup.GroupInfoListRsp.parseFrom(body));
                break;
            case IMBaseDefine.GroupCmdID.CID_GROUP_CHANGE_MEMBER_RESPONSE_VALUE:
                group.onRepChangeGroupMember(IMGroup.GroupChangeMemberRsp.parseFrom(body));
                break;
            default:
                // Unknown commands are logged and skipped.
                LogUtil.e(TAG, "unknown command " + commandId);
        }
    }

    /**
     * Synchronized because both the reader and the sender thread can report the same socket.
     */
    private synchronized void onDisconnected(Socket s) {
        close(s);
        // Only the socket still in use causes a reconnect notice; a socket already replaced or
        // cleared is just closed.
        if (socket == s) {
            socket = null;
            IMLoginManager.instance().onMsgServerDisconnected();
        }
    }

    private void onSocketFailure(SocketEvent event) {
        // The login manager is told before screens hear the event.
        IMLoginManager.instance().onSocketFailure();
        EventBus.getDefault().post(event);
    }

    private static void close(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
