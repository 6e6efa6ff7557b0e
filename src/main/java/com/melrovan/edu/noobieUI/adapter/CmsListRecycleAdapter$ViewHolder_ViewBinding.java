/*
 * Wires the views of a CmsListRecycleAdapter.ViewHolder to their layout ids and releases them
 * again. The constructor fills six fields on target from source, and unbind sets them all to null
 * and drops target, so unbind is valid only once per binding.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;

public class CmsListRecycleAdapter$ViewHolder_ViewBinding<T extends CmsListRecycleAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CmsListRecycleAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the id and casts the view to the given class; the quoted
        // field name goes into the exception it raises when the view is absent or of another type.
        target.cmsTitle = Utils.findRequiredViewAsType(source, R.id.cms_title, "field 'cmsTitle'", TextView.class);
        target.cmsDetail = Utils.findRequiredViewAsType(source, R.id.cms_detail, "field 'cmsDetail'", TextView.class);
        target.cmsSource = Utils.findRequiredViewAsType(source, R.id.cms_source, "field 'cmsSource'", TextView.class);
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_cms, "field 'closeBtn'", ImageView.class);
        target.readCountTV = Utils.findRequiredViewAsType(source, R.id.read_count_tv, "field 'readCountTV'", TextView.class);
        target.readTimeTV = Utils.findRequiredViewAsType(source, R.id.read_time_tv, "field 'readTimeTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cmsTitle = null;
        target.cmsDetail = null;
        target.cmsSource = null;
        target.closeBtn = null;
        target.readCountTV = null;
        target.readTimeTV = null;

        this.target = null;
    }
}
