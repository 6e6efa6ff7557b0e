/*
 * Lists individual exam records under a header that shows the course and exam names, and on tap
 * either opens a record's details or offers to end an exam that is still open. onCreate binds the
 * views; initView builds the header and adapter; getIntentData fills the header from the extras
 * sent by DoExamHistoryActivity; initData fetches page one. Tapping a record whose exam is not yet
 * ended fetches its record counts and shows DoExamRecordDialog. Confirming that dialog ends the
 * exam on the server, marks matching entries as ended in dataList and opens
 * NewLessonExamDetailActivity. Paging keeps pageNum at the last page that returned rows.
 */
package com.melrovan.edu.noobieUI.activity.newLessonExam;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.newExam.ExamHistoryListBean;
import com.melrovan.edu.Bean.newExam.ExamRecordBean;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.examAdapter.DoExamHistoryListAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.DoExamRecordDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DoExamHistoryListActivity extends BaseActivity {

    @BindView(R.id.backpress)
    ImageView backIV;                               //返回按钮

    @BindView(R.id.title_text)
    TextView titleTV;                               //标题

    @BindView(R.id.doexam_recyclerView)
    XRecyclerView recyclerView;

    /**
     * The two header TextViews are not bound by ButterKnife; initView assigns them from the
     * inflated header, so they stay null until initView has run.
     */
    TextView courseNameTV;                          //课程名称

    TextView examNameTV;                            //考试名称

    private DoExamHistoryListAdapter adapter;

    /**
     * Set to 1 by initData before any loadMoreData can add to it.
     */
    private Integer pageNum;

    private final Integer pageSize = 10;

    private List<ExamHistoryListBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doexam_history_list);
        ButterKnife.bind(this);

        initView();
        // getIntentData writes into courseNameTV and examNameTV, which exist only after initView
        // has inflated the header, so these two calls cannot swap places.
        getIntentData();
        initEvent();
        initData();
    }


    @Override
    public void onClick(View view) {

    }


    private void initView() {
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("考试明细");

        // The content view is passed only so the header gets layout params; with attachToRoot
        // false, addHeaderView does the actual attaching.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_doexam_history_list_head,
                (ViewGroup) findViewById(android.R.id.content), false);

        courseNameTV = (TextView) headView.findViewById(R.id.course_name_tv);
        examNameTV = (TextView) headView.findViewById(R.id.exam_name_tv);
        recyclerView.addHeaderView(headView);

        recyclerView.setBackgroundColor(getResources().getColor(R.color.separtor_line_color));
        recyclerView.setLoadingMoreEnabled(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DoExamHistoryListAdapter(this);
        adapter.setListener(new DoExamHistoryListAdapter.ItemClickListener() {
            @Override
            public void clickItem(int pos) {

                ExamHistoryListBean bean = dataList.get(pos);
                // A record with no end time gets only a toast; neither the details screen nor the
                // end-exam dialog is offered.
                if (bean.getEndTime() == null || bean.getEndTime().length() == 0) {
                    ToastUtil.showToastShort(DoExamHistoryListActivity.this, "该考试无效，无法查看详情！");
                    return;
                }

                // Status "1" is the same value clickSure writes after ending an exam, so both
                // routes to NewLessonExamDetailActivity pass the record id, whether examProp
                // equals "1", and showConfidence. Any other status fetches the exam's records
                // first.
                if (bean.getExamStatus().equals("1")) {
                    NewLessonExamDetailActivity.startActivity(DoExamHistoryListActivity.this,
                            bean.getId(), bean.getExamProp().equals("1"), bean.getShowConfidence());
                } else {
                    getExamRecordList(bean.getExamId(), pos);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void getIntentData() {
        // These extras are put by DoExamHistoryActivity's click handler; when one is absent,
        // getStringExtra returns null and setText leaves the header line empty.
        String courseName = getIntent().getStringExtra("courseName");
        String examName = getIntent().getStringExtra("examName");

        courseNameTV.setText(courseName);
        examNameTV.setText(examName);
    }


    /**
     * 获取提交考试历史记录
     *
     * @param examId
     */
    private void getExamRecordList(String examId, Integer pos) {

        MelrovanAPI.getExamRecordList(examId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {

                JSONObject jsonObject = new JSONObject(responseEntity.getData());
                // optString also turns JSON numbers into strings, so {"completed":2,"last":1}
                // gives completed 2 and last 1 for the dialog. A missing key gives "", and
                // Integer.valueOf then throws NumberFormatException out of onSuccess, so no dialog
                // appears.
                String completedS = jsonObject.optString("completed");
                String lastS = jsonObject.optString("last");
                String data = jsonObject.optString("history");

                Integer completed = Integer.valueOf(completedS);
                Integer last = Integer.valueOf(lastS);
                List<ExamRecordBean> list = GsonUtil.fromJsonToList(data, ExamRecordBean.class);

                showEndReplyExamDailog(examId, pos, completed, last, list);

            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                ToastUtil.showToastShort(DoExamHistoryListActivity.this, "获取考试记录失败！");
            }

            @Override
            public void onError(String err) {
                ToastUtil.showToastShort(DoExamHistoryListActivity.this, "获取考试记录失败！");
            }
        });
    }


    /**
     * 显示结束考试记录弹窗
     *
     */
    private void showEndReplyExamDailog(final String examId, final Integer pos, Integer completed,
                                        Integer last, List<ExamRecordBean> list) {

        // The dialog only displays the two counts; what happens next depends on which of its three
        // callbacks the user triggers.
        DoExamRecordDialog sureDialog = new DoExamRecordDialog(this, completed, last,
                new DoExamRecordDialog.DoExamRecordDialogClickListener() {

                    @Override
                    public void clickSure() {

                        // The request body is a one-key JSON object built from the map, for
                        // example {"examId":"42"}.
                        Map<String, String> map = new HashMap<>();
                        map.put("examId", examId);

                        MelrovanAPI.endReplyExam(new JSONObject(map).toString(), new QueryCallback() {
                            @Override
                            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                                ToastUtil.showToastShort(DoExamHistoryListActivity.this, "已结束该考试！");
                                // Every entry that shares this examId is marked ended, not only
                                // the tapped one, so later taps on any of them go straight to
                                // details; the change is local until the next refresh replaces
                                // dataList.
                                for (int i = 0; i < dataList.size(); i++) {
                                    ExamHistoryListBean bean = dataList.get(i);
                                    if (bean.getExamId().equals(examId)) {
                                        bean.setExamStatus("1");
                                    }
                                }
                                // pos was captured when the dialog opened, and details open with
                                // that entry's own id rather than the examId.
                                ExamHistoryListBean bean = dataList.get(pos);
                                NewLessonExamDetailActivity.startActivity(DoExamHistoryListActivity.this, bean.getId(),
                                        bean.getExamProp().equals("1"), bean.getShowConfidence());
                            }

                            @Override
                            public void onFailure(ResponseEntity responseEntity) {
                                ToastUtil.showToastShort(DoExamHistoryListActivity.this, "结束考试失败，请重试！");
                            }

                            @Override
                            public void onError(String err) {
                                ToastUtil.showToastShort(DoExamHistoryListActivity.this, "结束考试失败，请重试！");
                            }
                        });
                    }

                    @Override
                    public void clickRedo() {
                        ExamHistoryListBean bean = dataList.get(pos);
                    }

                    @Override
                    public void clickCancel() {

                    }
                });
        // The dialog is shown only after the record request has succeeded.
        sureDialog.show();
    }


    private void initEvent() {
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Pull-down restarts from page one, and reaching the bottom appends the next page.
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
        // Resets paging and turns load-more back on after an earlier empty page switched it off.
        pageNum = 1;
        recyclerView.setNoMore(false);
        // The request carries only the page number and size; the course and exam names from the
        // intent serve only to fill the header.
        MelrovanAPI.getMyDoExamHistory(pageNum, pageSize, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                recyclerView.refreshComplete();
                // Clearing happens only on success, so a failed refresh keeps the old rows
                // visible.
                dataList.clear();

                JSONObject jsonObject = new JSONObject(responseEntity.getData());
                String data = jsonObject.optString("records");

                List<ExamHistoryListBean> list = GsonUtil.fromJsonToList(data, ExamHistoryListBean.class);
                if (list != null) {
                    dataList.addAll(list);
                }

                if (dataList.size() == 0) {
                    ToastUtil.showToastShort(DoExamHistoryListActivity.this, "暂无考试记录!");
                }

                adapter.setList(dataList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                recyclerView.refreshComplete();
                ToastUtil.showToastShort(DoExamHistoryListActivity.this, "加载失败,请重试!");
            }

            @Override
            public void onError(String err) {
                recyclerView.refreshComplete();
                ToastUtil.showToastShort(DoExamHistoryListActivity.this, "加载失败,请重试!");
            }
        });
    }

    private void loadMoreData() {
        // Advanced before the request and rolled back when no rows come. For example, from page 3
        // the request asks for page 4; if page 4 is empty, pageNum returns to 3 and load-more
        // stops until a refresh.
        pageNum += 1;
        MelrovanAPI.getMyDoExamHistory(pageNum, pageSize, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {

                recyclerView.loadMoreComplete();

                JSONObject jsonObject = new JSONObject(responseEntity.getData());
                String data = jsonObject.optString("records");

                List<ExamHistoryListBean> list = GsonUtil.fromJsonToList(data, ExamHistoryListBean.class);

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
                // Restoring the page lets the next attempt request the same page.
                pageNum -= 1;
                ToastUtil.showToastShort(DoExamHistoryListActivity.this, "加载失败,请重试!");
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onError(String err) {
                pageNum -= 1;
                recyclerView.loadMoreComplete();
                ToastUtil.showToastShort(DoExamHistoryListActivity.this, "加载失败,请重试!");
            }
        });
    }
}
