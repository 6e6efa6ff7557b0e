/*
 * Wraps a ScrollView in the pull-to-refresh base. Its layout children go into the scroll view,
 * because the base's addView forwards them to any inner view group that isn't an AdapterView.
 */
package com.melrovan.edu.opensource.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView; the content declared inside it in a layout is scrolled.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        // The inner view was built from the same attributes, so it would carry the wrapper's id;
        // clearing it keeps that id on the wrapper alone.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }
}
