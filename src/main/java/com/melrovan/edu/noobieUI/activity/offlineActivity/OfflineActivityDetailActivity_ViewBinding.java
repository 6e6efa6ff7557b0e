/*
 * Fills OfflineActivityDetailActivity's five view fields from views found by id under a source
 * view, and clears them again on unbind. findRequiredViewAsType fails when a view is missing or
 * has another type, so the layout must contain every id used here. The target is kept only so that
 * unbind can null its fields.
 */
package com.melrovan.edu.noobieUI.activity.offlineActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class OfflineActivityDetailActivity_ViewBinding<T extends OfflineActivityDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OfflineActivityDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTV'", TextView.class);
    target.backTV = Utils.findRequiredViewAsType(source, R.id.backpress, "field 'backTV'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.detail_webview, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.doBtn = Utils.findRequiredViewAsType(source, R.id.do_tv, "field 'doBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once: it clears the target, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTV = null;
    target.backTV = null;
    target.webView = null;
    target.progressBar = null;
    target.doBtn = null;

    this.target = null;
  }
}
