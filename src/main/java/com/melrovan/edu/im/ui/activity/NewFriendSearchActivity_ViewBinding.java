/*
 * Wires the five views of the friend-request screen into a NewFriendSearchActivity and clears them
 * again. The constructor looks up each required id in `source`, casting where a concrete widget
 * type is needed. `unbind` nulls those fields and drops the target.
 */
package com.melrovan.edu.im.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class NewFriendSearchActivity_ViewBinding<T extends NewFriendSearchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public NewFriendSearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        // `backpress` and `searchBtn` stay plain Views, since the activity only attaches click
        // listeners to them.
        target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_keyword_edt, "field 'searchEdt'", EditText.class);
        target.searchBtn = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
        target.friendAddListview = Utils.findRequiredViewAsType(source, R.id.friend_user_add_req_listview, "field 'friendAddListview'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails on a repeated call because the first call already cleared `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backpress = null;
        target.titleText = null;
        target.searchEdt = null;
        target.searchBtn = null;
        target.friendAddListview = null;

        this.target = null;
    }
}
