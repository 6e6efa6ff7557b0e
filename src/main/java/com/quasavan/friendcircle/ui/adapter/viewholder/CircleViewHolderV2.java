/*
 * Looks up each shared view of a feed row once, when the holder is made, and keeps it in a public
 * field for the adapter to fill on bind. Each row gets its own SnsPopupWindow. The constructor
 * ends by calling initSubView with the row's view type and the layout's ViewStub, so the subclass
 * builds the media part for that type.
 */
package com.quasavan.friendcircle.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavan.friendcircle.R;
import com.quasavan.friendcircle.widget.CommentListViewV2;
import com.quasavan.friendcircle.widget.ExpandTextView;
import com.quasavan.friendcircle.widget.PraiseListViewV2;
import com.quasavan.friendcircle.widget.SnsPopupWindow;

/**
 * A feed row: author, time, text, likes and comments; the subclass puts the images or the video
 * into the row's ViewStub.
 */
public abstract class CircleViewHolderV2 extends RecyclerView.ViewHolder {
    public ImageView headIv;
    public TextView nameTv;
    public TextView timeTv;
    public ExpandTextView contentTv;
    public TextView urlTipTv;
    public View deleteBtn;
    public View snsBtn;
    public View digCommentBody;
    public PraiseListViewV2 praiseListViewV2;
    public View digLine;
    public CommentListViewV2 commentListViewV2;
    public SnsPopupWindow snsPopupWindow;

    public CircleViewHolderV2(View itemView, int viewType) {
        super(itemView);
        headIv = (ImageView) itemView.findViewById(R.id.headIv);
        nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        timeTv = (TextView) itemView.findViewById(R.id.timeTv);
        // The casts require the row layout to declare these ids with these widget types; otherwise
        // the constructor throws ClassCastException.
        contentTv = (ExpandTextView) itemView.findViewById(R.id.contentTv);
        urlTipTv = (TextView) itemView.findViewById(R.id.urlTipTv);
        deleteBtn = itemView.findViewById(R.id.deleteBtn);
        snsBtn = itemView.findViewById(R.id.snsBtn);
        digCommentBody = itemView.findViewById(R.id.digCommentBody);
        praiseListViewV2 = (PraiseListViewV2) itemView.findViewById(R.id.praiseListViewV2);
        digLine = itemView.findViewById(R.id.digLine);
        commentListViewV2 = (CommentListViewV2) itemView.findViewById(R.id.commentListViewV2);
        // One popup per row, built with the row's context before initSubView runs.
        snsPopupWindow = new SnsPopupWindow(itemView.getContext());
        // initSubView runs from the base constructor, before the subclass's field initialisers and
        // constructor body, so it must not rely on subclass fields being set yet.
        initSubView(viewType, (ViewStub) itemView.findViewById(R.id.viewStub));
    }

    public abstract void initSubView(int viewType, ViewStub viewStub);
}
