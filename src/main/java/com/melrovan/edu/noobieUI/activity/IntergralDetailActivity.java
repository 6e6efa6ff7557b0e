/*
 * Shows points per day as a horizontal strip of day headers above a vertical list of that day's
 * point entries. initData fetches the records and turns each day into an IntergralDetailList with
 * its sum and a fill ratio, stored in resultList. bindData then splits these into the parallel
 * lists headerList and detailList, which share indexes. Both the initial load and a header tap
 * call setDetailList with an index into detailList. lastIndex remembers the selected header so its
 * row can be refreshed when the selection moves.
 */
package com.melrovan.edu.noobieUI.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melrovan.edu.Bean.Intergral.IntergralDetailHeader;
import com.melrovan.edu.Bean.Intergral.IntergralDetailList;
import com.melrovan.edu.Bean.Intergral.IntergralDetailListItem;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.IntergralDetailAdapter;
import com.melrovan.edu.noobieUI.adapter.IntergralDetailHeaderAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.noobieUI.linearLayoutManager.CenterLayoutManager;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  积分界面详情
 */

public class IntergralDetailActivity extends BaseActivity {
    @BindView(R.id.backpress)
    ImageView backImg;
    @BindView(R.id.title_text)
    TextView titleView;
    @BindView(R.id.intergral_recyclerView)
    XRecyclerView recyclerView;
    /**
     * These three views are found by id in onCreate rather than bound by annotation, so they are
     * set before initView runs.
     */
    TextView intergralTV;
    TextView dateTV;
    RecyclerView headrRecyclerView;
    private  IntergralDetailAdapter detailAdapter;
    private  IntergralDetailHeaderAdapter headerDetailAdapter;
    Unbinder unbinder;
    private CenterLayoutManager headerLinearLayoutManager;

    /**
     * Holds the whole server result and is replaced on each successful load.
     */
    private List<IntergralDetailList> resultList = new ArrayList<>();
    /**
     * Entry lists per day, index-aligned with headerList and sorted newest first in bindData.
     */
    private  List<List<IntergralDetailListItem>> detailList = new ArrayList<>();
    private  List<IntergralDetailHeader> headerList = new ArrayList<>();

    /**
     * Index of the selected header. It starts at 0 and points to the last day after a non-empty
     * load.
     */
    int lastIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById and bind calls, since both read from it.
        setContentView(R.layout.activity_detail_intergral);
        intergralTV = (TextView)findViewById(R.id.current_intergral);
        dateTV = (TextView)findViewById(R.id.current_date);
        headrRecyclerView = (RecyclerView)findViewById(R.id.intergarl_detail_headerview);
        ButterKnife.bind(this);
        unbinder = ButterKnife.bind(this);
        // initView must come before initData, because the adapters and layout managers it creates
        // are used when the fetched data is bound.
        initView();
        initEvent();
        initData();
    }

    private void initView(){
        titleView.setText("积分明细");

        headerLinearLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        headrRecyclerView.setLayoutManager(headerLinearLayoutManager);
        headerDetailAdapter = new IntergralDetailHeaderAdapter(this, headerList);
        // A change is applied only when a different, valid row is tapped, so tapping the current
        // day again does nothing.
        headerDetailAdapter.setListener(new IntergralDetailHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final IntergralDetailHeader model, final int position) {
                //切换按钮，切换积分界面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(lastIndex != position && position != -1){
                            // The old row is refreshed with a payload before lastIndex moves, and
                            // the new row after, so both repaint; the value 101 is passed to the
                            // adapter as is.
                            headerDetailAdapter.notifyItemChanged(lastIndex, 101);
                            lastIndex = position;
                            //找到对应的积分数据，调整明细列表
                            setDetailList(position);
                            intergralTV.setText("当日积分: " + model.getValue());
                            // Dashes in the day string become dots for display, so a value like
                            // a-b-c shows as a.b.c.
                            String date = model.getDate().replace("-", ".");
                            dateTV.setText(date);
                            // Scrolls the header strip so the tapped day comes into view.
                            headerLinearLayoutManager.smoothScrollToPosition(headrRecyclerView, new RecyclerView.State(), position);
                            headerDetailAdapter.notifyItemChanged(position, 101);
                        }

                    }
                });
            }
        });
        headrRecyclerView.setAdapter(headerDetailAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        detailAdapter = new IntergralDetailAdapter();
        recyclerView.setAdapter(detailAdapter);
        // With refresh disabled, the onRefresh handler set in initEvent is not reached by a pull
        // gesture.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    private void initEvent(){
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            }

            @Override
            public void onLoadMore() {

            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Requests the user's point records. A code of 0 means success; any other code, and the
     * failure and error callbacks, only show a retry toast and leave the current lists unchanged.
     */
    private void initData(){
        MelrovanAPI.getUserIntergralDetail(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
               if(entity.getCode() == 0){
                    // The data field is parsed as a JSON array of days, each holding a date string
                    // and a nested data array of entries.
                    JSONArray jsonArray = new JSONArray(entity.getData());
                   List<IntergralDetailList> data = new ArrayList<>();
                   for(int i = 0; i < jsonArray.length(); i ++){
                       IntergralDetailList detailList = new IntergralDetailList();
                       JSONObject jsonObject = jsonArray.getJSONObject(i);
                       //date
                       detailList.setDate(jsonObject.optString("date"));
                       //data
                       List<IntergralDetailListItem> tempData = GsonUtil.fromJsonToList(jsonObject.optString("data"), IntergralDetailListItem.class);
                       // A null entries list is replaced by an empty one so the size checks below
                       // can run.
                       if(tempData == null){
                           tempData = new ArrayList<>();
                       }
                       detailList.setDetailIntergralList(tempData);
                       if(detailList.getDetailIntergralList().size() > 0){
                           //计算数值
                           Integer sum = 0;
                           for(int j = 0; j < detailList.getDetailIntergralList().size(); j++){
                               // Each grade is parsed as a whole number; a non-numeric grade
                               // throws out of onSuccess before resultList is touched.
                               Integer value = Integer.valueOf(((IntergralDetailListItem) detailList.getDetailIntergralList().get(j)).getGrade());
                               sum+=value;
                           }
                           detailList.setSumIntergral(sum);
                           // The fill ratio is the day's sum capped at 100 and divided by 100: a
                           // sum of 35 gives 0.35, and a sum of 140 gives 1.0.
                           double temp = 0;
                           temp = sum;
                           if(temp > 100){
                               temp = 100;
                           }
                           detailList.setPercent(temp/100);
                       }else{
                           detailList.setSumIntergral(0);
                           detailList.setPercent(0);
                       }
                       data.add(detailList);
                   }

                   // resultList is replaced only after every day has parsed, so a failure partway
                   // leaves the previous data in place.
                   resultList.clear();
                   resultList.addAll(data);
                   bindData();
               }else{
                   ToastUtil.showToastShort(context, "请求出错,请重试!");
               }

            }

            @Override
            public void onFailure(ResponseEntity entity) {
                entity.getMsg();
                ToastUtil.showToastShort(context, "请求出错,请重试!");
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToastShort(context, "请求出错,请重试!");
            }
        });

    }

    private void bindData(){
        // Both derived lists are rebuilt from scratch so their indexes stay aligned with
        // resultList.
        headerList.clear();
        detailList.clear();
        if(resultList.size() > 0){
            for(IntergralDetailList intergralDetail : resultList){
                IntergralDetailHeader header = new IntergralDetailHeader();
                header.setDate(intergralDetail.getDate());
                header.setValue(intergralDetail.getSumIntergral());
                header.setPercent(intergralDetail.getPercent());
                headerList.add(header);

                List<IntergralDetailListItem> temp = intergralDetail.getDetailIntergralList();
                if(temp.size() > 0){
                    // Sorts in place by createTime, newest first, so the list held in resultList
                    // is reordered too. For times 5 and 9 the comparator returns 1, which puts 9
                    // first; each createTime must parse as a long.
                    Collections.sort(temp, new Comparator<IntergralDetailListItem>() {
                        @Override
                        public int compare(IntergralDetailListItem t0, IntergralDetailListItem t1) {
                            //这里取反
                            Long time0 = Long.valueOf(t0.getCreateTime());
                            Long time1 = Long.valueOf(t1.getCreateTime());
                            if(time0 < time1){
                                return 1;
                            }else if(time0.equals(time1)){
                                return 0;
                            }else{
                                return -1;
                            }
                        }
                    });
                }

                detailList.add(temp);
            }
        }

        // The last header is selected by default. With no days, lastIndex keeps its previous value
        // and the date and points texts are not updated.
        if(headerList.size() > 0){
                lastIndex = headerList.size() - 1;
                headerDetailAdapter.setSelectedIndex(lastIndex);

                headrRecyclerView.smoothScrollToPosition(lastIndex);

                //找到对应的积分数据，调整明细列表
                IntergralDetailHeader header = headerList.get(lastIndex);
                intergralTV.setText("当日积分: " + header.getValue());
                String date = header.getDate().replace("-", ".");
                dateTV.setText(date);
        }

        // Redraws every header row after the selection index has been set on the adapter.
        headerDetailAdapter.notifyDataSetChanged();

        //设置明细列表
        setDetailList(lastIndex);
    }

    /**
     * Hands one day's entry list to the detail adapter and redraws it. Callers pass a header
     * index, which works because detailList is built in the same order as headerList.
     */
    public void setDetailList(int index){
        // no detail data for this index (e.g. empty result)
        if(index < 0 || index >= detailList.size()){
            return;
        }
        List<IntergralDetailListItem> temp = detailList.get(index);
        detailAdapter.setList(temp);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Clicks on this screen go through the listeners set in initView and initEvent, not through
     * this override.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the annotation-bound views through the unbinder kept from onCreate.
        unbinder.unbind();
    }
}
