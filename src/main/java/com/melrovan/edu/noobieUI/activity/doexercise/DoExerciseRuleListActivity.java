/*
 * Shows the list of exercise rules for the rule id and code passed in the launching intent,
 * fetched with getDoExerciseRuleList and shown in an XRecyclerView that offers pull-to-refresh but
 * no paging. onCreate reads the extras before building views, because the title needs ruleName and
 * the adapter needs ruleType. It then wires the listeners and runs the first load. Tapping start
 * on an unexpired row opens DoExerciseDoActivity for a result. When that screen returns RESULT_OK
 * with a position, the row at that position in dataList is marked complete and redrawn. dataList
 * is given to the adapter and is also the list that click positions and result positions index
 * into.
 */
package com.melrovan.edu.noobieUI.activity.doexercise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.DoExercise.DoExerciseRuleItem;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.DoExerciseRuleAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷题 规则列表
 */

public class DoExerciseRuleListActivity extends BaseActivity {

    @BindView(R.id.doexercise_recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.backpress) ImageView backIV;
    @BindView(R.id.title_text) TextView titleTV;

    private DoExerciseRuleAdapter adapter;
    /**
     * Request code for startActivityForResult; onActivityResult acts only on results that come
     * back with this code.
     */
    private final int refreshCode = 3000;

    private String ruleType;
    private String ruleId;
    private String ruleName;
    private String code;

    /**
     * Rows from the latest successful load; it is cleared and refilled on each success, so adapter
     * positions index straight into it.
     */
    private List<DoExerciseRuleItem> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doexercise_list);

        ButterKnife.bind(this);

        // Must come before initView, which reads ruleName for the title and ruleType for the
        // adapter.
        getIntentData();

        initView();

        initEvent();

        initData();
    }

    private void initView(){

        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText(ruleName);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.separtor_line_color));
        // Loading more is off, which matches the empty onLoadMore; only pull-to-refresh reloads
        // the list.
        recyclerView.setLoadingMoreEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        adapter = new DoExerciseRuleAdapter(this,ruleType);
        adapter.setListener(new DoExerciseRuleAdapter.ItemClickListener() {
            @Override
            public void clickStart(int pos) {
                DoExerciseRuleItem bean = dataList.get(pos);
                // Current time in whole seconds, compared directly with the item's end time; e.g.
                // 5,000,500 ms gives 5000, so an item ending at 4999 is rejected and one ending at
                // 5000 still opens.
                Long timestamp = System.currentTimeMillis()/1000;
                if(timestamp > bean.getEndTime()){
                    ToastUtil.showToastShort(DoExerciseRuleListActivity.this,"该试卷已失效!");
                    return;
                }

                Intent intent = new Intent(DoExerciseRuleListActivity.this,DoExerciseDoActivity.class);
                intent.putExtra("ruleId",bean.getId());
                // The position travels with the request so the result can hand it back and
                // onActivityResult knows which row to mark.
                intent.putExtra("rulePos",pos);
                intent.putExtra("ruleType",ruleType);
                intent.putExtra("DoExerciseRuleItem",bean);
                startActivityForResult(intent,refreshCode);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initEvent(){
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoExerciseRuleListActivity.this.finish();
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the same request as the first load.
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void getIntentData(){
        Intent intent = getIntent();
        ruleType = intent.getStringExtra("ruleType");
        ruleId = intent.getStringExtra("ruleId");
        ruleName = intent.getStringExtra("ruleName");
        code = intent.getStringExtra("code");
    }

    /**
     * Every callback calls refreshComplete, so the pull-to-refresh header stops after success and
     * after both kinds of failure.
     */
    private void initData(){

        MelrovanAPI.getDoExerciseRuleList(ruleId, code, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity response) throws Exception {
                recyclerView.refreshComplete();
                // The list is cleared only on success; on failure or error the rows already shown
                // stay in place.
                dataList.clear();
                String jsonStr = response.getData();
                List<DoExerciseRuleItem> list = GsonUtil.fromJsonToList(jsonStr,DoExerciseRuleItem.class);
                // A null parse result counts as an empty list, which falls through to the "no
                // tasks" toast below.
                if(list != null){
                    dataList.addAll(list);
                }

                if(dataList.size() == 0){
                    ToastUtil.showToastShort(DoExerciseRuleListActivity.this,"暂无刷题任务!");
                }
                adapter.setList(dataList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ResponseEntity response) {
                ToastUtil.showToastShort(DoExerciseRuleListActivity.this,"请求出错,请刷新!");
                recyclerView.refreshComplete();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToastShort(DoExerciseRuleListActivity.this,"请求出错,请刷新!");
                recyclerView.refreshComplete();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // A result with any other code, or a cancelled result, leaves the rows unchanged.
        if(requestCode == refreshCode && resultCode == Activity.RESULT_OK){

            // -1 is the default when no position came back; in that case nothing is marked.
            int pos = data.getIntExtra("rulePos",-1);
            if(pos > -1){
                // Completion is marked locally as "1" without fetching the list again.
                dataList.get(pos).setComplete("1");
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Overrides BaseActivity's click handler with no action; this screen sets its listeners
     * directly in initEvent.
     */
    @Override
    public void onClick(View v) {

    }
}
