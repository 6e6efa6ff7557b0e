/*
 * Shows incoming friend-add requests as a list, one row per UserEntity, with the user's name,
 * remark, avatar and an accept button. getView reuses rows through a holder kept in each row's
 * tag, fills the row from the list entry, and rebinds both click handlers on every call so the
 * callbacks receive the current position. Avatars load through the shared ImageLoader. Taps go to
 * the registered FriendAddReqListClickListener and are ignored while none is set.
 */
package com.melrovan.edu.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewFriendAddReqListAdapter extends BaseAdapter {
    private List<UserEntity> userList;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    private FriendAddReqListClickListener clickListener;

    public NewFriendAddReqListAdapter(List<UserEntity> userList, Context context) {
        this.userList = userList;
        this.context = context;
        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        displayImageOptions = ImageLoaderUtil.getContactIconDisplayOption();
    }

    @Override
    public int getCount() {
        // The list is stored, not copied, so the count is whatever that list holds when the list
        // view asks.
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
        // A null convertView means no recycled row is available, so one is inflated; otherwise the
        // holder saved in the tag spares repeating the findViewById lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_friend_add_req_list_item,parent,false);
            holder = new HolderView();
            holder.newFriendName = convertView.findViewById(R.id.new_friend_name_text);
            holder.newFriendAvata = (ImageView) convertView.findViewById(R.id.new_friend_avata_img);
            holder.remark = (TextView) convertView.findViewById(R.id.new_friend_remark_text);
            holder.accept = (TextView) convertView.findViewById(R.id.accept_req);
            convertView.setTag(holder);
        }else {
            holder = (HolderView) convertView.getTag();
        }
        setView(holder,userList.get(position),position);
        setClickEvent(convertView,holder,userList.get(position),position);
        return convertView;
    }

    private void setView(HolderView holder,UserEntity user,int position) {
        holder.newFriendName.setText(user.getMainName());
        holder.remark.setText(user.getRemark());
        String url = user.getAvatar();
        if (!TextUtils.isEmpty(url)) {
            imageLoader.displayImage(url, holder.newFriendAvata);
        } else {
            // A recycled row may still have a pending load for an earlier user's avatar;
            // cancelling it and clearing the drawable keeps that old image off this row.
            imageLoader.cancelDisplayTask(holder.newFriendAvata);
            holder.newFriendAvata.setImageDrawable(null);
        }
    }

    private void setClickEvent(View convertView,HolderView holder,UserEntity user,int position) {
        // Both handlers are replaced on every bind because a reused row can now stand for another
        // position; each anonymous class captures this call's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one registered after rows are shown still
                // receives their taps.
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAcceptButtonClick(position);
                }
            }
        });
    }

    public void setOnFriendAddReqListClickListener(FriendAddReqListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private static class HolderView {
        TextView newFriendName;
        ImageView newFriendAvata;
        TextView remark;
        TextView accept;
    }


    /**
     * Positions passed here are indexes into the adapter's user list, the same ones getView was
     * called with.
     */
    public interface FriendAddReqListClickListener {
        void onItemClick(int position);
        void onAcceptButtonClick(int positon);
    }
}
