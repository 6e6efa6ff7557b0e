/*
 * Shows a two-column grid of course items loaded page by page from MelrovanAPI. Pulling down
 * reloads page 1, and pulling up appends the next page while the last response reported more. When
 * the network is down at start or after a subscribe event, the list stored in CacheUtil is shown
 * instead, and the failure and error callbacks write the current list back to that cache. The
 * fields page, hasMore and itemList are shared by the refresh listeners and the request callbacks.
 * A title-bar popup starts scanning or search, and a scan result returns through onActivityResult,
 * where it is looked up as a QR course id or a barcode before the course detail screen opens.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.Event.CourseSubscribeEvent;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.Bean.item.helper.ItemDataHelper;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.activity.course.CourseSearchActivity;
import com.melrovan.edu.noobieUI.activity.course.MoreUriActivity;
import com.melrovan.edu.noobieUI.activity.course.UnSubscribeCourseDetailActivity;
import com.melrovan.edu.noobieUI.adapter.CommonItemRecyclerAdapter;
import com.melrovan.edu.noobieUI.adapter.MoreFunPopupListAdapter;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.noobieUI.fragment.course.RecommendListFragment;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshBase;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshScrollView;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.NetworkUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.DialogMaker;
import com.quasavan.scancode.activity.ScannerActivityV2;
import com.quasavan.scancode.bean.CodeType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnsubscribeCourseFragmentV2 extends BaseFragment {

    @BindView(R.id.title_text)
    TextView titleTv;
    @BindView(R.id.right_img)
    ImageView titleRightImage;
    @BindView(R.id.title_layout)
    View titleLayout;
    @BindView(R.id.unsubscribe_ptr_scroll_view)
    PullToRefreshScrollView ptrScrollView;
    @BindView(R.id.unsubscribe_recycler_view)
    RecyclerView unsubscribeRecycleview;
    /**
     * page is 1-based and holds the page last requested, and hasMore holds the server's flag from
     * the last successful response, which gates pull-up loading.
     */
    private final int FIRST_PAGE = 1;
    private int page = 1;
    private boolean hasMore = false;

    /**
     * The list shown by the adapter; getCacheData replaces the reference, which works because
     * adaptRecyclerView builds a new adapter from the current field each time.
     */
    private List<Item> itemList = new ArrayList<>();
    private PopupWindow popupWindow;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_unsubscrible_course_v2, null);
        ButterKnife.bind(this, rootView);
        // The EventBus registration happens before initData, so a subscribe event posted while the
        // first load is running still triggers a reload; onDestroyView undoes it.
        EventBus.getDefault().register(this);
        // initView must run before initEvent, because initEvent attaches the click listener that
        // shows the popup built in initView; initData comes last so the bound views exist when
        // results arrive.
        initView();
        initEvent();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered check means unregister is only called for a registration that still
        // exists.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        titleTv.setText("发现");
        titleRightImage.setImageResource(R.drawable.ic_menu_more_white);
        titleRightImage.setVisibility(View.VISIBLE);
        initPopupWindow();
    }

    @Override
    protected void initEvent() {
        ptrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = FIRST_PAGE;
                getNewData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is raised before the request, and the failure and error
                // callbacks lower it again, so a failed pull-up retries the same page next time.
                if (hasMore) {
                    page++;
                    getDisplayCourse();
                } else {
                    ToastUtil.showToastShort(activity, getString(R.string.no_more_data));
                    // With no more pages no request is made, so the pull indicator has to be
                    // stopped here directly.
                    ptrScrollView.onRefreshComplete();
                }
            }
        });

        titleRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    if (!popupWindow.isShowing()) {
                        // The popup is pinned 20px from the right edge, just under the title bar:
                        // y = top bar height + status bar height − 4 × cardPaddingTop, e.g. 144 +
                        // 72 − 4 × 12 = 168px.
                        popupWindow.showAtLocation(rootView, Gravity.RIGHT | Gravity.TOP,
                                20, getResources().getDimensionPixelSize(
                                        R.dimen.top_bar_height) + CacheUtil.getStatusBarHeight()
                                        - getResources().getDimensionPixelSize(
                                        R.dimen.cardPaddingTop) * 4);
                    } else {
                        // A second tap on the menu icon while the popup is open closes it.
                        popupWindow.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void initData() {
        getDataIfNetAvaliable();
    }

    /**
     * Invoked by EventBus on the main thread through its method name, hence the unused-warning
     * suppression; only a successful subscribe reloads, other event values are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CourseSubscribeEvent event) {
        switch (event) {
            case COURSE_SUBSCRIBE_SUCCESS: {
                getDataIfNetAvaliable();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Online it fetches page 1 fresh; offline it shows a toast and falls back to the cached list.
     */
    private void getDataIfNetAvaliable() {
        if (NetworkUtil.isNetAvailable(activity))
            getNewData();
        else {
            ToastUtil.netDisavaliable(activity);
            getCacheData();
        }
    }

    private void getNewData() {
        page = FIRST_PAGE;
        getDisplayCourse();
    }

    private void getCacheData() {
        List<Item> cachedItems = CacheUtil.getAllUnsubscribeCourses();
        // A null cache leaves the current list and grid unchanged.
        if (cachedItems != null) {
            itemList = cachedItems;
            adaptRecyclerView();
        }
    }

    private void getDisplayCourse() {
        MelrovanAPI.getDisplayCourseList(page, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // The refresh indicator is stopped first in every callback so it cannot stay
                // spinning whatever the outcome.
                ptrScrollView.onRefreshComplete();
                // hasMore is updated even when the page turns out empty.
                hasMore = entity.isHasMore();
                List<Item> items = GsonUtil.fromJsonToList(entity.getData(), Item.class);
                // A null or empty page leaves itemList untouched and does not redraw the grid.
                if (items != null && items.size() > 0) {
                    ArrayList<Item> mixItems = new ArrayList<>();
                    // The helper writes its regrouped entries into mixItems, and only those, not
                    // the raw parsed items, are added to the list.
                    ItemDataHelper.mixItemGroupData(items, mixItems);
                    // Page 1 replaces the whole list; any later page is appended, so pull-down
                    // resets and pull-up extends.
                    if (page == FIRST_PAGE) {
                        itemList.clear();
                        itemList.addAll(mixItems);
                    } else {
                        itemList.addAll(mixItems);
                    }
                    // The show type is set on every item in the list, including those from earlier
                    // pages, before the grid is rebuilt.
                    for (Item item : itemList)
                        item.setShowType(3);
                    adaptRecyclerView();
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                ptrScrollView.onRefreshComplete();
                // Only pages above the first are rolled back, e.g. a failed page 3 sets page to 2
                // so the next pull-up asks for 3 again, while page 1 stays 1.
                if (page > FIRST_PAGE)
                    page--;
                // Whatever list is currently held is written to the cache, and that cache is what
                // the offline path reads back.
                CacheUtil.saveAllUnsubceribeCourses(itemList);
                adaptRecyclerView();
            }

            @Override
            public void onError(String msg) {
                ptrScrollView.onRefreshComplete();
                if (page > FIRST_PAGE)
                    page--;
                CacheUtil.saveAllUnsubceribeCourses(itemList);
                adaptRecyclerView();
            }
        });
    }

    /**
     * Each call sets a fresh two-column GridLayoutManager and a new adapter over itemList instead
     * of notifying an existing one.
     */
    private void adaptRecyclerView() {
        //具有固定的Size
        unsubscribeRecycleview.setHasFixedSize(true);

        //设置layoutManager
        GridLayoutManager llm = new GridLayoutManager(activity, 2);
        unsubscribeRecycleview.setLayoutManager(llm);

        //设置adapter
        CommonItemRecyclerAdapter adapter = new CommonItemRecyclerAdapter(
                itemList);
        unsubscribeRecycleview.setAdapter(adapter);
        // The more button opens the item's more-URI screen, and tapping the item itself opens the
        // detail screen with that item.
        adapter.setOnItemclickListener(new CommonItemRecyclerAdapter.ItemClickListener() {
            @Override
            public void onMoreBtnClick(Item item) {
                String moreUri = item.getMoreUri();
                MoreUriActivity.startActivity(activity, moreUri);
            }

            @Override
            public void onItemClick(Item item) {
                UnSubscribeCourseDetailActivity.startActivity(activity, item);
            }
        });
    }

    private void initPopupWindow() {
        // The popup content is a ListView with two entries whose order defines the positions
        // handled in the click listener below.
        ListView listView = (ListView) LayoutInflater.from(activity).inflate(R.layout.more_fun_popup_listview, null);
        List<MoreFunPopupListAdapter.FunItem> funItems = new ArrayList<>();
        funItems.add(new MoreFunPopupListAdapter.FunItem(R.drawable.icon_qr_code_white, "扫一扫"));
        funItems.add(new MoreFunPopupListAdapter.FunItem(R.drawable.icon_search_small, "搜索"));
        listView.setAdapter(new MoreFunPopupListAdapter(funItems, activity));
        // The width is half the screen minus 20px, e.g. 1080 / 2 − 20 = 520px on a 1080px-wide
        // screen.
        popupWindow = new PopupWindow(listView, CacheUtil.getScreenWidth() / 2 - 20, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable are set so the popup takes focus and receives touches
        // outside its own bounds.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the scan entry and position 1 the search entry, following the
                // order in funItems.
                switch (position) {
                    case 0: {
                        // The scanner is started through the fragment with request code 1001 so
                        // its result comes back to this fragment's onActivityResult; search is
                        // started with no result expected.
                        startActivityForResult(new Intent(activity, ScannerActivityV2.class), 1001);
                        break;
                    }
                    case 1: {
                        activity.startActivity(new Intent(activity, CourseSearchActivity.class));
                        break;
                    }

                    default:
                        break;
                }
                // The popup closes after any entry is chosen.
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed scan for request 1001 is handled; the result text and code type are
        // read from the two extras the scanner returns.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String scanResult = data.getStringExtra("KEY_SCAN_CODE_RESULT");
            CodeType codeType = (CodeType) data.getSerializableExtra("KEY_SCAN_CODE_TYPE");
            LogUtil.d(TAG, "scan type = " + codeType + "   result  = " + scanResult);
            // A QR code goes through the id lookup, and every other code type is sent to the
            // barcode lookup unchanged.
            switch (codeType) {
                case QR_CODE: {
                    try {
                        // A QR payload must be Base64 text of a JSON object with an "id" field; a
                        // decode failure is caught by the outer catch, and a missing key or bad
                        // JSON by the inner catch, and both show the same invalid-code alert.
                        byte[] qrCode = Base64.decode(scanResult, Base64.DEFAULT);
                        String str = new String(qrCode);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            String id = jsonObject.getString("id");
                            // Only a non-empty id is sent to the course lookup.
                            if (!TextUtils.isEmpty(id))
                                qrCodeToOrder(id);
                            else
                                DialogMaker.showAlertDialog(activity, null, "无效二维码！", true, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogMaker.showAlertDialog(activity, null, "无效二维码！", true, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogMaker.showAlertDialog(activity, null, "无效二维码！", true, null);
                    }
                    break;
                }
                default: {
                    barCodeToOrder(scanResult);
                    break;
                }
            }
        }
    }

    private void barCodeToOrder(String barCode) {
        MelrovanAPI.queryCourseByBarCode(barCode, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // The course is parsed from the response message text, and a null result is routed
                // to onFailure so it shows the same invalid-barcode alert.
                Course course = GsonUtil.fromJson(entity.getMsg(), Course.class);
                if (course != null) {
                    Intent intent = new Intent(activity, UnSubscribeCourseDetailActivity.class);
                    intent.putExtra("COURSE", course);
                    activity.startActivity(intent);
                } else
                    onFailure(entity);
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                DialogMaker.showAlertDialog(activity, null, "无效条形码！", true, null);
            }

            @Override
            public void onError(String msg) {
                // Request errors, as opposed to rejected codes, show the no-network dialog.
                DialogMaker.showNoNetWorkDialog(activity);
            }
        });
    }

    private void qrCodeToOrder(String courseId) {
        MelrovanAPI.queryCourseInfo(courseId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                Course course = GsonUtil.fromJson(entity.getMsg(), Course.class);
                if (course != null) {
                    // A course found by QR id opens its detail screen only when its suggest status
                    // is 1; any other status shows an alert instead.
                    if (course.getSuggestStatus() == 1) {
                        Intent intent = new Intent(activity, UnSubscribeCourseDetailActivity.class);
                        intent.putExtra("COURSE", course);
                        activity.startActivity(intent);
                    } else
                        DialogMaker.showAlertDialog(activity, null, "您还没被邀请学习该课程！", true, null);
                } else
                    onFailure(entity);
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                DialogMaker.showAlertDialog(activity, null, "无效二维码！", true, null);
            }

            @Override
            public void onError(String msg) {
                DialogMaker.showNoNetWorkDialog(activity);
            }
        });
    }


    private void adaptTabsFragment() {
        // Replaces whatever is in the modules_tabs_layout container with a new
        // RecommendListFragment.
        fragmentManager.beginTransaction().replace(R.id.modules_tabs_layout, new RecommendListFragment()).commit();
    }
}
