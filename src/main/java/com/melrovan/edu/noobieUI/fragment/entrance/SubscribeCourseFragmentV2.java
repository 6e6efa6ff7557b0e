/*
 * Builds the learning page: the user's subscribed courses in one list, with short-knowledge items
 * in a two-column grid below. Each list sits under a header that shows only when the list has
 * entries. initData picks the source: logged out clears both lists, online fetches both from the
 * server, and offline shows the course list last saved to CacheUtil. A pull-down and every
 * CourseSubscribeEvent rerun initData, and showLists redraws both lists, the headers and the hint
 * after each result. The fragment registers with EventBus when its view is built and unregisters
 * when the view is destroyed.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.Event.CourseSubscribeEvent;
import com.melrovan.edu.Bean.MySubscribe;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.CommonItemRecyclerAdapter;
import com.melrovan.edu.noobieUI.adapter.CourseRecyclerListAdapter;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshBase;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshScrollView;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.NetworkUtil;
import com.melrovan.edu.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's subscribed courses and short-knowledge articles, each list under its header; the
 * cached courses when offline.
 */
public class SubscribeCourseFragmentV2 extends BaseFragment {

    /**
     * Besides the inflate below, bind also sets this field to the view with id v_root, and that
     * view is what rootView returns.
     */
    @BindView(R.id.v_root)
    View rootView;
    @BindView(R.id.title_text)
    TextView titleTv;
    @BindView(R.id.right_img)
    ImageView titleRightImage;
    @BindView(R.id.no_subscribe_course)
    TextView noSubscribeHintView;
    @BindView(R.id.sub_course_ptr_scrollview)
    PullToRefreshScrollView ptrScrollview;
    @BindView(R.id.sub_course_recyclerview)
    RecyclerView courseRecyclerview;
    @BindView(R.id.cms_recyclerview)
    RecyclerView cmsRecyclerview;
    @BindView(R.id.layout_subcourse_header)
    View layoutSubcourseHeader;
    @BindView(R.id.layout_cms_header)
    View layoutCmsHeader;

    /**
     * Both lists are handed to their adapters in initView and are only changed in place
     * afterwards.
     */
    private ArrayList<Course> courseList = new ArrayList<>();
    private ArrayList<Item> cmsList = new ArrayList<>();

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_subscribe_course_v2, null);
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so a rebuilt view registers once again
        // rather than twice.
        EventBus.getDefault().register(this);
        // Order matters: views and adapters must exist before initData, whose callbacks notify
        // them.
        initView();
        initEvent();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initView() {
        titleTv.setText(R.string.learning);
        courseRecyclerview.setLayoutManager(new LinearLayoutManager(activity));
        courseRecyclerview.setAdapter(new CourseRecyclerListAdapter(activity, courseList));
        cmsRecyclerview.setLayoutManager(new GridLayoutManager(activity, 2));
        cmsRecyclerview.setAdapter(new CommonItemRecyclerAdapter(activity, cmsList));
    }

    @Override
    protected void initEvent() {
        ptrScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }

    @Override
    protected void initData() {
        // Logged out: nothing is fetched, both lists empty out and the hint shows.
        if (!CacheUtil.isLogined()) {
            courseList.clear();
            cmsList.clear();
            showLists();
            ptrScrollview.onRefreshComplete();
        } else if (NetworkUtil.isNetAvailable(activity)) {
            querySubscribeCourse();
            queryCms();
        } else {
            ToastUtil.netDisavaliable(activity);
            // A null cache keeps the current courses. The short-knowledge list is not touched
            // offline, so it keeps whatever it already held.
            List<Course> cached = CacheUtil.getMySubscribeCourse();
            if (cached != null) {
                courseList.clear();
                courseList.addAll(cached);
            }
            showLists();
            // Ends the pull-down indicator here too, since no query will answer on this path.
            ptrScrollview.onRefreshComplete();
        }
    }

    /**
     * Under greenrobot EventBus naming, a method called onEventMainThread is delivered on the main
     * thread, so it may touch views; any subscription change reloads both lists.
     */
    public void onEventMainThread(CourseSubscribeEvent event) {
        initData();
    }

    @Override
    public void onClick(View v) {
    }

    private void querySubscribeCourse() {
        MelrovanAPI.getMySubscribeCourses(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // Only this query ends the pull-down indicator; the short-knowledge query never
                // touches it.
                ptrScrollview.onRefreshComplete();
                // The course list is parsed from the response message, not from its data field.
                MySubscribe mySubscribe = GsonUtil.fromJson(entity.getMsg(), MySubscribe.class);
                if (mySubscribe != null && mySubscribe.getMycourse() != null) {
                    // Saved for the offline branch of initData, which reads it back with
                    // getMySubscribeCourse.
                    CacheUtil.saveMySubscribeCourse(mySubscribe.getMycourse());
                    courseList.clear();
                    courseList.addAll(mySubscribe.getMycourse());
                }
                showLists();
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // A server failure takes the error path, which keeps the current courses and only
                // redraws.
                onError("");
            }

            @Override
            public void onError(String msg) {
                ptrScrollview.onRefreshComplete();
                showLists();
            }
        });
    }

    private void queryCms() {
        MelrovanAPI.getMyCms(1, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                List<Item> items = GsonUtil.fromJsonToList(entity.getData(), Item.class);
                // A response with no parsable list keeps the previous items.
                if (items != null) {
                    cmsList.clear();
                    for (Item item : items) {
                        // as the short-knowledge list shows them: a wide row with a picture, else text only
                        item.setShowType(TextUtils.isEmpty(item.getPic()) ? 4 : 1);
                        cmsList.add(item);
                    }
                }
                showLists();
            }

            @Override
            public void onFailure(ResponseEntity entity) {
            }

            // Failures and errors here are silent and leave the grid as it was.
            @Override
            public void onError(String msg) {
            }
        });
    }

    private void showLists() {
        courseRecyclerview.getAdapter().notifyDataSetChanged();
        cmsRecyclerview.getAdapter().notifyDataSetChanged();
        layoutSubcourseHeader.setVisibility(courseList.isEmpty() ? View.GONE : View.VISIBLE);
        layoutCmsHeader.setVisibility(cmsList.isEmpty() ? View.GONE : View.VISIBLE);
        // The hint shows only when both lists are empty. Otherwise INVISIBLE keeps its space in
        // the layout, unlike the headers, which go GONE. For example, zero courses and three
        // items: the course header is gone, the short-knowledge header shows and the hint is
        // invisible.
        noSubscribeHintView.setVisibility(courseList.isEmpty() && cmsList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }
}
