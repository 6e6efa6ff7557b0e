/*
 * A base support fragment that builds its root view once through the abstract rootView method and
 * returns that same view on later onCreateView calls. In onDestroyView it detaches the view from
 * its old parent so it can be attached again. It also caches the application, activity and
 * fragment manager, and it consumes every touch it listens to.
 */
package com.melrovan.edu.noobieUI.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melrovan.edu.app.SysApplication;

public abstract class BaseSupportFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {
    /** App **/
    protected SysApplication sysApplication;

    /** 根视图 **/
    protected View rootView = null;

    /** Activity **/
    protected Activity activity = null;

    /** fragment manager**/
    protected FragmentManager fragmentManager;

    /** 子类名称 **/
    protected String TAG = getClass().getSimpleName();

    /**
     * Called only while no root view is cached, so subclasses inflate their layout here once.
     */
    protected abstract View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sysApplication = SysApplication.getInstance();
        // Keeps the first activity reference it gets and never refreshes it.
        if(activity == null)
            activity = getActivity();

        fragmentManager = getFragmentManager();

        // Reusing the cached view keeps its state across view recreation.
        if (rootView == null)
            rootView = rootView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so it does not reach the views underneath.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view that still has a parent cannot be added to a new container, so it is removed here
        // before the next onCreateView returns it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            if (rootView != null) {
                //复用根视图，先从父布局中移除
                parent.removeView(rootView);
            }
        }
    }
}
