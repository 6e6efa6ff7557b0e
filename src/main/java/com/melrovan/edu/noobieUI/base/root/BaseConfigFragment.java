/*
 * Fragment base that builds its root view once through the abstract rootView hook and then reuses
 * it. onCreateView fills the shared fields (application instance, host activity, fragment manager)
 * before calling the hook, so subclasses can use them inside it. onDestroyView takes the cached
 * view out of its old parent so that a later onCreateView can return the same view again.
 */
package com.melrovan.edu.noobieUI.base.root;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melrovan.edu.app.SysApplication;

/**
 *
 * 基础配置类
 */
public abstract class BaseConfigFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {

    /** Global Variable start **/

    protected View rootView = null;
    protected Activity activity = null;
    protected SysApplication context;               // 获取全局变量
    protected FragmentManager fragmentManager;
    /**
     * Simple class name of the runtime subclass, so log lines name the concrete fragment.
     */
    protected String TAG = getClass().getSimpleName().toString();

    /** Global Variable end **/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = SysApplication.getInstance();
        if (activity == null) activity = getActivity();
        fragmentManager = getFragmentManager();
        // Only the first call inflates. Later calls return the same view, so state that a subclass
        // bound to it is kept when the view is recreated.
        if (rootView == null) {
            rootView = rootView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the cached view must be detached before it can be
        // attached to a new container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null && rootView != null) {
            parent.removeView(rootView);
        }
    }


    /**
     * 抽象方法 - 根视图
     */
    protected abstract View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * View.onTouch
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch as consumed by any view this listener is set on.
        return true;
    }
}
