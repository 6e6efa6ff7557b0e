/*
 * Binds a list of ReplyEntity comments into rows of one layout, list_item_cms_comment, and
 * forwards row taps and agree taps to an optional ItemClickListener. onBindViewHolder first fills
 * the row's views through setView, then attaches fresh listeners through setClickEvent that
 * capture that row's entity. The listener field is read when a tap happens, not when a row is
 * bound, so setOnItemclickListener may be called before or after rows appear.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.ReplyEntity;
import com.melrovan.edu.R;
import com.melrovan.edu.listener.NoDoubleClickListener;
import com.melrovan.edu.utils.DateUtil;
import com.melrovan.edu.utils.GlideUtil;

import java.util.List;

/**
 * Cms详情评论的RecyclerView的适配器
 */
public class CmsCommentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's list is kept by reference; getItemCount and onBindViewHolder read it live, so
     * edits to it show once the adapter is notified of them.
     */
    private List<ReplyEntity> list;
    private ItemClickListener clickListener;

    public CmsCommentRecyclerAdapter(Context context, List<ReplyEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Defers to the base adapter, so every row shares one view type and onCreateViewHolder can
     * ignore viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cms_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ReplyEntity replyEntity = list.get(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        setView(replyEntity, viewHolder);
        setClickEvent(replyEntity, viewHolder);
    }

    /**
     * Listeners are replaced on every bind because a recycled holder would otherwise still report
     * the entity it showed before.
     */
    private void setClickEvent(final ReplyEntity replyEntity, final ItemViewHolder viewHolder) {
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(replyEntity);
                }
            }
        });
        // The agree count view gets a NoDoubleClickListener, whose onNoDoubleClick hook is what
        // forwards to onAgreeBtnClick; the whole row uses a plain listener instead.
        viewHolder.tvAgreeCount.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (clickListener != null) {
                    clickListener.onAgreeBtnClick(replyEntity);
                }
            }
        });
    }

    private void setView(ReplyEntity replyEntity, ItemViewHolder holder) {
        GlideUtil.Loader(context, R.drawable.avatars, replyEntity.getUserAvatar(), holder.ivUserAvatar, 0);
        holder.tvUserName.setText(replyEntity.getUserName());
        // Prefixes one space to the count, e.g. a count of 12 shows as " 12".
        holder.tvAgreeCount.setText(" " + replyEntity.getAgreeCount());
        holder.tvCommentContent.setText(replyEntity.getContent());
        // Cleared first so a recycled row never keeps the previous comment's time when this one's
        // value is blank or cannot be parsed.
        holder.tvCommentTime.setText("");
        if (!TextUtils.isEmpty(replyEntity.getCreateAt().trim())) {
            try {
                // createAt must be a whole-number string that fits an int; e.g. "abc" throws
                // NumberFormatException, the trace is printed and the time stays empty.
                int intCreateAt = Integer.parseInt(replyEntity.getCreateAt());
                String formatDate = DateUtil.formatDate(intCreateAt);
                holder.tvCommentTime.setText(formatDate);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        holder.tvReplyCount.setText(replyEntity.getViewCount());
    }

    // 评论列表点击回调
    public interface ItemClickListener {
        void onItemClick(ReplyEntity replyEntity);

        void onAgreeBtnClick(ReplyEntity replyEntity);
    }

    //  评论列表点击设置
    public void setOnItemclickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Looks up its six views once in the constructor, so each later bind makes no findViewById
     * calls.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        ImageView ivUserAvatar;
        TextView tvUserName,
                tvAgreeCount,
                tvCommentContent,
                tvCommentTime,
                tvReplyCount;

        public ItemViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;
            this.ivUserAvatar = (ImageView) this.rootView.findViewById(R.id.iv_comment_user_avatar);
            tvUserName = (TextView) this.rootView.findViewById(R.id.tv_comment_user_name);
            tvAgreeCount = (TextView) this.rootView.findViewById(R.id.tv_agree_count);
            tvCommentContent = (TextView) this.rootView.findViewById(R.id.tv_comment_content);
            tvCommentTime = (TextView) this.rootView.findViewById(R.id.tv_comment_time);
            tvReplyCount = (TextView) this.rootView.findViewById(R.id.tv_reply_count);
        }
    }
}
