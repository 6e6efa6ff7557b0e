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
 * Shows course groups as headers with their courses as children. The list is stored by reference,
 * so later changes to it appear only after the adapter is notified.
 */
public class TeachCoursesExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<CourseGroup> groupList;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    public TeachCoursesExpandableListAdapter(ArrayList<CourseGroup> groupList , Context context){
        this.groupList = groupList;
        this.context = context;
        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        displayImageOptions = ImageLoaderUtil.getMelrovanIconDisplayOption(0);
    }
    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return groupList.get(i).getCourseList().size();
    }

    @Override
    public Object getGroup(int i) {
        return groupList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return groupList.get(i).getCourseList().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, so a child id is unique only within its own group.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupHolder holder;
        // A row is inflated only when no recycled view is passed in. Its holder is kept as the tag
        // so that rebinding skips the view lookups.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.course_expandable_list_group,viewGroup,false);
            holder = new GroupHolder();
            holder.groupTitle = (TextView) view.findViewById(R.id.group_title_text);
            view.setTag(holder);
        }else{
            holder = (GroupHolder)view.getTag();
        }
        holder.groupTitle.setText(groupList.get(i).getName());

        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildHolder holder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.teach_course_list_item,viewGroup,false);
             holder = new ChildHolder();
             holder.courseImg = (ImageView) view.findViewById(R.id.course_img);
             holder.newMsgImg = (ImageView) view.findViewById(R.id.new_msg_img);
             holder.courseName = (TextView) view.findViewById(R.id.course_name_text);
             // The createTime field is bound to the lesson_count view. It receives the period text
             // in setChildView.
             holder.createTime = (TextView) view.findViewById(R.id.lesson_count);
             holder.subCount = (TextView) view.findViewById(R.id.sub_count);
             holder.atMsg = (TextView) view.findViewById(R.id.at_me_hint);
             view.setTag(holder);
        }else{
            holder = (ChildHolder)view.getTag();
        }
        setChildView(holder,groupList.get(i).getCourseList().get(i1));

        return view;
    }

    /**
     * Every field is set on each bind, and both branches of each choice assign a value. A recycled
     * row would otherwise keep the previous course's image, icon or hint.
     */
    private void setChildView(ChildHolder holder , Course course){
        holder.courseName.setText(course.getName());
        holder.subCount.setText(course.getSubCount() + "人已报名");
        holder.createTime.setText("随到随学(共" + course.getPeriod() + "事件)");
        imageLoader.displayImage(course.getImage(),holder.courseImg,displayImageOptions);

        if(course.isHasUnreadMsg()){
            holder.newMsgImg.setImageResource(R.drawable.youxintaolun);
        }else{
            holder.newMsgImg.setImageResource(R.drawable.wuxintaolun);
        }
        if(course.isHasUnreadAtMsg()){
            holder.atMsg.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the hint's space, so the row layout does not shift between courses.
            holder.atMsg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    class GroupHolder{
        TextView groupTitle;
    }
    class ChildHolder{
        ImageView courseImg;
        ImageView newMsgImg;
        TextView courseName;
        TextView createTime;
        TextView subCount;
        TextView atMsg;
    }
}
