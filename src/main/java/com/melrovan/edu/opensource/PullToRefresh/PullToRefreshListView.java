/*
 * Wraps a ListView in the pull-to-refresh base, with the loading lines added as the list's own
 * header and footer rather than as siblings. They then scroll with the rows, and the base only
 * needs the list to fill the wrapper. setAdapter and setOnItemClickListener pass straight to the
 * inner list.
 */
package com.melrovan.edu.opensource.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The loading lines are the list's own header and footer, so
 * item click positions count the header: the first item is at position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected void addLoadingViews(View header, ListView list, View footer) {
        // Each line sits in a frame, so hiding the text collapses it while the frame stays in the
        // list as its header or footer.
        FrameLayout headerFrame = new FrameLayout(getContext());
        headerFrame.addView(header);
        // Marked not selectable, so the header row takes no focus or clicks. It still occupies
        // position 0.
        list.addHeaderView(headerFrame, null, false);
        FrameLayout footerFrame = new FrameLayout(getContext());
        footerFrame.addView(footer);
        list.addFooterView(footerFrame, null, false);
        // This runs from the base constructor, so the header and footer are in place before any
        // setAdapter call.
        addViewInternal(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
