/*
 * Displays a flat list of courses in a RecyclerView for the learning record. It uses the same row
 * layout as the expandable variant, plus study count and study time fields. onBindViewHolder takes
 * the Course at the position and hands it first to setView, which derives the score total, study
 * statistics, image and button states. It then passes it to setClickEvent, which routes taps on
 * the row and on each button to a LearningRecordItemClickListener with the Course itself rather
 * than positions. The listener is optional and is looked up when a tap happens. Course images are
 * loaded with Glide from getPic.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.melrovan.edu.utils.MathesUtil;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LearningRecordRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Courses in display order, read directly by getItemCount and onBindViewHolder.
     */
    private List<Course> list ;
    private Context context ;
    private LearningRecordItemClickListener listener ;
    private ImageLoader imageLoader ;
    private DisplayImageOptions  displayImageOptions ;

    public LearningRecordRecyclerviewAdapter(Context context, List<Course> list) {
        this.list = list ;
        this.context = context ;
        imageLoader = ImageLoaderUtil.getImageLoaderInstance() ;
        displayImageOptions = ImageLoaderUtil.getMelrovanIconDisplayOption(0);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_record_list_item ,parent ,false) ;
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The course is passed on to setClickEvent, where the listeners built during this bind
        // capture it. A tap therefore reports the course shown at the time of the last bind.
        final Course course = list.get(position) ;
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder ;
        setView(itemViewHolder ,course);
        setClickEvent(itemViewHolder ,course);
    }

    private void setView(final ItemViewHolder holder , Course course ){
        String regular_score = course.getRegularScore() ;
        String discussion_score = course.getDiscussionScore() ;
        String exam_score = course.getExamScore() ;
        // Study count and time stay 0 when their strings are empty.
        Integer studyCount = 0 ;
        Integer totalTime = 0 ;

        if(!TextUtils.isEmpty(course.getStudyCount())){
            studyCount = Integer.valueOf(course.getStudyCount()) ;
        }
        if(!TextUtils.isEmpty(course.getTotalTime())){
            // Total time is divided by 60 in integer arithmetic and shown as minutes. For example,
            // "150" becomes 2 and the remaining 30 is dropped.
            totalTime = Integer.valueOf(course.getTotalTime()) / 60 ;
        }
        double totalScore = 0 ;
        String scoreString ;
        // Each non-empty score is parsed, summed and reformatted to two decimals. For example,
        // "10" and "20.5" with an empty exam score give 30.5 before formatting, and the empty
        // value is printed after its label unchanged.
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

        scoreString = "学习分数：" + MathesUtil.formatDoubleTwoDecimalPoint(totalScore);
        //设置课程名称
        holder.courseName.setText(course.getName());
        holder.totalStudyCount.setText("学习次数：" + studyCount);
        holder.totalStudyTime.setText("学习时长：" + totalTime + "分钟");
        holder.totalScore.setText(scoreString);
        holder.readingScore.setText("阅读分数：" + regular_score);
        holder.discussScore.setText("讨论分数：" + discussion_score);
        holder.examScore.setText("测试分数：" + exam_score);

        //设置图片
        Glide.with(context).load(course.getPic()).placeholder(R.drawable.previewimage).into(holder.courseImg);
        //默认按钮设置
        holder.commentBtn.setText("评论");
        // All three status buttons are reset to hidden and disabled, with the default comment
        // text, because the holder may still show a previous course. Only the matching branch
        // below turns a button on, and the share button is left as is.
        holder.commentBtn.setVisibility(View.INVISIBLE);
        holder.commentBtn.setEnabled(false);
        holder.unsubscribeBtn.setVisibility(View.INVISIBLE);
        holder.unsubscribeBtn.setEnabled(false);
        holder.recoverBtn.setVisibility(View.INVISIBLE);
        holder.recoverBtn.setEnabled(false);

        String subStatus = course.getSubStatus() ;
        // A subStatus of "-2" overrides isDiscuss, so only recover is offered for such a course.
        if(!TextUtils.isEmpty(subStatus) && subStatus.equals("-2")){
            //已成功退订 启用恢复按钮
            holder.recoverBtn.setVisibility(View.VISIBLE);
            holder.recoverBtn.setEnabled(true);
            holder.unsubscribeBtn.setVisibility(View.INVISIBLE);
            holder.unsubscribeBtn.setEnabled(false);
        }else {
            String isDiscuss = course.getIsDiscuss() ;
            if(!TextUtils.isEmpty(isDiscuss)){
                // isDiscuss is matched after trimming. Unknown values leave every status button
                // hidden, and "1" shows the comment label while it stays disabled.
                switch (isDiscuss.trim()){
                    case "1":
                        //已评论，文字显示已评论
                        holder.commentBtn.setVisibility(View.VISIBLE);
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

    private void setClickEvent(ItemViewHolder holder ,final Course course){
        // rootView is the whole row, so a tap outside the buttons reports the course through
        // onItemClick. Each callback is skipped while no listener is set.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(course);
                }
            }
        });

        holder.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCommentBtnClick(course) ;
                }
            }
        });

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onShareBtnClick(course) ;
                }
            }
        });

        holder.unsubscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onUnscribeBtnClick(course) ;
                }
            }
        });

        holder.recoverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRecoverBtnClick(course);
                }
            }
        });
    }

    /**
     * May be set at any time; the click handlers read this field when the tap happens.
     */
    public void setOnLearningRecordItemClickListener(LearningRecordItemClickListener listener){
        this.listener = listener ;
    }

    /**
     * Each callback receives the bound Course directly, so the caller needs no position lookup
     * into the list.
     */
    public interface LearningRecordItemClickListener{
        void onItemClick(Course course) ;
        void onCommentBtnClick(Course course) ;
        void onShareBtnClick(Course course) ;
        void onUnscribeBtnClick(Course course) ;
        void onRecoverBtnClick(Course course) ;
    }
    /**
     * Caches every widget of one row, looked up once when the row is inflated by
     * onCreateViewHolder.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder{
        View rootView ;
        TextView courseName ;
        TextView totalScore ;
        TextView readingScore ;
        TextView discussScore ;
        TextView examScore ;
        TextView shareBtn ;
        TextView commentBtn ;
        TextView unsubscribeBtn ;
        TextView recoverBtn ;
        TextView totalStudyCount ;
        TextView totalStudyTime ;
        ImageView courseImg ;

        public ItemViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView ;
            courseImg = (ImageView) rootView.findViewById(R.id.course_img) ;
            courseName = (TextView) rootView.findViewById(R.id.course_name_text) ;
            totalScore = (TextView) rootView.findViewById(R.id.total_score) ;
            readingScore = (TextView) rootView.findViewById(R.id.reading_score) ;
            discussScore = (TextView) rootView.findViewById(R.id.discuss_score) ;
            examScore = (TextView) rootView.findViewById(R.id.exam_score) ;
            commentBtn = (TextView) rootView.findViewById(R.id.comment_btn) ;
            shareBtn = (TextView) rootView.findViewById(R.id.share_btn) ;
            unsubscribeBtn = (TextView) rootView.findViewById(R.id.unsubscribe_btn) ;
            recoverBtn = (TextView) rootView.findViewById(R.id.recover_btn) ;
            totalStudyCount = (TextView) rootView.findViewById(R.id.total_study_count_tv) ;
            totalStudyTime = (TextView) rootView.findViewById(R.id.total_study_time_tv) ;
        }
    }
}
