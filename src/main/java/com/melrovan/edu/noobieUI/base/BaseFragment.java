/*
 * A base fragment that adds a shared progressDialog field and three empty hooks (initView,
 * initData, initEvent) for subclasses to override.
 */
package com.melrovan.edu.noobieUI.base;

import com.melrovan.edu.noobieUI.base.root.BaseConfigFragment;
import com.melrovan.edu.view.ProgressDialog;

public abstract class BaseFragment extends BaseConfigFragment {
    /** UI对象 **/
    protected ProgressDialog progressDialog;

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

}
