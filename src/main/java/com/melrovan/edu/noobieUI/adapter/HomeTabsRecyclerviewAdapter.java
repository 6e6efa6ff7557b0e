/*
 * Shows home-screen tabs as fixed-width cells, each with a title and an icon loaded through
 * GlideUtil. The list and cell width arrive once through the constructor. Taps hand the tapped
 * HomeTab object, not its position, to the listener set by setOnItemclickListener.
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

import com.melrovan.edu.Bean.HomeTab;
import com.melrovan.edu.R;
import com.melrovan.edu.utils.GlideUtil;

import java.util.List;

public class HomeTabsRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Pixel width written into each cell's root layout params, overriding whatever width the item
     * layout declares.
     */
    private int itemWidth;
    private List<HomeTab> list;
    private ItemClickListener clickListener;
    public interface ItemClickListener {
        void onItemClick(HomeTab homeTab);
    }

    public HomeTabsRecyclerviewAdapter(Context context, List<HomeTab> list,int itemWidth) {
        this.context=context;
        this.list=list;
        this.itemWidth=itemWidth;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tabs_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final HomeTab homeTab=list.get(position);
        // The cast has no type check; it holds because onCreateViewHolder only ever creates
        // ItemViewHolder.
        ItemViewHolder homeTabHolder=(ItemViewHolder)holder;

        // Edits the existing layout params object in place rather than assigning a new one.
        homeTabHolder.rootView.getLayoutParams().width=itemWidth;

        homeTabHolder.name.setText(homeTab.getTitle());

        GlideUtil.Loader(context,homeTab.getSrc(),homeTabHolder.icon,0);

        homeTabHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null){
                    // The listener gets the item captured at bind time, so the receiver needs no
                    // list lookup by position.
                    clickListener.onItemClick(homeTab);
                }
            }
        });
    }

    public void setOnItemclickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView icon;
        TextView name;
        public ItemViewHolder(View itemView) {
            super(itemView);
            // rootView is the inflated item itself; it carries both the forced width and the click
            // handler.
            rootView=itemView;
            name=itemView.findViewById(R.id.tabs_name);
            icon=itemView.findViewById(R.id.tabs_image);
        }
    }
}
