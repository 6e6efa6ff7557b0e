/*
 * Shows one group's members and wires buttons for going back, adding members and searching the
 * chat history. The group id is read once, in rootView, from the session key the host activity was
 * started with. refresh() then looks the group up in the IM service's group manager and rebuilds
 * memberIds and the adapter's labels in the same order, so a row position maps straight to a peer
 * id. The fragment is registered on EventBus in rootView and unregistered in onDestroy, so group
 * and user-info events redraw the list while it lives.
 */
package com.melrovan.edu.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.im.DB.entity.GroupEntity;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.config.DBConstant;
import com.melrovan.edu.im.config.IntentConstant;
import com.melrovan.edu.im.imservice.event.GroupEvent;
import com.melrovan.edu.im.imservice.event.UserInfoEvent;
import com.melrovan.edu.im.ui.activity.ChatHistorySearchParamActivity;
import com.melrovan.edu.im.ui.activity.GroupMemberSelectActivity;
import com.melrovan.edu.im.utils.IMUIHelper;
import com.melrovan.edu.noobieUI.base.BaseSupportFragment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The group of the host's IntentConstant.KEY_SESSION_KEY: its members (a tap shows the profile), adding members,
 * and the search of its chat history.
 */
public class GroupManagerFragment extends BaseSupportFragment {

    /**
     * Peer ids in list-row order, where a row's position is the index into this list; it must
     * always be cleared and refilled together with the adapter.
     */
    private final List<Integer> memberIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private int groupId;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.im_fragment_group_manage, container, false);
        // The host activity's session key names the group, so this fragment only works inside an
        // activity started with KEY_SESSION_KEY.
        groupId = DBConstant.peerId(activity.getIntent().getStringExtra(IntentConstant.KEY_SESSION_KEY));
        ListView list = rootView.findViewById(R.id.group_member_list);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // Works only because memberIds and the adapter rows are filled in the same order by
        // refresh().
        list.setOnItemClickListener((parent, view, position, id) -> IMUIHelper.openUserProfileActivity(activity, memberIds.get(position)));
        for (int id : new int[]{R.id.backpress, R.id.group_add_member, R.id.group_search_history}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // The event handlers call refresh(), which needs the adapter and rootView, so registering
        // comes after both are built.
        EventBus.getDefault().register(this);
        refresh();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        GroupEntity group = SysApplication.imService.getGroupManager().findGroup(groupId);
        // An unknown group leaves the title and list as they were, which on first load means
        // empty.
        if (group == null) {
            return;
        }
        ((TextView) rootView.findViewById(R.id.title_text)).setText(group.getMainName());
        memberIds.clear();
        // The whole list is replaced on every call, so repeated events never duplicate rows.
        memberIds.addAll(group.getlistGroupMemberIds());
        adapter.clear();
        for (int id : memberIds) {
            UserEntity user = SysApplication.imService.getContactManager().findAllUserContact(id);
            // The label is the contact's name, or the bare id when the contact is not found, plus
            // a suffix when the member is the group's creator; for example, an unknown creator
            // with id 1005 shows as 1005 followed by that suffix.
            adapter.add((user == null ? String.valueOf(id) : user.getMainName()) + (id == group.getCreatorId() ? "（群主）" : ""));
        }
    }

    /**
     * Any group event redraws the list, whichever group it concerns.
     */
    public void onEventMainThread(GroupEvent event) {
        refresh();
    }

    public void onEventMainThread(UserInfoEvent event) {
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                activity.finish();
                break;
            case R.id.group_add_member:
                // Copies every extra of the host intent, so the select screen gets the same
                // session key and resolves the same group.
                startActivity(new Intent(activity, GroupMemberSelectActivity.class).putExtras(activity.getIntent()));
                break;
            case R.id.group_search_history:
                // The group is looked up afresh at click time rather than kept from refresh().
                GroupEntity group = SysApplication.imService.getGroupManager().findGroup(groupId);
                startActivity(new Intent(activity, ChatHistorySearchParamActivity.class).putExtra(IntentConstant.KEY_GROUP_ENTITY, group));
                break;
        }
    }
}
