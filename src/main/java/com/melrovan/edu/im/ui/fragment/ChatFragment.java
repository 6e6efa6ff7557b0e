/*
 * Lists the recent chat sessions from the session manager and opens the one tapped. sessions is a
 * copy refreshed by initData at creation, on every resume and on each SessionEvent. SessionAdapter
 * reads that same list, so a row's position indexes the session the click handler opens. Names,
 * avatars and sender names are looked up from the group and contact managers each time a row is
 * drawn. That is why user and group events only redraw the list instead of reloading it.
 */
package com.melrovan.edu.im.ui.fragment;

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
import com.melrovan.edu.im.DB.entity.SessionEntity;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.config.DBConstant;
import com.melrovan.edu.im.imservice.event.GroupEvent;
import com.melrovan.edu.im.imservice.event.SessionEvent;
import com.melrovan.edu.im.imservice.event.UserInfoEvent;
import com.melrovan.edu.im.ui.helper.Emoparser;
import com.melrovan.edu.im.utils.IMUIHelper;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The recent chats, newest first, each with its latest message and unread count; a tap opens the chat.
 */
public class ChatFragment extends BaseFragment {

    /**
     * Snapshot owned by this fragment; both the adapter and the click handler index into it.
     */
    private final List<SessionEntity> sessions = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.im_fragment_chat, null);
        ListView listView = rootView.findViewById(R.id.chat_list);
        // The empty text shows while sessions has no entries.
        listView.setEmptyView(rootView.findViewById(R.id.chat_empty_text));
        adapter = new SessionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                IMUIHelper.openChatActivity(activity, sessions.get(position).getSessionKey()));
        EventBus.getDefault().register(this);
        // initData calls notifyDataSetChanged, so it must run after adapter is assigned.
        initData();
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
    }

    @Override
    protected void initData() {
        sessions.clear();
        // Kept in the order the session manager returns.
        sessions.addAll(SysApplication.imService.getSessionManager().getRecentSessionList());
        adapter.notifyDataSetChanged();
    }

    /**
     * A session change can add, remove or reorder sessions, so the whole copy is rebuilt.
     */
    public void onEventMainThread(SessionEvent event) {
        initData();
    }

    public void onEventMainThread(UserInfoEvent event) {
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(GroupEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    private class SessionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public Object getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; every field below is overwritten for the new
            // session.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.im_chat_list_item, parent, false);
            SessionEntity session = sessions.get(position);
            String name;
            String avatar;
            // Group sessions take their title and avatar from the group manager, all others from
            // contacts. An unknown peer gives an empty name and the default avatar.
            if (session.getPeerType() == DBConstant.SESSION_TYPE_GROUP) {
                GroupEntity group = SysApplication.imService.getGroupManager().findGroup(session.getPeerId());
                name = group == null ? "" : group.getMainName();
                avatar = group == null ? null : group.getAvatar();
            } else {
                UserEntity user = SysApplication.imService.getContactManager().findAllUserContact(session.getPeerId());
                name = user == null ? "" : user.getMainName();
                avatar = user == null ? null : user.getAvatar();
            }
            String content = session.getLatestMsgData();
            UserEntity talker = SysApplication.imService.getContactManager().findAllUserContact(session.getTalkId());
            // In a group the latest message is prefixed with its sender's name and a full-width
            // colon, as name：hello. If the sender is unknown, the bare message shows.
            if (session.getPeerType() == DBConstant.SESSION_TYPE_GROUP && talker != null) {
                content = talker.getMainName() + "：" + content;
            }
            ((TextView) view.findViewById(R.id.chat_name)).setText(name);
            ((TextView) view.findViewById(R.id.chat_content)).setText(Emoparser.getInstance(activity).emoCharsequence(content));
            ((TextView) view.findViewById(R.id.chat_time)).setText(
                    DateUtil.getDateToString(session.getUpdated() * 1000L, DateUtil.Pattern.MM_dd_HH_mm));
            TextView unread = view.findViewById(R.id.chat_unread_count);
            unread.setText(String.valueOf(session.getUnreadCnt()));
            // The count badge shows only when there are unread messages.
            unread.setVisibility(session.getUnreadCnt() > 0 ? View.VISIBLE : View.GONE);
            ImageView avatarView = view.findViewById(R.id.chat_avatar);
            // A null or empty avatar falls back to the bundled default image, which also resets a
            // recycled row.
            if (TextUtils.isEmpty(avatar)) {
                avatarView.setImageResource(R.drawable.avatars);
            } else {
                ImageLoaderUtil.getImageLoaderInstance().displayImage(avatar, avatarView, ImageLoaderUtil.getContactIconDisplayOption());
            }
            return view;
        }
    }
}
