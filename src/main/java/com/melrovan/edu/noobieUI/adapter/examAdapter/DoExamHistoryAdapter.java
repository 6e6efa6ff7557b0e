/*
 * Binds exam history entries to RecyclerView rows that show the course name and the exam name
 * marked as formal or mock, and reports row taps to an ItemClickListener. setList and setListener
 * only swap references, so the caller sets the list and then triggers a RecyclerView refresh for
 * rows to change; taps before setListener is called are ignored.
 */
package com.melrovan.edu.noobieUI.adapter.examAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovan.edu.Bean.newExam.ExamHistoryBean;
import com.melrovan.edu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 考试历史的适配器，显示考试基本信息
 */
public class DoExamHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ExamHistoryBean> dataList = new ArrayList<>();   //数据

    private ItemClickListener listener;
    private Context context;

    public DoExamHistoryAdapter(Context context){
        this.context = context;
    }

    //渲染数据
    public void setList(List<ExamHistoryBean> dataList){
        // The list is not copied and no notify call is made, so later edits to the caller's list
        // appear on the next bind.
        this.dataList = dataList;
    }

    //监听子项的点击
    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doexam_history_item,parent,false);
        return new DoExamHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         ExamHistoryBean bean = dataList.get(position);
         if(holder instanceof  DoExamHistoryViewHolder){
             DoExamHistoryViewHolder newHolder = (DoExamHistoryViewHolder)holder;
             // A null course name falls back to a placeholder label instead of printing "null".
             String courseName = bean.getCourseName() == null ? "课程名" : bean.getCourseName();
             newHolder.courseNameTV.setText("教学活动名：" + courseName);
             // The suffix defaults to the mock label and is replaced only when examProp equals
             // "1"; examProp must be non-null, since equals is called on it.
             String isMock = "(模拟考试)";
             //1:正式考试  其他：模拟考试
             if(bean.getExamProp().equals("1")){
                 isMock = "(正式考试)";
             }
             newHolder.examNameTV.setText("章节1：" + bean.getExamName() + isMock);

             newHolder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if(listener != null){
                         // Reports the position captured when this row was bound.
                         listener.clickItem(position);
                     }
                 }
             });
         }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class DoExamHistoryViewHolder extends RecyclerView.ViewHolder{
        TextView courseNameTV;  //课程名称
        TextView examNameTV;    //考试名称
        public DoExamHistoryViewHolder(View view){
            super(view);
            courseNameTV = (TextView)view.findViewById(R.id.course_title_tv);
            examNameTV = (TextView)view.findViewById(R.id.exam_title_tv);
        }
    }


    public interface  ItemClickListener{
        void clickItem(int position);
    }


}
