/*
 * Binds the back button, the title text and the search-result ListView of
 * ChatHistorySearchListActivity by looking up each id in the source view. unbind later clears
 * them. A missing id or a wrong view type makes the lookup throw, with the field name in the
 * message. unbind is valid only once, because target is set to null.
 */
package com.melrovan.edu.im.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class ChatHistorySearchListActivity_ViewBinding<T extends ChatHistorySearchListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChatHistorySearchListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.historyMsgListview = Utils.findRequiredViewAsType(source, R.id.chat_history_search_listview, "field 'historyMsgListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is nulled so the activity no longer holds its views.
    target.backpress = null;
    target.title = null;
    target.historyMsgListview = null;

    this.target = null;
  }
}
