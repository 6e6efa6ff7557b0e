/*
 * Looks up the seven search screen views of an EduOrgSearchActivity by id and writes them into its
 * fields, then sets them to null in unbind, after which this binding cannot be unbound again.
 */
package com.melrovan.edu.noobieUI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class EduOrgSearchActivity_ViewBinding<T extends EduOrgSearchActivity> implements Unbinder {
  protected T target;

  /**
   * backpress, searchBtn and searchHintView stay plain Views, and the rest are cast to TextView,
   * EditText or ListView; a missing id or wrong type makes the lookup throw with the quoted field
   * name.
   */
  @UiThread
  public EduOrgSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_keyword_edt, "field 'searchEdt'", EditText.class);
    target.searchBtn = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.orgListview = Utils.findRequiredViewAsType(source, R.id.org_search_listview, "field 'orgListview'", ListView.class);
    target.searchHintView = Utils.findRequiredView(source, R.id.search_hint_view, "field 'searchHintView'");
    target.searchHinContent = Utils.findRequiredViewAsType(source, R.id.search_hint_content_text, "field 'searchHinContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after a successful call throws here, since target was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.titleText = null;
    target.searchEdt = null;
    target.searchBtn = null;
    target.orgListview = null;
    target.searchHintView = null;
    target.searchHinContent = null;

    this.target = null;
  }
}
