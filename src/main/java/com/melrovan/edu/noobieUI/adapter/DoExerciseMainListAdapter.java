/*
 * Fills a RecyclerView with exercise categories, each row showing a name and an icon chosen from
 * the item's reincarnationType. Rows come from setList, and taps on a row's background view reach
 * the ItemClickListener as the row position.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.DoExercise.DoExerciseMainListItem;
import com.melrovan.edu.R;

import java.util.ArrayList;
import java.util.List;

public class DoExerciseMainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List <DoExerciseMainListItem> dataList=new ArrayList<>();
    private ItemClickListener listener;
    public interface ItemClickListener{
        void clickItem(int position);
    }

    public DoExerciseMainListAdapter() {
    }

    /**
     * Swaps the list reference without notifying the RecyclerView; the caller must refresh the
     * view itself.
     */
    public void setList(List<DoExerciseMainListItem> dataList) {
        this.dataList = dataList;
    }

    public void setListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_doexercise_main_list_item,viewGroup,false);
        return new DoExerciseMainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final DoExerciseMainListItem item=dataList.get(position);
        if (viewHolder instanceof DoExerciseMainViewHolder){

            DoExerciseMainViewHolder holder=(DoExerciseMainViewHolder)viewHolder;
            holder.titleTV.setText(item.getName());

            // Only "day", "week" and "none" pick an icon. Any other value sets no image, so the
            // icon view keeps whatever it held before.
            if (item.getReincarnationType().equals("day")){
                holder.iconIV.setImageResource(R.drawable.daydoexercise);
            }else if (item.getReincarnationType().equals("week")){
                holder.iconIV.setImageResource(R.drawable.weekdoexercise);
            }else if (item.getReincarnationType().equals("none")){
                holder.iconIV.setImageResource(R.drawable.specialdoexercise);
            }

            // The listener is attached to the inner item_back_view rather than the row root, so
            // only taps landing on that view are reported.
            holder.itemBV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        // The position passed on is the value captured when this row was bound.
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

    static class DoExerciseMainViewHolder extends RecyclerView.ViewHolder{
        TextView titleTV;
        ImageView iconIV;
        View itemBV;
        public DoExerciseMainViewHolder(@NonNull View itemView) {
            super(itemView);
            iconIV=itemView.findViewById(R.id.item_icon);
            titleTV=itemView.findViewById(R.id.item_name_tv);
            itemBV=itemView.findViewById(R.id.item_back_view);
        }
    }
}
