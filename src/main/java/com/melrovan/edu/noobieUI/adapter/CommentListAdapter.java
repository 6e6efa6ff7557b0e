/*
 * Fills a list with Comment rows from comment_listview_item, showing nickname, time, content and
 * three score fields. getView inflates a row only when no view is offered for reuse, stores its
 * looked-up TextViews in a HolderView tag, and on reuse reads that tag back; either way setView
 * then writes the Comment at that position into the holder.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovan.edu.Bean.Comment;
import com.melrovan.edu.R;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private List<Comment> commentList;

    private Context context;

    public CommentListAdapter(List<Comment> commentList, Context context) {
        this.commentList = commentList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    /**
     * Returns null for every position, so code that needs a row's Comment has to read commentList
     * directly.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    /**
     * Every row reports the same id, 0.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HolderView holderView;
        // convertView is null for a fresh row; a non-null one was built by this method earlier and
        // already carries a HolderView tag, which is why the cast below holds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_listview_item, viewGroup, false);
            holderView = new HolderView();
            holderView.userNameText = (TextView) convertView.findViewById(R.id.comment_user_name_text);
            holderView.timeText = (TextView) convertView.findViewById(R.id.comment_time_text);
            holderView.contentText = (TextView) convertView.findViewById(R.id.comment_content_text);
            holderView.star = (TextView) convertView.findViewById(R.id.star_score);
            holderView.disignScore = (TextView) convertView.findViewById(R.id.disign_score);
            holderView.guideScore = (TextView) convertView.findViewById(R.id.guide_score);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        Comment comment = commentList.get(position);
        setView(holderView, comment, position);
        return convertView;
    }

    /**
     * Caches the six TextViews of one row so rebinding a reused row skips findViewById.
     */
    private static class HolderView {
        TextView userNameText;
        TextView timeText;
        TextView contentText;
        TextView star;
        TextView disignScore;
        TextView guideScore;
    }

    /**
     * 转换为对应的评论属性
     * @param holderView
     * @param comment
     * @param position
     */
    private void setView(HolderView holderView,Comment comment,int position){
        holderView.userNameText.setText(comment.getNickName());
        holderView.timeText.setText(comment.getCreateAt());
        holderView.contentText.setText(comment.getContent());
        holderView.star.setText(comment.getStar());
        holderView.disignScore.setText(comment.getDisignScore());
        holderView.guideScore.setText(comment.getGuideScore());
    }
}
