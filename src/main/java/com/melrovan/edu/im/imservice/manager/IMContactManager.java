/*
 * Keeps a map of known users by id, filled from the local store at login and then from server
 * answers, and writes each change back through DBInterface. Requests go out through
 * IMSocketManager, and the matching onRep methods take the server's answers. These methods update
 * the map or one of the two public lists, then post a FriendEvent or UserInfoEvent. Only
 * onRepFriendUsers sets and clears the friend flag; putUser keeps an existing flag. IMLoginManager
 * calls onLoginOk once its store is open, and its logOut calls reset.
 */
package com.melrovan.edu.im.imservice.manager;

import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.imservice.event.FriendEvent;
import com.melrovan.edu.im.imservice.event.UserInfoEvent;
import com.melrovan.edu.im.protobuf.IMBaseDefine;
import com.melrovan.edu.im.protobuf.IMBuddy;
import com.melrovan.edu.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * IM contacts: every user known (friends, group members, the login user), friend requests and the user search.
 * The answers arrive on the main thread and are told by FriendEvent and UserInfoEvent.
 */
public class IMContactManager extends IMManager {

    private static final String TAG = "IMContactManager";

    private static IMContactManager inst = new IMContactManager();

    public static IMContactManager instance() {
        return inst;
    }

    private final IMSocketManager imSocketManager = IMSocketManager.instance();

    /** the known users by id, the logged-in one among them */
    private final Map<Integer, UserEntity> userMap = new ConcurrentHashMap<>();
    /** the requests waiting for my answer, each user with the request's remark */
    public final List<UserEntity> newFriendAddReqList = new ArrayList<>();
    /**
     * Result of the last user search; replaced on each non-empty answer and left as it was on an
     * empty one.
     */
    public final List<UserEntity> newFriendSearchResultList = new ArrayList<>();

    @Override
    public void doOnStart() {

    }

    @Override
    public void reset() {
        // Only memory is cleared; the users in the database stay.
        userMap.clear();
        newFriendAddReqList.clear();
        newFriendSearchResultList.clear();
    }

    /** loads the stored users, then asks the server for the friends when online */
    void onLoginOk(boolean online) {
        // Cleared first so users of a previous login do not carry over into this one.
        userMap.clear();
        for (UserEntity user : DBInterface.instance().loadAllUser()) {
            userMap.put(user.getPeerId(), user);
        }
        UserEntity loginInfo = IMLoginManager.instance().getLoginInfo();
        if (loginInfo != null) {
            // Also writes the login user to the store. Skipped when no server login has answered
            // yet, as in a local start.
            putUser(loginInfo);
        }
        if (online) {
            // 0 asks for the whole friend list, which onRepFriendUsers then applies.
            reqFriendUsers(0);
        }
    }

    public UserEntity findAllUserContact(int peerId) {
        return userMap.get(peerId);
    }

    /** the logged-in user: as last updated here, else as the IM login answered; null before the IM login */
    public UserEntity findLoginUser() {
        UserEntity user = userMap.get(IMLoginManager.instance().getLoginId());
        // The fallback covers the time before onLoginOk has put the login user in the map.
        return user != null ? user : IMLoginManager.instance().getLoginInfo();
    }

    public Map<Integer, UserEntity> getFriendUserMap() {
        // Returns the field itself, so changes made by a caller reach every other reader.
        return userMap;
    }

    /** my friends, in the order of their names' letters */
    public List<UserEntity> getContactFriendsList() {
        List<UserEntity> friends = new ArrayList<>();
        for (UserEntity user : userMap.values()) {
            if (user.getIsFriend() == 1) {
                friends.add(user);
            }
        }
        // Sorted by the PinyinElement key; '#' sorts before 'A', so names without a leading letter
        // come first.
        Collections.sort(friends, (a, b) -> a.getPinyinElement().pinyin.compareTo(b.getPinyinElement().pinyin));
        return friends;
    }

    private void putUser(UserEntity user) {
        UserEntity old = userMap.get(user.getPeerId());
        // A profile update arrives with isFriend 0, so an existing flag of 1 is kept and a known
        // friend stays a friend.
        if (old != null && user.getIsFriend() == 0) {
            user.setIsFriend(old.getIsFriend());
        }
        userMap.put(user.getPeerId(), user);
        // Written through to the store on every put.
        DBInterface.instance().insertOrUpdateUser(user);
    }

    public static UserEntity toUserEntity(IMBaseDefine.UserInfo info) {
        // isFriend stays 0 and remark stays null; callers set them where they matter.
        UserEntity user = new UserEntity();
        user.setPeerId(info.getUserId());
        user.setGender(info.getSex());
        user.setNickName(info.getNickName());
        user.setRealName(info.getRealName());
        user.setSignInfo(info.getSignInfo());
        user.setAvatar(info.getAvatarUrl());
        user.setPhone(info.getMobile());
        return user;
    }

    /** asks the server for the users of these ids that are not known yet */
    public void reqGetDetaillUsers(Collection<Integer> ids) {
        IMBuddy.UsersInfoReq.Builder req = IMBuddy.UsersInfoReq.newBuilder();
        for (Integer id : ids) {
            // Known ids are skipped, so a group of 50 members with 48 known asks for just 2.
            if (!userMap.containsKey(id)) {
                req.addUserIdList(id);
            }
        }
        // No request goes out when every id is already known.
        if (req.getUserIdListCount() > 0) {
            imSocketManager.sendRequest(req.build(), IMBaseDefine.ServiceID.SID_BUDDY_LIST_VALUE,
                    IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_USER_INFO_REQUEST_VALUE);
        }
    }

    void onRepDetailUsers(IMBuddy.UsersInfoRsp rsp) {
        for (IMBaseDefine.UserInfo info : rsp.getUserInfoListList()) {
            putUser(toUserEntity(info));
        }
        // One event for the whole answer, posted after every user is stored.
        EventBus.getDefault().post(UserInfoEvent.USER_INFO_UPDATE);
    }

    /** the friend list; 0 asks for all of it */
    public void reqFriendUsers(int latestUpdateTime) {
        imSocketManager.sendRequest(IMBuddy.FriendListReq.newBuilder().setLatestUpdateTime(latestUpdateTime).build(),
                IMBaseDefine.ServiceID.SID_BUDDY_LIST_VALUE, IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_FRIEND_LIST_REQUEST_VALUE);
    }

    void onRepFriendUsers(IMBuddy.FriendListRsp rsp) {
        // Every flag is cleared first, so a user missing from the answer stops being a friend.
        for (UserEntity user : userMap.values()) {
            user.setIsFriend(0);
        }
        for (IMBaseDefine.UserInfo info : rsp.getFriendListList()) {
            UserEntity user = toUserEntity(info);
            user.setIsFriend(1);
            // Replaces any known entry outright with the server's profile, without putUser;
            // nothing is stored until the batch write below.
            userMap.put(user.getPeerId(), user);
        }
        // One batch write saves the new flags of every known user, friends or not.
        DBInterface.instance().batchInsertOrUpdateUser(new ArrayList<>(userMap.values()));
        LogUtil.i(TAG, "friends: " + rsp.getFriendListCount());
        EventBus.getDefault().post(FriendEvent.FRIEND_LIST_OK);
    }

    /** the users whose account, phone or nick name holds the keyword */
    public void reqFriendQuery(String keyword) {
        imSocketManager.sendRequest(IMBuddy.FriendQueryReq.newBuilder().setKeyword(keyword).build(),
                IMBaseDefine.ServiceID.SID_BUDDY_LIST_VALUE, IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_FRIEND_QUERY_REQUEST_VALUE);
    }

    void onRepFriendQuery(IMBuddy.FriendQueryRsp rsp) {
        // An empty answer posts the no-result event and keeps the previous results in the list.
        if (rsp.getUserListCount() == 0) {
            EventBus.getDefault().post(FriendEvent.QUERY_NO_NEW_FRIEND_RESULT);
            return;
        }
        newFriendSearchResultList.clear();
        for (IMBaseDefine.UserInfo info : rsp.getUserListList()) {
            newFriendSearchResultList.add(toUserEntity(info));
        }
        EventBus.getDefault().post(FriendEvent.QUERY_NEW_FRIEND_SUCCESS);
    }

    public void reqFriendAdd(int targetId, String remark) {
        imSocketManager.sendRequest(IMBuddy.FriendAddReq.newBuilder().setTargetId(targetId).setRemark(remark).build(),
                IMBaseDefine.ServiceID.SID_BUDDY_LIST_VALUE, IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ADD_REQUEST_VALUE);
    }

    void onRepFriendAdd(IMBuddy.FriendAddRsp rsp) {
        LogUtil.i(TAG, "friend add: " + rsp.getResultCode() + " " + rsp.getResultMsg());
        // Result code 0 means the request was sent; any other code counts as a failure.
        EventBus.getDefault().post(rsp.getResultCode() == 0 ? FriendEvent.ADD_REQ_SEND_SUCCESS : FriendEvent.ADD_REQ_SEND_FAIL);
    }

    /** the friend requests that wait for my answer */
    public void reqFriendUserAdd() {
        imSocketManager.sendRequest(IMBuddy.FriendAddListReq.newBuilder().build(), IMBaseDefine.ServiceID.SID_BUDDY_LIST_VALUE,
                IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ADD_LIST_REQUEST_VALUE);
    }

    void onRepFriendAddList(IMBuddy.FriendAddListRsp rsp) {
        // Rebuilt from each answer, so requests that no longer wait drop out.
        newFriendAddReqList.clear();
        for (IMBuddy.FriendAddInfo add : rsp.getAddListList()) {
            UserEntity user = toUserEntity(add.getUserInfo());
            // The remark sits in a transient field, so Java serialization skips it.
            user.setRemark(add.getRemark());
            newFriendAddReqList.add(user);
        }
        EventBus.getDefault().post(newFriendAddReqList.isEmpty()
                ? FriendEvent.NO_FRIEND_USERS_ADD_REQUEST : FriendEvent.NEW_FRIEND_USERS_ADD_REQUEST);
    }

    public void reqFriendAccept(int fromUserId) {
        imSocketManager.sendRequest(IMBuddy.FriendAcceptReq.newBuilder().setFromUserId(fromUserId).build(),
                IMBaseDefine.ServiceID.SID_BUDDY_LIST_VALUE, IMBaseDefine.BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ACCEPT_REQUEST_VALUE);
    }

    void onRepFriendAccept(IMBuddy.FriendAcceptRsp rsp) {
        // Only the outcome is posted; neither the map nor the request list changes here.
        EventBus.getDefault().post(rsp.getResultCode() == 0 ? FriendEvent.FRIEND_ACCEEPT_SUCCESS : FriendEvent.FRIEND_ACCEPT_FAIL);
    }
}
