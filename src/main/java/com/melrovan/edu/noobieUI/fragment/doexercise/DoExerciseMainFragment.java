/*
 * Shows a pull-to-refresh list of exercise entries loaded from the server. initData runs once on
 * creation and again on each pull. A tap on an entry opens DoExerciseRuleListActivity with that
 * entry's id, type and name plus the code given through setCode. Each request callback returns
 * early when the list view is null, which is the case after onDestroy has unbound the views.
 */
package com.melrovan.edu.noobieUI.fragment.doexercise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melrovan.edu.Bean.DoExercise.DoExerciseMainListItem;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.activity.doexercise.DoExerciseRuleListActivity;
import com.melrovan.edu.noobieUI.adapter.DoExerciseMainListAdapter;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DoExerciseMainFragment extends BaseFragment {

    @BindView(R.id.doexercise_entrance_xrecyclerview)
    XRecyclerView recyclerView;


    Unbinder unbinder;
    private DoExerciseMainListAdapter adapter;
    /**
     * Backing list handed to the adapter; each successful load replaces its contents in place.
     */
    private List<DoExerciseMainListItem> dataList = new ArrayList<>();
    /**
     * Forwarded as the "code" extra; it stays null unless setCode is called before an item is
     * tapped.
     */
    private String code;
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_doexercise_main, null);
        ButterKnife.bind(this, rootView);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        initEvent();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.separtor_line_color));
        recyclerView.setLoadingMoreEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DoExerciseMainListAdapter();
        adapter.setListener(new DoExerciseMainListAdapter.ItemClickListener() {
            @Override
            public void clickItem(int index) {
                // The tapped position is used as an index into dataList, the same list the adapter
                // was given.
                DoExerciseMainListItem bean = dataList.get(index);
                Intent intent = new Intent(getActivity(), DoExerciseRuleListActivity.class);
                intent.putExtra("ruleId",bean.getId());
                intent.putExtra("ruleType",bean.getReincarnationType());
                intent.putExtra("ruleName",bean.getName());
                intent.putExtra("code",code);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the full request, which replaces the list on success.
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        MelrovanAPI.getDoExerciseMainTypeList(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // A response arriving after onDestroy finds the views unbound and is ignored.
                if (recyclerView == null) {
                    return;
                }
                // Ends the refresh indicator for both the first load and later pulls.
                recyclerView.refreshComplete();
                // Clearing before adding makes each load replace the list rather than append to
                // it.
                dataList.clear();
                // 刷新成功
                List<DoExerciseMainListItem> beanList = GsonUtil.fromJsonToList(entity.getData(), DoExerciseMainListItem.class);
                // A null parse result leaves the list empty, which then shows the no-tasks toast.
                if (beanList != null){
                    dataList.addAll(beanList);
                }
                if (dataList.size() == 0){
                    ToastUtil.showToastShort(getActivity(),"暂无刷题任务!");
                }
                adapter.setList(dataList);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(ResponseEntity entity) {
                if (recyclerView == null) {
                    return;
                }
                // On failure the refresh indicator is stopped and the old list is kept as it was.
                recyclerView.refreshComplete();
                ToastUtil.showToastShort(getActivity(),"请求失败,请刷新!");
            }
            @Override
            public void onError(String message) {
                if (recyclerView == null) {
                    return;
                }
                recyclerView.refreshComplete();
                ToastUtil.showToastShort(getActivity(),"请求失败,请刷新!");
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    public void reloadData(){

    }
}
