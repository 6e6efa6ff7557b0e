/*
 * Shows user search results as rows, one per UserEntity in the list given to the constructor.
 * getView inflates a row only when no recycled view is passed in, keeps the row's child views in a
 * holder stored in its tag, and then writes the user's main name into it. Only the name text is
 * set when a row is bound, and this adapter attaches no click handling.
 */
package com.melrovan.edu.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.im.DB.entity.UserEntity;

import java.util.List;

public class NewFriendSearchResultListAdapter extends BaseAdapter {
    private List<UserEntity> userList;
    private Context context;

    public NewFriendSearchResultListAdapter(List<UserEntity> userList, Context context) {
        this.userList = userList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // Inflation and lookups happen once per new row; a recycled row brings its holder back
        // through getTag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_friend_search_list_item,parent,false);
            holder = new HolderView();
            holder.newFriendName = convertView.findViewById(R.id.new_friend_name_text);
            holder.newFriendAvata = (ImageView) convertView.findViewById(R.id.new_friend_avata_img);
            convertView.setTag(holder);
        }else {
            holder = (HolderView) convertView.getTag();
        }
        setView(holder,userList.get(position),position);
        return convertView;
    }

    private void setView(HolderView holder,UserEntity user,int position) {
        // Setting the text on every bind overwrites whatever name a reused row showed before.
        holder.newFriendName.setText(user.getMainName());
    }

    private static class HolderView {
        TextView newFriendName;
        ImageView newFriendAvata;
    }
}
