/*
 * Builds a plain vertical dialog of text actions for one reply. 复制 is always added and puts the
 * reply's content on the clipboard. 删除 is added only when the logged-in user id equals the reply's
 * author id; it sends the reply's id and the post's position to the presenter's deleteComment.
 * Each action closes the dialog after it runs.
 */
package com.quasavan.friendcircle.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavan.friendcircle.model.CircleItemV2;
import com.quasavan.friendcircle.mvp.presenter.CirclePresenter;

/**
 * Actions on a comment of one's own: copy its text, or delete it (only its author may).
 */
public class CommentDialogV2 extends Dialog {

    public CommentDialogV2(Activity activity, final CirclePresenter presenter, final CircleItemV2.Reply reply,
                           final int circlePosition, String loginUserId) {
        super(activity);
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        addAction(body, "复制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // "comment" is only the clip's label; the text copied is the reply's content.
                clipboard.setPrimaryClip(ClipData.newPlainText("comment", reply.getContent()));
                dismiss();
            }
        });
        // A null login id never matches, so no delete action is offered.
        if (loginUserId != null && loginUserId.equals(reply.getUserId())) {
            addAction(body, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null presenter skips the delete, but the dialog still closes.
                    if (presenter != null) presenter.deleteComment(circlePosition, reply.getId());
                    dismiss();
                }
            });
        }
        setContentView(body);
    }

    private void addAction(LinearLayout body, String title, View.OnClickListener listener) {
        // Converts 16 dp to pixels, e.g. 48 px at density 3; the left and right sides get twice
        // that.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setOnClickListener(listener);
        body.addView(tv);
    }
}
