/*
 * Feeds an ExpandableListView with course groups as headers and each group's courses as children,
 * for the learning record screen. getGroupView and getChildView recycle convertView through
 * holders stored in the view tag. For a child, setChildView fills in the scores, image and button
 * state from the Course. setClickEvent then wires the row and its buttons to a
 * LearningRecordItemClickListener, passing group and child positions. The listener is optional and
 * read at click time, so it may be set before or after binding. Images go through an ImageLoader
 * obtained once in the constructor.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.melrovan.edu.utils.MathesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 学习记录
 */
public class LeariningRecordExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Groups in display order; each group's getCourseList supplies its children, so group and
     * child positions index straight into these lists.
     */
    private ArrayList<CourseGroup> groupList;
    private Context context;
    private LearningRecordItemClickListener listener;
    private ImageLoader imageLoader ;
    private DisplayImageOptions displayImageOptions ;

    public LeariningRecordExpandableListAdapter(ArrayList<CourseGroup> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
        // The loader and display options are fetched once here and reused for every child row's
        // image.
        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        displayImageOptions = ImageLoaderUtil.getMelrovanIconDisplayOption(0);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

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
        // Ids are the positions themselves, so a child id is only unique within its group.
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
        GroupHolder holder = null ;
        // A holder is built only for a freshly inflated view; a recycled view brings its holder
        // back through the tag set below.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.course_expandable_list_group, parent ,false);
            holder = new GroupHolder() ;
            holder.groupTitle = (TextView) convertView.findViewById(R.id.group_title_text) ;
            convertView.setTag(holder);
        }else {
            holder = (GroupHolder) convertView.getTag() ;
        }

        holder.groupTitle.setText(groupList.get(groupPosition).getName());
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same recycling pattern as the group view, with a ChildHolder caching the child row's ten
        // widgets.
        ChildHolder holder = null ;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.learning_record_list_item, parent, false) ;
            holder = new ChildHolder() ;
            holder.courseImg = (ImageView) convertView.findViewById(R.id.course_img) ;
            holder.courseName = (TextView) convertView.findViewById(R.id.course_name_text) ;
            holder.totalScore = (TextView) convertView.findViewById(R.id.total_score) ;
            holder.readingScore = (TextView) convertView.findViewById(R.id.reading_score) ;
            holder.discussScore = (TextView) convertView.findViewById(R.id.discuss_score) ;
            holder.examScore = (TextView) convertView.findViewById(R.id.exam_score) ;
            holder.commentBtn = (TextView) convertView.findViewById(R.id.comment_btn) ;
            holder.shareBtn = (TextView) convertView.findViewById(R.id.share_btn) ;
            holder.unsubscribeBtn = (TextView) convertView.findViewById(R.id.unsubscribe_btn) ;
            holder.recoverBtn = (TextView) convertView.findViewById(R.id.recover_btn) ;
            convertView.setTag(holder);
        }else {
            holder = (ChildHolder) convertView.getTag() ;
        }

        Course course = groupList.get(groupPosition).getCourseList().get(childPosition) ;
        // Content must be set on every call, because a recycled row still shows the course it was
        // last bound to.
        setChildView(holder , course);

        // Listeners are reattached on each bind so that they capture the current positions;
        // otherwise a recycled view would report the row it was first bound to.
        setClickEvent(convertView ,holder ,groupPosition ,childPosition);
        return convertView;
    }

    /**
     * Each non-empty score string is parsed, added to the running total and replaced by its
     * two-decimal format. For example, reading "12.5", an empty discussion score and exam "30" sum
     * to 42.5 before formatting. An empty or null score is not counted and is printed after its
     * label as it came.
     */
    private void setChildView(ChildHolder holder , Course course){

        String regular_score = course.getRegularScore() ;
        String discussion_score = course.getDiscussionScore() ;
        String exam_score = course.getExamScore() ;
        double totalScore = 0 ;

        if(!TextUtils.isEmpty(regular_score)){
            double regularScoreDouble = Double.parseDouble(regular_score) ;
            totalScore += regularScoreDouble ;
            regular_score = MathesUtil.formatDoubleTwoDecimalPoint(regularScoreDouble) ;
        }
        if(!TextUtils.isEmpty(discussion_score)){
            double discussionScoreDouble = Double.parseDouble(discussion_score) ;
            totalScore += discussionScoreDouble ;
            discussion_score = MathesUtil.formatDoubleTwoDecimalPoint(discussionScoreDouble) ;
        }
        if(!TextUtils.isEmpty(exam_score)){
            double examScoreDouble = Double.parseDouble(exam_score) ;
            totalScore += examScoreDouble ;
            exam_score = MathesUtil.formatDoubleTwoDecimalPoint(examScoreDouble) ;
        }

        //设置课程名称
        holder.courseName.setText(course.getName());
        // The total is the formatted sum of only the scores that were present.
        holder.totalScore.setText("学习分数：" + MathesUtil.formatDoubleTwoDecimalPoint(totalScore));
        holder.readingScore.setText("阅读分数：" + regular_score);
        holder.discussScore.setText("讨论分数：" + discussion_score);
        holder.examScore.setText("测试分数：" + exam_score);

        //设置图片
        imageLoader.displayImage(course.getImage() ,holder.courseImg ,displayImageOptions);

        //默认按钮设置
        holder.commentBtn.setText("评论");
        // All three status buttons are hidden and disabled, and the comment text is reset, because
        // a recycled row may still carry another course's state. The branches below only turn on
        // what applies. The share button is never touched here.
        holder.commentBtn.setVisibility(View.INVISIBLE);
        holder.commentBtn.setEnabled(false);
        holder.unsubscribeBtn.setVisibility(View.INVISIBLE);
        holder.unsubscribeBtn.setEnabled(false);
        holder.recoverBtn.setVisibility(View.INVISIBLE);
        holder.recoverBtn.setEnabled(false);

        String subStatus = course.getSubStatus() ;
        // A subStatus of "-2" takes precedence over isDiscuss, so such a row shows only the
        // recover button.
        if(!TextUtils.isEmpty(subStatus) && subStatus.equals("-2")){
            //已成功退订 启用恢复按钮
            holder.recoverBtn.setVisibility(View.VISIBLE);
            holder.recoverBtn.setEnabled(true);
            holder.unsubscribeBtn.setVisibility(View.INVISIBLE);
            holder.unsubscribeBtn.setEnabled(false);
        }else {
            String isDiscuss = course.getIsDiscuss() ;
            if(!TextUtils.isEmpty(isDiscuss)){
                // isDiscuss is trimmed before matching. Any value outside the four cases keeps
                // every status button hidden.
                switch (isDiscuss.trim()){
                    case "1":
                        //已评论，文字显示已评论
                        holder.commentBtn.setVisibility(View.VISIBLE);
                        // Made visible but left disabled, so the already-commented label shows
                        // without being enabled like the "0" case.
                        holder.commentBtn.setText("已评论");
                        break ;
                    case "0":
                            //未评论，显示评论按钮
                        holder.commentBtn.setVisibility(View.VISIBLE);
                        holder.commentBtn.setEnabled(true);
                        break ;
                    case "-1":
                            //显示退订按钮
                        holder.unsubscribeBtn.setVisibility(View.VISIBLE);
                        holder.unsubscribeBtn.setEnabled(true);
                        break ;
                    case"-2" :
                        //恢复
                        holder.recoverBtn.setVisibility(View.VISIBLE);
                        holder.recoverBtn.setEnabled(true);
                        break ;
                }
            }
        }
    }

    /**
     * 设置控件点击事件
     */
    private void setClickEvent(View convertView , ChildHolder holder ,final int groupPosition,final int childPostion){
        // Row taps report the positions captured at bind time. The null check means a tap before a
        // listener is registered does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(groupPosition ,childPostion);
                }
            }
        });

        holder.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCommentBtnClick(groupPosition ,childPostion) ;
                }
            }
        });

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onShareBtnClick(groupPosition ,childPostion) ;
                }
            }
        });

        holder.unsubscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onUnscribeBtnClick(groupPosition ,childPostion) ;
                }
            }
        });

        holder.recoverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRecoverBtnClick(groupPosition ,childPostion);
                }
            }
        });

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Can be called at any time, because every click handler reads this field when the tap
     * happens.
     */
    public void setOnLearningRecordItemClickListener(LearningRecordItemClickListener listener){
        this.listener = listener ;
    }

    /**
     * Callbacks receive group and child positions, which the caller can resolve to a Course
     * through getChild.
     */
    public interface LearningRecordItemClickListener{
        void onItemClick(int groupPosition , int childPosition) ;
        void onCommentBtnClick(int groupPosition , int childPosition) ;
        void onShareBtnClick(int groupPosition , int childPosition) ;
        void onUnscribeBtnClick(int groupPosition ,int childPosition) ;
        void onRecoverBtnClick(int groupPosition , int childPosition) ;
    }

    /**
     * Group Item
     */
    class GroupHolder{
        TextView groupTitle ;
    }

    /**
     * Widgets of one learning_record_list_item view, stored as that view's tag so getChildView can
     * reuse them.
     */
    class ChildHolder {

        TextView courseName ;
        TextView totalScore ;
        TextView readingScore ;
        TextView discussScore ;
        TextView examScore ;
        TextView shareBtn ;
        TextView commentBtn ;
        TextView unsubscribeBtn ;
        TextView recoverBtn ;
        ImageView courseImg ;
    }
}
