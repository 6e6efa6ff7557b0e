/*
 * Searches courses by title or by teacher name, lists the matches, and lets the user open a result
 * or unsubscribe from it. Each keystroke stores the query in content and switches between the
 * search-type picker and the result list. Submitting, or tapping the search button, calls
 * initData, which sends content to one of two MelrovanAPI searches chosen by searchType and
 * refills the shared courseList. Tapping a row needs network and login, then opens the lesson list
 * either directly or after a server subscribe check. A delete tap shows a reason popup whose
 * choices run the unsubscribe call, and onActivityResult folds returned study progress back into
 * the listed item.
 */
package com.melrovan.edu.noobieUI.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.activity.course.NewCourseDetailActivity;
import com.melrovan.edu.noobieUI.adapter.CourseListRecycleAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.NetworkUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.ProgressDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchCourseActivity extends BaseActivity {

    @BindView(R.id.search_view)
    SearchView searchView;

    @BindView(R.id.intergral_recyclerView)
    XRecyclerView recyclerView;

    @BindView(R.id.search_btn)
    TextView searchTV;

    @BindView(R.id.backpress)
    ImageView backpress;

    @BindView(R.id.search_teacher_name)
    TextView searchTeacherTV;

    @BindView(R.id.search_course_name)
    TextView searchCourseTV;

    @BindView(R.id.search_type_view)
    LinearLayout searchTypeView;

    private CourseListRecycleAdapter courseAdapter;
    /**
     * The adapter is built on this same list instance, and the search callbacks and
     * onActivityResult change it in place. It must therefore be cleared and refilled, never
     * reassigned, followed by a notify on the adapter.
     */
    List<Item> courseList = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Holds the latest query text, written on every change by onQueryTextChange and read by
     * initData.
     */
    private String content = "";
    /**
     * A value of 0 selects the course-name search, and any other value (the teacher tab sets 1)
     * selects the teacher-name search. It only affects the next search, not results already shown.
     */
    private Integer searchType = 0;

    /**
     * Set once in initView and read by showDeletePowWindow to decide whether the popup fits below
     * the tapped row.
     */
    private int contentAreaHeight;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The content root is the anchor passed to PopupWindow.showAtLocation.
        rootView = findViewById(android.R.id.content);
        ButterKnife.bind(this);

        // initView must run first because it creates the adapter that the listeners and callbacks
        // use. At creation content is still empty, so initData sends no request here.
        initView();
        initEvent();
        initData();
    }

    public void initView() {
        int screenHeight = CacheUtil.getScreenHeight();
        int statusBarHeight = CacheUtil.getStatusBarHeight();
        float naviHeight = getResources().getDimension(R.dimen.navi_bar_height);
        float topBarHeight = getResources().getDimension(R.dimen.top_bar_height);
        // Float arithmetic truncated by the cast. For example, 1920 - 60 - 144.0 - 150.0 = 1566.
        contentAreaHeight = (int)(screenHeight - statusBarHeight - topBarHeight - naviHeight);
        LogUtil.d(TAG, "contentAreaHeight = " + contentAreaHeight);

        // Opens the search field expanded from the start, without needing a tap on the icon.
        searchView.onActionViewExpanded();

        // Pull-to-refresh and load-more are off, so the list changes only through searches,
        // unsubscribes and onActivityResult.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(2);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);


        courseAdapter = new CourseListRecycleAdapter(this, courseList);
        recyclerView.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(new CourseListRecycleAdapter.ClickListener() {

            @Override
            public void onItemClick(View v, int position, List<Item> list) {
                // With no network the tap only shows a toast and nothing opens.
                if (!NetworkUtil.isNetAvailable(SearchCourseActivity.this)) {
                    ToastUtil.showToastShort(SearchCourseActivity.this, "网络连接失败，请重试！");
                    return;
                }

                // A logged-out user is sent to the login screen, and the tapped course is not
                // opened.
                if (!CacheUtil.isLogined()) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    final Item item = list.get(position);
                    // A value of "1" opens the lesson list without asking the server; any other
                    // value goes through subscribeCourseCheck first.
                    if (item.getHadSubscribe().equals("1")) {
                        NewCourseDetailActivity.startActivityLessonList(SearchCourseActivity.this, item, position);
                    } else {
                        subscribeCourseCheck(item, position);
                    }
                }
            }

            @Override
            public void onDeletItem(View v, int position, List<Item> list) {
                // Passes cms as false, so the popup shows all four reasons and a choice triggers
                // the unsubscribe call.
                showDeletePowWindow(false, list.get(position), v, position, list);
            }
        });
    }

    /**
     * Both onSuccess and onFailure go to the same handler, so the response code decides the
     * outcome, not the callback type. onError only shows a toast.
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

    /**
     * With a non-empty raw response, code 0 opens the lesson list and code 1 toasts msg, using the
     * default text if msg is empty; other codes do nothing. With an empty response, getMsg is
     * toasted as it is, without that fallback.
     */
    private void handleSuscribeCourseCheck(ResponseEntity responseEntity, Item item, int position) {
        if (!TextUtils.isEmpty(responseEntity.getResponse())) {
            String msg = responseEntity.getMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = "网络不佳，请重试！";
            }
            switch (responseEntity.getCode()) {
                case 0:
                    // 检查通过
                    NewCourseDetailActivity.startActivityLessonList(SearchCourseActivity.this, item, position);
                    break;
                case 1:
                    // 检查不通过，会有toast弹出
                    ToastUtil.showToastShort(activity, msg);
                    break;
            }
        } else {
            ToastUtil.showToastShort(activity, responseEntity.getMsg());
        }
    }

    /**
     * cms picks three or four reason rows, and the popup height is the row dimension times that
     * count. For example, with a 48 px row the height is 144 or 192.
     */
    private void showDeletePowWindow(boolean cms, Item item, View v, int pos, List<Item> items) {
        if (activity == null) {
            return;
        }
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_reason, null);
        View tv_reason_1 = dialogView.findViewById(R.id.tv_reason_1);
        View tv_reason_2 = dialogView.findViewById(R.id.tv_reason_2);
        View tv_reason_3 = dialogView.findViewById(R.id.tv_reason_3);
        View tv_reason_4 = dialogView.findViewById(R.id.tv_reason_4);

        int popupHeight = 0;
        if (cms) {
            tv_reason_4.setVisibility(View.GONE);
            popupHeight = activity.getResources().getDimensionPixelSize(R.dimen.dialog_height_delete_reason_item_height) * 3;
        } else {
            tv_reason_4.setVisibility(View.VISIBLE);
            popupHeight = activity.getResources().getDimensionPixelSize(R.dimen.dialog_height_delete_reason_item_height) * 4;
        }

        final Window window = activity.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the whole window while the popup shows. Both onDismiss and the reason listener set
        // alpha back to 1.0.
        lp.alpha = 0.8f;
        window.setAttributes(lp);

        final int itemHeight = v.getHeight();

        // location[1] is the top of the tapped row in screen pixels, measured in the same frame as
        // contentAreaHeight.
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        int y = location[1];

        LogUtil.d(TAG, "location on screen  y = " + y);

        PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(dialogView);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent_drawable));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(popupHeight);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The popup goes below the row only when the free space strictly exceeds its height. For
        // example, with contentAreaHeight 1566, y 1200 and itemHeight 150 there are 216 px free: a
        // 192 px popup shows below at y 1350, while a 240 px popup shows above at y 960. Each
        // branch hides the arrow that would point away from the row.
        if (contentAreaHeight - y - itemHeight > popupHeight) {
            // 显示删除窗口在下方
            // 找到箭头
            View downArrow = dialogView.findViewById(R.id.iv_bubble_down);
            downArrow.setVisibility(View.GONE);
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, y + itemHeight);
        } else {
            // 显示在上方
            View upArrow = dialogView.findViewById(R.id.iv_bubble_up);
            upArrow.setVisibility(View.GONE);
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, y - popupHeight);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                window.setAttributes(lp);
            }
        });

        // Each row gets its own listener carrying reason 1 to 4, together with the item, popup,
        // position and list captured when the popup opened.
        tv_reason_1.setOnClickListener(new UnsubscribeReasonClickListener(cms, item, 1, popupWindow, pos, items));
        tv_reason_2.setOnClickListener(new UnsubscribeReasonClickListener(cms, item, 2, popupWindow, pos, items));
        tv_reason_3.setOnClickListener(new UnsubscribeReasonClickListener(cms, item, 3, popupWindow, pos, items));
        tv_reason_4.setOnClickListener(new UnsubscribeReasonClickListener(cms, item, 4, popupWindow, pos, items));
    }

    /**
     * Closes the reason popup and, for non-cms popups, starts the unsubscribe for the item and
     * position it captured.
     */
    public class UnsubscribeReasonClickListener implements View.OnClickListener {
        private boolean isCms;
        private Item unsubscribeItem;
        private int unsubscribeReason;
        private PopupWindow popupWindow;
        private int pos;
        private List<Item> items;

        public UnsubscribeReasonClickListener(boolean isCms, Item item, int reason, PopupWindow pw, int pos, List<Item> _items) {
            this.isCms = isCms;
            this.unsubscribeItem = item;
            unsubscribeReason = reason;
            popupWindow = pw;
            this.pos = pos;
            items = _items;
        }

        @Override
        public void onClick(View v) {
            // Dismisses the popup only if it is still showing. Alpha is also reset right after, so
            // the window is undimmed even when the popup was already gone.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1.0f;
            window.setAttributes(lp);
            // With isCms true a choice only closes the popup.
            if (!this.isCms) {
                unsubscribeCourse(unsubscribeItem, unsubscribeReason, pos, items);
            }
        }
    }

    /**
     * The progress dialog stays up until one of the three callbacks runs. Only onSuccess removes
     * the row, by position, from the list handed over by the adapter, and tells the recycler view
     * about it.
     */
    private void unsubscribeCourse(Item item, int reason, final int pos, final List<Item> items) {
        final ProgressDialog progressDialog = ProgressDialog.showHudProgress(activity);
        MelrovanAPI.unSubscribeCourse(item.getId(), new QueryCallback() {

            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                ProgressDialog.dismissProgressDialog(progressDialog);
                items.remove(pos);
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
     * Wires the back button, the search field, the search button and the two search-type tabs.
     */
    public void initEvent() {
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting and the search button both go through initData. Returning false
                // leaves the SearchView's own submit handling in place.
                initData();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Empty text clears the old results and brings back the search-type picker in
                // place of the list; any text hides the picker and shows the list.
                if (s.length() == 0 || s.equals("")) {
                    courseList.clear();
                    courseAdapter.notifyDataSetChanged();
                    searchTypeView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    searchTypeView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                content = s;
                return false;
            }
        });
        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        searchCourseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the tab only sets searchType and swaps the highlight colours. No search
                // is rerun until the next submit.
                searchType = 0;
                searchCourseTV.setTextColor(getResources().getColor(R.color.theme_color));
                searchTeacherTV.setTextColor(getResources().getColor(R.color.text_gray_color));
            }
        });
        searchTeacherTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = 1;
                searchCourseTV.setTextColor(getResources().getColor(R.color.text_gray_color));
                searchTeacherTV.setTextColor(getResources().getColor(R.color.theme_color));
            }
        });

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Skips the request when content is empty or holds only spaces; for example, "  " becomes ""
     * after the replace. Otherwise the text is sent unchanged, with its spaces.
     */
    public void initData() {
        if (content.length() > 0) {
            if (content.replace(" ", "").length() > 0) {
                searchContent(content);
            }
        }
    }

    /**
     * Both branches parse alike. data is a JSON array whose elements each carry a "data" string
     * holding a JSON list of Item, and all of them are flattened into courseList. For example,
     * [{"data":"[a,b]"},{"data":"[c]"}] yields 3 items.
     */
    private void searchContent(String content) {
        if (searchType == 0) {
            MelrovanAPI.searchCourse(content, new QueryCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) throws Exception {
                    JSONArray jsonArray = new JSONArray(responseEntity.getData());

                    // Clearing before the loop makes a new search replace the old results instead
                    // of appending to them.
                    courseList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        List<Item> items = new ArrayList<>();
                        items = GsonUtil.fromJsonToList(jsonArray.getJSONObject(i).getString("data"), Item.class);
                        courseList.addAll(items);
                    }

                    // An empty result still reaches notifyDataSetChanged, so the rows from the
                    // previous search disappear.
                    if (courseList.size() == 0) {
                        ToastUtil.showToastShort(context, "没相关结果!");
                    }
                    courseAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(ResponseEntity responseEntity) {
                    ToastUtil.showToastShort(context, "查询出错,请重试!");
                }

                @Override
                public void onError(String error) {
                    ToastUtil.showToastShort(context, "查询出错,请重试!");
                }
            });
        } else {
            MelrovanAPI.searchCourseWithTeacherName(content, new QueryCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) throws Exception {
                    JSONArray jsonArray = new JSONArray(responseEntity.getData());

                    courseList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        List<Item> items = new ArrayList<>();
                        items = GsonUtil.fromJsonToList(jsonArray.getJSONObject(i).getString("data"), Item.class);
                        courseList.addAll(items);
                    }

                    if (courseList.size() == 0) {
                        ToastUtil.showToastShort(context, "没相关结果!");
                    }
                    courseAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(ResponseEntity responseEntity) {
                    ToastUtil.showToastShort(context, "查询出错,请重试!");
                }

                @Override
                public void onError(String error) {
                    ToastUtil.showToastShort(context, "查询出错,请重试!");
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2222 with RESULT_OK is handled, and position defaults to 0. For
        // example, with studyCount "3", totalTime "100" and stduyTime 20, the item ends with "4"
        // and "120", and finishRate is stored as the float's string.
        if (requestCode == 2222) {
            if(resultCode == Activity.RESULT_OK){
                int position = data.getIntExtra("position", 0);
                float rate =(float) data.getDoubleExtra("finishRate", 0.0);
                Item item = courseList.get(position);
                item.setFinishRate("" + rate);
                Long time = data.getLongExtra("stduyTime", 0);
                item.setStudyCount("" + (Integer.valueOf(item.getStudyCount()) + 1));
                item.setTotalTime("" + (Long.valueOf(item.getTotalTime()) + time));

                courseAdapter.notifyDataSetChanged();
            }
        }
    }


}
