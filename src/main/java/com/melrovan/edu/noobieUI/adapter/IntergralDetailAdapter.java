/*
 * Renders a read-only list of points entries. Each row shows a time of day, a rule name, a "+N"
 * points value and an icon chosen by the entry's integral type. Data arrives through setList, and
 * rows have no click handling.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.Intergral.IntergralDetailListItem;
import com.melrovan.edu.R;
import com.melrovan.edu.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class IntergralDetailAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<IntergralDetailListItem> dataList=new ArrayList<>();

    public IntergralDetailAdapter() {
    }

    /**
     * Replaces the list reference only; the caller triggers the refresh.
     */
    public void setList(List<IntergralDetailListItem> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.intergral_detail_list_item,viewGroup,false);
        return new IntergralDetailListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        IntergralDetailListItem item=dataList.get(position);
        // The cast has no type check; it holds because onCreateViewHolder only creates this holder
        // type.
        IntergralDetailListViewHolder holder=(IntergralDetailListViewHolder) viewHolder;

        // Only hours, minutes and seconds are shown. The stored time is scaled by 1000 from
        // seconds to milliseconds, so 3600 becomes 3600000 before formatting.
        String tiemStr= DateUtil.getDateToString(Long.valueOf(item.getCreateTime())*1000,"HH:mm:ss");
        holder.timeView.setText(tiemStr);
        holder.nameView.setText(item.getName());
        // The grade is always shown with a leading plus and a trailing unit, so a grade of 5 shows
        // "+5分".
        holder.valueView.setText("+"+item.getGrade()+"分");

        // Exactly "Integral_Teaching" picks the teacher icon; every other type, including unknown
        // ones, gets the student icon.
        if (item.getIntegralType().equals("Integral_Teaching")){
            holder.typeImageView.setImageResource(R.drawable.teachericon);
        }else {
            holder.typeImageView.setImageResource(R.drawable.studenticon);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class IntergralDetailListViewHolder extends RecyclerView.ViewHolder{
        TextView valueView,nameView,timeView;
        ImageView typeImageView;

        public IntergralDetailListViewHolder(View view) {
            super(view);

            nameView=view.findViewById(R.id.regular_name_tv);
            timeView=view.findViewById(R.id.time_tv);
            valueView=view.findViewById(R.id.regular_value_tv);
            typeImageView=view.findViewById(R.id.add_type);

        }
    }
}
