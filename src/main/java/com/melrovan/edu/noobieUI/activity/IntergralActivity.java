/*
 * Shows the user's study points and, for teachers, teaching points in a list header, with the
 * point rules for the selected kind listed below them. On create the header is inflated and wired
 * up, then the rules are fetched. On each resume the cached account's teacher flag decides whether
 * the teaching block is shown, and the point totals are fetched. Tapping either total switches the
 * shared adapter between the two rule lists, and pull-to-refresh reloads both totals and rules.
 * The selected kind is kept in intergralType, so reloading the rules keeps showing the same list.
 */
package com.melrovan.edu.noobieUI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.Bean.Intergral.Intergral;
import com.melrovan.edu.Bean.Intergral.IntergralRegular;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.IntergralRugularAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntergralActivity extends BaseActivity {


    @BindView(R.id.backpress)
    ImageView backImg;
    @BindView(R.id.title_text)
    TextView titleView;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.right_tv)
    TextView rightTV;

    /**
     * These header views are not bound by ButterKnife; initView finds them by hand in the
     * separately inflated header layout.
     */
    LinearLayout studyBV;
    LinearLayout teachBV;

    TextView studyTV;
    TextView teachTV;
    TextView studyTipsTV;
    TextView teachTipsTV;

    @BindView(R.id.intergral_recyclerView)
    XRecyclerView recyclerView;

    /**
     * Selected kind of rules. It starts at study, matching the study list the adapter is given in
     * initView.
     */
    IntergralType intergralType = IntergralType.study;

    /**
     * Both lists stay the same objects for the screen's lifetime. initData clears and refills them
     * in place, so whichever one the adapter holds shows the new rows after notifyDataSetChanged.
     */
    private List<IntergralRegular> studyRegularList = new ArrayList<IntergralRegular>();
    private List<IntergralRegular> teachRegularList = new ArrayList<IntergralRegular>();

    private IntergralRugularAdapter regularAdapter;

    public enum IntergralType{
        study, teach;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intergral);
        ButterKnife.bind(this);
        // initView must run before initEvent, because the header text views that initEvent
        // attaches listeners to are only assigned in initView.
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTeacher();
    }

    /**
     *  判断是否是老师
     */
    private void isTeacher() {
        Account account = CacheUtil.getAccount();
        // getIsTeacher must not be null here. Only the exact string "1" counts as a teacher, and
        // anything else takes the student branch. The study block is made visible only in the
        // teacher branch, so for students it keeps its layout visibility.
        if (account.getIsTeacher().equals("1")) {//老师
            account.setIsTeacher("1");
            teachBV.setVisibility(View.VISIBLE);
            studyBV.setVisibility(View.VISIBLE);
        } else {//学生
            account.setIsTeacher("0");
            teachBV.setVisibility(View.GONE);
        }
        loadIntergralData();
    }

    /**
     * 获取学习、教学积分数据
     */
    private void loadIntergralData(){
        MelrovanAPI.getUserIntergralValue(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                // Both totals default to "0", so a response whose code is not 0, for example 1,
                // shows 0 rather than leaving the old values in place.
                Gson gson = new Gson();
                String studyStr = "0";
                String teachStr = "0";
                if(responseEntity.getCode() == 0){
                    Intergral intergral = gson.fromJson(responseEntity.getData(), Intergral.class);
                    studyStr = String.valueOf(intergral.getStudyIntegral());
                    teachStr = String.valueOf(intergral.getTeachingIntegral());
                }
                studyTV.setText(studyStr);
                // The teaching total is written only for teachers; for students, teachTV keeps its
                // text.
                if(CacheUtil.getAccount().getIsTeacher().equals("1"))
                    teachTV.setText(teachStr);
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                // Failure and error both reset the visible totals to 0, so old numbers are not
                // left on screen.
                if(CacheUtil.getAccount().getIsTeacher().equals("1")){
                    teachTV.setText("0");
                    studyTV.setText("0");
                }else{
                    studyTV.setText("0");
                }
            }

            @Override
            public void onError(String msg) {
                if(CacheUtil.getAccount().getIsTeacher().equals("1")){
                    teachTV.setText("0");
                    studyTV.setText("0");
                }else{
                    studyTV.setText("0");
                }
            }
        });
    }


    private void initView(){
        titleView.setText("学习积分");
        rightImg.setVisibility(View.GONE);
        rightTV.setVisibility(View.VISIBLE);
        rightTV.setText("明细");

        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated with no parent; it is attached only through addHeaderView below.
        View v = mInflater.inflate(R.layout.activity_intergral_headerview, null);
        studyBV = (LinearLayout) v.findViewById(R.id.stduy_intergral_bv);
        teachBV = (LinearLayout) v.findViewById(R.id.teach_intergral_bv);

        studyTV = (TextView) v.findViewById(R.id.study_intergraltv);
        studyTipsTV = (TextView) v.findViewById(R.id.study_intergraltipstv);
        teachTV = (TextView) v.findViewById(R.id.teach_intergraltv);
        teachTipsTV = (TextView) v.findViewById(R.id.teach_intergraltipstv);

        // Teaching starts grey to match the initial study selection, and the click handlers swap
        // these colours.
        teachTipsTV.setTextColor(getResources().getColor(R.color.line_gray_color));
        teachTV.setTextColor(getResources().getColor(R.color.line_gray_color));


        recyclerView.addHeaderView(v);
        LinearLayoutManager manager  = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        regularAdapter = new IntergralRugularAdapter(studyRegularList);
        recyclerView.setAdapter(regularAdapter);

        // Only pull-to-refresh is used: load-more is turned off and its callback is empty.
        recyclerView.setLoadingMoreEnabled(false);
        // initEvent later replaces this listener with one that also refreshes the totals.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }


    private void initEvent(){
        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, IntergralDetailActivity.class);
                startActivity(intent);
            }
        });

        // Selecting study highlights the study texts, greys the teaching ones and points the
        // adapter at the study list.
        studyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intergralType = IntergralType.study;
                studyTipsTV.setTextColor(getResources().getColor(R.color.window_color));
                studyTV.setTextColor(getResources().getColor(R.color.window_color));
                teachTipsTV.setTextColor(getResources().getColor(R.color.line_gray_color));
                teachTV.setTextColor(getResources().getColor(R.color.line_gray_color));

                regularAdapter.setList(studyRegularList);
                regularAdapter.notifyDataSetChanged();
            }
        });

        // Mirrors the study handler for the teaching list; intergralType records the choice for
        // later reloads.
        teachTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intergralType = IntergralType.teach;
                studyTipsTV.setTextColor(getResources().getColor(R.color.line_gray_color));
                studyTV.setTextColor(getResources().getColor(R.color.line_gray_color));
                teachTipsTV.setTextColor(getResources().getColor(R.color.window_color));
                teachTV.setTextColor(getResources().getColor(R.color.window_color));

                regularAdapter.setList(teachRegularList);
                regularAdapter.notifyDataSetChanged();
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // isTeacher rechecks visibility and fetches the totals, then the rules are
                // reloaded. Only the rules callbacks end the refresh indicator.
                isTeacher();
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntergralActivity.this.finish();
            }
        });

    }

    /**
     * All click handling on this screen uses the anonymous listeners set in initEvent; this
     * override is empty.
     */
    @Override
    public void onClick(View view) {
    }

    private void initData(){
        MelrovanAPI.getIntergralRegular(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                // The indicator is stopped first on every success response, including a non-zero
                // code, which leaves both lists unchanged.
                recyclerView.refreshComplete();

                if(responseEntity.getCode() == 0){
                    studyRegularList.clear();
                    teachRegularList.clear();
                    // The data is one JSON object holding two arrays, under Integral_Study and
                    // Integral_Teaching. optString gives an empty string for a missing key, and a
                    // null parse result is replaced by an empty list so that addAll always
                    // receives a list.
                    JSONObject jsonObject = new JSONObject(responseEntity.getData());
                    List<IntergralRegular> tmpData = GsonUtil.fromJsonToList(jsonObject.optString("Integral_Study"), IntergralRegular.class);
                    studyRegularList.addAll((tmpData==null)?(new ArrayList<IntergralRegular>()):tmpData);
                    tmpData = GsonUtil.fromJsonToList(jsonObject.optString("Integral_Teaching"), IntergralRegular.class);
                    teachRegularList.addAll((tmpData==null)?(new ArrayList<IntergralRegular>()):tmpData);
                    // The notice shows only when both lists are empty, for example 0 study and 0
                    // teaching rules. A plan with rules of only one kind shows no notice.
                    if(teachRegularList.size()<1&&studyRegularList.size()<1){
                        ToastUtil.showToastShort(IntergralActivity.this, "您所在的机构未开启积分计划!");
                    }
                    // The adapter is pointed again at the list for the current selection, so
                    // refreshing while teaching is selected keeps the teaching rules on screen.
                    if(intergralType == IntergralType.study){
                        regularAdapter.setList(studyRegularList);
                    }else{
                        regularAdapter.setList(teachRegularList);
                    }
                    regularAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                ToastUtil.showToastShort(activity, "网络不佳，请刷新！");
                recyclerView.refreshComplete();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToastShort(activity, "网络不佳，请刷新！");
                recyclerView.refreshComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
