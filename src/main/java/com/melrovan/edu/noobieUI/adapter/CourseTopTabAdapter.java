/*
 * Backs a ViewPager with a fixed list of views built in advance, with one page per view and an
 * optional title per page. The pager adds a page's view to its container when that page is needed
 * and removes it when the page is dropped.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 顶部课程tab管理的ViewPagedr的适配器
 */
public class CourseTopTabAdapter extends PagerAdapter {
    private List<View> mViewList;
    private List<String> title;

    public CourseTopTabAdapter(List<View> mViewList,List<String> title){
        this.mViewList = mViewList;
        this.title = title;
    }

    @Override
    public int getCount() {
        return this.mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough to match a key to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.mViewList.get(position);
        // The same view instance is reused every time a page is created, so destroyItem must
        // remove it before it can be added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no title list, the PagerAdapter default is used. With a list, it must have at least
        // as many entries as there are views.
        if(this.title==null){
            return  super.getPageTitle(position);
        }
        return  this.title.get(position);
    }
}
