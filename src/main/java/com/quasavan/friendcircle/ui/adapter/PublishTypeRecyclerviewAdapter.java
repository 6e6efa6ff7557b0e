/*
 * Shows a list of PublishOption entries in a RecyclerView and reports the tapped row's option to
 * an ItemClickListener. onCreateViewHolder inflates each row, and ItemViewHolder looks up its
 * views once. onBindViewHolder then fills in the title, shows or hides the divider and attaches
 * the click handler. The listener can be set at any time, because a click reads it only when the
 * click happens.
 */
package com.quasavan.friendcircle.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasavan.friendcircle.R;
import com.quasavan.friendcircle.model.PublishOption;

import java.util.List;

public class PublishTypeRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, and its size and order decide every row.
     */
    private List<PublishOption> list;    //列表数据列表
    private ItemClickListener clickListener;

    public PublishTypeRecyclerviewAdapter(List<PublishOption> list){
        this.list=list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and an ItemViewHolder is always built, which is what lets
        // onBindViewHolder cast without checking.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_publish_type,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PublishOption option=list.get(position);
        ItemViewHolder itemViewHolder=(ItemViewHolder)holder;
        itemViewHolder.tvTitle.setText(option.getTitle());
        // Only the last row drops its divider; with three options, position 2 hides it. The else
        // branch restores the divider, because a recycled holder may still carry GONE from an
        // earlier bind.
        if (position==list.size()-1){
            itemViewHolder.vBottomLine.setVisibility(View.GONE);
        }else {
            itemViewHolder.vBottomLine.setVisibility(View.VISIBLE);
        }
        itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (clickListener!=null){
                    clickListener.onItemClick(option);
                }
            }
        });
    }

    public void setOnItemclickListener(ItemClickListener listener){
        this.clickListener=listener;
    }

    public interface  ItemClickListener{
         void onItemClick(PublishOption option);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        TextView tvTitle;   //标题
        TextView tvDesc;     //描述
        View vBottomLine;   //底部线

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView=itemView;
            tvTitle= (TextView)itemView.findViewById(R.id.tv_type_title);
            tvDesc=(TextView)itemView.findViewById(R.id.tv_type_desc);
            vBottomLine=itemView.findViewById(R.id.v_line);
        }
    }
}
