/*
 * Binds the search fragment's five view fields to views looked up by id in the given root view,
 * and sets them back to null on unbind. The constructor fails if a required view is missing or has
 * the wrong type. unbind may run only once per binding.
 */
package com.melrovan.edu.im.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class NewFriendSearchFragment_ViewBinding<T extends NewFriendSearchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewFriendSearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The string names the field in the error raised when the view is absent or not an EditText.
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_keyword_edt, "field 'searchEdt'", EditText.class);
    target.searchBtn = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.newFriendListview = Utils.findRequiredViewAsType(source, R.id.new_friend_listview, "field 'newFriendListview'", ListView.class);
    target.searchHintView = Utils.findRequiredView(source, R.id.search_hint_view, "field 'searchHintView'");
    target.searchHinContent = Utils.findRequiredViewAsType(source, R.id.search_hint_content_text, "field 'searchHinContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEdt = null;
    target.searchBtn = null;
    target.newFriendListview = null;
    target.searchHintView = null;
    target.searchHinContent = null;

    // A null target marks this binding as already cleared.
    this.target = null;
  }
}
