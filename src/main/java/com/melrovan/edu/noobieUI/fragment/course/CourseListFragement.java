/*
 * Shows a course browser with a horizontal strip of categories fetched for `code` and, below it, a
 * pull-to-refresh list of the selected category's courses. initData resets the selection to index
 * 0 and fetches the categories. bindData then either reuses the per-category cache keyed by each
 * category's moreUri or calls getByMoreUri, which drops hidden items, caches the rest and fills
 * courseList. courseList is the list handed to the course adapter, so every sort, refresh,
 * unsubscribe removal and detail-screen result changes it in place and is followed by an adapter
 * notify. Tapping a course needs network and login, then opens the lesson list directly or after a
 * server subscribe check; the delete action opens a reason popup that unsubscribes and removes the
 * item from the list and from every cached category.
 */
package com.melrovan.edu.noobieUI.fragment.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melrovan.edu.Bean.CourseFilterBean;
import com.melrovan.edu.Bean.CourseType;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.activity.LoginActivity;
import com.melrovan.edu.noobieUI.activity.course.NewCourseDetailActivity;
import com.melrovan.edu.noobieUI.adapter.CourseListRecycleAdapter;
import com.melrovan.edu.noobieUI.adapter.CourseTypeRecycleAdapter;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.noobieUI.linearLayoutManager.CenterLayoutManager;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.NetworkUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.ProgressDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CourseListFragement extends BaseFragment {
    /**
     * Holds the ButterKnife binding made in rootView; released in onDestroy.
     */
    Unbinder unbinder;
    private RecyclerView courseTypeRecyclerView;
    private LinearLayout backV;
    private CourseTypeRecycleAdapter courseTypeAdapter;
    private CenterLayoutManager courseTypelayoutManager;
    private XRecyclerView recyclerView;
    private TextView refreshTV;
    private CourseListRecycleAdapter courseAdapter;

    /**
     * Right-hand triangle icons for the three sort headers: the select icon marks the active sort
     * key, the normal icon the other two.
     */
    private Drawable selectDrawable;
    private Drawable normalDrawable;

    /**
     * Main-thread handler that defers category switches and refresh work; its pending posts are
     * cleared in onDestroy.
     */
    private Handler handler = new Handler();

    LinearLayout filterView;
    TextView creatTimeFilterTV;
    TextView studyCountFilterTV;
    TextView studyTimeFilterTV; //筛选

    /**
     * Categories for the current code, in server order; currentIndex points into this list, and
     * the type adapter is given this same instance.
     */
    List<CourseType> courseTypesList = new ArrayList<>();
    /**
     * Keyed by a category's moreUri. An entry with no items counts as a miss in bindData, so an
     * empty category is fetched again whenever it is selected.
     */
    Map<String, List<Item>> courseListMap = new HashMap<>(); //缓存每个type 的课程
    /**
     * The instance handed to courseAdapter, so it is always cleared and refilled rather than
     * replaced; filtrData sorts it in place.
     */
    List<Item> courseList = new ArrayList<>();
    /**
     * initData sets this to 0 before the first fetch, and the category click handler updates it to
     * the tapped position.
     */
    private Integer currentIndex;
    /**
     * Guards courseTypesList while getCourseType replaces its contents and while bindData reads
     * it.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Holds the active sort key (0 create time, 1 study count, 2 total time) plus one ascending
     * flag per key; read by filtrData and by the direction menu.
     */
    private CourseFilterBean filterBean = new CourseFilterBean();
    /**
     * Sent with both the category request and the course-list request. initData runs inside
     * rootView, so setCode affects the first load only if it is called before the view is built;
     * later changes need reloadData.
     */
    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_course_recycle_list, null);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
        unbinder = ButterKnife.bind(this, rootView);
        courseTypeRecyclerView = rootView.findViewById(R.id.course_type_recycleview);
        filterView = rootView.findViewById(R.id.filter_type_view);
        creatTimeFilterTV = rootView.findViewById(R.id.creat_time_filter);
        studyCountFilterTV = rootView.findViewById(R.id.study_count_filter);
        studyTimeFilterTV = rootView.findViewById(R.id.study_time_filter);
        recyclerView = rootView.findViewById(R.id.x_recycle_list);
        backV = rootView.findViewById(R.id.back_view);

        refreshTV = rootView.findViewById(R.id.refresh_tv);

        selectDrawable = getResources().getDrawable(R.drawable.downtriangleselect);
        normalDrawable = getResources().getDrawable(R.drawable.downtrianglenormal);
// 这一步必须要做,否则不会显示.
        selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
        normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
        // Order matters: initView builds the adapters and listeners, initEvent wires the header
        // clicks, and initData starts the network load that writes into those adapters.
        initView();
        initEvent();
        initData();
        return rootView;
    }

    /**
     * Screen height minus the status bar, top bar and navigation bar, in pixels;
     * showDeletePowWindow uses it to decide whether the reason popup fits below the tapped row.
     */
    private int contentAreaHeight; //内容显示区域高度

    @Override
    protected void initView() {
        super.initView();
        int screenHeight = CacheUtil.getScreenHeight();
        int statusBarHeight = CacheUtil.getStatusBarHeight();
        float naviBarHeight = getResources().getDimension(R.dimen.navi_bar_height);
        // Example: a 1920 screen with a 60 status bar, a 144 top bar and a 150 navi bar gives 1920
        // - 60 - 144 - 150 = 1566; the cast truncates any fraction.
        contentAreaHeight = (int) (screenHeight - statusBarHeight - getResources().getDimension(R.dimen.top_bar_height) - naviBarHeight);
        LogUtil.d(TAG, "contentAreaHeight = " + contentAreaHeight);

        backV.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        courseTypeRecyclerView.setVisibility(View.VISIBLE);
        refreshTV.setVisibility(View.GONE);
        // Text and visibility are reset here; bindData and getByMoreUri change them when the
        // category list or a category turns out empty.
        refreshTV.setText("该栏目暂无内容!");

        courseTypelayoutManager = new CenterLayoutManager(getActivity());
        courseTypelayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        courseTypeRecyclerView.setLayoutManager(courseTypelayoutManager);
        courseTypeAdapter = new CourseTypeRecycleAdapter(getActivity(), courseTypesList);
        courseTypeRecyclerView.setAdapter(courseTypeAdapter);

        courseTypeAdapter.setOnItemClickListener(new CourseTypeRecycleAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                // Posting moves the selection change, the scroll and the rebind onto a later
                // main-loop pass, after the adapter's click dispatch has returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentIndex = position;
                        courseTypelayoutManager.smoothScrollToPosition(courseTypeRecyclerView, new RecyclerView.State(), position);
                        // bindData uses the cached courses for the new category if that entry
                        // holds items, and otherwise fetches them.
                        bindData();
                    }
                });
            }
        });
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false); //不使用默认的加载更多

        recyclerView.setRefreshProgressStyle(22); //刷新样式
        recyclerView.setLoadingMoreProgressStyle(2);//加载更多样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        courseAdapter = new CourseListRecycleAdapter(getActivity(), courseList);
        recyclerView.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(new CourseListRecycleAdapter.ClickListener() {
            @Override
            public void onItemClick(View view, int position, List<Item> items) {
                // Checks run in order: network first, then login, and only then subscription
                // status; each failed check returns before the item is read.
                if (!NetworkUtil.isNetAvailable(getActivity())) {
                    ToastUtil.showToastShort(getActivity(), "网络连接失败，请重试！");
                    return;
                }

                if (!CacheUtil.isLogined()) {
                    CourseListFragement.this.activity.startActivity(new Intent(CourseListFragement.this.activity, LoginActivity.class));
                    return;
                }
                Item item = items.get(position);
                if (item.getHadSubscribe().equals("1")) {  // 已经订阅过了的直接进入讲座列表页
                    // position goes to the detail screen, and onActivityResult reads a "position"
                    // extra back to update that row of courseList.
                    NewCourseDetailActivity.startActivityLessonList(CourseListFragement.this, item, position);
                } else { // 先检查是否能订阅
                    // Any value other than "1" goes through the server check before the lesson
                    // list can open.
                    subscribeCourseCheck(item, position);
                }
            }

            @Override
            public void onDeletItem(View view, int position, List<Item> items) {
                // This is the only caller of showDeletePowWindow and it passes isCms false, so the
                // popup shows all four reasons and a reason click calls unsubscribeCourse.
                showDeletePowWindow(false, items.get(position), view, position, items);
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Posted with zero delay, so the reload runs on the next main-loop pass after
                // XRecyclerView enters its refresh state.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no categories, index 0 is not below size 0, so only the spinner is
                        // stopped. Otherwise the selected category is requested from the server
                        // again, bypassing courseListMap.
                        if (currentIndex < courseTypesList.size()) {
                            refreshTV.setVisibility(View.GONE);
                            CourseType courseType = courseTypesList.get(currentIndex);
                            getByMoreUri(courseType.getMoreUri());
                        } else {
                            recyclerView.refreshComplete(); //关闭加载状态
                        }
                    }
                }, 0);
            }

            @Override
            public void onLoadMore() {
                // 不使用加载更多
            }
        });
    }


    /**
     * Restarts from the first category and fetches the categories again. courseListMap is not
     * cleared, so a category whose moreUri matches an earlier one reuses its cached items.
     */
    public void reloadData() {
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        // The selection resets to the first category on every load, including reloadData and taps
        // on the empty-content text.
        currentIndex = 0; //从第一个开始
        getCourseType();
    }

    /**
     * 获取栏目信息
     */
    private void getCourseType() {
        MelrovanAPI.getCourseType(code, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                // Each callback returns early while recyclerView is null, so no view work runs
                // without the looked-up views.
                if (recyclerView == null) return;
                System.out.println(code);
                lock.lock();
                // A null parse result becomes an empty list, which bindData turns into the
                // empty-column message.
                List<CourseType> items = GsonUtil.fromJsonToList(responseEntity.getData(), CourseType.class);
                courseTypesList.clear();
                courseTypesList.addAll(items == null ? new ArrayList<CourseType>() : items);
                courseTypeAdapter.setItems(courseTypesList);
                lock.unlock();
                // Called after unlocking; bindData takes the lock itself.
                bindData(); //绑定数据
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                if (recyclerView == null) return;
                // On failure the previous categories and courses stay on screen and only a toast
                // is shown.
                ToastUtil.showToastShort(getActivity(), "数据出错，请重试!");
            }

            @Override
            public void onError(String error) {
                if (recyclerView == null) return;
                ToastUtil.showToastShort(getActivity(), "数据出错，请重试!");
            }
        });
    }

    @Override
    public void onClick(View v) { //这里可以不用设置点击 覆盖掉就可以
    }

    /**
     * Fetches one category's courses by its moreUri and removes hidden ones. It caches the result
     * under that moreUri and, if the category is still selected, refills courseList in the current
     * sort order.
     */
    private void getByMoreUri(final String moreUri) {
        MelrovanAPI.getCourseListWithmoreUri(moreUri, code, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                if (recyclerView == null) return;
                // The spinner is stopped before the staleness check, so it closes even when the
                // response is thrown away.
                recyclerView.refreshComplete(); //关闭加载状态
                // Drops the response if the user has since selected another category, for example
                // by tapping category 2 while category 0's request is in flight. Without this
                // check the older list would replace the one on screen. A dropped response is not
                // cached either.
                if (currentIndex >= courseTypesList.size()
                        || !TextUtils.equals(moreUri, courseTypesList.get(currentIndex).getMoreUri())) {
                    return;
                }
                courseList.clear(); //先清除
                courseAdapter.notifyDataSetChanged();
                List<Item> items = GsonUtil.fromJsonToList(responseEntity.getData(), Item.class);
                items = items == null ? new ArrayList<Item>() : items;

                List<Item> courseItems = new ArrayList<>();
                for (Item item : items) {
                    if (!item.getHide().equals("1")) { //不展示隐藏的
                        courseItems.add(item);
                    }
                }
                // Cached even when empty, but bindData treats an empty entry as a miss and fetches
                // again.
                courseListMap.put(moreUri, courseItems); //缓存
                if (courseItems.size() > 0) {
                    courseList.addAll(courseItems);
                } else {
                    refreshTV.setText("该分类暂无内容!"); //无内容
                    refreshTV.setVisibility(View.VISIBLE);
                }
                // Sorted by the active key before the adapter is told, so the new list first
                // appears in the current sort order.
                filtrData();
                courseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                if (recyclerView == null) return;
                ToastUtil.showToastShort(getActivity(), "请求出错,请刷新!");
                // On failure the shown list is emptied, while courseListMap keeps any earlier
                // entry for this moreUri.
                courseList.clear();
                recyclerView.refreshComplete(); //关闭加载状态
                courseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                if (recyclerView == null) return;
                ToastUtil.showToastShort(getActivity(), "请求出错,请刷新!");
                courseList.clear();
                recyclerView.refreshComplete(); //关闭加载状态
                courseAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a reason popup anchored to the tapped row, with three reasons when isCms is true and
     * four otherwise. Each reason is wired to an UnsubscribeReasonClickListener that carries its
     * reason number, 1 to 4.
     */
    private void showDeletePowWindow(boolean isCms, Item deleteItem, View anchorView, int pos, List<Item> items) {
        if (activity == null) {
            return;
        }
        View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_reason, null);
        View tv1 = popupView.findViewById(R.id.tv_reason_1);
        View tv2 = popupView.findViewById(R.id.tv_reason_2);
        View tv3 = popupView.findViewById(R.id.tv_reason_3);
        View tv4 = popupView.findViewById(R.id.tv_reason_4);
        int popupHeight = 0;
        if (isCms) {
            tv4.setVisibility(View.GONE);
            // The height is the item height times the visible rows; for example, a 48 px item
            // gives 144 px for three rows or 192 px for four.
            popupHeight = activity.getResources().getDimensionPixelSize(R.dimen.dialog_height_delete_reason_item_height) * 3;
        } else {
            tv4.setVisibility(View.VISIBLE);
            popupHeight = activity.getResources().getDimensionPixelSize(R.dimen.dialog_height_delete_reason_item_height) * 4;
        }

        final Window window = activity.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the whole activity window to 0.8 alpha while the popup is open; the dismiss
        // listener and the reason click restore it to 1.0.
        lp.alpha = 0.8f;
        window.setAttributes(lp);
        int anchorViewHeight = anchorView.getHeight();
        int[] xy = new int[2];
        // Screen Y of the row's top edge, compared against contentAreaHeight below.
        anchorView.getLocationOnScreen(xy);
        int anchorViewY = xy[1];
        LogUtil.d(TAG, "location on screen  y = " + anchorViewY);
        PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent_drawable));
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(popupHeight);
        // 设置点击外部区域关闭当前窗口
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Opens below the row, hiding the downward bubble, when the space left under it exceeds
        // the popup height; otherwise it opens above the row and hides the upward bubble. Example:
        // contentAreaHeight 1566 and a row at y 1200 with height 200 leave 166, less than 192 for
        // four reasons, so the popup is placed at 1200 - 192 = 1008.
        if (contentAreaHeight - anchorViewY - anchorViewHeight > popupHeight) {
            popupView.findViewById(R.id.iv_bubble_down).setVisibility(View.GONE);
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, anchorViewY + anchorViewHeight);
        } else {
            popupView.findViewById(R.id.iv_bubble_up).setVisibility(View.GONE);
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, anchorViewY - popupHeight);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                window.setAttributes(lp);
            }
        });
        // Each option passes its fixed reason number, and all four listeners share the same pos
        // and items.
        tv1.setOnClickListener(new UnsubscribeReasonClickListener(isCms, deleteItem, 1, popupWindow, pos, items));
        tv2.setOnClickListener(new UnsubscribeReasonClickListener(isCms, deleteItem, 2, popupWindow, pos, items));
        tv3.setOnClickListener(new UnsubscribeReasonClickListener(isCms, deleteItem, 3, popupWindow, pos, items));
        tv4.setOnClickListener(new UnsubscribeReasonClickListener(isCms, deleteItem, 4, popupWindow, pos, items));
    }

    /**
     * Click handler for one reason row. It closes the popup, restores the window alpha, then calls
     * the CMS or the course unsubscribe with its stored item, reason, position and list.
     */
    public class UnsubscribeReasonClickListener implements View.OnClickListener {
        private boolean isCms;
        private Item unsubscribeItem;
        private int unsubscribeReason;
        private PopupWindow popupWindow;
        private int pos;
        private List<Item> itemList;

        public UnsubscribeReasonClickListener(boolean isCms, Item unsubscribeItem, int unsubscribeReason, PopupWindow popupWindow, int pos, List<Item> items) {
            this.isCms = isCms;
            this.unsubscribeItem = unsubscribeItem;
            this.unsubscribeReason = unsubscribeReason;
            this.popupWindow = popupWindow;
            this.pos = pos;
            this.itemList = items;
        }

        @Override
        public void onClick(View v) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The alpha is restored here directly as well as in the dismiss listener, because
            // dismiss only runs when the popup is still showing.
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 1f;
            window.setAttributes(layoutParams);
            if (isCms) {
                unsubscribeCms(unsubscribeItem, unsubscribeReason, pos, itemList);
            } else {
                unsubscribeCourse(unsubscribeItem, unsubscribeReason, pos, itemList);
            }

        }
    }

    /**
     * Sends the item id and reason to refuseCms. On success it removes the row at pos from items
     * and the same item from every cached category list, then lets XRecyclerView animate the
     * removal. It is reached only when the popup was opened with isCms true.
     */
    private void unsubscribeCms(final Item unsubscribeItem, int unsubscribeReason, final int pos, final List<Item> items) {
        final ProgressDialog progressDialog = ProgressDialog.showHudProgress(activity);
        MelrovanAPI.refuseCms(unsubscribeItem.getId(), unsubscribeReason, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                ProgressDialog.dismissProgressDialog(progressDialog);
                // pos is the position captured when the popup opened and is not re-checked here,
                // so items must still hold that row at that index.
                items.remove(pos);
                // List.remove matches by Item.equals; removing the item from every cached list
                // keeps it from reappearing when another category is selected later.
                for (List<Item> cached : courseListMap.values()) {
                    cached.remove(unsubscribeItem);
                }
                recyclerView.notifyItemRemoved(items, pos);
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                ProgressDialog.dismissProgressDialog(progressDialog);
                // The server message is shown as is, and the list is left unchanged.
                ToastUtil.showToastShort(activity, responseEntity.getMsg());
            }

            @Override
            public void onError(String error) {
                ProgressDialog.dismissProgressDialog(progressDialog);
                ToastUtil.connectionFail(activity);
            }
        });
    }

    /**
     * Follows the same removal flow as unsubscribeCms, but the request is unSubscribeCourse with
     * the item id.
     */
    private void unsubscribeCourse(final Item unsubscribeItem, int unsubscribeReason, final int pos, final List<Item> items) {
        final ProgressDialog progressDialog = ProgressDialog.showHudProgress(activity);
        MelrovanAPI.unSubscribeCourse(unsubscribeItem.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                ProgressDialog.dismissProgressDialog(progressDialog);
                items.remove(pos);
                for (List<Item> cached : courseListMap.values()) {
                    cached.remove(unsubscribeItem);
                }
                recyclerView.notifyItemRemoved(items, pos);
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                ProgressDialog.dismissProgressDialog(progressDialog);
                ToastUtil.showToastShort(activity, responseEntity.getMsg());
            }

            @Override
            public void onError(String error) {
                ProgressDialog.dismissProgressDialog(progressDialog);
                ToastUtil.connectionFail(activity);
            }
        });
    }

    /**
     * Shows the ascending/descending menu under a sort header. sort is the active key's current
     * ascending flag, and the matching entry's title is replaced by a theme-colored label to mark
     * it. Picking an entry sets that key's flag in filterBean, re-sorts courseList and refreshes
     * the adapter.
     */
    private void popupMenu(final View view, Boolean sort) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.getMenuInflater().inflate(R.menu.filter_pop_menu, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();
        if (sort) {
            SpannableString spanString =new SpannableString("升序");
            ForegroundColorSpan span=new ForegroundColorSpan(getResources().getColor(R.color.theme_color));
            // The color span covers the whole label, from 0 to its length.
            spanString.setSpan(span,0,spanString.length(),0);
            menu.findItem(R.id.up_sort).setTitle(spanString);
        }else {
            SpannableString spanString =new SpannableString("降序");
            ForegroundColorSpan span=new ForegroundColorSpan(getResources().getColor(R.color.theme_color));
            spanString.setSpan(span,0,spanString.length(),0);
            menu.findItem(R.id.down_sort).setTitle(spanString);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.up_sort:
                        if (filterBean.getFilterType() == 0) { //创建时间 升降序
                            filterBean.setCreatTimeUpSort(true);
                        } else if (filterBean.getFilterType() == 1) { //学习人数
                            filterBean.setStudyCountUpSort(true);
                        } else if (filterBean.getFilterType() == 2) { //学习时间
                            filterBean.setStudyTimeUpSort(true);
                        }
                        break;
                    case R.id.down_sort:
                        if (filterBean.getFilterType() == 0) { //创建时间 升降序
                            filterBean.setCreatTimeUpSort(false);
                        } else if (filterBean.getFilterType() == 1) { //学习人数
                            filterBean.setStudyCountUpSort(false);
                        } else if (filterBean.getFilterType() == 2) { //学习时间
                            filterBean.setStudyTimeUpSort(false);
                        }
                        break;
                }
                filtrData(); //筛选
                courseAdapter.notifyDataSetChanged();
                return false;
            }
        });
        popupMenu.show();
    }

    //筛选
    private void filtrData() {
        // Sorts courseList in place by the active key, parsing the string fields with
        // Integer.valueOf on every comparison. It does nothing for an empty list or a key outside
        // 0 to 2.
        if (courseList.size() > 0) {
            if (filterBean.getFilterType() == 0) { //创建时间 升降序
                Collections.sort(courseList, new Comparator<Item>() {
                    @Override
                    public int compare(Item o1, Item o2) {
                        Integer time1 = Integer.valueOf(o1.getCreateAt());
                        Integer time2 = Integer.valueOf(o2.getCreateAt());
                        if (filterBean.getCreatTimeUpSort()) { //true 就是升序 正序
                            // Ascending returns time1 - time2: create times 100 and 300 give -200,
                            // so 100 sorts first. Descending swaps the operands.
                            return time1-time2;
                        } else {
                            return  time2-time1;
                        }
                    }
                });

            } else if (filterBean.getFilterType() == 1) { //学习人数
                Collections.sort(courseList, new Comparator<Item>() {
                    @Override
                    public int compare(Item o1, Item o2) {
                        Integer time1 = Integer.valueOf(o1.getStudyCount());
                        Integer time2 = Integer.valueOf(o2.getStudyCount());
                        if (filterBean.getStudyCountUpSort()) {
                            return time1-time2;
                        } else {
                            return time2-time1;
                        }
                    }
                });
            } else if (filterBean.getFilterType() == 2) { //学习时间
                Collections.sort(courseList, new Comparator<Item>() {
                    @Override
                    public int compare(Item o1, Item o2) {
                        // Key 2 sorts by getTotalTime, the total study time that onActivityResult
                        // increases.
                        Integer time1 = Integer.valueOf(o1.getTotalTime());
                        Integer time2 = Integer.valueOf(o2.getTotalTime());
                        if (filterBean.getStudyTimeUpSort()) {
                            return time1-time2;
                        } else {
                            return time2-time1;
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Tapping the empty-content text restarts the whole load from the first category.
        refreshTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        // Each header click selects its key and recolors all three headers so only it shows the
        // selected color and icon. It then re-sorts with that key's stored direction and opens the
        // direction menu.
        creatTimeFilterTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterBean.setFilterType(0);
                creatTimeFilterTV.setTextColor(getResources().getColor(R.color.filter_select_color));
                creatTimeFilterTV.setCompoundDrawables(null, null, selectDrawable, null);

                studyCountFilterTV.setTextColor(getResources().getColor(R.color.filter_normal_color));
                studyCountFilterTV.setCompoundDrawables(null, null, normalDrawable, null);

                studyTimeFilterTV.setTextColor(getResources().getColor(R.color.filter_normal_color));
                studyTimeFilterTV.setCompoundDrawables(null, null, normalDrawable, null);
                filtrData(); //筛选
                courseAdapter.notifyDataSetChanged();
                // The flag passed is the one the sort just used, so the menu highlights the
                // direction already applied.
                popupMenu(v, filterBean.getCreatTimeUpSort());
            }
        });

        studyCountFilterTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterBean.setFilterType(1);
                creatTimeFilterTV.setTextColor(getResources().getColor(R.color.filter_normal_color));
                creatTimeFilterTV.setCompoundDrawables(null, null, normalDrawable, null);

                studyCountFilterTV.setTextColor(getResources().getColor(R.color.filter_select_color));
                studyCountFilterTV.setCompoundDrawables(null, null, selectDrawable, null);

                studyTimeFilterTV.setTextColor(getResources().getColor(R.color.filter_normal_color));
                studyTimeFilterTV.setCompoundDrawables(null, null, normalDrawable, null);
                filtrData(); //筛选
                courseAdapter.notifyDataSetChanged();
                popupMenu(v, filterBean.getStudyCountUpSort());
            }
        });

        studyTimeFilterTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterBean.setFilterType(2);
                creatTimeFilterTV.setTextColor(getResources().getColor(R.color.filter_normal_color));
                creatTimeFilterTV.setCompoundDrawables(null, null, normalDrawable, null);

                studyCountFilterTV.setTextColor(getResources().getColor(R.color.filter_normal_color));
                studyCountFilterTV.setCompoundDrawables(null, null, normalDrawable, null);

                studyTimeFilterTV.setTextColor(getResources().getColor(R.color.filter_select_color));
                studyTimeFilterTV.setCompoundDrawables(null, null, selectDrawable, null);
                filtrData(); //筛选
                courseAdapter.notifyDataSetChanged();
                popupMenu(v, filterBean.getStudyTimeUpSort());
            }
        });
    }

    /**
     * 数据绑定 仅仅做好数据的展示
     */
    private void bindData() {
        // Shows either the category strip and list or the empty-column message. For the selected
        // category it uses courseListMap when that entry holds items, and otherwise calls
        // getByMoreUri, whose result arrives later outside the lock.
        lock.lock();
        if (courseTypesList.size() > 0) {
            backV.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            courseTypeRecyclerView.setVisibility(View.VISIBLE);
            filterView.setVisibility(View.VISIBLE);//筛选
            refreshTV.setVisibility(View.GONE);
            // Guards currentIndex against a category list shorter than the last selection.
            if (currentIndex < courseTypesList.size()) {  //获取当前栏目的title 和 更多的跳转地址
                courseTypeAdapter.setSelectIndex(currentIndex);
                courseTypeAdapter.notifyDataSetChanged();
                CourseType courseType = courseTypesList.get(currentIndex);
                List<Item> items = courseListMap.get(courseType.getMoreUri());
                if (items == null || items.size() <= 0) {
                    // Missing and empty entries are treated alike, so an empty category is
                    // requested again each time it is selected.
                    getByMoreUri(courseType.getMoreUri());
                } else {
                    // Copies the references out of the cache, so later sorting of courseList
                    // leaves the cached order intact while the Item objects stay shared.
                    courseList.clear(); //先清除
                    courseList.addAll(items);
                    filtrData(); //筛选
                    courseAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // With no categories only backV and the message change; the strip and the course list
            // keep their current visibility.
            backV.setVisibility(View.GONE);
            refreshTV.setText("该栏目暂无内容!");
            refreshTV.setVisibility(View.VISIBLE);
        }
        lock.unlock();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops posted category switches and refreshes so none runs after destruction, then
        // releases the ButterKnife binding.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * Asks the server whether the item may be opened. Both success and failure responses go to
     * handleSuscribeCourseCheck, which decides by the response code; a transport error only shows
     * a toast.
     */
    private void subscribeCourseCheck(final Item item, final int position) {
        MelrovanAPI.subscribeCourseCheck(item.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                handleSuscribeCourseCheck(responseEntity, item, position);
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                handleSuscribeCourseCheck(responseEntity, item, position);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToastShort(activity, "网络不佳，请重试！");
            }
        });
    }

    private void handleSuscribeCourseCheck(ResponseEntity responseEntity, final Item item, final int position) {
        // A non-empty raw response is dispatched on its code: 0 opens the lesson list, and 1 shows
        // the server message or a fallback text when the message is empty. Other codes do nothing.
        // An empty raw response shows getMsg directly.
        if (!TextUtils.isEmpty(responseEntity.getResponse())) {
            String msg = responseEntity.getMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = "网络不佳，请重试！";
            }
            switch (responseEntity.getCode()) {
                case 0:
                    NewCourseDetailActivity.startActivityLessonList(CourseListFragement.this, item, position);
                    break;
                case 1:
                    ToastUtil.showToastShort(activity, msg);
                    break;
            }

        } else {
            ToastUtil.showToastShort(activity, responseEntity.getMsg());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 2222 and RESULT_OK are applied. position indexes
        // courseList; a missing extra (-1) or a position beyond the list skips the update.
        if (requestCode == 2222 && resultCode == Activity.RESULT_OK) {
            int updatePos = data.getIntExtra("position", -1);
            if (updatePos > -1 && updatePos < courseList.size()) {
                // Applies the returned progress to that row: finishRate is stored as text, the
                // study count grows by one, and stduyTime is added to the total time. Example:
                // count "5" and time "300" with stduyTime 120 become "6" and "420".
                float finishRate = (float) data.getDoubleExtra("finishRate", 0);
                Item updateItem = courseList.get(updatePos);
                updateItem.setFinishRate(finishRate + "");
                Long totalStudyTime = data.getLongExtra("stduyTime", 0);
                int sudyCount = Integer.valueOf(updateItem.getStudyCount()) + 1;
                updateItem.setStudyCount(sudyCount + "");
                Long updateTotalTime = Long.valueOf(updateItem.getTotalTime()) + totalStudyTime;
                updateItem.setTotalTime(updateTotalTime + "");
                // Only the adapter is refreshed and courseList is not re-sorted; the Item is
                // shared with courseListMap, so the cached entry shows the same change.
                courseAdapter.notifyDataSetChanged();
            }
        }
    }
}
