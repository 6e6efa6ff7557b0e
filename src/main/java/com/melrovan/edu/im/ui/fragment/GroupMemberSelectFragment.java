/*
 * Builds, once in rootView, the list of the user's friends who are not yet members of the group
 * named by the host's session key, and lets the user tick several. Confirming sends a single
 * add-members request to the group manager. The result comes back later as a GroupEvent: on
 * success the screen sets RESULT_OK and closes, and on failure it shows a toast and stays open for
 * another try. candidates and the row names are filled in the same order, so a checked position
 * maps back to a friend.
 */
package com.melrovan.edu.im.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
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
import com.melrovan.edu.noobieUI.base.BaseSupportFragment;
import com.melrovan.edu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Picks friends who are not in the host's group (IntentConstant.KEY_SESSION_KEY) and adds them to it.
 */
public class GroupMemberSelectFragment extends BaseSupportFragment {

    /**
     * The friends shown, in row order; the index of a checked row is the index into this list.
     */
    private final List<UserEntity> candidates = new ArrayList<>();
    private ListView list;
    private int groupId;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.im_fragment_group_member_select, container, false);
        groupId = DBConstant.peerId(activity.getIntent().getStringExtra(IntentConstant.KEY_SESSION_KEY));
        ((TextView) rootView.findViewById(R.id.title_text)).setText("添加成员");
        GroupEntity group = SysApplication.imService.getGroupManager().findGroup(groupId);
        // With an unknown group the member list is empty, so every friend is offered.
        List<Integer> members = group == null ? new ArrayList<Integer>() : group.getlistGroupMemberIds();
        List<String> names = new ArrayList<>();
        for (UserEntity friend : SysApplication.imService.getContactManager().getContactFriendsList()) {
            // Membership is tested by peer id, with one linear scan of the member list for each
            // friend.
            if (!members.contains(friend.getPeerId())) {
                candidates.add(friend);
                names.add(friend.getMainName());
            }
        }
        list = rootView.findViewById(R.id.group_select_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // names is filled in step with candidates and is never changed after this, so row
        // positions stay valid for the fragment's life.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, names));
        // Shown instead of the list when every friend is already a member, or when there are no
        // friends.
        list.setEmptyView(rootView.findViewById(R.id.group_select_empty));
        rootView.findViewById(R.id.backpress).setOnClickListener(this);
        rootView.findViewById(R.id.group_select_confirm).setOnClickListener(this);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the two member-change outcomes are handled; other group events are ignored.
     */
    public void onEventMainThread(GroupEvent event) {
        if (event.getEvent() == GroupEvent.Event.CHANGE_GROUP_MEMBER_SUCCESS) {
            // RESULT_OK is set before finish so that it reaches a caller that asked for a result.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (event.getEvent() == GroupEvent.Event.CHANGE_GROUP_MEMBER_FAIL) {
            ToastUtil.showToastShort(activity, "添加成员失败");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backpress) {
            activity.finish();
            return;
        }
        // Only the back and confirm buttons have this listener, so reaching here means confirm was
        // pressed.
        List<Integer> ids = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < candidates.size(); i++) {
            // get(i) is false for positions never touched, so unticked rows and rows ticked and
            // then unticked are both skipped.
            if (checked.get(i)) {
                ids.add(candidates.get(i).getPeerId());
            }
        }
        // With nothing ticked, no request is sent.
        if (ids.isEmpty()) {
            ToastUtil.showToastShort(activity, "请选择要添加的好友");
        } else {
            // One request carries all the picked ids, and the screen stays open until the
            // GroupEvent above arrives.
            SysApplication.imService.getGroupManager().reqAddGroupMember(groupId, ids);
        }
    }
}
