/*
 * Builds the contacts screen as one flat items list that mixes String section titles with
 * GroupEntity and UserEntity rows. A tap opens a chat or the friend-search screen. initData
 * rebuilds items from the group and contact managers on every resume and on each friend, group or
 * user-info event. rootView does not fill the list, so it stays empty until the first resume. When
 * a logged-in user resumes the screen, it also asks the server for the friend list.
 */
package com.melrovan.edu.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.im.DB.entity.GroupEntity;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.config.DBConstant;
import com.melrovan.edu.im.imservice.event.FriendEvent;
import com.melrovan.edu.im.imservice.event.GroupEvent;
import com.melrovan.edu.im.imservice.event.LoginEvent;
import com.melrovan.edu.im.imservice.event.UserInfoEvent;
import com.melrovan.edu.im.ui.activity.NewFriendSearchActivity;
import com.melrovan.edu.im.utils.IMUIHelper;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.melrovan.edu.noobieUI.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The contacts: "新的朋友" (friend requests and the user search), my groups and my friends; a tap opens the chat.
 */
public class ContactFragment extends BaseFragment {

    /**
     * A String like the section titles, but drawn and handled as a normal clickable row;
     * getItemViewType and the click handler tell it apart with equals.
     */
    private static final String NEW_FRIENDS = "新的朋友";

    /** section titles (String), groups and friends */
    private final List<Object> items = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.im_fragment_contact, null);
        ListView listView = rootView.findViewById(R.id.contact_list);
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        // position indexes items directly, since the adapter reads the same list. Section titles
        // never reach here because isEnabled rejects them.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = items.get(position);
            if (NEW_FRIENDS.equals(item)) {
                startActivity(new Intent(activity, NewFriendSearchActivity.class));
            } else if (item instanceof GroupEntity) {
                IMUIHelper.openChatActivity(activity, ((GroupEntity) item).getSessionKey());
            } else if (item instanceof UserEntity) {
                // For a friend, the single-chat session key is built from the peer id, as the
                // profile screen does.
                IMUIHelper.openChatActivity(activity,
                        DBConstant.sessionKey(DBConstant.SESSION_TYPE_SINGLE, ((UserEntity) item).getPeerId()));
            }
        });
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        // The request goes out only when logged in; meanwhile the list built just above shows the
        // locally known friends.
        if (SysApplication.imService.getLoginManager().getLoginStatus() == LoginEvent.LOGIN_OK) {
            SysApplication.imService.getContactManager().reqFriendUsers(0);
        }
    }

    @Override
    protected void initData() {
        items.clear();
        // The new-friends entry is always first, and each section title is added only when its
        // section has members. Example: two groups and no friends give [新的朋友, 群聊, g1, g2].
        items.add(NEW_FRIENDS);
        List<GroupEntity> groups = SysApplication.imService.getGroupManager().getNormalGroupList();
        if (!groups.isEmpty()) {
            items.add("群聊");
            items.addAll(groups);
        }
        List<UserEntity> friends = SysApplication.imService.getContactManager().getContactFriendsList();
        if (!friends.isEmpty()) {
            items.add("好友");
            items.addAll(friends);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each of these events rebuilds the whole list rather than patching a single row.
     */
    public void onEventMainThread(FriendEvent event) {
        initData();
    }

    public void onEventMainThread(GroupEvent event) {
        initData();
    }

    public void onEventMainThread(UserInfoEvent event) {
        initData();
    }

    @Override
    public void onClick(View v) {

    }

    private class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Type 0 is a section title and type 1 is everything else, including the new-friends
            // entry, so recycled views keep matching layouts.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            return item instanceof String && !NEW_FRIENDS.equals(item) ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Section titles return false, so the ListView treats them as not selectable.
            return getItemViewType(position) == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = items.get(position);
            if (getItemViewType(position) == 0) {
                TextView section = convertView != null ? (TextView) convertView
                        : (TextView) LayoutInflater.from(activity).inflate(R.layout.im_contact_section, parent, false);
                section.setText((String) item);
                return section;
            }
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.at_member_list_item, parent, false);
            // The new-friends string falls through to the last branch: its own text becomes the
            // name and its avatar is null, so it gets the default image.
            String name = item instanceof GroupEntity ? ((GroupEntity) item).getMainName()
                    : item instanceof UserEntity ? ((UserEntity) item).getMainName() : (String) item;
            String avatar = item instanceof GroupEntity ? ((GroupEntity) item).getAvatar()
                    : item instanceof UserEntity ? ((UserEntity) item).getAvatar() : null;
            ((TextView) view.findViewById(R.id.group_member_name)).setText(name);
            ImageView avatarView = view.findViewById(R.id.group_member_avatar);
            // A null or empty avatar resets the recycled view to the default image.
            if (TextUtils.isEmpty(avatar)) {
                avatarView.setImageResource(R.drawable.avatars);
            } else {
                ImageLoaderUtil.getImageLoaderInstance().displayImage(avatar, avatarView, ImageLoaderUtil.getContactIconDisplayOption());
            }
            return view;
        }
    }
}
