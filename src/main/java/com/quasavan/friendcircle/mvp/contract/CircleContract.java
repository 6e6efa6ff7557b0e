/*
 * Pairs the presenter and view interfaces for a feed of circle posts. The presenter receives user
 * actions such as loading a page, deleting a post, a favourite or a comment, adding a favourite,
 * sharing, or recalling a post. The view receives matching update2 callbacks to refresh what it
 * shows. Posts are addressed either by string id or by list position, so position arguments must
 * match the view's current list.
 */
package com.quasavan.friendcircle.mvp.contract;

import com.quasavan.friendcircle.model.CircleItem;
import com.quasavan.friendcircle.model.CommentConfig;
import com.quasavan.friendcircle.model.CommentItem;
import com.quasavan.friendcircle.model.FavortItem;

import java.util.List;

public interface CircleContract {
    interface Presenter extends BasePresenter{
        void loadData(int page);
        void deleteCircle(final String circleId);
        void deleteFavort(final int circlePosition, final String favortId);
        void deleteComment(final int circlePosition, final String commendId);
        void addFavort(final int circlePosition);
        void shareDiscuss(final String circleId);
        void discussRecall(final String circleId);
    }

    interface View extends BaseView{
        void update2DeleteCircle(String circleId);
        void update2AddFavorite(int circlePosition, FavortItem addItem);
        void update2DeleteFavort(int circlePosition, String favortId);
        void update2AddComment(int circlePosition, CommentItem addItem);
        void update2DeleteComment(int circlePosition, String commentId);
        void update2loadData(int loadType, List<CircleItem> datas);
        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);
        void shareDiscuss(final String circleId);
        void discussRecall(final String circleId);
        void update2RecallCircle(String circleId);
    }
}
