/*
 * Shows a paged, pull-to-refresh list of short-knowledge items fetched from MelrovanAPI.getMyCms,
 * with a placeholder text view when the list is empty. rootView runs setup in the order initView,
 * initData, initEvent. The loading listener and getMyCms share cmsCurrPage and cmsHasMore to step
 * through pages, and each response that arrives while the views are bound ends in bindData, which
 * shows either the list or the placeholder. Tapping an item opens WebViewActivity, and its result
 * updates counters in onActivityResult. The delete action opens a popup of reasons whose listener
 * calls refuseCms and removes the row on success, while onDestroy cancels pending delayed loads
 * and unbinds the views.
 */
package com.melrovan.edu.noobieUI.fragment.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.Bean.item.helper.ItemDataHelper;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.activity.WebViewActivity;
import com.melrovan.edu.noobieUI.adapter.CmsListRecycleAdapter;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.ProgressDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShortKnowledgeListFragment extends BaseFragment {

    @BindView(R.id.course_type_recycleview)
    RecyclerView headerRecyclerView;
    @BindView(R.id.x_recycle_list)
    XRecyclerView recyclerView;
    @BindView(R.id.refresh_tv)
    TextView refreshTV;
    @BindView(R.id.back_view)
    LinearLayout backV;
    private Handler handler = new Handler();

    private CmsListRecycleAdapter cmsAdapter;

    /**
     * Page numbers start at 1; cmsCurrPage is the last page requested and goes back to FIRST_PAGE
     * on refresh or initial load.
     */
    private final int FIRST_PAGE = 1;
    private int cmsCurrPage = 1;
    /**
     * Pixel height left for list content, set in initView and used by showDeletePowWindow to
     * decide whether the popup fits below the tapped row.
     */
    private int contentAreaHeight;

    /**
     * Set from each successful response; onLoadMore requests a further page only while it is true.
     */
    private boolean cmsHasMore = false;

    /**
     * Backing list for CmsListRecycleAdapter; getMyCms clears and refills it or appends to it, and
     * bindData checks its size.
     */
    List<Item> cmsList = new ArrayList<>();

    public ShortKnowledgeListFragment() {
        // Required empty public constructor
    }
    /**
     * Kept so onDestroy can release the bindings, which sets the bound view fields to null; the
     * network callbacks test recyclerView for null for this reason.
     */
    Unbinder unbinder;
    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_tab_course_recycle_list, null);
        ButterKnife.bind(this, rootView);
        unbinder = ButterKnife.bind(this, rootView);
        // initView runs first so the recycler and adapter are set up before initData sends the
        // first request; initEvent then wires the placeholder tap.
        initView();
        initData();
        initEvent();
        return rootView;
    }

    @Override
    protected void initView() {
        super.initView();

        //热门课程类型的 recycle view 不显示
        refreshTV.setText("您所在的机构还未配置短知识!");
        headerRecyclerView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        //计算recycle view 占的高度
        int screenHeight = CacheUtil.getScreenHeight(); //屏幕高度
        int statusBarHeight = CacheUtil.getStatusBarHeight(); //状态栏高度
        float navHeight = (getResources().getDimension(R.dimen.navi_bar_height)); //底部导航栏 高度
        float topBarHeight = getResources().getDimension(R.dimen.top_bar_height); //顶部导航栏 高度
        // Subtracts the status bar and both bars from the screen height, e.g. 1920 - 60 - 120 -
        // 150 = 1590 pixels.
        contentAreaHeight = (int) (screenHeight - statusBarHeight - topBarHeight - navHeight);
        LogUtil.d(TAG, "contentAreaHeight = " + contentAreaHeight);

        //初始化 rv
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(2);


        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llManager);

        // Built over cmsList; bindData calls notifyDataSetChanged after getMyCms changes that
        // list.
        cmsAdapter = new CmsListRecycleAdapter(getActivity(), cmsList);
        recyclerView.setAdapter(cmsAdapter);

        cmsAdapter.setOnItemClickListener(new CmsListRecycleAdapter.ClickListener() {
            @Override
            public void onItemClick(View view, int position, List<Item> list) {
                Item item = list.get(position);
                WebViewActivity.startActivity(ShortKnowledgeListFragment.this, item, true, position);
            }

            @Override
            public void onDelectItem(View view, int position, List<Item> list) {
                // The first argument true marks a CMS item, which limits the popup to three
                // reasons and makes a reason tap call unsubscribeCms.
                showDeletePowWindow(true, list.get(position),view, position, list);

            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay, restarts from page 1; the response's page-1 branch
                // then replaces the whole list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cmsCurrPage = FIRST_PAGE;
                        getMyCms(cmsCurrPage);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // When there are no more pages, no request is sent and the footer switches to its
                // no-more state, also after a one-second delay.
                if (cmsHasMore == true) {
                    // load more
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Advances before the request so that the response's currPage equals
                            // cmsCurrPage and gets appended; a failure steps it back.
                            cmsCurrPage++;
                            getMyCms(cmsCurrPage);
                        }
                    }, 1000);
                } else {
                    // no more
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setNoMore(true);
                        }
                    }, 1000);
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // The placeholder tap also comes through here, so it always restarts from page 1.
        cmsCurrPage = FIRST_PAGE;
        getMyCms(cmsCurrPage);

    }

    private void bindData() {
        // A non-empty list shows the list container and hides the placeholder; an empty one does
        // the reverse, so the text set in initView appears.
        if (cmsList.size() > 0) {
            backV.setVisibility(View.VISIBLE);
            refreshTV.setVisibility(View.GONE);
            if (cmsAdapter != null) {
                cmsAdapter.notifyDataSetChanged();
            }
        } else {
            backV.setVisibility(View.GONE);
            refreshTV.setVisibility(View.VISIBLE);
        }

    }

    private void getMyCms(final int currPage) {

        // currPage is captured per request so each callback can compare it with cmsCurrPage, which
        // may have moved on by the time the response arrives.
        MelrovanAPI.getMyCms(currPage, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity object) throws Exception {
                // The fragment may be destroyed before the response; unbind then has set
                // recyclerView to null, and nothing is touched.
                if (recyclerView == null) return;
                recyclerView.refreshComplete();
                cmsHasMore = object.isHasMore();
                List<Item> dataList = GsonUtil.fromJsonToList(object.getData(), Item.class);
                if (null != dataList && dataList.size() > 0) {
                    List<Item> groupList = new ArrayList<>();
                    // ItemDataHelper regroups the items into groupList, and only those groups
                    // reach cmsList, each given show type 4 when it has no picture and 1
                    // otherwise.
                    ItemDataHelper.mixItemGroupData(dataList, groupList);
                    for (Item group : groupList) {
                        if (TextUtils.isEmpty(group.getPic())) {
                            group.setShowType(4);
                        } else {
                            group.setShowType(1);
                        }
                    }

                    // Branches on the currPage argument. Page 1 replaces the list and later
                    // pages append while they are still the current page. A null or empty page
                    // leaves cmsList untouched, but bindData still runs.
                    if (currPage == FIRST_PAGE) {
                        cmsList.clear();
                        cmsList.addAll(groupList);
                    } else if (currPage == cmsCurrPage) {
                        cmsList.addAll(groupList);
                    }
                }
                bindData();
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                if (recyclerView == null) return;
                // Rolls back a failed load-more so the next onLoadMore asks for the same page
                // again, e.g. a failing page 3 returns cmsCurrPage to 2 and the next load-more
                // retries 3; a failure on page 1, or on a page that is no longer current, leaves
                // it unchanged.
                if (currPage != FIRST_PAGE && currPage == cmsCurrPage) cmsCurrPage--;
                recyclerView.refreshComplete();
                bindData();
            }

            @Override
            public void onError(String s) {
                if (recyclerView == null) return;
                if (currPage != FIRST_PAGE && currPage == cmsCurrPage) cmsCurrPage--;
                recyclerView.refreshComplete();
                bindData();
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Tapping the empty-state text reloads from page 1.
        refreshTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows a full-width popup of reasons anchored to the tapped row v and dims the activity
     * window until the popup closes.
     */
    private void showDeletePowWindow(boolean isCms, final Item unsubscribeItem, View v, int position, final List<Item> itemList){
        // Returns without showing a popup when activity is null.
        if(activity==null) return;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_reason, null);

        final View tvReason1 = contentView.findViewById(R.id.tv_reason_1);
        final View tvReason2 = contentView.findViewById(R.id.tv_reason_2);
        final View tvReason3 = contentView.findViewById(R.id.tv_reason_3);
        final View tvReason4 = contentView.findViewById(R.id.tv_reason_4);

        int popHeight;

        // The popup height is the item height times the number of visible reasons: three for CMS
        // items and four otherwise, e.g. 3 x 100 = 300 pixels.
        if (isCms) {
            tvReason4.setVisibility(View.GONE);
            popHeight = activity.getResources().getDimensionPixelSize(R.dimen.dialog_height_delete_reason_item_height) * 3;
        } else {
            tvReason4.setVisibility(View.VISIBLE);
            popHeight = activity.getResources().getDimensionPixelSize(R.dimen.dialog_height_delete_reason_item_height) * 4;
        }
        // Dims the window to 0.8 alpha; the dismiss listener below and the reason click listener
        // both restore 1.0.
        final Window requestWindow = activity.getWindow();
        final android.view.WindowManager.LayoutParams params = requestWindow.getAttributes();
        params.alpha = 0.8f;
        requestWindow.setAttributes(params);
        int viewMeasuredHeight = v.getHeight();
        int yLocation[] = new int[2];
        v.getLocationOnScreen(yLocation);
        int yLocationY = yLocation[1];
        LogUtil.d(TAG, "location on screen  y = " + yLocationY);
        PopupWindow mPop = new PopupWindow(activity);
        mPop.setContentView(contentView);
        mPop.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent_drawable));
        mPop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);

        mPop.setHeight(popHeight);

        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);

        // The space below the row decides placement. With contentAreaHeight 1590, a row top of
        // 1200 and a row height of 150, 240 pixels remain, which is less than 300, so the popup
        // opens above the row at y 900 with the upward arrow hidden. Otherwise it opens just below
        // the row with the downward arrow hidden.
        if ((contentAreaHeight - yLocationY-viewMeasuredHeight) > popHeight) {
            contentView.findViewById(R.id.iv_bubble_down).setVisibility(View.GONE);
            mPop.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, yLocationY + viewMeasuredHeight);
        } else {
            contentView.findViewById(R.id.iv_bubble_up).setVisibility(View.GONE);
            mPop.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, yLocationY - popHeight);
        }
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //PopupWindow消失后，恢复其为原来的颜色
                params.alpha = 1.0f;
                requestWindow.setAttributes(params);

            }
        });

        // Each reason view gets its own listener carrying reason code 1 to 4; reason 4 is wired
        // even when it is hidden.
        tvReason1.setOnClickListener(new UnsubscribeReasonClickListener(isCms, unsubscribeItem,1, mPop, position, itemList));
        tvReason2.setOnClickListener(new UnsubscribeReasonClickListener(isCms, unsubscribeItem,2, mPop, position, itemList));
        tvReason3.setOnClickListener(new UnsubscribeReasonClickListener(isCms, unsubscribeItem,3, mPop, position, itemList));
        tvReason4.setOnClickListener(new UnsubscribeReasonClickListener(isCms, unsubscribeItem,4, mPop, position, itemList));

    }

    /**
     * Carries everything a reason tap needs, because a popup is built for each row: the item, its
     * position and list, the reason code and the popup to close.
     */
    public class UnsubscribeReasonClickListener implements View.OnClickListener{
        private int unsubscribeReason;
        private Item unsubscribeItem;
        private PopupWindow popupWindow;
        private boolean isCms;
        private int pos;
        private List<Item> itemList;

        public UnsubscribeReasonClickListener(boolean isCms, Item item, int type, PopupWindow popupWindow, int position, List<Item> parentItemList){
            this.isCms = isCms;
            unsubscribeReason = type;
            unsubscribeItem = item;
            this.popupWindow = popupWindow;
            pos = position;
            itemList = parentItemList;
        }

        @Override
        public void onClick(View v) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Resets the alpha here as well as in the dismiss listener, which also covers a popup
            // that was no longer showing.
            final Window requestWindow = activity.getWindow();
            android.view.WindowManager.LayoutParams p = requestWindow.getAttributes();
            p.alpha = 1.0f;
            requestWindow.setAttributes(p);
            // Only CMS items send a request; for any other item the tap just closes the popup.
            if (isCms) {
                unsubscribeCms(unsubscribeItem, unsubscribeReason,pos, itemList);
            }
        }
    }

    /**
     * Sends the chosen reason for the item's id while a progress dialog is up; only a successful
     * response changes the list.
     */
    private void unsubscribeCms(final Item unsubscribeItem, final int unsubscribeReason, final int pos, final List<Item> itemList) {

        final ProgressDialog dialog = ProgressDialog.showHudProgress(activity);
        MelrovanAPI.refuseCms(unsubscribeItem.getId(), unsubscribeReason, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {

                // The dialog is dismissed before the null check so it does not stay on screen
                // after the views are gone.
                ProgressDialog.dismissProgressDialog(dialog);
                if (recyclerView == null) return;
                // Removes the entry from the list the adapter passed in, at the position from the
                // click, and animates only that row out through XRecyclerView.
                itemList.remove(pos);
                recyclerView.notifyItemRemoved(itemList, pos);
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                ProgressDialog.dismissProgressDialog(dialog);
                // A failure shows the server's message and onError shows a connection-failure
                // toast; in both cases the row stays.
                ToastUtil.showToastShort(activity,entity.getMsg());
            }

            @Override
            public void onError(String s) {
                ProgressDialog.dismissProgressDialog(dialog);
                ToastUtil.connectionFail(activity);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed refresh and load-more runnables so they never call getMyCms or touch
        // recyclerView after teardown.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 333 with RESULT_OK. A missing or out-of-range "position"
        // extra is ignored.
        if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
            int pos = data.getIntExtra("position", -1);
            if (pos >-1 && pos < cmsList.size()) {
                Item cms = cmsList.get(pos);
                Long studyTime = data.getLongExtra("stduyTime", 0l);
                // The counters are stored as strings: subscribeCount "5" becomes "6", and
                // totalTime "120" plus a study time of 30 becomes "150". The study time is read
                // under the key "stduyTime" and defaults to 0.
                cms.setSubscribeCount((Integer.valueOf(cms.getSubscribeCount()) + 1) + "");
                cms.setTotalTime((Long.valueOf(cms.getTotalTime()) + studyTime) + "");
                cmsAdapter.notifyDataSetChanged();
            }
        }

    }
}
