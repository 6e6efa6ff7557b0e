/*
 * Binds and releases CoverPreviewActivity's three @BindView fields. The constructor looks each id
 * up in the source view and fails when one is missing. unbind nulls the fields and the target, so
 * the activity's views are no longer held.
 */
package com.melrovan.edu.noobieUI.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class CoverPreviewActivity_ViewBinding<T extends CoverPreviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CoverPreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backpress = Utils.findRequiredView(source, R.id.backpress, "field 'backpress'");
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_preview_img, "field 'coverImg'", ImageView.class);
    target.editCover = Utils.findRequiredView(source, R.id.edit_cover, "field 'editCover'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backpress = null;
    target.coverImg = null;
    target.editCover = null;

    this.target = null;
  }
}
