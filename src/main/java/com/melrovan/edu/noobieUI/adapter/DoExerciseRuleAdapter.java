/*
 * Lists exercise rules in a RecyclerView and marks each one as answered or unanswered. The rule
 * type is fixed for the whole adapter at construction. For "none", every row shows its start–end
 * date range; for any other type the date line is hidden. The completion flag picks the start
 * label, status icon, status text and its colour, with colours read through the Context given to
 * the constructor. Tapping either the start label or anywhere on the row reports the same position
 * through clickStart.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.DoExercise.DoExerciseRuleItem;
import com.melrovan.edu.R;
import com.melrovan.edu.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class DoExerciseRuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DoExerciseRuleItem> dataList=new ArrayList<>();
    /**
     * Must be non-null, since every bind calls equals on it.
     */
    private String ruleType;
    private ItemClickListener listener;
    public interface ItemClickListener{
        void clickStart(int position);
    }

    /**
     * context is used for colour lookups during binding, so it must stay valid for as long as the
     * adapter is bound.
     */
    public DoExerciseRuleAdapter(Context context,String ruleType) {

        this.context = context;
        this.ruleType=ruleType;
    }

    /**
     * Replaces the list reference only; no notify call is made here.
     */
    public void setList(List<DoExerciseRuleItem> dataList) {
        this.dataList = dataList;
    }

    public void setListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doexercise_rule_list_item,viewGroup,false);
        return new DoExerciseRuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final DoExerciseRuleItem item=dataList.get(position);
        if (viewHolder instanceof DoExerciseRuleViewHolder){
            DoExerciseRuleViewHolder holder=(DoExerciseRuleViewHolder)viewHolder;

            if (ruleType.equals("none")){
                holder.dateTV.setVisibility(View.VISIBLE);

                // Stored seconds are scaled to milliseconds, formatted as year.month.day and
                // joined by "--" without spaces.
                String startDateString= DateUtil.getDateToString(Long.valueOf(item.getStartTime())*1000,"yyyy.MM.dd");
                String endDateString=DateUtil.getDateToString(Long.valueOf(item.getEndTime())*1000,"yyyy.MM.dd");
                holder.dateTV.setText(startDateString+"--"+endDateString);
            }else {
                holder.dateTV.setVisibility(View.GONE);
            }

            holder.titleTV.setText(item.getName());

            // Only the exact string "0" counts as not done. Any other completion value shows the
            // continue label, the finished icon and the finish colour.
            if (item.getComplete().equals("0")){
                holder.startTV.setText("开始刷题");
                holder.statusIV.setImageResource(R.drawable.unfinishedicon);
                holder.statusTV.setText("未作答");
                // Text colour is set in both branches because a recycled holder would otherwise
                // keep the other state's colour.
                holder.statusTV.setTextColor(context.getResources().getColor(R.color.theme_color));
            }else {
                holder.startTV.setText("继续刷题");
                holder.statusIV.setImageResource(R.drawable.finishedicon);
                holder.statusTV.setText("已作答");
                holder.statusTV.setTextColor(context.getResources().getColor(R.color.finish_color));
            }

            holder.startTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.clickStart(position);
                    }
                }
            });
            // The row and the start label share one action, so a tap anywhere on the row behaves
            // like pressing start.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.clickStart(position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class DoExerciseRuleViewHolder extends RecyclerView.ViewHolder{
        TextView titleTV;
        TextView dateTV;
        TextView startTV;
        TextView statusTV;
        ImageView statusIV;
        public DoExerciseRuleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTV=itemView.findViewById(R.id.title_tv);
            dateTV=itemView.findViewById(R.id.date_tv);
            startTV=itemView.findViewById(R.id.start_tv);
            statusTV=itemView.findViewById(R.id.status_tv);
            statusIV=itemView.findViewById(R.id.doexercise_status_iv);
        }
    }
}
