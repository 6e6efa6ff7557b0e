/*
 * Connects the search activity's annotated fields to views in the inflated layout and disconnects
 * them later. The constructor looks up each id under source and assigns it to target, typed where
 * the field is not a plain View. unbind nulls every field and forgets the target, and it refuses
 * to run twice.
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

public class ChatHistorySearchParamActivity_ViewBinding<T extends ChatHistorySearchParamActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already released.
   */
  protected T target;

  @UiThread
  public ChatHistorySearchParamActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView fails with a message naming the field when the id is missing from source,
    // so a layout without these ids fails at bind time rather than at first use.
    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_keyword_edt, "field 'searchEdt'", EditText.class);
    target.searchBtn = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.searchHintView = Utils.findRequiredView(source, R.id.search_hint_view, "field 'searchHintView'");
    target.searchHinContent = Utils.findRequiredViewAsType(source, R.id.search_hint_content_text, "field 'searchHinContent'", TextView.class);
    target.memberAndMyChatRecord = Utils.findRequiredView(source, R.id.chat_history_member_and_me, "field 'memberAndMyChatRecord'");
    target.memberChatRecord = Utils.findRequiredView(source, R.id.chat_history_member, "field 'memberChatRecord'");
    target.searchOptionView = Utils.findRequiredView(source, R.id.search_option_layout, "field 'searchOptionView'");
    target.searchResultView = Utils.findRequiredView(source, R.id.search_result_view, "field 'searchResultView'");
    target.noSearchResultText = Utils.findRequiredViewAsType(source, R.id.no_search_result_text, "field 'noSearchResultText'", TextView.class);
    target.keywordSearchListview = Utils.findRequiredViewAsType(source, R.id.keyword_search_listview, "field 'keywordSearchListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.searchEdt = null;
    target.searchBtn = null;
    target.searchHintView = null;
    target.searchHinContent = null;
    target.memberAndMyChatRecord = null;
    target.memberChatRecord = null;
    target.searchOptionView = null;
    target.searchResultView = null;
    target.noSearchResultText = null;
    target.keywordSearchListview = null;

    // Clearing the reference lets the activity be collected and makes any later unbind call throw.
    this.target = null;
  }
}
