/*
 * Binds a list of past exercise sessions into RecyclerView rows. Each row shows the session name,
 * its rule date range, the right, wrong and total counts, a redo count and the creation time. The
 * owner supplies rows through setList and receives taps through ItemClickListener, which gets the
 * row position for a whole-row tap or for the redo control. The redo control appears only for
 * sessions with at least one wrong answer.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovan.edu.Bean.DoExercise.DoExerciseHistoryItem;
import com.melrovan.edu.R;
import com.melrovan.edu.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class DoExerciseHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List <DoExerciseHistoryItem> dataList=new ArrayList<>();
    private ItemClickListener listener;
    /**
     * Callbacks receive the adapter position; the receiver looks up the matching item in the list
     * it passed to setList.
     */
    public interface ItemClickListener{
        void clickItem(int position);
        void clickReDoBtn(int position);
    }

    public DoExerciseHistoryAdapter(Context context) {

        this.context = context;
    }

    /**
     * Replaces the backing list reference only. Nothing here notifies the RecyclerView, so rows
     * change on screen only once the caller triggers a refresh.
     */
    public void setList(List<DoExerciseHistoryItem> dataList) {
        this.dataList = dataList;
    }

    /**
     * A null listener is allowed; each click handler checks for it and then does nothing.
     */
    public void setListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doexercise_history_list_item,viewGroup,false);
        return new DoExerciseHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final DoExerciseHistoryItem item=dataList.get(position);
        if (viewHolder instanceof DoExerciseHistoryViewHolder){

            DoExerciseHistoryViewHolder holder=(DoExerciseHistoryViewHolder)viewHolder;
            holder.titleTV.setText(item.getName());

            // Times are multiplied by 1000 before formatting, so stored values are treated as
            // seconds: 1500000000 becomes 1500000000000 milliseconds.
            String startDateString= DateUtil.getDateToString(Long.valueOf(item.getStartTime())*1000,"yyyy.MM.dd");
            String endDateString=DateUtil.getDateToString(Long.valueOf(item.getEndTime())*1000,"yyyy.MM.dd");
            holder.ruleDateTV.setText(startDateString+" -- "+endDateString);

            // The total is not stored but summed from the two counts, so 7 right and 3 wrong shows
            // a total of 10.
            holder.totalTV.setText("总题数:"+(item.getRightCount()+item.getErrorCount()));
            holder.rightTV.setText("正确:"+item.getRightCount());
            holder.wrongTV.setText("错误:"+item.getErrorCount());
            holder.redoTV.setText("重刷:"+item.getCount());

            // The creation time keeps hours and minutes, unlike the day-only rule range above.
            String createDateString= DateUtil.getDateToString(Long.valueOf(item.getCreateTime())*1000,"yyyy.MM.dd HH:mm");
            holder.historyDateTV.setText(createDateString);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.clickItem(position);
                    }
                }
            });

            // Both branches set visibility because holders are recycled; a row with no errors must
            // hide a button that an earlier row may have shown.
            if (item.getErrorCount()>0){
                holder.redoBtn.setVisibility(View.VISIBLE);
                holder.redoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            listener.clickReDoBtn(position);
                        }
                    }
                });
            }else {
                holder.redoBtn.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class DoExerciseHistoryViewHolder extends RecyclerView.ViewHolder{
        /**
         * redoBtn is the restart_tv text view acting as the button. It is separate from redoTV,
         * which only shows the redo count.
         */
        TextView titleTV,ruleDateTV,totalTV,rightTV,wrongTV,redoBtn,redoTV,historyDateTV;

        public DoExerciseHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTV=itemView.findViewById(R.id.title_tv);

            ruleDateTV=itemView.findViewById(R.id.rule_date_tv);
            redoTV=itemView.findViewById(R.id.redo_tv);

            totalTV=itemView.findViewById(R.id.total_tv);
            wrongTV=itemView.findViewById(R.id.wrong_tv);
            rightTV=itemView.findViewById(R.id.right_tv);
            redoBtn=itemView.findViewById(R.id.restart_tv);

            historyDateTV=itemView.findViewById(R.id.history_date_tv);

        }
    }
}
