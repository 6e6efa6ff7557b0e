/*
 * Feeds an ExpandableListView in which each Classmate entry is a group and its classmate list
 * holds the children. Group rows show the name, a rounded icon and an arrow that reflects the
 * expanded state. Child rows cast each element to UserEntity and show the nickname, the sign info
 * and an avatar. Both kinds of row cache their child views in a holder in the view's tag. Images
 * load through a single Universal Image Loader instance with separate display options for groups
 * and children.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.Classmate;
import com.melrovan.edu.R;
import com.melrovan.edu.constants.MelrovanConstant;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClassmateExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Each element is a group; its getClassmateList() supplies that group's children, so every
     * group's list must be non-null.
     */
    private List<Classmate> classmatesList;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions melrovanIconImgOption;
    private DisplayImageOptions userAvataImgOption;

    /**
     * Group icons use the rounded option with MelrovanConstant.AVATAR_CORNER; child avatars use the
     * contact option.
     */
    public ClassmateExpandableListAdapter(List<Classmate> classmatesList, Context context) {
        this.context = context;
        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        userAvataImgOption = ImageLoaderUtil.getContactIconDisplayOption();
        melrovanIconImgOption = ImageLoaderUtil.getMelrovanIconDisplayOption(MelrovanConstant.AVATAR_CORNER);
        this.classmatesList = classmatesList;
    }

    @Override
    public int getGroupCount() {
        return classmatesList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws NullPointerException if a group's classmate list is null.
        return classmatesList.get(groupPosition).getClassmateList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return classmatesList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return classmatesList.get(groupPosition).getClassmateList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are the positions themselves.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so the first child of every group gets ID 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // A new row is inflated and its holder stored only when no recycled view is offered;
        // otherwise the holder comes from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.classmate_expandable_list_group, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.groupTitle = (TextView) convertView.findViewById(R.id.class_name);
            groupHolder.groupImage = (ImageView) convertView.findViewById(R.id.class_image);
            groupHolder.groupIndicator = (ImageView) convertView.findViewById(R.id.group_indicator);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.groupTitle.setText(classmatesList.get(groupPosition).getName());
        imageLoader.displayImage(classmatesList.get(groupPosition).getImage(), groupHolder.groupImage, melrovanIconImgOption);
        // The arrow is reset on every bind, because recycled group views keep the image from their
        // last use.
        if (isExpanded) {
            groupHolder.groupIndicator.setImageResource(R.drawable.arrow_down_light_gray);
        } else {
            groupHolder.groupIndicator.setImageResource(R.drawable.arrow_right_light_gray);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.classmate_expandable_list_child, parent, false);
            childHolder = new ChildHolder();
            childHolder.classmateAvatar = (ImageView) convertView.findViewById(R.id.classmate_avatar);
            childHolder.classmateName = (TextView) convertView.findViewById(R.id.classmate_name);
            childHolder.classmateIntro = (TextView) convertView.findViewById(R.id.classmate_intro);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // The child list's elements must be UserEntity instances; any other type throws
        // ClassCastException here.
        setChildView(childHolder, (UserEntity) classmatesList.get(groupPosition).getClassmateList().get(childPosition));
        return convertView;
    }

    private void setChildView(ChildHolder childHolder, UserEntity classmate) {
        childHolder.classmateName.setText(classmate.getNickName());
        childHolder.classmateIntro.setText(classmate.getSignInfo());
        imageLoader.displayImage(classmate.getAvatar(), childHolder.classmateAvatar, userAvataImgOption);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so child click listeners fire for all of them.
        return true;
    }

    class GroupHolder {
        TextView groupTitle;
        ImageView groupImage;
        ImageView groupIndicator;
    }

    class ChildHolder {
        ImageView classmateAvatar;
        TextView classmateName;
        TextView classmateIntro;
    }

}
