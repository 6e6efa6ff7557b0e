/*
 * Fills a list with one row per user, showing the user's avatar (loaded through the shared image
 * loader) and nickname. Rows are inflated only when the list offers no recycled view, and the
 * holder stored in each view's tag lets reused rows skip the findViewById lookups. getItem and
 * getItemId return null and 0 for every position, so callers read users from their own list.
 * getPositionForSection finds the first user whose pinyin starts with the given character, while
 * sections are empty and every position maps to section 0.
 */
package com.melrovan.edu.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description   At组员列表adapter
 */
public class AtMemberListAdapter extends BaseAdapter implements SectionIndexer {

    // 数据源
    private List<UserEntity> userList;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions userAvataImgOption;

    /**
     * The list is kept as passed, not copied, so getCount and getView read whatever the caller
     * later puts in it.
     */
    public AtMemberListAdapter(List<UserEntity> orgDepartEntities, Context context) {
        super();
        this.userList = orgDepartEntities;
        this.context = context;

        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        userAvataImgOption = ImageLoaderUtil.getContactIconDisplayOption();
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView = null;
        // A null view means there is nothing to recycle, so the row is inflated with attachToRoot
        // false and its holder is built once.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.at_member_list_item, viewGroup,false);

            holderView = new HolderView();
            holderView.name = (TextView) view.findViewById(R.id.group_member_name);
            holderView.avatar = (ImageView) view.findViewById(R.id.group_member_avatar);

            view.setTag(holderView);
        }else{
            holderView = (HolderView) view.getTag();
        }

        UserEntity userEntity = userList.get(i);
        setView(holderView, userEntity, i);

        return view;
    }

    private void setView(HolderView holderView, UserEntity userEntity, int position){

        imageLoader.displayImage(userEntity.getAvatar(), holderView.avatar, userAvataImgOption);

        String name = userEntity.getNickName();
        holderView.name.setText(name);
    }

    /**
     * ViewHolder内部类，用于缓存控件，优化ListView
     */
    private static class HolderView {
        TextView name;
        ImageView avatar;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int i) {
        // The section index is compared with the first pinyin char as a number, so i = 66 matches
        // a pinyin starting with 'B'. The index of the first such user in list order is returned,
        // or -1 when none matches.
        int position = 0;
        for (UserEntity userEntity : userList) {
            if (userEntity.getPinyinElement().pinyin.charAt(0) == i) {
                return position;
            }
            position++;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
