package com.melrovan.edu.im.imservice.manager;

import com.google.protobuf.MessageLite;
import com.melrovan.edu.im.imservice.event.SocketEvent;
import com.melrovan.edu.im.protobuf.IMBaseDefine;
import com.melrovan.edu.im.protobuf.IMLogin;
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
    private static final int CONNECT_TIMEOUT = 5000;

    private static IMSocketManager inst = new IMSocketManager();

    public static IMSocketManager instance() {
        return inst;
    }

    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-socket-sender");
        t.setDaemon(true);
        return t;
    });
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
            if (socket != null) {
                return;
            }
            String address = System.getProperty(IM_HOST_PROPERTY, "");
            int colon = address.lastIndexOf(':');
            if (colon <= 0) {
                onSocketFailure(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
                return;
            }
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(address.substring(0, colon),
                        Integer.parseInt(address.substring(colon + 1))), CONNECT_TIMEOUT);
                socket = s;
                startReader(s);
            } catch (IOException | RuntimeException e) {
                LogUtil.e(TAG, "connect " + address + " failed: " + e);
                onSocketFailure(SocketEvent.CONNECT_MSG_SERVER_FAILED);
            }
        });
    }

    public void disconnectMsgServer() {
        sender.execute(() -> {
            Socket s = socket;
            socket = null;
            close(s);
        });
    }

    public void sendRequest(final MessageLite msg, final int serviceId, final int commandId) {
        sender.execute(() -> {
            Socket s = socket;
            if (s == null) {
                LogUtil.e(TAG, "not connected, request " + commandId + " dropped");
                return;
            }
            try {
                byte[] body = msg.toByteArray();
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeInt(body.length);
                out.writeShort(serviceId);
                out.writeShort(commandId);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                onDisconnected(s);
            }
        });
    }

    private void startReader(final Socket s) {
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    in.readUnsignedShort();
                    int commandId = in.readUnsignedShort();
                    in.readFully(body);
                    dispatch(commandId, body);
                }
            } catch (IOException e) {
                onDisconnected(s);
            }
        }, "im-socket-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void dispatch(int commandId, byte[] body) throws IOException {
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
                LogUtil.e(TAG, "unknown command " + commandId);
        }
    }

    private synchronized void onDisconnected(Socket s) {
        close(s);
        if (socket == s) {
            socket = null;
            IMLoginManager.instance().onMsgServerDisconnected();
        }
    }

    private void onSocketFailure(SocketEvent event) {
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
