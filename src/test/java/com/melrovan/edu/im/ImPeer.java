/*
 * Test helper with two roles. An instance is a bare IM client: it opens a TCP socket to the
 * host:port in the system property melrovan.imhost and starts a daemon thread that splits incoming
 * bytes into frames and queues them. It then logs in with the given phone, so id holds the user id
 * the server returns. send writes frames and await takes the next queued frame of one command; say
 * and heard are built on both. The static methods write users and groups straight into the backend
 * stub's store and log the app itself in.
 */
package com.melrovan.edu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.imservice.event.LoginEvent;
import com.melrovan.edu.im.imservice.manager.IMContactManager;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.im.protobuf.IMBaseDefine;
import com.melrovan.edu.im.protobuf.IMLogin;
import com.melrovan.edu.im.protobuf.IMMessage;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.melrovan.edu.utils.MD5Util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;
import stubs.backend.Store;

/** The other side of a chat: a plain client speaking the app's IM frames to the IM stand-in; and the tests' users. */
public final class ImPeer {
    private final Socket socket;
    private final DataOutputStream out;
    /**
     * Filled by the reader thread and drained by await on the test thread; the blocking queue is
     * what joins the two.
     */
    private final BlockingQueue<Object[]> frames = new LinkedBlockingQueue<>();
    /**
     * The user id from the server's login response.
     */
    public final int id;

    public ImPeer(String phone) throws IOException {
        // The property must be "host:port"; without a colon host[1] is out of range.
        String[] host = System.getProperty("melrovan.imhost").split(":");
        socket = new Socket(host[0], Integer.parseInt(host[1]));
        out = new DataOutputStream(socket.getOutputStream());
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    // Frame layout: 4-byte body length, a 2-byte field that is skipped, the 2-byte
                    // command, then the body.
                    byte[] body = new byte[in.readInt()];
                    in.readUnsignedShort();
                    int command = in.readUnsignedShort();
                    in.readFully(body);
                    frames.add(new Object[]{command, body});
                }
            } catch (IOException ignored) {
            }
        });
        // Daemon, so a reader blocked on an open socket does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
        // The password is the MD5 of the shared test password, the same hash newUser stores.
        send(IMBaseDefine.LoginCmdID.CID_LOGIN_REQ_USERLOGIN_VALUE, IMLogin.LoginReq.newBuilder().setUserName(phone)
                .setPassword(MD5Util.getMd5(Session.PASSWORD)).build());
        // Blocks until the login response arrives, or fails with an AssertionError from await.
        id = IMLogin.LoginRes.parseFrom(await(IMBaseDefine.LoginCmdID.CID_LOGIN_RES_USERLOGIN_VALUE)).getUserInfo().getUserId();
    }

    public void send(int command, MessageLite msg) throws IOException {
        byte[] body = msg.toByteArray();
        out.writeInt(body.length);
        // The command goes out as two shorts: writeShort keeps the low 16 bits, so for command
        // 0x0203 it writes 0x0002, then 0x0203. The reader skips the first and takes the second as
        // the command.
        out.writeShort(command >> 8);
        out.writeShort(command);
        out.write(body);
        out.flush();
    }

    /** the body of the next frame of that command; other frames are dropped */
    public byte[] await(int command) throws IOException {
        try {
            for (Object[] f; (f = frames.poll(10, TimeUnit.SECONDS)) != null; )
                if ((int) f[0] == command) return (byte[]) f[1];
        } catch (InterruptedException e) {
            // Interruption is rethrown as an IOException so callers only handle one checked type.
            throw new IOException(e);
        }
        throw new AssertionError("no frame " + command);
    }

    /** sends text to a user (type 1) or a group (type 2) and returns the number the server gave it */
    public int say(int sessionType, int to, String text) throws IOException {
        send(IMBaseDefine.MessageCmdID.CID_MSG_DATA_VALUE, IMMessage.MsgData.newBuilder().setToSessionId(to)
                .setSessionTypeValue(sessionType).setMsgType(IMBaseDefine.MsgType.MSG_TYPE_TEXT)
                .setMsgData(ByteString.copyFromUtf8(text)).setSeq(1).build());
        IMMessage.MsgDataAck ack = IMMessage.MsgDataAck.parseFrom(await(IMBaseDefine.MessageCmdID.CID_MSG_DATA_ACK_VALUE));
        assertEquals(0, ack.getResultCode());
        return ack.getMsgId();
    }

    /** the next message delivered to this user */
    public IMMessage.MsgData heard() throws IOException {
        return IMMessage.MsgData.parseFrom(await(IMBaseDefine.MessageCmdID.CID_MSG_DATA_VALUE));
    }

    public void close() throws IOException {
        socket.close();
    }

    /**
     * Looked up on each call, so it always uses whichever backend server is current.
     */
    private static Store db() {
        return BackendServer.current().store();
    }

    /** a new user (password Session.PASSWORD); returns the phone number */
    public static String newUser(String nick) {
        JsonObject u = new JsonObject();
        long id = db().nextId("user");
        u.addProperty("id", id);
        u.addProperty("account", "139" + id);
        u.addProperty("mobile", "139" + id);
        u.addProperty("password", MD5Util.getMd5(Session.PASSWORD));
        u.addProperty("nick", nick);
        u.addProperty("isTeacher", "0");
        u.addProperty("compOrgId", 1);
        db().insert("user", u);
        return "139" + id;
    }

    /** a new group of these members, the first one its creator; returns its id */
    public static int newGroup(String name, String subject, int... members) {
        JsonObject g = new JsonObject();
        StringBuilder ids = new StringBuilder();
        for (int m : members) ids.append(ids.length() == 0 ? "" : ",").append(m);
        g.addProperty("name", name);
        g.addProperty("creatorId", members[0]);
        g.addProperty("members", ids.toString());
        g.addProperty("subject", subject);
        return db().insert("imgroup", g).get("id").getAsInt();
    }

    /**
     * Looks the user up by mobile, so pass a phone returned by newUser.
     */
    public static int idOf(String phone) {
        return db().find("user", "mobile", phone).get("id").getAsInt();
    }

    /** logs the app in as this user (http, then IM) and waits for its recent chats */
    public static UserEntity loginApp(String phone) {
        Session.login(phone);
        IMLoginManager.instance().setKickout(false);
        IMLoginManager.instance().logOut();
        IMLoginManager.instance().login(null, null);
        Wait.until(() -> IMLoginManager.instance().getLoginStatus() == LoginEvent.LOGIN_OK
                && IMContactManager.instance().findAllUserContact(IMLoginManager.instance().getLoginId()) != null);
        UserEntity me = IMContactManager.instance().findLoginUser();
        assertNotNull(me);
        return me;
    }
}
