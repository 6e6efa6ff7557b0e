// The IM stand-in's contacts, friend requests, groups and messages, kept in the backend stand-in's Store.
package stubs.im;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.melrovan.edu.im.protobuf.IMBaseDefine;
import com.melrovan.edu.im.protobuf.IMBaseDefine.BuddyListCmdID;
import com.melrovan.edu.im.protobuf.IMBaseDefine.GroupCmdID;
import com.melrovan.edu.im.protobuf.IMBaseDefine.MessageCmdID;
import com.melrovan.edu.im.protobuf.IMBaseDefine.SessionType;
import com.melrovan.edu.im.protobuf.IMBuddy;
import com.melrovan.edu.im.protobuf.IMGroup;
import com.melrovan.edu.im.protobuf.IMMessage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubs.backend.BackendServer;
import stubs.backend.Store;

import static stubs.backend.Store.text;

/**
 * imfriend {userId, friendId} (one row each way); imfriendreq {id, fromId, toId, remark, created, status 0 pending /
 * 1 accepted}; imgroup {id, name, avatar, creatorId, members "1,2", subject}; immsg {id, chat, msgId, fromId, toId,
 * sessionType, msgType, content (an audio message's bytes in base64), created}; imread {userId, chat, msgId}: what
 * the user has read. A chat is "g<group>" or "u<low id>_<high id>"; msgId counts up within it.
 */
final class ImChat {
    private ImChat() { }

    static synchronized void handle(ImServer server, ImServer.Conn c, int command, byte[] body) throws IOException {
        Store db = ImServer.store();
        int me = c.userId;
        switch (command) {
            case BuddyListCmdID.CID_BUDDY_LIST_USER_INFO_REQUEST_VALUE: {
                IMBuddy.UsersInfoRsp.Builder rsp = IMBuddy.UsersInfoRsp.newBuilder();
                for (int id : IMBuddy.UsersInfoReq.parseFrom(body).getUserIdListList()) {
                    JsonObject u = db.find("user", "id", id);
                    if (u != null) rsp.addUserInfoList(ImServer.info(u));
                }
                c.send(BuddyListCmdID.CID_BUDDY_LIST_USER_INFO_RESPONSE_VALUE, rsp.build());
                break;
            }
            case BuddyListCmdID.CID_BUDDY_LIST_FRIEND_LIST_REQUEST_VALUE: {
                IMBuddy.FriendListRsp.Builder rsp = IMBuddy.FriendListRsp.newBuilder();
                for (JsonObject f : db.all("imfriend", "userId", me)) {
                    JsonObject u = db.find("user", "id", text(f, "friendId"));
                    if (u != null) rsp.addFriendList(ImServer.info(u));
                }
                c.send(BuddyListCmdID.CID_BUDDY_LIST_FRIEND_LIST_RESPONSE_VALUE, rsp.build());
                break;
            }
            case BuddyListCmdID.CID_BUDDY_LIST_FRIEND_QUERY_REQUEST_VALUE: {
                String key = IMBuddy.FriendQueryReq.parseFrom(body).getKeyword().trim();
                IMBuddy.FriendQueryRsp.Builder rsp = IMBuddy.FriendQueryRsp.newBuilder();
                for (JsonObject u : db.table("user"))
                    if (!key.isEmpty() && !text(u, "id").equals("" + me)
                            && (text(u, "account").contains(key) || text(u, "mobile").contains(key) || text(u, "nick").contains(key)))
                        rsp.addUserList(ImServer.info(u));
                c.send(BuddyListCmdID.CID_BUDDY_LIST_FRIEND_QUERY_RESPONSE_VALUE, rsp.build());
                break;
            }
            case BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ADD_REQUEST_VALUE: {
                IMBuddy.FriendAddReq req = IMBuddy.FriendAddReq.parseFrom(body);
                int to = req.getTargetId();
                String error = to == me ? "不能添加自己" : db.find("user", "id", to) == null ? "用户不存在"
                        : db.find("imfriend", "userId", me, "friendId", to) != null ? "已经是好友" : "";
                if (error.isEmpty()) {
                    JsonObject r = db.find("imfriendreq", "fromId", me, "toId", to, "status", 0);
                    if (r == null) {
                        r = new JsonObject();
                        r.addProperty("fromId", me);
                        r.addProperty("toId", to);
                        r.addProperty("status", 0);
                        db.insert("imfriendreq", r);
                    }
                    r.addProperty("remark", req.getRemark());
                    r.addProperty("created", BackendServer.now());
                }
                c.send(BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ADD_RESPONSE_VALUE, IMBuddy.FriendAddRsp.newBuilder()
                        .setResultCode(error.isEmpty() ? 0 : 1).setResultMsg(error).build());
                break;
            }
            case BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ADD_LIST_REQUEST_VALUE: {
                IMBuddy.FriendAddListRsp.Builder rsp = IMBuddy.FriendAddListRsp.newBuilder();
                List<JsonObject> reqs = db.all("imfriendreq", "toId", me, "status", 0);
                reqs.sort(Comparator.comparingLong((JsonObject r) -> r.get("created").getAsLong()).reversed());
                for (JsonObject r : reqs) {
                    JsonObject u = db.find("user", "id", text(r, "fromId"));
                    if (u != null) rsp.addAddList(IMBuddy.FriendAddInfo.newBuilder().setUserInfo(ImServer.info(u)).setRemark(text(r, "remark")));
                }
                c.send(BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ADD_LIST_RESPONSE_VALUE, rsp.build());
                break;
            }
            case BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ACCEPT_REQUEST_VALUE: {
                int from = IMBuddy.FriendAcceptReq.parseFrom(body).getFromUserId();
                JsonObject r = db.find("imfriendreq", "fromId", from, "toId", me, "status", 0);
                if (r != null) {
                    for (JsonObject q : db.all("imfriendreq", "fromId", me, "toId", from, "status", 0)) q.addProperty("status", 1);
                    r.addProperty("status", 1);
                    befriend(db, me, from);
                    befriend(db, from, me);
                }
                c.send(BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ACCEPT_RESPONSE_VALUE, IMBuddy.FriendAcceptRsp.newBuilder()
                        .setResultCode(r == null ? 1 : 0).setResultMsg(r == null ? "没有该好友申请" : "").setFromUserId(from).build());
                break;
            }
            case BuddyListCmdID.CID_BUDDY_LIST_RECENT_CONTACT_SESSION_REQUEST_VALUE:
                c.send(BuddyListCmdID.CID_BUDDY_LIST_RECENT_CONTACT_SESSION_RESPONSE_VALUE, recent(db, me));
                break;
            case MessageCmdID.CID_MSG_DATA_VALUE:
                message(server, c, db, IMMessage.MsgData.parseFrom(body));
                break;
            case MessageCmdID.CID_MSG_READ_ACK_VALUE: {
                IMMessage.MsgDataReadAck ack = IMMessage.MsgDataReadAck.parseFrom(body);
                String chat = chat(ack.getSessionType(), me, ack.getSessionId());
                JsonObject read = db.find("imread", "userId", me, "chat", chat);
                if (read == null) {
                    read = new JsonObject();
                    read.addProperty("userId", me);
                    read.addProperty("chat", chat);
                    read.addProperty("msgId", 0);
                    db.table("imread").add(read);
                }
                read.addProperty("msgId", Math.max(read.get("msgId").getAsInt(), Math.min(ack.getMsgId(), lastMsgId(db, chat))));
                break;
            }
            case MessageCmdID.CID_MSG_LIST_REQUEST_VALUE: {
                IMMessage.GetMsgListReq req = IMMessage.GetMsgListReq.parseFrom(body);
                String chat = chat(req.getSessionType(), me, req.getSessionId());
                IMMessage.GetMsgListRsp.Builder rsp = IMMessage.GetMsgListRsp.newBuilder()
                        .setSessionId(req.getSessionId()).setSessionType(req.getSessionType());
                if (member(db, chat, me))
                    for (JsonObject m : messages(db, chat))
                        if (m.get("msgId").getAsInt() >= req.getMsgIdBegin() && rsp.getMsgListCount() < req.getMsgCnt())
                            rsp.addMsgList(IMBaseDefine.MsgInfo.newBuilder().setMsgId(m.get("msgId").getAsInt())
                                    .setFromUserId(m.get("fromId").getAsInt()).setCreateTime(m.get("created").getAsInt())
                                    .setMsgTypeValue(m.get("msgType").getAsInt()).setMsgData(data(m)));
                c.send(MessageCmdID.CID_MSG_LIST_RESPONSE_VALUE, rsp.build());
                break;
            }
            case GroupCmdID.CID_GROUP_NORMAL_LIST_REQUEST_VALUE: {
                IMGroup.GroupNormalListRsp.Builder rsp = IMGroup.GroupNormalListRsp.newBuilder();
                for (JsonObject g : db.table("imgroup")) if (members(g).contains(me)) rsp.addGroupList(group(g));
                c.send(GroupCmdID.CID_GROUP_NORMAL_LIST_RESPONSE_VALUE, rsp.build());
                break;
            }
            case GroupCmdID.CID_GROUP_INFO_REQUEST_VALUE: {
                IMGroup.GroupInfoListRsp.Builder rsp = IMGroup.GroupInfoListRsp.newBuilder();
                for (int id : IMGroup.GroupInfoListReq.parseFrom(body).getGroupIdListList()) {
                    JsonObject g = db.find("imgroup", "id", id);
                    if (g == null) rsp.setResultCode(1);
                    else rsp.addGroupInfoList(group(g));
                }
                c.send(GroupCmdID.CID_GROUP_INFO_RESPONSE_VALUE, rsp.build());
                break;
            }
            case GroupCmdID.CID_GROUP_CHANGE_MEMBER_REQUEST_VALUE: {
                IMGroup.GroupChangeMemberReq req = IMGroup.GroupChangeMemberReq.parseFrom(body);
                JsonObject g = db.find("imgroup", "id", req.getGroupId());
                String error = g == null || !members(g).contains(me) ? "不是群成员" : "";
                for (int id : req.getMemberIdListList()) if (error.isEmpty() && db.find("user", "id", id) == null) error = "用户不存在";
                IMGroup.GroupChangeMemberRsp.Builder rsp = IMGroup.GroupChangeMemberRsp.newBuilder().setResultCode(error.isEmpty() ? 0 : 1).setResultMsg(error);
                if (error.isEmpty()) {
                    Set<Integer> ids = members(g);
                    ids.addAll(req.getMemberIdListList());
                    g.addProperty("members", join(ids));
                    rsp.setGroupInfo(group(g));
                }
                c.send(GroupCmdID.CID_GROUP_CHANGE_MEMBER_RESPONSE_VALUE, rsp.build());
                break;
            }
            default:
                break;
        }
    }

    private static void befriend(Store db, int a, int b) {
        if (db.find("imfriend", "userId", a, "friendId", b) != null) return;
        JsonObject f = new JsonObject();
        f.addProperty("userId", a);
        f.addProperty("friendId", b);
        db.table("imfriend").add(f);
    }

    /** Stores the message, acks it to the sender and delivers it to the receivers who are online. */
    private static void message(ImServer server, ImServer.Conn c, Store db, IMMessage.MsgData in) throws IOException {
        int me = c.userId, to = in.getToSessionId();
        boolean group = in.getSessionType() == SessionType.SESSION_TYPE_GROUP;
        String chat = chat(in.getSessionType(), me, to);
        boolean ok = group ? member(db, chat, me) : to != me && db.find("user", "id", to) != null;
        IMMessage.MsgDataAck.Builder ack = IMMessage.MsgDataAck.newBuilder().setResultCode(ok ? 0 : 1)
                .setSessionId(to).setSessionType(in.getSessionType()).setSeq(in.getSeq());
        if (!ok) {
            c.send(MessageCmdID.CID_MSG_DATA_ACK_VALUE, ack.build());
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("chat", chat);
        m.addProperty("msgId", lastMsgId(db, chat) + 1);
        m.addProperty("fromId", me);
        m.addProperty("toId", to);
        m.addProperty("sessionType", in.getSessionTypeValue());
        m.addProperty("msgType", in.getMsgTypeValue());
        m.addProperty("content", in.getMsgType() == IMBaseDefine.MsgType.MSG_TYPE_AUDIO
                ? Base64.getEncoder().encodeToString(in.getMsgData().toByteArray()) : in.getMsgData().toStringUtf8());
        m.addProperty("created", BackendServer.now());
        db.insert("immsg", m);
        c.send(MessageCmdID.CID_MSG_DATA_ACK_VALUE, ack.setMsgId(m.get("msgId").getAsInt()).setCreateTime(m.get("created").getAsInt()).build());
        IMMessage.MsgData out = in.toBuilder().setFromUserId(me).setMsgId(m.get("msgId").getAsInt())
                .setCreateTime(m.get("created").getAsInt()).setSeq(0).build();
        Set<Integer> receivers = group ? members(db.find("imgroup", "id", to)) : new LinkedHashSet<>(List.of(to));
        for (int r : receivers) {
            ImServer.Conn rc = r == me ? null : server.conn(r);
            if (rc != null) {
                try {
                    rc.send(MessageCmdID.CID_MSG_DATA_VALUE, out);
                } catch (IOException e) {
                    rc.close();
                }
            }
        }
    }

    /** The user's chats: latest message and how many of the others' messages are unread. */
    private static IMBuddy.RecentContactSessionRsp recent(Store db, int me) {
        Map<String, JsonObject> latest = new TreeMap<>();
        for (JsonObject m : db.table("immsg")) {
            String chat = text(m, "chat");
            if (member(db, chat, me) && (!latest.containsKey(chat) || m.get("msgId").getAsInt() > latest.get(chat).get("msgId").getAsInt()))
                latest.put(chat, m);
        }
        IMBuddy.RecentContactSessionRsp.Builder rsp = IMBuddy.RecentContactSessionRsp.newBuilder();
        for (Map.Entry<String, JsonObject> e : latest.entrySet()) {
            JsonObject m = e.getValue();
            JsonObject read = db.find("imread", "userId", me, "chat", e.getKey());
            int readId = read == null ? 0 : read.get("msgId").getAsInt(), unread = 0;
            for (JsonObject o : messages(db, e.getKey()))
                if (o.get("msgId").getAsInt() > readId && o.get("fromId").getAsInt() != me) unread++;
            boolean group = e.getKey().startsWith("g");
            int peer = group ? m.get("toId").getAsInt() : m.get("fromId").getAsInt() == me ? m.get("toId").getAsInt() : m.get("fromId").getAsInt();
            rsp.addContactSessionList(IMBaseDefine.ContactSessionInfo.newBuilder().setSessionId(peer)
                    .setSessionType(group ? SessionType.SESSION_TYPE_GROUP : SessionType.SESSION_TYPE_SINGLE)
                    .setUpdatedTime(m.get("created").getAsInt()).setLatestMsgId(m.get("msgId").getAsInt())
                    .setLatestMsgData(data(m)).setLatestMsgTypeValue(m.get("msgType").getAsInt())
                    .setLatestMsgFromUserId(m.get("fromId").getAsInt()).setUnreadCnt(unread));
        }
        return rsp.build();
    }

    static String chat(SessionType type, int me, int peer) {
        return type == SessionType.SESSION_TYPE_GROUP ? "g" + peer : "u" + Math.min(me, peer) + "_" + Math.max(me, peer);
    }

    private static boolean member(Store db, String chat, int user) {
        if (chat.startsWith("g")) {
            JsonObject g = db.find("imgroup", "id", chat.substring(1));
            return g != null && members(g).contains(user);
        }
        String[] ids = chat.substring(1).split("_");
        return ids[0].equals("" + user) || ids[1].equals("" + user);
    }

    /** The chat's messages in order. */
    static List<JsonObject> messages(Store db, String chat) {
        List<JsonObject> list = db.all("immsg", "chat", chat);
        list.sort(Comparator.comparingInt(m -> m.get("msgId").getAsInt()));
        return list;
    }

    private static int lastMsgId(Store db, String chat) {
        List<JsonObject> list = messages(db, chat);
        return list.isEmpty() ? 0 : list.get(list.size() - 1).get("msgId").getAsInt();
    }

    private static ByteString data(JsonObject m) {
        return m.get("msgType").getAsInt() == IMBaseDefine.MsgType.MSG_TYPE_AUDIO_VALUE
                ? ByteString.copyFrom(Base64.getDecoder().decode(text(m, "content")))
                : ByteString.copyFrom(text(m, "content"), StandardCharsets.UTF_8);
    }

    static Set<Integer> members(JsonObject g) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : text(g, "members").split(",")) if (!id.trim().isEmpty()) ids.add(Integer.parseInt(id.trim()));
        return ids;
    }

    private static String join(Set<Integer> ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add("" + id);
        return String.join(",", out);
    }

    private static IMBaseDefine.GroupInfo group(JsonObject g) {
        return IMBaseDefine.GroupInfo.newBuilder().setGroupId(g.get("id").getAsInt()).setGroupName(text(g, "name"))
                .setGroupAvatar(text(g, "avatar")).setGroupCreatorId(g.get("creatorId").getAsInt())
                .addAllGroupMemberList(members(g)).setGroupSubject(text(g, "subject")).build();
    }
}
