/*
 * Shows a list of image URLs in a RecyclerView, one ImageView per URL, each loaded with Glide
 * using full disk caching. Rows at or beyond the limit given to the constructor are hidden but
 * still counted.
 */
package com.quasavan.friendcircle.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quasavan.friendcircle.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class PostArticleImgAdapter extends RecyclerView.Adapter<PostArticleImgAdapter.MyViewHolder> {

    private List<String> mDatas;

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * The default of 9 is always replaced by the constructor's messageSize.
     */
    private int imageSize = 9;

    /**
     * @param messageSize 图片最多显示几个
     */
    public PostArticleImgAdapter(Context context, List<String> list, int messageSize) {
        this.mDatas = list;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.imageSize = messageSize;
    }


    //实例化ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.item_post_activity, parent, false);
        return new MyViewHolder(rootView);
    }

    // 绑定Holder
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Rows past the limit are set GONE, yet their images still load; with a limit of 3 and 5
        // URLs, positions 3 and 4 are hidden but still counted by getItemCount.
        if (position >= imageSize) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        Glide.with(mContext).load(mDatas.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter rather than failing.
        return null == mDatas ? 0 : mDatas.size();
    }


    //内部类，生成ViewHolder
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public MyViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.sdv);
        }
    }
}
