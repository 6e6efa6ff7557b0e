/*
 * An image gallery screen. replaceFragment writes the image lists and options straight into the
 * instance's fields and then commits a replace into the given container. onCreateView builds an
 * AutoViewPager from those fields, giving it a click relay that reads onPageClickListener at click
 * time, so a listener set after replaceFragment still applies. onDestroyView calls the pager's
 * clearTask, and the next onCreateView builds a new pager.
 */
package module.autoviewpager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import module.autoviewpager.lintener.OnPageClickListener;
import module.autoviewpager.view.AutoViewPager;

/**
 * A gallery of images (URLs or drawables) opened at a given page, built by AutoViewPager.
 */
public class AutoViewpagerFragment extends Fragment {
    private List<String> imgUrlList;
    private List<Integer> drawableResList;
    private boolean autoScroll;
    private int selectIndex;
    private OnPageClickListener onPageClickListener;
    private AutoViewPager autoViewPager;

    public static void replaceFragment(FragmentManager fragmentManager, AutoViewpagerFragment fragment, int containerId,
                                       ArrayList<String> imgUrlList, List<Integer> drawableResList, boolean autoScroll, int selectIndex) {
        fragment.imgUrlList = imgUrlList;
        fragment.drawableResList = drawableResList;
        fragment.autoScroll = autoScroll;
        fragment.selectIndex = selectIndex;
        // The fields are set before the commit, so they are in place when onCreateView runs.
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container is passed in as given; the returned root view becomes this fragment's view.
        autoViewPager = new AutoViewPager(imgUrlList, drawableResList, getActivity(), container, autoScroll, selectIndex, new OnPageClickListener() {
            @Override
            public void onClick(int position) {
                if (onPageClickListener != null) onPageClickListener.onClick(position);
            }
        });
        return autoViewPager.getRootView();
    }

    @Override
    public void onDestroyView() {
        // Runs on every view teardown, before the superclass call.
        autoViewPager.clearTask();
        super.onDestroyView();
    }
}
