/*
 * Shows a list of Item entries as cards of the cms_item_list layout, each with title, intro,
 * source organisation, read count, read time and a close button. onBindViewHolder fills the card
 * and attaches two listeners that report the bound position and the whole list to the
 * ClickListener given through setOnItemClickListener: one for a tap on the card, one for a tap on
 * the close button.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.R;

import java.util.List;

/**
 * cms列表页recycleview 适配器
 */
public class CmsListRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Item> items;
    private ClickListener clickListener;

    public CmsListRecycleAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cms_item_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Item item = items.get(position);
        final ViewHolder viewholder = (ViewHolder) holder;
        viewholder.cmsTitle.setText(item.getName());
        viewholder.cmsDetail.setText(item.getIntro());
        viewholder.cmsSource.setText(item.getOrgName());
        String readCount = "阅读总次数:" + item.getSubscribeCount();
        // Integer division by 60 drops the remainder, e.g. a total of 150 shows as 阅读总时长:2分钟.
        String readTime = "阅读总时长:" + Integer.valueOf(item.getTotalTime()) / 60 + "分钟";
        viewholder.readCountTV.setText(readCount);
        viewholder.readTimeTV.setText(readTime);
        // Both listeners hand back the position as it was at bind time together with the backing
        // list, so the receiver can index into that list directly.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(holder.itemView, position, items);
            }
        });
        viewholder.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onDelectItem(viewholder.closeBtn, position, items);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Row ids equal positions, and every row reports view type 1, so a single ViewHolder kind
     * serves all rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Fields are package-private so the binding class in this package can assign them when
         * ButterKnife.bind runs in the constructor.
         */
        @BindView(R.id.close_cms)
        ImageView closeBtn;
        @BindView(R.id.cms_title)
        TextView cmsTitle;
        @BindView(R.id.cms_detail)
        TextView cmsDetail;
        @BindView(R.id.cms_source)
        TextView cmsSource;
        @BindView(R.id.read_count_tv)
        TextView readCountTV;
        @BindView(R.id.read_time_tv)
        TextView readTimeTV;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(CmsListRecycleAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * onItemClick comes from a card tap with the card view as v; onDelectItem comes from the close
     * button with that button as v.
     */
    public interface ClickListener {
        void onItemClick(View v, int position, List<Item> items);

        void onDelectItem(View v, int position, List<Item> items);
    }
}
