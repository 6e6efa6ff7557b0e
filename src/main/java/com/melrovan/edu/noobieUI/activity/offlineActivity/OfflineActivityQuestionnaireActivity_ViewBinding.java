/*
 * Fills OfflineActivityQuestionnaireActivity's four view fields (title, back arrow, WebView and
 * progress bar) from views found by id under a source view, and clears them on unbind. Every id
 * must exist in the layout with the expected type, or findRequiredViewAsType fails.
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

public class OfflineActivityQuestionnaireActivity_ViewBinding<T extends OfflineActivityQuestionnaireActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OfflineActivityQuestionnaireActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTV'", TextView.class);
    target.backTV = Utils.findRequiredViewAsType(source, R.id.backpress, "field 'backTV'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.detail_webview, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once, because it clears the target; a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTV = null;
    target.backTV = null;
    target.webView = null;
    target.progressBar = null;

    this.target = null;
  }
}
