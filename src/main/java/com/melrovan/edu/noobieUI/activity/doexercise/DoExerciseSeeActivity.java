/*
 * Shows a finished exercise paper for review. initData fetches the user's answers for the paper
 * id, and getPaper then requests the questions using the question ids from those answers. bindData
 * builds one fragment per question based on its type, and previous/next buttons page through them.
 * The calls are chained in order: initData, getPaper, bindData, then setCurrentQuestionPaper and
 * setCurrentQuestionPaperAnswer. The last two read fragments, questionsList and userAnswerList at
 * the same position. This works when every question has type 0 to 4 and a matching answer.
 */
package com.melrovan.edu.noobieUI.activity.doexercise;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.DoExercise.DoExerciseQuestion;
import com.melrovan.edu.Bean.DoExercise.DoExerciseUserAnswer;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.MyFragmentPagerAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.noobieUI.fragment.doexercise.DoExerciseDoBaseFragment;
import com.melrovan.edu.noobieUI.fragment.doexercise.DoExerciseDoChooseQuestionFragment;
import com.melrovan.edu.noobieUI.fragment.doexercise.DoExerciseDoEssayQuestionFragment;
import com.melrovan.edu.noobieUI.fragment.doexercise.DoExerciseDoFillQuestionFragment;
import com.melrovan.edu.noobieUI.viewPager.DoExerciseViewPager;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 看刷题详情
 */

public class DoExerciseSeeActivity extends BaseActivity {
    @BindView(R.id.backpress) ImageView backIV;
    @BindView(R.id.title_text) TextView titleTV;
    @BindView(R.id.doexercise_type_number_tv) TextView questionTypeTV;
    @BindView(R.id.last_question_btn) Button lastQuestionBtn;
    @BindView(R.id.next_question_btn) Button nextQuestionBtn;
    @BindView(R.id.doexercise_vp)
    DoExerciseViewPager viewPager;

    private String pId;
    /**
     * Read from the "confidence" extra and passed unchanged to each fragment through
     * setHasConfidnet.
     */
    private String hasConfidence;

    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * One fragment per question, in question order; the pager adapter reads this list directly.
     */
    private List<DoExerciseDoBaseFragment> fragments = new ArrayList<>();//多个不同类型的Fragment
    private List<DoExerciseQuestion> questionsList = new ArrayList<>();//多个问题题目
    /**
     * Holds the answers as the server returns them at first; bindData then replaces them with the
     * answers reordered to follow questionsList.
     */
    private List<DoExerciseUserAnswer> userAnswerList = new ArrayList<>();//答案

    /**
     * Index of the page on screen. Both the page listener and setCurrentQuestionPaper read it to
     * release the old page's media before moving on.
     */
    private int currentIndex = 0;//当前的item


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doexercise_see);

        ButterKnife.bind(this);

        getIntentData();

        initView();

        initEvent();

        initData();
    }

    private void initView(){

        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("刷题详情");

    }

    private void initEvent(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i("onPageSelected：","现在的位置是"+position);
                // setCurrentQuestionPaper updates currentIndex before it calls setCurrentItem, so
                // when the button path fires this callback the indexes are equal and nothing is
                // released twice.
                if(currentIndex != position){
                    DoExerciseDoBaseFragment fragment = fragments.get(currentIndex);
                    fragment.releseMediaView();//每当进行ViewPager翻页的时候，将前一页的媒体视图释放
                    currentIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoExerciseSeeActivity.this.finish();
            }
        });


        lastQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous stops at the first page; from index 0 the click does nothing.
                int pos = currentIndex - 1;
                if(pos >= 0){
                    setCurrentQuestionPaper(pos);
                }
            }
        });


        nextQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = currentIndex + 1;
                // Next stops at the last page; at index size-1 the click does nothing.
                if(pos < fragments.size()){
                    setCurrentQuestionPaper(pos);
                }
            }
        });
    }

    private void getIntentData(){
        Intent intent = getIntent();
        pId = intent.getStringExtra("pid");
        hasConfidence = intent.getStringExtra("confidence");
    }

    private void initData(){
        //1.获取答案
        currentIndex = 0;

        MelrovanAPI.getDoExercisePaperAnswerDetail(pId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                String jsonData = responseEntity.getData();
                userAnswerList.clear();
                // When the data is null the callback ends quietly, with no toast and no question
                // request.
                if(jsonData != null){
                    List<DoExerciseUserAnswer> list = GsonUtil.fromJsonToList(jsonData,DoExerciseUserAnswer.class);
                    if(list != null){
                        userAnswerList.addAll(list);
                    }
                    // The question request is made only when at least one answer came back.
                    if(userAnswerList.size() == 0){
                        ToastUtil.showToastShort(DoExerciseSeeActivity.this,"没有记录!");
                        return;
                    }else{
                        //2.获取试卷详情
                        getPaper();
                    }
                }
            }

            @Override
            public void onFailure(ResponseEntity response) {
                ToastUtil.showToastShort(DoExerciseSeeActivity.this,"题目出错!");
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToastShort(DoExerciseSeeActivity.this,"题目出错!");
            }
        });

    }

    private void getPaper(){
        Map map = new HashMap();
        List<String> ids = new ArrayList<>();
        // Each answer is flagged as done, and its question id is collected in answer order.
        for (int i = 0; i < userAnswerList.size(); i++) {
            DoExerciseUserAnswer userAnswer = userAnswerList.get(i);
            userAnswer.setHasDone(true);
            ids.add(userAnswer.getQid());
        }

        // The request body is a JSON object with an "ids" array; ids q1 and q2 give
        // {"ids":["q1","q2"]}.
        map.put("ids",ids);

        MelrovanAPI.getDoExerciseRedoPaper(new JSONObject(map).toString(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity response) throws Exception {
                String jsonStr = response.getData();
                questionsList.clear();
                if(jsonStr != null){
                    List<DoExerciseQuestion> list = GsonUtil.fromJsonToList(jsonStr,DoExerciseQuestion.class);
                    if(list != null){
                        questionsList.addAll(list);
                    }
                    // bindData runs even when no questions were parsed.
                    bindData();
                }
            }

            @Override
            public void onFailure(ResponseEntity response) {
                ToastUtil.showToastShort(DoExerciseSeeActivity.this,"题目出错!");
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToastShort(DoExerciseSeeActivity.this,"题目出错!");
            }
        });
    }

    private void bindData(){

        // Collects answers in question order, so that the answer at index i belongs to question i.
        List<DoExerciseUserAnswer> list = new ArrayList<>();

        //根据类型创建fragment
        for (int i = 0; i < questionsList.size(); i++) {

            DoExerciseQuestion question = questionsList.get(i);
            //修改选择题的options （从map变成 list） 传递给选择题的fragment
            if(question.getType().equals("0") || question.getType().equals("1") || question.getType().equals("2")){

                String optionsStr = question.getOption();

                if(optionsStr != null && !optionsStr.equals("")){
                    // The option string is a JSON object parsed into a map; each entry becomes
                    // "key.value" and the strings are then sorted, e.g. {"B":"Paris","A":"Rome"}
                    // gives ["A.Rome","B.Paris"].
                    Map map = GsonUtil.fromJson(optionsStr,LinkedHashMap.class);
                    Set set=map.keySet();
                    System.out.println(map);
                    List<String> optionsList = new ArrayList<>();
                    Iterator it = set.iterator();
                    while (it.hasNext()){
                        Object key = it.next();
                        String key_value = key.toString()+"."+map.get(key).toString();
                        optionsList.add(key_value);
                    }
                    Collections.sort(optionsList);
                    question.setOptionsList(optionsList);

                }

                DoExerciseDoChooseQuestionFragment fragment = new DoExerciseDoChooseQuestionFragment();
                fragment.setQuestion(question);
                fragment.setHasConfidnet(hasConfidence);
                fragments.add(fragment);

            }else if(question.getType().equals("3")){

                DoExerciseDoEssayQuestionFragment fragment = new DoExerciseDoEssayQuestionFragment();
                fragment.setQuestion(question);
                fragment.setHasConfidnet(hasConfidence);
                fragments.add(fragment);

            }else if(question.getType().equals("4")){

                DoExerciseDoFillQuestionFragment fragment = new DoExerciseDoFillQuestionFragment();
                fragment.setQuestion(question);
                fragment.setHasConfidnet(hasConfidence);
                fragments.add(fragment);

            }
            //匹配答案
            for (int j = 0; j < userAnswerList.size(); j++) {
                DoExerciseUserAnswer answer = userAnswerList.get(j);
                if(answer.getQid().equals(question.getId())){
                    list.add(answer);
                    break;
                }
            }
        }

        // From here on, userAnswerList follows the order of questionsList.
        userAnswerList.clear();
        userAnswerList.addAll(list);

        // getItem and getCount read fragments directly, so the pager always matches that list.
        pagerAdapter = new MyFragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        viewPager.setAdapter(pagerAdapter);
        viewPager.setNoScroll(true);

        // currentIndex is 0 after initData, so the first question opens with its answer shown.
        setCurrentQuestionPaper(currentIndex);
    }

    /**
     * The parameter shadows the field: this.currentIndex is the page being left and currentIndex
     * is the target. The old page's media is released before the field moves. Targets at or past
     * the end are ignored.
     */
    private void setCurrentQuestionPaper(int currentIndex){
        if(currentIndex < fragments.size()){
            DoExerciseDoBaseFragment lastFragment = fragments.get(this.currentIndex);
            lastFragment.releseMediaView();
            this.currentIndex = currentIndex;
            DoExerciseQuestion question = questionsList.get(currentIndex);
            String questionType = "";
            // Maps the type code to a label; an unknown type leaves the label empty.
            if(question.getType().equals("0")){
                questionType = "单选题";
            }else if(question.getType().equals("1")){
                questionType = "多选题";
            }else if(question.getType().equals("2")){
                questionType = "判断题";
            }else if(question.getType().equals("3")){
                questionType = "问答题";
            }else if(question.getType().equals("4")){
                questionType = "填空题";
            }

            // E.g. the third of ten single-choice questions shows "单选题  3/10".
            questionTypeTV.setText(questionType + "  " + (currentIndex+1) + "/" + fragments.size());

            setCurrentQuestionPaperAnswer(currentIndex);
        }
    }

    private void setCurrentQuestionPaperAnswer(int pos){

        if(pos < fragments.size()){
            viewPager.setCurrentItem(pos);
            //获取答案
            DoExerciseUserAnswer answer = userAnswerList.get(pos);
            DoExerciseDoBaseFragment fragment = fragments.get(pos);
            //传递答案对象
            fragment.setCommitUserAnswer(answer);
            // Only "1" counts as correct; any other value is shown as wrong.
            boolean isRight = answer.getIsRight().equals("1");
            //显示对的还是错的
            fragment.showAnswerRight(isRight);
            //显示做的详情
            fragment.showAnswerTips(true);


            // The first page is checked before the last, so a one-question paper hides previous
            // and shows next, and a next click there does nothing.
            if(pos == 0){
                lastQuestionBtn.setVisibility(View.GONE);
                nextQuestionBtn.setVisibility(View.VISIBLE);
            }else if(pos == fragments.size() -1){
                lastQuestionBtn.setVisibility(View.VISIBLE);
                nextQuestionBtn.setVisibility(View.GONE);
            }else{
                lastQuestionBtn.setVisibility(View.VISIBLE);
                nextQuestionBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Overrides BaseActivity's click handler with no action; the buttons get their own listeners
     * in initEvent.
     */
    @Override
    public void onClick(View v) {

    }
}
