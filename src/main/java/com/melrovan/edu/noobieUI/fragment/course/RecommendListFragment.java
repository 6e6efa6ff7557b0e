/*
 * Shows the courses recommended to the user in a two-column grid built in code, with no layout
 * file. The list loads once when the view is created. A successful response replaces itemList and
 * notifies the adapter built over it, and tapping an item opens its preview.
 */
package com.melrovan.edu.noobieUI.fragment.course;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.activity.course.UnSubscribeCourseDetailActivity;
import com.melrovan.edu.noobieUI.adapter.CommonItemRecyclerAdapter;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses recommended to the user, in the discover page's grid; a course opens its preview.
 */
public class RecommendListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private List<Item> itemList = new ArrayList<>();

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView is the whole page and is returned as its root view.
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        CommonItemRecyclerAdapter adapter = new CommonItemRecyclerAdapter(activity, itemList);
        adapter.setOnItemclickListener(new CommonItemRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Item item) {
                UnSubscribeCourseDetailActivity.startActivity(activity, item);
            }
        });
        recyclerView.setAdapter(adapter);
        // Called after setAdapter, because onSuccess reaches the adapter through
        // recyclerView.getAdapter().
        initData();
        return recyclerView;
    }

    @Override
    protected void initData() {
        MelrovanAPI.recommendList(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                List<Item> items = GsonUtil.fromJsonToList(entity.getData(), Item.class);
                // A response with no parsable list leaves the previous items on screen rather than
                // clearing them.
                if (items != null) {
                    itemList.clear();
                    for (Item item : items) {
                        // Type 3 on every item, the same value MoreUriActivity sets for this grid.
                        item.setShowType(3);
                        itemList.add(item);
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            // Failures and errors are silent: there is no toast, and the grid keeps what it
            // showed.
            @Override
            public void onFailure(ResponseEntity entity) {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
