/*
 * Shows the signed-in user's subscribed courses grouped by course group, refreshing from the
 * server or falling back to a local cache. rootView builds the view and registers for EventBus, so
 * a COURSE_SUBSCRIBE_SUCCESS event reloads the data. A load checks the network, then login, then
 * runs queryCourseGroup and, only after groups arrive, querySubscribeCourse;
 * combindDataAndAdaptListview then mixes courses into the groups and caches both. groupList and
 * newCourseList are shared by every step, and each failure reported to the callbacks ends in
 * getCacheDataAndAdaptListview.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.CourseGroup;
import com.melrovan.edu.Bean.Event.CourseSubscribeEvent;
import com.melrovan.edu.Bean.MySubscribe;
import com.melrovan.edu.R;
import com.melrovan.edu.http.MelrovanDataController;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshScrollView;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.NetworkUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.ProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SubscribeCourseFragmentV1 extends BaseFragment {

    @BindView(R.id.title_text)
    TextView titleTv;
    @BindView(R.id.no_subscribe_course)
    TextView noSubscribeHintView;
    @BindView(R.id.sub_course_ptr_scrollview)
    PullToRefreshScrollView ptrScrollview;
    @BindView(R.id.sub_course_recyclerview)
    RecyclerView courseRecyclerview;

    /**
     * Groups from the server or cache; after combining they hold the mixed-in courses, and their
     * count alone drives the empty-state hint.
     */
    private ArrayList<CourseGroup> groupList = new ArrayList<>();
    private ArrayList<Course> newCourseList = new ArrayList<>();
    private long lastRefreshTime;


    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_subscribe_course_v1, null);
        ButterKnife.bind(SubscribeCourseFragmentV1.this, rootView);
        // Registered on every view creation and paired with the guarded unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);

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
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        getDataIfNetAvaliable();
    }


    /**
     * Reloads only for COURSE_SUBSCRIBE_SUCCESS; other values are ignored.
     */
    public void onEventMainThread(CourseSubscribeEvent event) {
        switch (event) {
            case COURSE_SUBSCRIBE_SUCCESS:
                getDataIfNetAvaliable();
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {

    }


    private void getDataIfNetAvaliable() {
        if (NetworkUtil.isNetAvailable(activity)) {
            getNewData();
        } else {
            ToastUtil.netDisavaliable(activity);
            //没网络的时候，仅仅从本地读缓存数据
            getCacheDataAndAdaptListview();
        }
    }

    private void getNewData() {
        if (CacheUtil.isLogined()) {
            // An earlier load's dialog is dismissed before a new one is shown, so overlapping
            // loads do not leave one on screen.
            if (progressDialog != null) {
                ProgressDialog.dismissProgressDialog(progressDialog);
            }
            progressDialog = ProgressDialog.showHudProgress(activity);
            queryCourseGroup();
        } else {
            // Logged out, both lists are emptied so showHintView sees zero groups and shows the
            // hint.
            groupList.clear();
            newCourseList.clear();
            showHintView();
        }
    }

    private void queryCourseGroup() {
        LogUtil.i(TAG, "#queryCourseGroup");
        MelrovanAPI.getCourseGroup(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                LogUtil.d(TAG, "#queryCourseGroup success");
                Gson gson = new Gson();
                // Groups are parsed from the response's msg field; a null or empty list goes to
                // this callback's own onError.
                @SuppressWarnings("unchecked")
                List<CourseGroup> list = gson.fromJson(entity.getMsg(), new TypeToken<List<CourseGroup>>() {
                }.getType());

                if (list != null && list.size() > 0) {
                    groupList.clear();
                    groupList.addAll(list);
                    // The root group is stripped from groupList in place before the subscription
                    // request starts.
                    MelrovanDataController.removeRootGroup(groupList);

                    //先拿group_list，再拿订阅列表才是对的。
                    querySubscribeCourse();
                } else {
                    onError("");
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                onError("");
            }

            @Override
            public void onError(String resultMsg) {
                // Shared end of every failure in this request: stop the pull-to-refresh, dismiss
                // the dialog, show cached data.
                LogUtil.d(TAG, "#queryCourseGroup onError");
                ptrScrollview.onRefreshComplete();
                ProgressDialog.dismissProgressDialog(progressDialog);

                getCacheDataAndAdaptListview();
            }
        });
    }

    private void querySubscribeCourse() {
        LogUtil.i(TAG, "#querySubscribeCourse");
        MelrovanAPI.getMySubscribeCourses(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                LogUtil.d(TAG, "#querySubscribeCourse success");

                // A null result or null course list goes to onError, while an empty list is
                // accepted just like a full one.
                MySubscribe mySubscribe = GsonUtil.fromJson(entity.getMsg(), MySubscribe.class);
                if (mySubscribe != null) {
                    List<Course> list = mySubscribe.getMycourse();
                    if (list != null && list.size() > 0) {
                        ProgressDialog.dismissProgressDialog(progressDialog);
                        ptrScrollview.onRefreshComplete();

                        CacheUtil.saveMySubscribeCourse(list);

                        //数据缓存。
                        newCourseList.clear();
                        newCourseList.addAll(list);
                        combindDataAndAdaptListview();
                    } else if (list != null && list.size() == 0) {
                        ProgressDialog.dismissProgressDialog(progressDialog);
                        ptrScrollview.onRefreshComplete();

                        // Saving the empty list overwrites the course cache, so a later offline
                        // load finds no courses and leaves the in-memory lists as they are.
                        CacheUtil.saveMySubscribeCourse(list);

                        //数据缓存。
                        newCourseList.clear();
                        newCourseList.addAll(list);
                        combindDataAndAdaptListview();
                    } else {
                        onError("");
                    }
                } else {
                    onError("");
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                onError("");
            }

            @Override
            public void onError(String resultMsg) {
                LogUtil.d(TAG, "#querySubscribeCourse onError");
                ptrScrollview.onRefreshComplete();
                ProgressDialog.dismissProgressDialog(progressDialog);

                getCacheDataAndAdaptListview();
            }
        });
    }

    /**
     * Replaces the in-memory lists only when cached groups and cached courses are both non-empty;
     * for example three cached groups with zero cached courses changes nothing and leaves the hint
     * untouched. No mixing is done here because the group cache is written after
     * mixCourseAndGroup.
     */
    private void getCacheDataAndAdaptListview() {
        List<Course> cacheCourcseList = CacheUtil.getMySubscribeCourse();
        List<CourseGroup> cacheGroupList = CacheUtil.getMySubscribeGroup();
        if (cacheGroupList != null && cacheGroupList.size() > 0 &&
                cacheCourcseList != null && cacheCourcseList.size() > 0) {
            groupList.clear();
            groupList.addAll(cacheGroupList);

            newCourseList.clear();
            newCourseList.addAll(cacheCourcseList);
            adaptListView();
            showHintView();
        }
        notiyUnreadMsgOrNewCourse();
    }


    private void combindDataAndAdaptListview() {
        LogUtil.d(TAG, "#combindDataAndAdaptListview");
        // groupList is saved only after this call, so the cached groups match what the list shows.
        MelrovanDataController.mixCourseAndGroup(newCourseList, groupList, false);

        if (groupList != null) {
            CacheUtil.saveMySubscribeGroup(groupList);
            handleImUnreadMsg();
            adaptListView();
        }
        showHintView();

        notiyUnreadMsgOrNewCourse();
    }


    private void showHintView() {
        if (groupList.size() == 0) {
            noSubscribeHintView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the hint's space in the layout when groups exist.
            noSubscribeHintView.setVisibility(View.INVISIBLE);
        }
    }

    private void adaptListView() {
    }

    private void handleImUnreadMsg() {
    }

    /**
     * Called at the end of both the cache path and the combine path, even when the cache was not
     * applied.
     */
    private void notiyUnreadMsgOrNewCourse() {
    }

    private void refreshListviewForUnreadMsg() {
    }
}
