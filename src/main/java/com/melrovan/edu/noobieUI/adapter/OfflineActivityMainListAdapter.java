/*
 * Shows offline activities as cards with a cover image, teacher, name, organizer and a date range,
 * loading covers through Glide. The owner supplies the data with setList and a click handler with
 * setListener, and each bound row forwards its position to that handler. Until setList is called
 * the adapter shows an empty list.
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

import com.melrovan.edu.Bean.OfflineActivity.OfflineActivityMainListItem;
import com.melrovan.edu.R;
import com.melrovan.edu.utils.DateUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OfflineActivityMainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Starts empty so getItemCount returns 0 before any data arrives.
     */
    private List<OfflineActivityMainListItem> dataList = new ArrayList<>();
    private ItemClickListener listener;
    private Context context;
    public OfflineActivityMainListAdapter(Context context){

        this.context = context;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller has to trigger
     * a refresh for new data to appear.
     */
    public void setList(List<OfflineActivityMainListItem> list){
        this.dataList = list;
    }

    public void setListener(ItemClickListener clickListener){
        listener = clickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offlineactivity_item_list,parent,false);
        return new OfflineActivityMainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        OfflineActivityMainListItem item = dataList.get(position);
        // Always true, since onCreateViewHolder creates only OfflineActivityMainViewHolder.
        if (holder instanceof OfflineActivityMainViewHolder){
            OfflineActivityMainViewHolder myHolder = (OfflineActivityMainViewHolder)holder;
            myHolder.teacherTV .setText(item.getTeacherName());
            myHolder.nameTV.setText(item.getName());
            myHolder.orgNameTV.setText("主办方:"+item.getOrgName());
            // Times are multiplied by 1000L, treating them as seconds and converting to
            // milliseconds; the long literal keeps the product from overflowing int, e.g.
            // 1500000000 becomes 1500000000000.
            String beginDate = DateUtil.getDateToString(item.getBeginTime()*1000L,"yyyy.MM.dd");
            String endDate = DateUtil.getDateToString(item.getEndTime()*1000L,"yyyy.MM.dd");
            myHolder.timeTV.setText("活动截止时间:"+beginDate+"-"+endDate);
            // The placeholder shows until the cover loads, which also covers up an image left on a
            // recycled holder.
            Glide.with(context).load(item.getCoverImage()).placeholder(R.drawable.previewimage).into(myHolder.imageView);

            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null)
                        listener.clickItem(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class OfflineActivityMainViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView teacherTV;
        TextView nameTV;
        TextView orgNameTV;
        TextView timeTV;
        public OfflineActivityMainViewHolder(View view){
            super(view);
            imageView = view.findViewById(R.id.iv);
            teacherTV = view.findViewById(R.id.teacher_name_tv);
            nameTV = view.findViewById(R.id.title_tv);
            orgNameTV = view.findViewById(R.id.orgname_tv);
            timeTV = view.findViewById(R.id.time_tv);
        }
    }

    public interface ItemClickListener{
        void clickItem(int index);
    }
}
