/*
 * Wraps an ExpandableListView in the pull-to-refresh base, keeping the base's layout of a header
 * line, the list and a footer line. Views can't be declared inside it in a layout, because an
 * AdapterView rejects them.
 */
package com.melrovan.edu.opensource.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh around an ExpandableListView.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // The layout attributes go to the inner list, so they style the list itself.
        ExpandableListView listView = new ExpandableListView(context, attrs);
        // Gives the inner list the platform's standard list id.
        listView.setId(android.R.id.list);
        return listView;
    }
}
