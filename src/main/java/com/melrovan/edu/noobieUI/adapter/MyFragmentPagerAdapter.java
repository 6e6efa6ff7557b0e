/*
 * Pages a container with Fragments supplied by getItem, batching every page change of one update
 * into a single transaction that finishUpdate commits. Pages leaving the range are detached,
 * keeping their instance in the FragmentManager, and are attached again when they return. The
 * user-visible hint follows the primary page.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面适配器：每页一个 Fragment，由调用方给出；离开的页面只解除挂载，回来时复用
 */
public abstract class MyFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment primary;

    public MyFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * The attach path below is taken only if this returns the same instance for a position each
     * time; a new instance instead replaces the fragment stored under that position's tag.
     */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        // One tag per container and position; for example, container id 7 and position 2 give
        // android:switcher:7:2. This is how a fragment left from an earlier adapter on the same
        // container is found.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = getItem(position);
        Fragment old = fragmentManager.findFragmentByTag(tag);
        if (old == fragment) {
            transaction.attach(fragment);
        } else {
            // 页面重建后，同一位置上旧适配器留下的 Fragment 让位给调用方给出的
            if (old != null) transaction.remove(old);
            transaction.add(container.getId(), fragment, tag);
        }
        // Only the primary page is marked visible to the user; any other page starts hidden until
        // setPrimaryItem picks it.
        if (fragment != primary) fragment.setUserVisibleHint(false);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) primary.setUserVisibleHint(false);
            fragment.setUserVisibleHint(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Runs the transaction before returning, so fragment views exist when isViewFromObject
            // matches them. It also does not throw if the activity's state has already been saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
