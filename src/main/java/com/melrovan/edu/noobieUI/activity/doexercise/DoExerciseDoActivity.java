/*
 * Runs one exercise session. It loads a question paper for the rule id passed in the intent and
 * builds one page fragment per question in a pager that cannot be swiped. It then grades each
 * answer with the next button and finally posts the results. Fragments report input through
 * setAnswer and setConfident, which write into userAnswerList at the pager's current item. The
 * button and page handlers read fragments, questionsList and userAnswerList by that same position.
 * The three lists stay aligned only while every question has a type from "0" to "4". A successful
 * commit shows a result dialog that returns rulePos to the caller.
 */
package com.melrovan.edu.noobieUI.activity.doexercise;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.DoExercise.DoExerciseQuestion;
import com.melrovan.edu.Bean.DoExercise.DoExerciseRuleItem;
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
import com.melrovan.edu.view.DoexerciseResultDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DoExerciseDoActivity extends BaseActivity {
    @BindView(R.id.backpress)
    ImageView backIV;
    @BindView(R.id.title_text)
    TextView titleTV;
    @BindView(R.id.doexercise_type_number_tv)
    TextView questionTypeTV;
    @BindView(R.id.commit_answer_btn)
    Button commitBtn;
    @BindView(R.id.next_question_btn)
    Button nextQuestionBtn;
    /**
     * Swiping is turned off in bindData, so pages change only through setCurrentQuestionPaper.
     */
    @BindView(R.id.doexercise_vp)
    DoExerciseViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;

    /**
     * Parallel lists indexed by page position; bindData fills fragments and userAnswerList from
     * questionsList in the same loop.
     */
    private List<DoExerciseDoBaseFragment> fragments = new ArrayList<>();
    private List<DoExerciseQuestion> questionsList = new ArrayList<>();
    private List<DoExerciseUserAnswer> userAnswerList = new ArrayList<>();

    /**
     * Intent extras read in getIntentData; ruleItem must be present, because bindData and
     * commitAnswer dereference it.
     */
    private String ruleId;
    private int rulePos;
    private String ruleType;
    private DoExerciseRuleItem ruleItem;



    /**
     * Page last selected, kept so onPageSelected knows which fragment's media to release when the
     * page changes.
     */
    private int currentIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doexercise_do);
        // Binding must come before initView and initEvent, which use the bound views; initData
        // runs last because its callback fills the pager.
        ButterKnife.bind(this);
        getIntentData();
        initView();
        initEvent();
        initData();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onBackPressed() {
        backTips();
    }
    private void backTips(){
        // The list is also empty while the paper is still loading, so leaving then needs no
        // confirmation.
        if(questionsList.size()==0){
            finish();
        }
        else{
            // Confirming finishes without committing anything; cancelling leaves the session as it
            // is.
            new AlertDialog.Builder(this)
                    .setIcon(null)
                    .setTitle("提示")
                    .setMessage("确定要退出刷题?确定后本次刷题无效!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .create().show();
        }
    }
    private void initView(){
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("刷题");
    }
    private void initEvent(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i("onPageSelected：", "现在的位置是" + position);
                // Selecting the page that is already current keeps its media playing.
                if(currentIndex!=position){
                    fragments.get(currentIndex).releseMediaView();//切换题目时，暂停并释放上一题的音频或视频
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
                backTips();
            }
        });



        nextQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button has two roles. On an ungraded answer it grades; on an already graded
                // one it moves on.
                int index = viewPager.getCurrentItem();
                DoExerciseQuestion question = questionsList.get(index);
                DoExerciseUserAnswer userAnswer = userAnswerList.get(index);
                // Reached after a wrong answer, when the button was left showing "下一题".
                if(userAnswer.isHasDone()){
                    // With 5 questions, index 3 moves to page 4, while index 4 equals size-1 and
                    // reveals the commit button instead.
                    if(index+1<fragments.size()){
                        nextQuestionBtn.setVisibility(View.GONE);
                        nextQuestionBtn.setText("确定");
                        setCurrentQuestionPaper(index+1);
                    }
                    else if(index==fragments.size()-1){
                        nextQuestionBtn.setVisibility(View.GONE);
                        commitBtn.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    String userAnswerStr = userAnswer.getUserAnswer();
                    // An empty answer does nothing; setAnswer already hides the button in that
                    // case.
                    if(userAnswerStr.length()>0){
                        userAnswer.setHasDone(true);
                        // Grading is an exact string match against the question's answer, so any
                        // difference in case, spacing or option order counts as wrong.
                        Boolean result = userAnswerStr.equals(question.getAnswer());
                        // Stored as "1" or "0" because commitAnswer counts right answers by
                        // comparing with "1".
                        userAnswer.setIsRight(result?"1":"0");
                        DoExerciseDoBaseFragment fragment = fragments.get(index);
                        fragment.showAnswerRight(result);
                        if(result){
                            nextQuestionBtn.setVisibility(View.GONE);
                            nextQuestionBtn.setText("确定");
                            if(index+1<fragments.size()){
                                // A correct answer advances by itself after 1000 ms, giving the
                                // fragment's feedback time to show.
                                new Handler().postDelayed(new Runnable(){
                                    public void run() {
                                        setCurrentQuestionPaper(index+1);
                                    }
                                }, 1000);
                            }
                            else if(index==fragments.size()-1){
                                nextQuestionBtn.setText("确定");
                                nextQuestionBtn.setVisibility(View.GONE);
                                commitBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        else{
                            // A wrong answer stays on its page and shows the tips, and the button
                            // becomes "下一题" so the user moves on by hand.
                            if(index+1<fragments.size()){
                                nextQuestionBtn.setVisibility(View.VISIBLE);
                                nextQuestionBtn.setText("下一题");
                            }
                            else if(index==fragments.size()-1){
                                nextQuestionBtn.setText("确定");
                                nextQuestionBtn.setVisibility(View.GONE);
                                commitBtn.setVisibility(View.VISIBLE);
                            }
                            fragment.showAnswerTips(true);
                        }
                    }
                }

            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitAnswer();
            }
        });

    }

    /**
     * Builds a JSON body with a summary record, one map per question and the rule's ymw value,
     * then posts it.
     */
    private void commitAnswer(){
        Map<String,Object> dataMap=new HashMap<>();

        Integer totalCount = userAnswerList.size();
        Integer rightCount = 0;
        List<Map<String,Object>> qdList = new ArrayList<>();
        for(int i=0;i<userAnswerList.size();i++){
            Map<String,Object> qdMap = new HashMap<>();
            DoExerciseUserAnswer userAnswer = userAnswerList.get(i);
            DoExerciseQuestion question = questionsList.get(i);
            // Only answers graded "1" count as right; for 10 questions with 7 marked "1",
            // errorCount becomes 3.
            if(userAnswer.getIsRight().equals("1")){
                rightCount++;
            }
            qdMap.put("confidence",userAnswer.getConfidence());
            qdMap.put("isRight",userAnswer.getIsRight());
            qdMap.put("qid",userAnswer.getQid());
            qdMap.put("qName",question.getName());
            qdMap.put("questionType",userAnswer.getQuestionType());
            qdMap.put("rightAnswer",userAnswer.getRightAnswer());
            qdMap.put("userAnswer",userAnswer.getUserAnswer());
            qdList.add(qdMap);
        }

        Integer errorCount = totalCount-rightCount;


        Map<String,Object> recordMap = new HashMap<>();
        recordMap.put("errorCount",errorCount);
        recordMap.put("rightCount",rightCount);
        recordMap.put("ruleType",ruleType);
        recordMap.put("ruleEndTime",ruleItem.getEndTime());
        recordMap.put("ruleStartTime",ruleItem.getStartTime());
        recordMap.put("ruleName",ruleItem.getName());
        recordMap.put("ruleId",ruleItem.getId());
        recordMap.put("ruleConfidence",ruleItem.getConfidence());
        dataMap.put("brushQuestionPaperRecord",recordMap);
        dataMap.put("brushQuestionRecordsList",qdList);
        dataMap.put("ymw",ruleItem.getYmw());

        // Copied into a local that is never reassigned, because the anonymous callback can only
        // capture effectively final values and rightCount was incremented.
        Integer finalRightCount = rightCount;
        // org.json converts the nested maps and the list into nested JSON objects and an array.
        String body =new JSONObject(dataMap).toString();
        MelrovanAPI.commitDoExerciseAnswer(body, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                // The result dialog appears only on success; on failure the user stays on the page
                // and can press commit again.
                showResult(totalCount,finalRightCount,errorCount);
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                ToastUtil.showToastShort(DoExerciseDoActivity.this,"提交失败,请重试");
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToastShort(DoExerciseDoActivity.this,"提交失败,请重试");
            }
        });
    }

    private void showResult(Integer totalCount,Integer rightCount,Integer errorCount){
        // For example, 2 right of 3 gives 2/3*100 = 66.67, which rounds to "67%"; with no
        // questions the rate stays "0%".
        String rate = "0%";
        if(totalCount!=0){
            rate = Math.round(Float.valueOf(String.valueOf(rightCount))/Float.valueOf(String.valueOf(totalCount))*100)+"%";
        }
        DoexerciseResultDialog dialog = new DoexerciseResultDialog(DoExerciseDoActivity.this,"0",""+rightCount,""+errorCount,rate, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller receives refresh=true and the rule's list position, which is -1 if
                // none was passed in.
                Intent intent = new Intent();
                intent.putExtra("refresh",true);
                intent.putExtra("rulePos",rulePos);//刷新的规则在列表中的下标位置
                setResult(RESULT_OK,intent);

                finish();
            }
        });
        dialog.show();
    }
    private void getIntentData() {
        Intent intent = getIntent();
        ruleId = intent.getStringExtra("ruleId");
        rulePos = intent.getIntExtra("rulePos",-1);
        ruleType = intent.getStringExtra("ruleType");
        // The rule item is passed as a Serializable extra and cast back here.
        ruleItem = (DoExerciseRuleItem) intent.getSerializableExtra("DoExerciseRuleItem");
    }

    private void initData(){
        // Each load starts the session at the first question.
        currentIndex = 0;
        MelrovanAPI.getDoExercisePaper(ruleId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                String string = responseEntity.getData();
                // questionsList is cleared before filling, but fragments and userAnswerList are
                // not, so this load is meant to run once per activity.
                questionsList.clear();
                // Null data binds nothing and leaves the pager without an adapter.
                if(string!=null){
                    List<DoExerciseQuestion> list =  GsonUtil.fromJsonToList(string, DoExerciseQuestion.class);
                    if(list!=null){
                        questionsList.addAll(list);
                    }
                    // An empty paper still reaches bindData, which sets an empty adapter;
                    // setCurrentQuestionPaper then does nothing, since 0 is not below 0.
                    if(questionsList.size()==0){

                        ToastUtil.showToastShort(DoExerciseDoActivity.this,"没有要做的题目!");
                    }
                    bindData();
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                ToastUtil.showToastShort(DoExerciseDoActivity.this,"题目出错!");
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToastShort(DoExerciseDoActivity.this,"题目出错!");
            }
        });

    }

    private void bindData(){
        for(int i=0;i<questionsList.size();i++){
            DoExerciseQuestion question = questionsList.get(i);
            // Types "0", "1" and "2" share the choice fragment; setCurrentQuestionPaper labels
            // them as single choice, multiple choice and true/false.
            if(question.getType().equals("0")
                    ||question.getType().equals("1")
                    ||question.getType().equals("2")
                    ){
                String option = question.getOption();
                if(option!=null&&!option.equals("")){
                    // The option field is a JSON object mapping option keys to option text.
                    Map<String, Object> optionMap = GsonUtil.fromJson(option, LinkedHashMap.class);//解析出选项
                    Set<String> set = optionMap.keySet();
                    System.out.println(optionMap);
                    List<String> optionList = new ArrayList<>();
                    for(Object keyObject:set){//遍历键值对
                        String key = keyObject.toString();//选项
                        String value = optionMap.get(key).toString();//选项内容
                        // A key "A" with value "Paris" becomes "A.Paris".
                        optionList.add(key+"."+value);
                    }
                    // The sort uses the whole string, so options are ordered by key text: "A.…"
                    // comes before "B.…", and a key "10" would come before "2".
                    Collections.sort(optionList);
                    question.setOptionsList(optionList);//加入到选择题的集合属性中
                }
                DoExerciseDoChooseQuestionFragment fragment = new DoExerciseDoChooseQuestionFragment();
                fragment.setQuestion(question);
                fragment.setHasConfidnet(ruleItem.getConfidence());
                fragments.add(fragment);

            }
            else if(question.getType().equals("3")){
                DoExerciseDoEssayQuestionFragment fragment = new DoExerciseDoEssayQuestionFragment();
                fragment.setQuestion(question);
                fragment.setHasConfidnet(ruleItem.getConfidence());
                fragments.add(fragment);
            }
            else if(question.getType().equals("4")){
                DoExerciseDoFillQuestionFragment fragment = new DoExerciseDoFillQuestionFragment();
                fragment.setQuestion(question);
                fragment.setHasConfidnet(ruleItem.getConfidence());
                fragments.add(fragment);
            }
            // Every question gets an answer entry whatever its type, with the expected answer
            // copied for submission.
            DoExerciseUserAnswer userAnswer = new DoExerciseUserAnswer();
            userAnswer.setQid(question.getId());
            userAnswer.setQuestionType(question.getType());
            userAnswer.setRightAnswer(question.getAnswer());
            userAnswerList.add(userAnswer);
        }



        // The adapter serves pages straight from fragments, so the page count is fragments.size().
        pagerAdapter = new MyFragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
            @Override
            public int getCount() {
                return  fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setNoScroll(true);//禁止左右滑动
        // currentIndex is 0 here, so the first question is shown.
        setCurrentQuestionPaper(currentIndex);

    }

    private void setCurrentQuestionPaper(int selectedIndex){

        // Indexes past the last fragment are ignored.
        if(selectedIndex<fragments.size()){
            DoExerciseQuestion q = questionsList.get(selectedIndex);
            String typeString = "";
            if(q.getType().equals("0")){
                typeString = "单选题";
            }
            else if(q.getType().equals("1")){
                typeString = "多选题";
            }
            else if(q.getType().equals("2")){
                typeString = "判断题";
            }
            else if(q.getType().equals("3")){
                typeString = "问答题";
            }
            else if(q.getType().equals("4")){
                typeString = "填空题";
            }
            // Index 2 of 10 single-choice questions shows "单选题  3/10".
            questionTypeTV.setText(typeString+"  "+(selectedIndex+1)+"/"+fragments.size());
            viewPager.setCurrentItem(selectedIndex);

        }

    }

    /**
     * Called by the fragments. The local currentIndex hides the field and comes from the pager, so
     * the answer always goes to the visible page.
     */
    public void setAnswer(String answer,String confident){
        int currentIndex = viewPager.getCurrentItem();
        DoExerciseUserAnswer userAnswer = userAnswerList.get(currentIndex);
        userAnswer.setConfidence(confident);
        userAnswer.setUserAnswer(answer);

        // The next button appears only while the answer is non-empty. Editing after grading
        // changes the stored answer but not isRight.
        if(answer.length()>0){
            nextQuestionBtn.setVisibility(View.VISIBLE);
        }
        else{
            nextQuestionBtn.setVisibility(View.GONE);
        }
    }
    /**
     * Updates only the confidence of the visible page's answer and leaves its text and button
     * state unchanged.
     */
    public void setConfident(String confident){
        int currentIndex = viewPager.getCurrentItem();
        DoExerciseUserAnswer userAnswer = userAnswerList.get(currentIndex);
        userAnswer.setConfidence(confident);
    }
}
