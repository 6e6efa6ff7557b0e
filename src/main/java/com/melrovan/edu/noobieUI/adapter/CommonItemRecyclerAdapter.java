/*
 * Renders a mixed list of Item entries, group titles and plain entries, on a grid, picking a row
 * kind per item. getItemViewType maps each Item to a type code, onCreateViewHolder turns that code
 * into one of four holder classes, onAttachedToRecyclerView makes some codes span two columns, and
 * onBindViewHolder fills whichever holder it gets by checking its class. Taps go to an optional
 * ItemClickListener whose field is read at tap time. Pictures load through the ImageLoader from
 * ImageLoaderUtil with one rounded center-crop option built in the constructor.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.Bean.item.field.ItemHasMore;
import com.melrovan.edu.Bean.item.field.ItemLevel;
import com.melrovan.edu.R;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 课表（未上课,已上课的和CMS列表）RecyclerView的适配器
 */
public class CommonItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<Item> list;
    private ItemClickListener clickListener;
    private ImageLoader imageLoader;
    private DisplayImageOptions roundCenterCropOption;

    /**
     * Builds the image loader and display option once so every bind reuses them; this constructor
     * leaves activity null.
     */
    public CommonItemRecyclerAdapter(List<Item> list) {
        super();
        this.list = list;
        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        roundCenterCropOption = ImageLoaderUtil.roundCenterCropOption(1.5f, R.drawable.icon_noobie_new_blue_right_angle);
    }

    /**
     * Same as the list-only constructor, then also keeps activity.
     */
    public CommonItemRecyclerAdapter(Activity activity, List<Item> list) {
        this(list);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Group items map to 99 when ItemLevel.isFirstLevel accepts their level and to 98 otherwise;
     * only isGroup equal to 1 counts as a group. Other items pass their showType through
     * unchanged, e.g. a non-group item with showType 3 yields 3.
     */
    @Override
    public int getItemViewType(int position) {
        Item item = list.get(position);
        if (item.getIsGroup() == 1) {
            //大标题99
            if (ItemLevel.isFirstLevel(item.getLevel())) {
                return 99;
            }
            //小标题98
            else {
                return 98;
            }
        } else {
            return item.getShowType();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 99 and 98 both use TitleViewHolder with different layouts, 3 uses the grid holder, 4 the
        // no-image holder, and every other code, including 1, the horizontal linear holder.
        switch (viewType) {

            case 99://大标题
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_recyclerview_item_group_title_big, parent, false));
            case 98://小标题
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_recyclerview_item_group_title_small, parent, false));
            case 3://尺寸大正方形
                return new ItemViewHolderGrid(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_recyclerview_item_image_text_vertical, parent, false));
            case 4://无图
                return new ItemViewHolderNoImage(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_recyclerview_item_no_image, parent, false));
            default://尺寸小条形
                return new ItemViewHolderLinear(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_recyclerview_item_image_text_horizontal, parent, false));
        }

    }

    /**
     * Requires the RecyclerView's layout manager to be a GridLayoutManager by the time the adapter
     * is attached; any other manager fails the cast below.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        //解决GridLayoutManager在RecyclerView中时，item布局需要充满整行的问题
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The type is recomputed per position, so codes 1, 4, 98 and 99 take 2 columns
                // while 3 and any other code take 1; e.g. a showType 2 item gets the linear layout
                // yet one column.
                int viewType = getItemViewType(position);
                //根据Type确定每个Item占得列数
                switch (viewType) {
                    //以下Item占两列
                    case 1:
                    case 4:
                    case 98:
                    case 99:
                        return 2;
                }

                return 1;
            }
        });
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Name, picture and subscribe count are read up front; the holder's class, fixed by
        // onCreateViewHolder from the type code, decides which of them get used.
        final Item item = list.get(position);
        String itemName = item.getName();
        String itemIntroPic = item.getPic();
        String itemSubCount = item.getSubscribeCount();
        if (holder instanceof TitleViewHolder) {
            //标题
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.titleText.setText(itemName);

            //第一个，分割线不可见
            if (position == 0) {
                // Both visibilities are set on every bind because a recycled title holder may have
                // been showing position 0 or any other position before.
                titleHolder.seperateLine.setVisibility(View.INVISIBLE);
            }
            //其他分割线可见
            else {
                titleHolder.seperateLine.setVisibility(View.VISIBLE);
            }
            // The listener captures this bind's item and is replaced at each bind, so a recycled
            // title reports the group it now shows.
            titleHolder.moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onMoreBtnClick(item);
                    }
                }
            });

            //有更多内容时才显示moreBtn
            if (ItemHasMore.hasMore(item.getHasMore())) {
                titleHolder.moreBtn.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the layout, so titles keep the same width
                // whether or not the button shows.
                titleHolder.moreBtn.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof ItemViewHolderLinear) {
            //一行显示课表item
            ItemViewHolderLinear itemHolder = (ItemViewHolderLinear) holder;
            itemHolder.tvName.setText(itemName);
            itemHolder.tvIntro.setText(item.getIntro());
            if (TextUtils.isEmpty(itemSubCount)) {
                itemSubCount = "0";
            }
            itemHolder.tvOrgName.setText(item.getOrgName());
            itemHolder.tvSubCount.setText("　" + itemSubCount + "人观看");
            // displayImage loads asynchronously, so the picture may appear after the row is
            // already on screen.
            imageLoader.displayImage(itemIntroPic, itemHolder.ivImg, roundCenterCropOption);
            // Blue marks an unread at-message, red other unread messages, transparent nothing
            // unread; the transparent case lets a recycled row drop an old dot.
            if (item.isHasUnreadMsg()) {
                if (item.isHasUnreadAtMsg()) {
                    itemHolder.ivUnread.setBackgroundResource(R.drawable.circle_point_blue);
                } else {
                    itemHolder.ivUnread.setBackgroundResource(R.drawable.circle_point_red);
                }
            } else {
                itemHolder.ivUnread.setBackgroundResource(R.drawable.circle_point_transparent);
            }

            // Passes the tapped view along with the item; the default onDeleteBtnClick does
            // nothing.
            itemHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onDeleteBtnClick(item, view);
                    }
                }
            });
            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(item);
                    }
                }
            });

        } else if (holder instanceof ItemViewHolderNoImage) {
            //一行无图显示课表item
            ItemViewHolderNoImage itemHolderNoImage = (ItemViewHolderNoImage) holder;
            itemHolderNoImage.tvName.setText(itemName);
            if (TextUtils.isEmpty(itemSubCount)) {
                itemSubCount = "0";
            }
            itemHolderNoImage.tvIntro.setText(item.getIntro());
            itemHolderNoImage.tvOrgName.setText(item.getOrgName());
            itemHolderNoImage.tvSubCount.setText("　" + itemSubCount + "人观看");
            // The separator is forced visible here, and unlike the linear branch this one never
            // sets ivUnread.
            itemHolderNoImage.seperateLine.setVisibility(View.VISIBLE);

            itemHolderNoImage.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onDeleteBtnClick(item, view);
                    }
                }
            });

            itemHolderNoImage.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(item);
                    }
                }
            });

        } else if (holder instanceof ItemViewHolderGrid) {
            //网格显示课表item
            ItemViewHolderGrid itemHolder = (ItemViewHolderGrid) holder;
            // Grid cells show no intro, unread dot or delete button; only a whole-cell tap is
            // reported.
            itemHolder.tvName.setText(itemName);
            if (TextUtils.isEmpty(itemSubCount)) {
                itemSubCount = "0";
            }
            itemHolder.tvSubCount.setText("　" + itemSubCount + "人观看");
            itemHolder.tvOrgName.setText(item.getOrgName());
            imageLoader.displayImage(itemIntroPic, itemHolder.ivImg, roundCenterCropOption);
            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; passing null turns all callbacks off, since every tap handler
     * checks the field first.
     */
    public void setOnItemclickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * An abstract class rather than an interface, so callers must implement onItemClick but
     * override onMoreBtnClick and onDeleteBtnClick only when needed; both default to doing
     * nothing.
     */
    public abstract static class ItemClickListener {
        public abstract void onItemClick(Item item);

        public void onMoreBtnClick(Item item) {
        }

        public void onDeleteBtnClick(Item item, View v) {
        }
    }

    /**
     * Shared by both title layouts, which must each contain group_title_text, more_btn and
     * seperate_line.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView moreBtn;
        View seperateLine;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.group_title_text);
            moreBtn = (TextView) itemView.findViewById(R.id.more_btn);
            seperateLine = (View) itemView.findViewById(R.id.seperate_line);
        }
    }


    /**
     * Holder for the horizontal picture-and-text row; every view is found once here by id.
     */
    private class ItemViewHolderLinear extends RecyclerView.ViewHolder {

        View rootView;
        ImageView ivImg,
                ivDelete,
                ivUnread;

        TextView tvName,
                tvSubCount,
                tvOrgName,
                tvIntro;

        View seperateLine;

        public ItemViewHolderLinear(View rootView) {
            super(rootView);
            this.rootView = rootView;
            ivImg = (ImageView) rootView.findViewById(R.id.iv_img);
            ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
            tvName = (TextView) rootView.findViewById(R.id.tv_name);
            tvOrgName = (TextView) rootView.findViewById(R.id.tv_org_name);
            tvSubCount = (TextView) rootView.findViewById(R.id.tv_sub_count);
            tvIntro = (TextView) rootView.findViewById(R.id.tv_intro);
            seperateLine = (View) rootView.findViewById(R.id.bottom_line);
            ivUnread = (ImageView) rootView.findViewById(R.id.iv_unread);
        }
    }


    /**
     * Same ids as the linear holder minus iv_img, matching a layout without a picture.
     */
    private class ItemViewHolderNoImage extends RecyclerView.ViewHolder {

        View rootView;
        ImageView ivDelete,
                ivUnread;
        TextView tvName,
                tvSubCount,
                tvOrgName,
                tvIntro;

        View seperateLine;

        public ItemViewHolderNoImage(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tvName = (TextView) rootView.findViewById(R.id.tv_name);
            tvOrgName = (TextView) rootView.findViewById(R.id.tv_org_name);
            tvSubCount = (TextView) rootView.findViewById(R.id.tv_sub_count);
            tvIntro = (TextView) rootView.findViewById(R.id.tv_intro);
            ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
            seperateLine = (View) rootView.findViewById(R.id.bottom_line);
            ivUnread = (ImageView) rootView.findViewById(R.id.iv_unread);
        }
    }

    /**
     * Grid cell holder with only picture, name, subscriber count and organisation.
     */
    private class ItemViewHolderGrid extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ivImg;
        TextView tvName,
                tvSubCount,
                tvOrgName;

        public ItemViewHolderGrid(View rootView) {
            super(rootView);
            this.rootView = rootView;
            ivImg = (ImageView) rootView.findViewById(R.id.iv_img);
            tvName = (TextView) rootView.findViewById(R.id.tv_name);
            tvSubCount = (TextView) rootView.findViewById(R.id.tv_sub_count);
            tvOrgName = (TextView) rootView.findViewById(R.id.tv_org_name);
        }
    }
}
