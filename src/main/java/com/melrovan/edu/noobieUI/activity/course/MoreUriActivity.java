/*
 * Shows, in a two-column grid, the course items returned for one "more" address passed in the
 * MORE_URI extra. The list loads once when the screen opens and again on each pull-down. Every
 * load clears itemList, refills it from the response and notifies the adapter that was built over
 * it. Tapping an item opens its course preview. Tapping an item's "more" button opens another
 * instance of this screen for that item's address, so these screens can nest.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.Bean.item.helper.ItemDataHelper;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.CommonItemRecyclerAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshBase;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshScrollView;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All the courses behind a group's "more" address, in the discover page's grid.
 */
public class MoreUriActivity extends BaseActivity {

    private PullToRefreshScrollView ptrScrollView;
    private RecyclerView recyclerView;
    private String moreUri;
    private List<Item> itemList = new ArrayList<>();

    /**
     * Pairs with onCreate, which reads the same MORE_URI key back; an intent without the extra
     * leaves moreUri null there.
     */
    public static void startActivity(Activity activity, String moreUri) {
        Intent intent = new Intent(activity, MoreUriActivity.class);
        intent.putExtra("MORE_URI", moreUri);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_course);
        moreUri = getIntent().getStringExtra("MORE_URI");
        ((TextView) findViewById(R.id.title_text)).setText("更多");
        findViewById(R.id.backpress).setOnClickListener(this);
        ptrScrollView = (PullToRefreshScrollView) findViewById(R.id.ptr_scroll_view);
        // Only pull-down refreshes; the pull-up callback below is deliberately empty.
        ptrScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                queryMoreUri();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.more_course_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        CommonItemRecyclerAdapter adapter = new CommonItemRecyclerAdapter(activity, itemList);
        adapter.setOnItemclickListener(new CommonItemRecyclerAdapter.ItemClickListener() {
            @Override
            public void onMoreBtnClick(Item item) {
                // With an Activity and a String this resolves to the static startActivity above,
                // not Activity.startActivity, so a new MoreUriActivity is pushed for the nested
                // address.
                startActivity(activity, item.getMoreUri());
            }

            @Override
            public void onItemClick(Item item) {
                UnSubscribeCourseDetailActivity.startActivity(activity, item);
            }
        });
        recyclerView.setAdapter(adapter);
        // Runs only after the adapter is attached, because onSuccess reaches it through
        // recyclerView.getAdapter().
        queryMoreUri();
    }

    private void queryMoreUri() {
        MelrovanAPI.moreUriInterface(moreUri, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // The refresh indicator is stopped first, so it ends even if the parsing below
                // throws.
                ptrScrollView.onRefreshComplete();
                List<Item> items = GsonUtil.fromJsonToList(entity.getData(), Item.class);
                // Cleared before the null check, so a response with no parsable list empties the
                // grid and leads to the empty-data toast.
                itemList.clear();
                if (items != null) {
                    ItemDataHelper.mixItemGroupData(items, itemList);
                    // Type 3 is set on every item that mixItemGroupData put into itemList, the
                    // same value RecommendListFragment uses for this grid.
                    for (Item item : itemList)
                        item.setShowType(3);
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                if (itemList.isEmpty())
                    ToastUtil.showToastShort(activity, "没有相关数据");
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // A server failure takes the network-error path: the message is passed on, but
                // onError ignores it and shows the generic connection toast.
                onError(entity.getMsg());
            }

            @Override
            public void onError(String msg) {
                ptrScrollView.onRefreshComplete();
                ToastUtil.connectionFail(activity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backpress)
            finish();
    }
}
