/*
 * Shows exam history records as a vertical list that is fetched ten records per page, with
 * pull-to-refresh and load-more, and opens a detail screen for the tapped record. onCreate binds
 * the views, initView builds the adapter and its click handler, initEvent wires back navigation
 * and the list's refresh and load-more gestures, and initData fetches page one. dataList is the
 * one list shared by the network callbacks, the adapter and the click handler. pageNum holds the
 * last page that returned rows: refresh resets it to one, and load more rolls it back when a page
 * brings nothing.
 */
package com.melrovan.edu.noobieUI.activity.newLessonExam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.newExam.ExamHistoryBean;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.examAdapter.DoExamHistoryAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的考试列表页面
 */
public class DoExamHistoryActivity extends BaseActivity {


    @BindView(R.id.backpress)
    ImageView backIV;                               //返回按钮

    @BindView(R.id.title_text)
    TextView titleTV;                               //标题

    @BindView(R.id.doexam_recyclerView)
    XRecyclerView recyclerView;

    private DoExamHistoryAdapter adapter;

    /**
     * Last page requested; it is null until initData sets it to 1, so initData must run before
     * loadMoreData adds to it, or the unboxing throws.
     */
    private Integer pageNum;

    private final Integer pageSize = 10;

    /**
     * The same list is passed to adapter.setList after every fetch, and the click handler indexes
     * into it with the adapter's position.
     */
    private List<ExamHistoryBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doexam_history);
        // Binding has to come before initView, which reads the bound fields at once.
        ButterKnife.bind(this);

        // initView creates the adapter before initData issues a request, because the request's
        // callback calls adapter.setList.
        initView();
        initEvent();
        initData();
    }


    @Override
    public void onClick(View view) {

    }


    private void initView() {
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("我的考试");

        recyclerView.setBackgroundColor(getResources().getColor(R.color.separtor_line_color));
        recyclerView.setLoadingMoreEnabled(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DoExamHistoryAdapter(this);
        adapter.setListener(new DoExamHistoryAdapter.ItemClickListener() {

            @Override
            public void clickItem(int pos) {

                // The tapped record's course and exam names go out as intent extras that
                // DoExamHistoryListActivity.getIntentData reads back under the same keys.
                ExamHistoryBean bean = dataList.get(pos);
                Intent intent = new Intent(DoExamHistoryActivity.this, DoExamHistoryListActivity.class);
                intent.putExtra("courseName", bean.getCourseName());
                intent.putExtra("examName", bean.getExamName());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }


    private void initEvent() {
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Pull-down restarts from page one through initData, and reaching the bottom appends the
        // next page through loadMoreData.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
    }


    private void initData() {
        // Resets paging and turns load-more back on, which loadMoreData may have switched off
        // after an empty page.
        pageNum = 1;
        recyclerView.setNoMore(false);
        MelrovanAPI.getMyDoExamHistory(pageNum, pageSize, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                // The list is cleared only inside onSuccess, so a failed refresh leaves the
                // previous rows on screen.
                recyclerView.refreshComplete();
                dataList.clear();

                JSONObject jsonObject = new JSONObject(responseEntity.getData());
                String data = jsonObject.optString("records");

                List<ExamHistoryBean> list = GsonUtil.fromJsonToList(data, ExamHistoryBean.class);
                // A null result from the parser leaves dataList empty, and the check below then
                // shows the no-records toast.
                if (list != null) {
                    dataList.addAll(list);
                }

                if (dataList.size() == 0) {
                    ToastUtil.showToastShort(DoExamHistoryActivity.this, "暂无考试记录!");
                }

                adapter.setList(dataList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                recyclerView.refreshComplete();
                ToastUtil.showToastShort(DoExamHistoryActivity.this, "加载失败,请重试!");
            }

            @Override
            public void onError(String err) {
                recyclerView.refreshComplete();
                ToastUtil.showToastShort(DoExamHistoryActivity.this, "加载失败,请重试!");
            }
        });
    }

    private void loadMoreData() {
        // pageNum is advanced before the request, and every path that yields no rows subtracts one
        // again. For example, after page 1 has loaded, load more asks for page 2; if page 2 is
        // empty, pageNum goes back to 1 and setNoMore(true) stops further load-more until a
        // refresh.
        pageNum += 1;
        MelrovanAPI.getMyDoExamHistory(pageNum, pageSize, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {

                recyclerView.loadMoreComplete();

                JSONObject jsonObject = new JSONObject(responseEntity.getData());
                String data = jsonObject.optString("records");

                List<ExamHistoryBean> list = GsonUtil.fromJsonToList(data, ExamHistoryBean.class);

                // An empty or null page is taken as the end of the data.
                if (list != null && list.size() > 0) {
                    dataList.addAll(list);
                    adapter.setList(dataList);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setNoMore(true);
                    pageNum -= 1;
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                // The rollback lets the next load-more attempt ask for the same page again.
                pageNum -= 1;
                ToastUtil.showToastShort(DoExamHistoryActivity.this, "加载失败,请重试!");
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onError(String err) {
                pageNum -= 1;
                // Same rollback as onFailure; ending the loading state clears the footer spinner
                // so the user can retry.
                recyclerView.loadMoreComplete();
                ToastUtil.showToastShort(DoExamHistoryActivity.this, "加载失败,请重试!");
            }
        });
    }
}
