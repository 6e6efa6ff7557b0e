/*
 * Passes each feed action straight to the matching method of the one view given at construction
 * and does no work of its own. Adding a like hands over a new, empty FavortItem. Adding a comment
 * builds a CommentItem from the typed content and the config's reply id and reply user.
 */
package com.quasavan.friendcircle.mvp.presenter;

import android.view.View;

import com.quasavan.friendcircle.model.CommentConfig;
import com.quasavan.friendcircle.model.CommentItem;
import com.quasavan.friendcircle.model.FavortItem;
import com.quasavan.friendcircle.mvp.contract.CircleContract;

/**
 * Turns the feed's taps into the view's update2 calls; the view sends the requests and applies
 * their results.
 */
public class CirclePresenter implements CircleContract.Presenter {
    private final CircleContract.View view;

    public CirclePresenter(CircleContract.View view) {
        this.view = view;
    }

    /**
     * The feed loads its pages itself, through BackStage.
     */
    @Override
    public void loadData(int page) {
    }

    @Override
    public void deleteCircle(String circleId) {
        view.update2DeleteCircle(circleId);
    }

    /**
     * Works like deleteCircle but calls the view's recall update instead.
     */
    public void recallCircle(String circleId) {
        view.update2RecallCircle(circleId);
    }

    @Override
    public void deleteFavort(int circlePosition, String favortId) {
        view.update2DeleteFavort(circlePosition, favortId);
    }

    @Override
    public void deleteComment(int circlePosition, String commendId) {
        view.update2DeleteComment(circlePosition, commendId);
    }

    @Override
    public void addFavort(int circlePosition) {
        // The FavortItem gets none of its fields from here.
        view.update2AddFavorite(circlePosition, new FavortItem());
    }

    @Override
    public void shareDiscuss(String circleId) {
        view.shareDiscuss(circleId);
    }

    @Override
    public void discussRecall(String circleId) {
        view.discussRecall(circleId);
    }

    /**
     * A null config (no box opened) sends nothing.
     */
    public void addComment(String content, CommentConfig config) {
        if (config == null) return;
        // The view is told the config's circlePosition, so the config has to name the post the box
        // was opened for.
        view.update2AddComment(config.circlePosition, new CommentItem(content, config.replyId, config.replyUser));
    }

    public void showEditTextBody(CommentConfig config) {
        // Only ever asks for the box to be shown; this presenter has no method that hides it.
        view.updateEditTextBodyVisible(View.VISIBLE, config);
    }
}
