/*
 * Keeps a map of groups by id, loaded from the local store at login and refreshed from server
 * answers, each of which is also written back through DBInterface. Every answer goes through
 * putGroups, which replaces whole group entries. putGroups then asks IMContactManager for any
 * members not known yet. getNormalGroupList filters the map down to groups whose member ids
 * include the login user, which leaves out groups that were only looked up.
 */
package com.melrovan.edu.im.imservice.manager;

import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.DB.entity.GroupEntity;
import com.melrovan.edu.im.imservice.event.GroupEvent;
import com.melrovan.edu.im.protobuf.IMBaseDefine;
import com.melrovan.edu.im.protobuf.IMGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * IM groups: the groups known (mine, and those looked up), their details and members. The answers arrive on the
 * main thread and are told by GroupEvent.
 */
public class IMGroupManager extends IMManager {

    private static IMGroupManager inst = new IMGroupManager();

    public static IMGroupManager instance() {
        return inst;
    }

    private final IMSocketManager imSocketManager = IMSocketManager.instance();
    /**
     * Holds only the current login's groups; onLoginOk and reset clear it.
     */
    private final Map<Integer, GroupEntity> groupMap = new ConcurrentHashMap<>();

    @Override
    public void doOnStart() {

    }

    @Override
    public void reset() {
        groupMap.clear();
    }

    void onLoginOk(boolean online) {
        groupMap.clear();
        for (GroupEntity group : DBInterface.instance().loadAllGroup()) {
            groupMap.put(group.getPeerId(), group);
        }
        if (online) {
            // Only when online; a local start shows the stored groups alone.
            imSocketManager.sendRequest(IMGroup.GroupNormalListReq.newBuilder().build(), IMBaseDefine.ServiceID.SID_GROUP_VALUE,
                    IMBaseDefine.GroupCmdID.CID_GROUP_NORMAL_LIST_REQUEST_VALUE);
        }
    }

    public GroupEntity findGroup(int groupId) {
        return groupMap.get(groupId);
    }

    /** the groups the login user is in */
    public List<GroupEntity> getNormalGroupList() {
        List<GroupEntity> groups = new ArrayList<>();
        int loginId = IMLoginManager.instance().getLoginId();
        for (GroupEntity group : groupMap.values()) {
            if (group.getlistGroupMemberIds().contains(loginId)) {
                groups.add(group);
            }
        }
        return groups;
    }

    static GroupEntity toGroupEntity(IMBaseDefine.GroupInfo info) {
        GroupEntity group = new GroupEntity();
        group.setPeerId(info.getGroupId());
        group.setMainName(info.getGroupName());
        group.setAvatar(info.getGroupAvatar());
        group.setCreatorId(info.getGroupCreatorId());
        group.setlistGroupMemberIds(info.getGroupMemberListList());
        group.setSubject(info.getGroupSubject());
        // Seconds since the epoch, taken when the answer is handled rather than from the server;
        // 3,500 ms becomes 3 after the integer division.
        group.setUpdated((int) (System.currentTimeMillis() / 1000));
        return group;
    }

    /** stores the groups and asks for the members not known yet */
    private List<GroupEntity> putGroups(Collection<IMBaseDefine.GroupInfo> infos) {
        List<GroupEntity> groups = new ArrayList<>();
        // A HashSet, so a user who is in several groups is asked for once.
        Set<Integer> members = new HashSet<>();
        for (IMBaseDefine.GroupInfo info : infos) {
            GroupEntity group = toGroupEntity(info);
            groupMap.put(group.getPeerId(), group);
            DBInterface.instance().insertOrUpdateGroup(group);
            members.addAll(info.getGroupMemberListList());
            groups.add(group);
        }
        // One request covers all groups. IMContactManager filters out known ids there and sends
        // nothing when none are left.
        IMContactManager.instance().reqGetDetaillUsers(members);
        return groups;
    }

    void onRepNormalGroupList(IMGroup.GroupNormalListRsp rsp) {
        putGroups(rsp.getGroupListList());
        // Posted with a null group because it covers the whole list.
        EventBus.getDefault().post(new GroupEvent(GroupEvent.Event.GROUP_INFO_OK, null));
    }

    public void reqGroupDetailInfo(int groupId) {
        imSocketManager.sendRequest(IMGroup.GroupInfoListReq.newBuilder().addGroupIdList(groupId).build(),
                IMBaseDefine.ServiceID.SID_GROUP_VALUE, IMBaseDefine.GroupCmdID.CID_GROUP_INFO_REQUEST_VALUE);
    }

    void onRepGroupDetailInfo(IMGroup.GroupInfoListRsp rsp) {
        // One GROUP_INFO_UPDATED per group in the answer.
        for (GroupEntity group : putGroups(rsp.getGroupInfoListList())) {
            EventBus.getDefault().post(new GroupEvent(GroupEvent.Event.GROUP_INFO_UPDATED, group));
        }
        // Checked after the groups are stored, so a failing code can still follow UPDATED events
        // for groups the answer carried.
        if (rsp.getResultCode() != 0) {
            EventBus.getDefault().post(new GroupEvent(GroupEvent.Event.GROUP_INFO_FAIL, null));
        }
    }

    /** adds the users to the group */
    public void reqAddGroupMember(int groupId, Collection<Integer> userIds) {
        imSocketManager.sendRequest(IMGroup.GroupChangeMemberReq.newBuilder().setGroupId(groupId).addAllMemberIdList(userIds).build(),
                IMBaseDefine.ServiceID.SID_GROUP_VALUE, IMBaseDefine.GroupCmdID.CID_GROUP_CHANGE_MEMBER_REQUEST_VALUE);
    }

    void onRepChangeGroupMember(IMGroup.GroupChangeMemberRsp rsp) {
        if (rsp.getResultCode() != 0) {
            EventBus.getDefault().post(new GroupEvent(GroupEvent.Event.CHANGE_GROUP_MEMBER_FAIL, null));
            return;
        }
        // The answer carries the changed group, and its member list replaces the stored one;
        // get(0) is that single group.
        GroupEntity group = putGroups(Collections.singletonList(rsp.getGroupInfo())).get(0);
        EventBus.getDefault().post(new GroupEvent(GroupEvent.Event.CHANGE_GROUP_MEMBER_SUCCESS, group));
    }
}
