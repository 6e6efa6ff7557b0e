/*
 * Shows course types as a selectable horizontal or vertical list of chips, one of which is
 * highlighted. Each bind compares the row's position with selectIndex to choose the highlighted or
 * grey style. A click stores the new index, rebinds every row so the old highlight clears, and
 * then reports the position to the registered ClickListener.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovan.edu.Bean.CourseType;
import com.melrovan.edu.R;

import java.util.List;

/**
 * 课程类型的列表RV  适配器
 */
public class CourseTypeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<CourseType> items;
    private Context context;
    // 点击的选中条目
    private Integer selectIndex = 0;

    /**
     * This listener must be set before any row is clicked, because onClick calls it without a null
     * check.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void onItemClick(int position);
    }

    public CourseTypeRecycleAdapter(Context context,List<CourseType> items){
        this.context = context;
        this.items = items;
    }

    /**
     * Neither setter refreshes the list, so callers must call notifyDataSetChanged afterwards for
     * the change to show.
     */
    public void setItems(List<CourseType> items){
        this.items=items;
    }

    public void setSelectIndex(Integer selectIndex){
        this.selectIndex = selectIndex;
    }

    public void setOnItemClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_type_item_list, parent, false);
            return (RecyclerView.ViewHolder)new CourseTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseType courseType = this.items.get(position);
        CourseTypeRecycleAdapter.CourseTypeViewHolder viewHolder = (CourseTypeRecycleAdapter.CourseTypeViewHolder) holder;

        viewHolder.courseTypeName.setText(courseType.getName());

        // selectIndex is an Integer and is unboxed for the comparison, so it must not be set to
        // null. For example, with selectIndex 2 only the third row gets the theme background and
        // white text.
        if(this.selectIndex == position){
            viewHolder.courseTypeName.setBackground(context.getResources().getDrawable(R.drawable.oval_corner_btn_themecolor));
            viewHolder.courseTypeName.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            viewHolder.courseTypeName.setBackground(context.getResources().getDrawable(R.drawable.oval_corner_btn_gray));
            viewHolder.courseTypeName.setTextColor(context.getResources().getColor(R.color.text_gray_color));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound, so it stays correct only as long
                // as rows are rebound after any change to the list.
                selectIndex = position;
                // Rebinding all rows is what clears the previously highlighted chip.
                notifyDataSetChanged();
                clickListener.onItemClick(position);
            }

        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same layout, so a single constant view type is enough.
        return 1;
    }

    public static class CourseTypeViewHolder extends RecyclerView.ViewHolder {
        TextView courseTypeName;

        public CourseTypeViewHolder(View v) {
            super(v);
            courseTypeName = (TextView) v.findViewById(R.id.course_title_tv);
        }
    }
}
