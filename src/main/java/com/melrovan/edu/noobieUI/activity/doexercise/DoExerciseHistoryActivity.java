/*
 * Shows the user's exercise history as a paged, pull-to-refresh list held in dataList, which the
 * adapter displays and the click handlers index into. initData resets to page 1 and replaces the
 * list, while loadMoreData fetches the next page and appends it; both read the "records" array
 * from the response data. Tapping a row opens a read-only view. Tapping redo opens a redo screen
 * for a result, and on return only that one row is re-fetched and replaced in place.
 */
package com.melrovan.edu.noobieUI.activity.doexercise;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.DoExercise.DoExerciseHistoryItem;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.DoExerciseHistoryAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//列出刷题记录
public class DoExerciseHistoryActivity extends BaseActivity {

    @BindView(R.id.doexercise_recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.backpress)
    ImageView backIV; //返回键

    @BindView(R.id.title_text)
    TextView titleTV;

    private DoExerciseHistoryAdapter adapter;
    /**
     * Each request asks for 10 items; pageNum holds the page most recently loaded, and
     * loadMoreData advances it before a request and rolls it back when the request fails or
     * returns no rows.
     */
    private final Integer pageSize = 10;
    private Integer pageNum;
    /**
     * Request code that links the redo screen's result back to onActivityResult.
     */
    private final int refreshCode = 1000;
    /**
     * One list is shared by the adapter and the click handlers, so positions reported by the
     * adapter index directly into it.
     */
    private List<DoExerciseHistoryItem> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doexercise_history_list);

        // Binding must come before initView and initEvent, which use the bound views; initData
        // runs last, after the adapter exists.
        ButterKnife.bind(this);

        initView();
        initEvent();
        initData();
    }

    private void initView() {
        this.titleTV.setVisibility(View.VISIBLE);
        this.titleTV.setText("我的刷题");

        this.recyclerView.setBackgroundColor(getResources().getColor(R.color.separtor_line_color));
        this.recyclerView.setLoadingMoreEnabled(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new DoExerciseHistoryAdapter(this);
        adapter.setListener(new DoExerciseHistoryAdapter.ItemClickListener() {
            @Override
            public void clickReDoBtn(int pos) {
                DoExerciseHistoryItem rowItem = dataList.get(pos);
                Intent intent = new Intent(DoExerciseHistoryActivity.this, DoExerciseRedoActivity.class);
                // The redo screen gets the whole row plus its position, and onActivityResult reads
                // a position back under "redoPos".
                intent.putExtra("redoItem", rowItem);
                intent.putExtra("rulePos", pos);
                startActivityForResult(intent, refreshCode);
            }

            @Override
            public void clickItem(int pos) {
                DoExerciseHistoryItem rowItem = dataList.get(pos);
                Intent intent = new Intent(DoExerciseHistoryActivity.this, DoExerciseSeeActivity.class);
                intent.putExtra("pid", rowItem.getId());
                intent.putExtra("confidence", rowItem.getConfidence());
                startActivity(intent);
            }
        });
        this.recyclerView.setAdapter(this.adapter);
    }

    private void initEvent() {
        this.backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-down restarts from page 1 through initData; scrolling to the end appends the next
        // page.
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
        // Resetting to page 1 and clearing the no-more flag lets paging resume after a refresh,
        // even if the end had been reached.
        pageNum = 1;
        recyclerView.setNoMore(false);
        MelrovanAPI.getMyDoExerciseHistory(pageNum, pageSize, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                // refreshComplete is called on every outcome, so the pull-down spinner always
                // stops.
                recyclerView.refreshComplete();
                // Clearing before adding makes a refresh replace the list rather than append to
                // it; a null parse result leaves the list empty and shows the "no records" toast.
                dataList.clear();
                JSONObject dataJson = new JSONObject(responseEntity.getData());
                String pageStr = dataJson.optString("records");
                List<DoExerciseHistoryItem> rowData = GsonUtil.fromJsonToList(pageStr, DoExerciseHistoryItem.class);
                if(rowData!=null) {
                    dataList.addAll(rowData);
                }
                if(dataList.size()==0) {
                    ToastUtil.showToastShort(DoExerciseHistoryActivity.this, "暂无刷题记录!");
                }

                adapter.setList(dataList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                recyclerView.refreshComplete();
                ToastUtil.showToastShort(DoExerciseHistoryActivity.this, "加载失败,请重试!");
            }

            @Override
            public void onError(String exception) {
                recyclerView.refreshComplete();
                ToastUtil.showToastShort(DoExerciseHistoryActivity.this, "加载失败,请重试!");
            }
        });
    }

    private void loadMoreData() {
        // Example: with pageNum at 2, it becomes 3 before the request; if page 3 comes back empty,
        // the list is marked as having no more and pageNum goes back to 2.
        pageNum++;
        MelrovanAPI.getMyDoExerciseHistory(pageNum, pageSize, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                recyclerView.loadMoreComplete();
                JSONObject dataJson = new JSONObject(responseEntity.getData());
                String pageStr = dataJson.optString("records");
                List<DoExerciseHistoryItem> rowData = GsonUtil.fromJsonToList(pageStr, DoExerciseHistoryItem.class);
                // Only non-empty pages are appended; an empty or null page ends paging until the
                // next refresh clears the no-more flag.
                if(rowData!=null && rowData.size()>0) {
                    dataList.addAll(rowData);
                    adapter.setList(dataList);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setNoMore(true);
                    pageNum--;
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                // Rolling back makes the next load-more ask for the same page again.
                pageNum--;
                ToastUtil.showToastShort(DoExerciseHistoryActivity.this, "加载失败,请重试!");
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onError(String exception) {
                pageNum--;
                recyclerView.loadMoreComplete();
                ToastUtil.showToastShort(DoExerciseHistoryActivity.this, "加载失败,请重试!");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful return from the screen started with refreshCode refreshes a row; a
        // cancelled return leaves the list unchanged.
        if (requestCode == refreshCode && resultCode == RESULT_OK) {
            // If the extra is missing, the default of -1 skips the refresh.
            int pos = data.getIntExtra("redoPos", -1);
            if (pos > -1) {
                updateOneHistory(pos);
            }
        }
    }

    private void updateOneHistory(Integer pos) {
        // Fetches one record by the id of the row at pos and swaps it into dataList at that index;
        // on failure or error the row keeps its old content.
        MelrovanAPI.getMyDoExerciseOneHistory(dataList.get(pos).getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                DoExerciseHistoryItem h = GsonUtil.fromJson(responseEntity.getData(), DoExerciseHistoryItem.class);
                if(h!=null) dataList.set(pos, h);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {

            }

            @Override
            public void onError(String exception) {

            }
        });
    }

    @Override
    public void onClick(View v) {


    }
}
