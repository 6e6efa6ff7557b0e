// Stands in for the IM message server on 127.0.0.1: login against the backend stand-in's users, who is online, profile updates, kick-out,
// friends and friend requests, groups and members, messages stored and delivered to the online users, recent chats with unread counts.
package stubs.im;

import com.google.gson.JsonObject;
import com.google.protobuf.MessageLite;
import com.melrovan.edu.im.protobuf.IMBaseDefine;
import com.melrovan.edu.im.protobuf.IMBaseDefine.UserInfo;
import com.melrovan.edu.im.protobuf.IMLogin;
import com.melrovan.edu.im.protobuf.UCUser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubs.backend.AccountApi;
import stubs.backend.BackendServer;
import stubs.backend.Store;

import static stubs.backend.Store.text;

/** Packets as the app's IMSocketManager writes them: int body length, short service id, short command id, protobuf body. */
public final class ImServer {
    private static ImServer current;
    private final ServerSocket server;
    private final Thread acceptor;
    private final Map<Integer, Conn> online = new ConcurrentHashMap<>();

    private ImServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptor = new Thread(this::accept, "im-stub");
        acceptor.setDaemon(true);
    }

    public static synchronized ImServer start(int port) throws IOException {
        if (current != null) return current;
        ImServer s = new ImServer(port);
        s.acceptor.start();
        return current = s;
    }

    public static synchronized ImServer current() { return current; }

    public int port() { return server.getLocalPort(); }

    public synchronized void stop() {
        try { server.close(); } catch (IOException ignored) { }
        for (Conn c : online.values()) c.close();
        synchronized (ImServer.class) { if (current == this) current = null; }
    }

    /** The ids of the users logged in now. */
    public Set<Integer> online() { return new HashSet<>(online.keySet()); }

    /** Sends the user the kick-out packet and drops the connection; false when the user is not online. */
    public boolean kickOut(int userId) {
        Conn c = online.remove(userId);
        if (c == null) return false;
        c.kick();
        return true;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                Thread t = new Thread(c::serve, "im-stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException ignored) { }
        }
    }

    static Store store() {
        BackendServer b = BackendServer.current();
        if (b == null) throw new IllegalStateException("the backend stand-in is not running");
        return b.store();
    }

    static UserInfo info(JsonObject u) {
        return UserInfo.newBuilder().setUserId(Integer.parseInt(text(u, "id")))
                .setSex(u.has("sex") ? u.get("sex").getAsInt() : 0).setNickName(text(u, "nick"))
                .setRealName(text(u, "realName")).setSignInfo(text(u, "signInfo"))
                .setMobile(text(u, "mobile")).setAvatarUrl(text(u, "avatar")).build();
    }

    /** The connection of the user, or null when offline. */
    Conn conn(int userId) { return online.get(userId); }

    final class Conn {
        private final Socket socket;
        private final DataOutputStream out;
        volatile int userId;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    in.readUnsignedShort();
                    int command = in.readUnsignedShort();
                    in.readFully(body);
                    if (command == IMBaseDefine.LoginCmdID.CID_LOGIN_REQ_USERLOGIN_VALUE) login(IMLogin.LoginReq.parseFrom(body));
                    else if (command == IMBaseDefine.UCCmdID.CID_UC_USER_UPDATE_REQ_VALUE) update(UCUser.UCUserUpdateReq.parseFrom(body));
                    else if (userId != 0) ImChat.handle(ImServer.this, this, command, body);
                }
            } catch (IOException e) {
                close();
            }
        }

        private void login(IMLogin.LoginReq req) throws IOException {
            JsonObject u = AccountApi.byPhone(store(), req.getUserName());
            if (u == null || req.getPassword().isEmpty() || !req.getPassword().equalsIgnoreCase(text(u, "password"))) {
                send(IMBaseDefine.LoginCmdID.CID_LOGIN_RES_USERLOGIN_VALUE,
                        IMLogin.LoginRes.newBuilder().setResultCode(1).setResultString("账号或密码错误").build());
                return;
            }
            if (userId != 0) online.remove(userId, this);
            userId = Integer.parseInt(text(u, "id"));
            Conn before = online.put(userId, this);
            if (before != null && before != this) before.kick();
            send(IMBaseDefine.LoginCmdID.CID_LOGIN_RES_USERLOGIN_VALUE,
                    IMLogin.LoginRes.newBuilder().setResultCode(0).setUserInfo(info(u)).build());
        }

        /** The fields set in the request replace the logged-in user's own in the backend's user table. */
        private void update(UCUser.UCUserUpdateReq req) throws IOException {
            UserInfo in = req.getUserInfo();
            JsonObject u = userId == 0 ? null : store().find("user", "id", userId);
            UCUser.UCUserUpdateRsp.Builder rsp = UCUser.UCUserUpdateRsp.newBuilder();
            if (u == null || in.getUserId() != userId) {
                rsp.setResultCode(1).setResultMsg(u == null ? "未登录" : "不能修改他人的信息");
            } else {
                if (in.hasSex()) u.addProperty("sex", in.getSex());
                if (in.hasNickName()) u.addProperty("nick", in.getNickName());
                if (in.hasRealName()) u.addProperty("realName", in.getRealName());
                if (in.hasSignInfo()) u.addProperty("signInfo", in.getSignInfo());
                u.addProperty("operDate", BackendServer.now());
                rsp.setResultCode(0).setUserInfo(info(u));
            }
            send(IMBaseDefine.UCCmdID.CID_UC_USER_UPDATE_RSP_VALUE, rsp.build());
        }

        void kick() {
            try {
                send(IMBaseDefine.LoginCmdID.CID_LOGIN_KICK_USER_VALUE, IMLogin.KickUser.newBuilder().setUserId(userId).build());
            } catch (IOException ignored) { }
            close();
        }

        void send(int command, MessageLite msg) throws IOException {
            byte[] body = msg.toByteArray();
            synchronized (out) {
                out.writeInt(body.length);
                out.writeShort(command >> 8);
                out.writeShort(command);
                out.write(body);
                out.flush();
            }
        }

        void close() {
            if (userId != 0) online.remove(userId, this);
            try { socket.close(); } catch (IOException ignored) { }
        }
    }

    public static void main(String[] args) throws Exception {
        if (BackendServer.current() == null) System.out.println(BackendServer.start(args.length > 1 ? Integer.parseInt(args[1]) : 9408).url());
        ImServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9409);
        System.out.println("127.0.0.1:" + s.port());
        s.acceptor.join();
    }
}
