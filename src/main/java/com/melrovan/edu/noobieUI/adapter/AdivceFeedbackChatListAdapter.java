/*
 * Feeds a RecyclerView chat list of feedback messages, using four row layouts: own text, own
 * image, other text and other image. getItemViewType maps each message's isUser flag and numeric
 * content type to one of those constants. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches on the holder's class to fill in the name, content, avatar and time.
 * Times are stored in seconds and turned into milliseconds before formatting, and a time of 0
 * hides the time view. Tapping an image message opens ZoomImageActivity with that single image
 * URL.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.AdviceFeedbackBean;
import com.melrovan.edu.R;
import com.quasavan.friendcircle.ui.ZoomImageActivity;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天消息列表adapter
 */
public class AdivceFeedbackChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The four view-type values; getItemViewType returns one of these, or -1 for rows it cannot
     * classify.
     */
    public final static int MINE_TEXT = 0;
    public final static int MINE_IMAGE = 1;
    public final static int OTHER_TEXT = 2;
    public final static int OTHER_IMAGE = 3;
    private Context context;

    /**
     * Shared by reference with the caller; every count and lookup reads this list directly.
     */
    private List<AdviceFeedbackBean> dataList;

    /**
     * Only swaps the reference; the RecyclerView redraws only after the caller triggers a notify
     * call on the adapter.
     */
    public void setList(List<AdviceFeedbackBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Bubble width limits derived from the screen width once, in the constructor; they are used
     * only by setViewSize.
     */
    private int mMaxIItemWidth;
    private int mMinItemWidth;

    public AdivceFeedbackChatListAdapter(List<AdviceFeedbackBean> dataList, Context context) {
        this.context = context;
        this.dataList = dataList;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // For a 1080-pixel-wide screen: max = (int)(1080 × 0.65) = 702 and min = (int)(1080 × 0.2)
        // = 216.
        mMaxIItemWidth = (int) (outMetrics.widthPixels * 0.65f);
        mMinItemWidth = (int) (outMetrics.widthPixels * 0.2f);
    }

    //根据位置返回不同的类型
    @Override
    public int getItemViewType(int position) {

        // An empty list, and any content type other than 0 (text) or 1 (image), give -1, for which
        // onCreateViewHolder returns an empty holder.
        if (dataList.size() > 0) {
            AdviceFeedbackBean comment = dataList.get(position);
            // Integer.valueOf throws NumberFormatException when the content type string is not a
            // number.
            int type = Integer.valueOf(comment.getContentType());
            // Only the exact string "1" counts as the current user's message; any other value is
            // laid out as someone else's.
            if (comment.getIsUser().equals("1")) {
                switch (type) {
                    case 0:
                        return MINE_TEXT;
                    case 1:
                        return MINE_IMAGE;
                }

            } else {
                switch (type) {
                    case 0:
                        return OTHER_TEXT;
                    case 1:
                        return OTHER_IMAGE;
                }

            }
        }
        return -1;
    }

    @NonNull
    @Override
    //根据不同的类型返回不同的ViewHolder
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case MINE_TEXT:
                View view0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_lesson_chat_mine_text_itme, parent, false);
                return new MineTextViewHolder(view0);
            case MINE_IMAGE:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_lesson_chat_mine_image_itme, parent, false);
                return new MineImageViewHolder(view1);
            case OTHER_TEXT:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_lesson_chat_other_text_itme, parent, false);
                return new OtherTextViewHolder(view2);
            case OTHER_IMAGE:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_lesson_chat_other_image_itme, parent, false);
                return new OtherImageViewHolder(view3);
            default:
                // The fallback for type -1 is an empty anonymous holder; onBindViewHolder matches
                // none of its instanceof branches for it, so such a row stays blank.
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Guards the get() below, although RecyclerView does not bind rows when getItemCount
        // returns 0.
        if (dataList.size() == 0) {
            return;
        }
        final AdviceFeedbackBean comment = dataList.get(position);
        //设置时间
        String time = getDateToString(Long.valueOf(comment.getCreateTime()), "yyyy-MM-dd HH:mm:ss");
        //设置头像
        String headUrl = comment.getAvatar();
        //设置昵称name
        String name = comment.getUserName();
        // Branches by the holder's concrete class rather than by viewType, so each branch touches
        // only the views its layout has.
        if (holder instanceof MineTextViewHolder) {
            //创建holder
            MineTextViewHolder holder1 = (MineTextViewHolder) holder;
            // Own messages always show the fixed label "我" instead of the sender's user name.
            holder1.nameView.setText("我");
            holder1.contentView.setText(comment.getMessageContent());
            //加载用户头像
            Glide.with(context).load(headUrl).placeholder(R.drawable.avatars).into(holder1.headView);

            // A zero time is treated as "no time", and the view is hidden; the visibility is set
            // in both branches because recycled rows may carry the state of an earlier message.
            if (comment.getCreateTime() == 0l) {
                holder1.timeView.setVisibility(View.GONE);
            } else {
                holder1.timeView.setVisibility(View.VISIBLE);
                holder1.timeView.setText(time);
            }

        } else if (holder instanceof MineImageViewHolder) {

            MineImageViewHolder holder1 = (MineImageViewHolder) holder;
            holder1.nameView.setText("我");
            //加载用户头像
            Glide.with(context).load(headUrl).placeholder(R.drawable.avatars).into(holder1.headView);
            //加载发的图片
            Glide.with(context).load(comment.getMessageContent()).into(holder1.contentImageView);
            //为控件设置监听
            holder1.contentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> list = new ArrayList<String>();
                    list.add(comment.getMessageContent());
                    // The cast requires the adapter to be built with an Activity context; any
                    // other Context raises ClassCastException on tap.
                    ZoomImageActivity.startActivity((Activity) context, list, 0);
                }
            });
            if (comment.getCreateTime() == 0l) {
                holder1.timeView.setVisibility(View.GONE);
            } else {
                holder1.timeView.setVisibility(View.VISIBLE);
                holder1.timeView.setText(time);
            }

        } else if (holder instanceof OtherTextViewHolder) {

            //创建holder
            OtherTextViewHolder holder1 = (OtherTextViewHolder) holder;
            holder1.nameView.setText(name);
            holder1.contentView.setText(comment.getMessageContent());
            //加载用户头像
            Glide.with(context).load(comment.getAvatar()).placeholder(R.drawable.avatars).into(holder1.headView);

            if (comment.getCreateTime() == 0l) {
                holder1.timeView.setVisibility(View.GONE);
            } else {
                holder1.timeView.setVisibility(View.VISIBLE);
                holder1.timeView.setText(time);
            }


        } else if (holder instanceof OtherImageViewHolder) {

            OtherImageViewHolder holder1 = (OtherImageViewHolder) holder;
            holder1.nameView.setText(name);
            holder1.timeView.setText(time);
            //加载用户头像
            Glide.with(context).load(comment.getAvatar()).placeholder(R.drawable.avatars).into(holder1.headView);
            //加载发的图片
            Glide.with(context).load(comment.getMessageContent()).into(holder1.contentImageView);
            //为控件设置监听
            holder1.contentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> list = new ArrayList<String>();
                    list.add(comment.getMessageContent());
                    ZoomImageActivity.startActivity((Activity) context, list, 0);

                }
            });

            if (comment.getCreateTime() == 0l) {
                holder1.timeView.setVisibility(View.GONE);
            } else {
                holder1.timeView.setVisibility(View.VISIBLE);
                holder1.timeView.setText(time);
            }


        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Own rows use the head_right avatar ID, other rows use head_left; the other views share IDs
     * across all four layouts.
     */
    static class MineTextViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;//聊天时间
        ImageView headView;//头像
        TextView nameView;//用户昵称
        TextView contentView;//聊天信息


        public MineTextViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time);
            headView = (ImageView) itemView.findViewById(R.id.head_right);
            nameView = (TextView) itemView.findViewById(R.id.chat_username);
            contentView = (TextView) itemView.findViewById(R.id.chat_text);

        }
    }

    static class OtherTextViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        ImageView headView;
        TextView nameView;
        TextView contentView;


        public OtherTextViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time);
            headView = (ImageView) itemView.findViewById(R.id.head_left);
            nameView = (TextView) itemView.findViewById(R.id.chat_username);
            contentView = (TextView) itemView.findViewById(R.id.chat_text);
        }


    }

    static class MineImageViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        ImageView headView;
        TextView nameView;
        ImageView contentImageView;

        public MineImageViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time);
            headView = (ImageView) itemView.findViewById(R.id.head_right);
            nameView = (TextView) itemView.findViewById(R.id.chat_username);
            contentImageView = (ImageView) itemView.findViewById(R.id.content_image);

        }
    }

    static class OtherImageViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        ImageView headView;
        TextView nameView;
        ImageView contentImageView;

        public OtherImageViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.chat_time);
            headView = (ImageView) itemView.findViewById(R.id.head_left);
            nameView = (TextView) itemView.findViewById(R.id.chat_username);
            contentImageView = (ImageView) itemView.findViewById(R.id.content_image);

        }
    }

    /**
     * Formats a time given in seconds with the given pattern.
     */
    private static String getDateToString(long timeInMillis, String pattern) {
        // Converts seconds to milliseconds; SimpleDateFormat then formats in the device's default
        // time zone and locale.
        Date currentTime = new Date(timeInMillis * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String dateString = formatter.format(currentTime);
        return dateString;
    }


    public void setViewSize(View view, int size) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width grows linearly from the minimum, with size treated as a count out of 60: on a
        // 1080-pixel screen, size 30 gives 216 + 702 × 30 / 60 = 216 + 351 = 567, and size 60
        // gives 918; integer division drops fractions.
        layoutParams.width = mMinItemWidth + mMaxIItemWidth * size / 60;
        layoutParams.height = layoutParams.height;
        view.setLayoutParams(layoutParams);
    }

}
