package com.melrovan.edu.im.ui.base;

import android.view.View;

import com.melrovan.edu.noobieUI.base.BaseActivity;

/**
 * Base of the screens that only host an IM fragment (android.app.Fragment) declared in their layout.
 */
public abstract class ImBaseFragmentActivity extends BaseActivity {

    @Override
    public void onClick(View v) {

    }
}
