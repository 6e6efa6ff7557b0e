package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.CourseGroup;
import com.melrovan.edu.R;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Expandable list of course groups, where each child row is one Course from the group's course
 * list.
 */
public class SubCoursesExpandableListAdapter extends BaseExpandableListAdapter {

    private ArrayList<CourseGroup> groupList;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    public SubCoursesExpandableListAdapter(ArrayList<CourseGroup> list, Context context){
        groupList = list;
        this.context = context;

        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        displayImageOptions = ImageLoaderUtil.getMelrovanIconDisplayOption(0);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    /**
     * Every group must have a non-null course list, or this throws on counting or binding.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).getCourseList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getCourseList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder gh = null;
        if (convertView  ==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.course_expandable_list_group,parent,false);
            gh = new GroupHolder();
            gh.groupTitle = (TextView)convertView.findViewById(R.id.group_title_text);
            convertView.setTag(gh);
        }else {
            gh = (GroupHolder)convertView.getTag();
        }
        gh.groupTitle.setText(groupList.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder ch = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_course_expandable_list_item,parent,false);
            ch = new ChildHolder();
            ch.courseImg = (ImageView) convertView.findViewById(R.id.course_img);
            ch.courseName = (TextView)convertView.findViewById(R.id.course_name_text);
            ch.newDiscuss = (ImageView)convertView.findViewById(R.id.discuss_update_icon);
            ch.newLesson = (ImageView)convertView.findViewById(R.id.content_update_icon);
            ch.atHint = (TextView)convertView.findViewById(R.id.at_me_hint);
            convertView.setTag(ch);
        }else {
            ch = (ChildHolder)convertView.getTag();
        }
        // The element is cast to Course, so each group's course list must hold only Course
        // instances.
        setChildView(ch,(Course)groupList.get(groupPosition).getCourseList().get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Each branch sets both states of every icon and hint, because a recycled row still shows the
     * previous course's state.
     */
    private void setChildView(ChildHolder ch,Course course){
        ch.courseName.setText(course.getName());
        imageLoader.displayImage(course.getImage(),ch.courseImg,displayImageOptions);
        // Any non-zero warning shows the red icon; only 0 shows the gray one.
        if (course.getWarning() == 0){
            ch.newLesson.setImageResource(R.drawable.icon_neuron_gray);
        }else {
            ch.newLesson.setImageResource(R.drawable.icon_neuron_red);
        }
        if (course.isHasUnreadMsg()){
            ch.newDiscuss.setImageResource(R.drawable.youxintaolun);
        }else {
            ch.newDiscuss.setImageResource(R.drawable.wuxintaolun);
        }

        if (course.isHasUnreadAtMsg()){
            ch.atHint.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the hint's space, so the row layout does not shift
            // when the hint toggles.
            ch.atHint.setVisibility(View.INVISIBLE);
        }
    }

    private static class ChildHolder{
        ImageView courseImg;
        TextView courseName;
        ImageView newLesson;
        ImageView newDiscuss;
        TextView atHint;
    }

    private static class GroupHolder{
        TextView groupTitle;
    }
}
