/*
 * Lists exam attempt entries in a RecyclerView: each row shows a numbered start–end time span, the
 * counts of right, wrong and unanswered questions, and the score when showing it is allowed. Times
 * arrive as strings of seconds, which are scaled to milliseconds and formatted by DateUtil; a
 * missing end time becomes a not-submitted label. setList swaps the list without notifying the
 * RecyclerView, and row taps are forwarded by position to the listener when one is set.
 */
package com.melrovan.edu.noobieUI.adapter.examAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovan.edu.Bean.newExam.ExamHistoryListBean;
import com.melrovan.edu.R;
import com.melrovan.edu.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class DoExamHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ExamHistoryListBean> dataList = new ArrayList<>();   //数据

    private ItemClickListener listener;
    private Context context;

    public DoExamHistoryListAdapter(Context context){
        this.context = context;
    }

    //渲染数据
    public void setList(List<ExamHistoryListBean> dataList){
        this.dataList = dataList;
    }

    //监听子项的点击
    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doexam_history_list_item,parent,false);
        return new DoExamHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExamHistoryListBean bean = dataList.get(position);
        if(holder instanceof DoExamHistoryViewHolder){
            DoExamHistoryViewHolder newHolder = (DoExamHistoryViewHolder)holder;
            // startTime must be a decimal string of seconds, because Long.valueOf throws on null
            // or non-numeric text; multiplying by 1000 turns, for example, 90 seconds into 90000
            // ms for the formatter.
            String start = DateUtil.getDateToString(Long.valueOf(bean.getStartTime())*1000,"yyyy.MM.dd HH:mm");

            String end;
            // Null and empty end times both count as not submitted, so only a present value is
            // parsed.
            if(bean.getEndTime() == null || bean.getEndTime().length() <= 0){
                end="未提交答案";
            }else {
                end = DateUtil.getDateToString(Long.valueOf(bean.getEndTime())*1000,"yyyy.MM.dd HH:mm");
            }

            // position + 1 is summed as ints first, so the first row begins with "1、" followed by
            // the two times.
            newHolder.historyDateTV.setText(position + 1 + "、" +start + " -- " + end);


            //设置成绩
            newHolder.rightTV.setText("正确:" + bean.getRightCount());
            newHolder.wrongTV.setText("错误:" + bean.getErrorCount());
            newHolder.undoTV.setText("未答:" + bean.getUnanswerCount());

            // The null check runs first, so a missing showScore hides the score; only "1" reveals
            // it, and any other value keeps the label with no number.
            if(bean.getShowScore() != null && bean.getShowScore().equals("1")){
                newHolder.scoreTV.setText("得分:" + bean.getTotalScore());
            }else{
                newHolder.scoreTV.setText("得分:" );
            }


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
        TextView historyDateTV;  //时间
        TextView scoreTV;    //分数
        TextView rightTV;
        TextView wrongTV;
        TextView undoTV;
        public DoExamHistoryViewHolder(View view){
            super(view);
            scoreTV = (TextView)view.findViewById(R.id.exam_score_tv);
            undoTV = (TextView)view.findViewById(R.id.undo_tv);
            wrongTV = (TextView)view.findViewById(R.id.wrong_tv);
            rightTV = (TextView)view.findViewById(R.id.right_tv);
            historyDateTV = (TextView)view.findViewById(R.id.history_date_tv);
        }
    }


    public interface  ItemClickListener{
        void clickItem(int position);
    }



}
