/*
 * Runs a redo session over previously missed questions: the question ids from the history item
 * passed in the intent are posted to the server, and each returned question becomes one pager page
 * plus an answer record. Fragments report answers through setAnswer and setConfident. The next
 * button first grades the current answer against the question's answer string and then advances,
 * and the commit button appears on the last question. Committing merges the session's right count
 * into the history counts and posts one record per question. On success a result dialog is shown,
 * and its button returns the position and right count to the caller.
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

import com.melrovan.edu.Bean.DoExercise.DoExerciseHistoryItem;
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
import com.melrovan.edu.view.DoexerciseResultDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The pager position is used as the index into fragments, questionsList and userAnswerList alike.
 */
public class DoExerciseRedoActivity extends BaseActivity {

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
    @BindView(R.id.doexercise_vp)
    DoExerciseViewPager viewPager;

    /**
     * Pages in question order, one for each question of type 0 to 4; the adapter built in bindData
     * serves them straight from this list.
     */
    private List<DoExerciseDoBaseFragment> fragments=new ArrayList<>();
    private List<DoExerciseQuestion> questionsList=new ArrayList<>();
    /**
     * One record per fetched question, created in bindData with qid, type and right answer, then
     * filled by setAnswer and setConfident and graded by the next button; commitAnswer reads every
     * record.
     */
    private List<DoExerciseUserAnswer> userAnswerList=new ArrayList<>();
    private MyFragmentPagerAdapter pagerAdapter;


    /**
     * Position last seen by onPageSelected, kept so the page being left can have its media
     * released.
     */
    private int currentIndex=0;

    /**
     * Read from the intent; supplies the question ids to fetch, the confidence flag for fragments,
     * the qid-to-record-id map and the prior counts used on commit.
     */
    private DoExerciseHistoryItem historyItem;
    /**
     * Returned to the caller in the result intent; -1 when the intent lacks the extra.
     */
    private Integer redoPos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doexercise_do);
        ButterKnife.bind(this);
        // getIntentData must run before initData because the request body is built from
        // historyItem; ButterKnife.bind must come before initView and initEvent, which touch the
        // bound views.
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
        // Back goes through the same confirmation as the back icon instead of finishing directly.
        backTips();
    }


    private void backTips(){
        // With no questions loaded the activity closes at once; otherwise only the dialog's
        // positive button finishes it, and the negative button just closes the dialog.
        if (questionsList.size()==0){
            finish();
        }else {
            new AlertDialog.Builder(this).setIcon(null)
                    .setTitle("提示")
                    .setMessage("确定要退出刷题?确定后本次刷题无效!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            DoExerciseRedoActivity.this.finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        }
    }


    private void initView(){
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("重刷错题");
     }


    private void initEvent() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("onPageSelected：","现在的位置是"+position);
                // Media is released only when the selection really changes; currentIndex still
                // holds the old position here, so the page being left is released before the index
                // moves on.
                if (currentIndex!=position){
                    DoExerciseDoBaseFragment oldFragment= fragments.get(currentIndex);
                            oldFragment.releseMediaView();
                    currentIndex=position;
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
            public void onClick(View v) {
                // Two-phase button: an ungraded answer is graded first, and an already graded one
                // moves on. Example: user answer "AB" against answer "AB" sets isRight "1", shows
                // the right state, hides the button and pages to index+1 after 1000 ms.
                int index=viewPager.getCurrentItem();
                DoExerciseQuestion question=questionsList.get(index);
                DoExerciseUserAnswer userAnswer=userAnswerList.get(index);
                // Reached after a wrong answer left the button showing as next: move to the
                // following page, or on the last page swap the button for commit.
                if (userAnswer.isHasDone()){//已经判断过对错
                    int newIndex=index+1;
                    if (newIndex<fragments.size()){
                        nextQuestionBtn.setVisibility(View.GONE);
                        nextQuestionBtn.setText("确定");
                        setCurrentQuestionPaper(newIndex);
                    }else if (index==fragments.size()-1){//最后一题
                        nextQuestionBtn.setVisibility(View.GONE);
                        commitBtn.setVisibility(View.VISIBLE);
                    }
                }else {//还未判断对错
                    String userAnswserStr=userAnswer.getUserAnswer();
                    // An empty answer does nothing here; grading is an exact string comparison
                    // with the question's answer.
                    if (userAnswserStr.length()>0){
                        userAnswer.setHasDone(true);
                        Boolean isRight=  userAnswserStr.equals(question.getAnswer());
                        // Kept as "1"/"0" strings because commitAnswer counts only "1" and sends
                        // the value unchanged.
                        userAnswer.setIsRight(isRight?"1":"0");
                        DoExerciseDoBaseFragment baseFragment=fragments.get(index);
                        baseFragment.showAnswerRight(isRight);
                        if (isRight){
                            nextQuestionBtn.setVisibility(View.GONE);
                            nextQuestionBtn.setText("确定");
                            if (index+1<fragments.size()){
                                // A right answer advances by itself after one second; the index
                                // captured before the delay is used, not a fresh pager read.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setCurrentQuestionPaper(index+1);
                                    }
                                },1000);
                            }else if (index==fragments.size()-1){
                                nextQuestionBtn.setText("确定");
                                nextQuestionBtn.setVisibility(View.GONE);
                                commitBtn.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // A wrong answer stays on the page: the button becomes a manual next,
                            // or on the last question commit appears, and the fragment is asked to
                            // show its answer tips.
                            if (index+1<fragments.size()){
                                nextQuestionBtn.setVisibility(View.VISIBLE);
                                nextQuestionBtn.setText("下一题");
                            }else if (index==fragments.size()-1){
                                nextQuestionBtn.setText("确定");
                                nextQuestionBtn.setVisibility(View.GONE);
                                commitBtn.setVisibility(View.VISIBLE);
                            }
                            baseFragment.showAnswerTips(true);
                        }
                    }
                }
            }
        });


        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitAnswer();
            }
        });

    }



    /**
     * Builds the submit body from every answer record and the history counts. Example: history
     * errorCount 4 and rightCount 6 give a total of 10; a redo of 4 questions with 3 right gives
     * session counts 4/3/1, a new rightCount of 6+3=9, an errorCount of 10-9=1, and count goes up
     * by one.
     */
    private void commitAnswer(){
        Map<String ,Object> requestMap=new HashMap<>();

        Integer newRigthCount=0;
        Integer newWrongCount=0;

        Integer  popTotalCount;
        Integer  popRightCount;
        Integer  popWrongCount;

        Integer historyTotalCount=historyItem.getErrorCount()+ historyItem.getRightCount();

        List<Map<String ,Object>>recordList=new ArrayList<>();
        for (int i=0;i<userAnswerList.size();i++){
            Map<String,Object > recordMap=new HashMap<>();
            DoExerciseUserAnswer userAnswer= userAnswerList.get(i);
            // Only an isRight of "1" counts as right; every other record falls into popWrongCount
            // below.
            if (userAnswer.getIsRight().equals("1")){//做对
                newRigthCount+=1;
            }
            recordMap.put("confidence", userAnswer.getConfidence());
            recordMap.put("isRight", userAnswer.getIsRight());
            // The id sent is the history item's record id looked up by question id, not the
            // question id itself.
            recordMap.put("id", historyItem.getQidMap().get(userAnswer.getQid()));
            recordMap.put("questionType", userAnswer.getQuestionType());
            recordMap.put("rightAnswer",userAnswer.getRightAnswer());
            recordMap.put("userAnswer", userAnswer.getUserAnswer());
            recordList.add(recordMap);

        }

        // The session counts are fixed here, before newRigthCount is reused for the cumulative
        // total.
        popTotalCount=userAnswerList.size();
        popWrongCount=popTotalCount-newRigthCount;
        popRightCount=newRigthCount;


        // The wrong count is whatever remains of the unchanged historical total after the new
        // cumulative right count.
        newRigthCount=newRigthCount+historyItem.getRightCount();
        newWrongCount=historyTotalCount-newRigthCount;


        requestMap.put("count",historyItem.getCount()+1L);
        requestMap.put("id",historyItem.getId());
        requestMap.put("errorCount",newWrongCount);
        requestMap.put("rightCount",newRigthCount);
        requestMap.put("brushQuestionRecordsErrorList",recordList);


        JSONObject jsonObject=new JSONObject(requestMap);
        // The result dialog appears only on success; on failure or error the activity stays open
        // with the answers intact, so commit can be pressed again.
        MelrovanAPI.commitRedoExerciseAnswer(jsonObject.toString(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity response) throws Exception {
               showResult( popTotalCount, popRightCount, popWrongCount);
            }

            @Override
            public void onFailure(ResponseEntity response) {
                ToastUtil.showToastShort(DoExerciseRedoActivity.this,"提交失败,请重试");
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToastShort(DoExerciseRedoActivity.this,"提交失败,请重试");
            }
        });
    }



    /**
     * Accuracy is the session's rounded percentage, e.g. 3 right of 4 gives 3/4*100 = 75, shown as
     * "75%"; a total of zero keeps "0%" and skips the division.
     */
    private void showResult(Integer totleCount,Integer rightCount,Integer wrongCount){

        String accuracyStr="0%";

        if (totleCount!=0){
            float totalCountfloat=Float.valueOf(String.valueOf(totleCount));
            float rightCountfloat=Float.valueOf(String.valueOf(rightCount));
            accuracyStr=Math.round(rightCountfloat/totalCountfloat*100.0F)+"%";
        }




        new DoexerciseResultDialog(this, "0", rightCount + "", wrongCount + "", accuracyStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirming the dialog returns redoPos and this session's right count with
                // RESULT_OK before finishing.
                Intent intent=new Intent();
                intent.putExtra("redoPos",redoPos);
                intent.putExtra("rightCount",rightCount);

                setResult(RESULT_OK,intent);

                DoExerciseRedoActivity.this.finish();
            }
        }).show();


    }

    private void getIntentData(){
        Intent intent=getIntent();
        // redoPos comes from the "rulePos" extra and defaults to -1.
        redoPos=intent.getIntExtra("rulePos",-1);
        historyItem= (DoExerciseHistoryItem) intent.getSerializableExtra("redoItem");
    }








    /**
     * Requests the questions whose ids the history item lists. Success replaces questionsList and
     * builds the pages; failure or error only shows a toast, so the pager stays empty.
     */
    private void initData(){
        currentIndex=0;
        Map<String ,Object > repuestMap=new HashMap<>();
        repuestMap.put("ids",historyItem.getListQId());
        JSONObject jsonObject=new JSONObject(repuestMap);

        MelrovanAPI.getDoExerciseRedoPaper(jsonObject.toString(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity response) throws Exception {
                String data=response.getData();
                questionsList.clear();
                // A null payload skips bindData entirely; an empty list still calls it, which sets
                // up a pager with no pages.
                if (data!=null){
                    List<DoExerciseQuestion > tempList = GsonUtil.fromJsonToList(data,DoExerciseQuestion.class);
                    if (tempList!=null){
                        questionsList.addAll(tempList);
                    }

                    if (questionsList.size()==0){
                        ToastUtil.showToastShort(DoExerciseRedoActivity.this,"没有要做的题目!");
                    }

                    bindData();
                }
            }

            @Override
            public void onFailure(ResponseEntity response) {
                ToastUtil.showToastShort(DoExerciseRedoActivity.this,"题目出错!");
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToastShort(DoExerciseRedoActivity.this,"题目出错!");
            }
        });



    }







    /**
     * Builds a fragment from each question's type: 0, 1 and 2 share the choice fragment, 3 uses
     * the essay fragment and 4 the fill fragment. An answer record is added for every question
     * whatever its type.
     */
    private void bindData(){
        for (int i=0;i<questionsList.size();i++){
            DoExerciseQuestion question=  questionsList.get(i);
            if (question.getType().equals("0")||question.getType().equals("1")||question.getType().equals("2")){
                //题型为单选/多选/判断
                String optionJsonStr=question.getOption();
                if (optionJsonStr!=null&&!optionJsonStr.equals("")){
                    // Each option entry becomes "key.value" and the list is then sorted, e.g.
                    // {"B":"cat","A":"dog"} becomes ["A.dog","B.cat"], so display order follows
                    // the string sort.
                    Map<String,Object> optionsMap=GsonUtil.fromJson(optionJsonStr,LinkedHashMap.class);//注意此处格式,用LinkedHashMap
                    Set<String> keySet= optionsMap.keySet();
                    System.out.println(optionsMap);
                    List<String> optionsList =new ArrayList<>();
                    for (Object key:keySet){
                        String optionStr=key.toString()+"."+optionsMap.get(key).toString();
                        optionsList.add(optionStr);
                    }
                    Collections.sort(optionsList);
                    question.setOptionsList(optionsList);
                }

                DoExerciseDoChooseQuestionFragment chooseQuestionFragment=new DoExerciseDoChooseQuestionFragment();
                chooseQuestionFragment.setQuestion(question);
                chooseQuestionFragment.setHasConfidnet(historyItem.getConfidence());
                fragments.add(chooseQuestionFragment);
            }  else if (question.getType().equals("3")){
    //题型: 3 问答
                DoExerciseDoEssayQuestionFragment essayQuestionFragment=new DoExerciseDoEssayQuestionFragment();
                essayQuestionFragment.setQuestion(question);
                essayQuestionFragment.setHasConfidnet(historyItem.getConfidence());
                fragments.add(essayQuestionFragment);
            }else if (question.getType().equals("4")){
                DoExerciseDoFillQuestionFragment fillQuestionFragment=new DoExerciseDoFillQuestionFragment();
                fillQuestionFragment.setQuestion(question);
                fillQuestionFragment.setHasConfidnet(historyItem.getConfidence());
                fragments.add(fillQuestionFragment);
            }




            DoExerciseUserAnswer userAnswer=new DoExerciseUserAnswer();
             userAnswer.setQid(question.getId());
            userAnswer.setQuestionType(question.getType());
            userAnswer.setRightAnswer(question.getAnswer());
            userAnswerList.add(userAnswer);
        }



        // The adapter reads the fragments list live; swiping is off, so pages change only through
        // setCurrentQuestionPaper.
        pagerAdapter=new MyFragmentPagerAdapter(getFragmentManager()) {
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

        setCurrentQuestionPaper(currentIndex);


    }



    /**
     * Sets the type label and counter (the third of five questions shows "3/5") before moving the
     * pager; an index at or past the page count is ignored.
     */
    private void setCurrentQuestionPaper(int currentIndex){
        if (currentIndex<fragments.size()){
            DoExerciseQuestion question= questionsList.get(currentIndex);
            String questionTypeStr="";
            if (question.getType().equals("0")){
                questionTypeStr="单选题";
            }else if (question.getType().equals("1")){
                questionTypeStr="多选题";
            }else if (question.getType().equals("2")){
                questionTypeStr="判断题";
            }else if (question.getType().equals("3")){
                questionTypeStr="问答题";
            }else if (question.getType().equals("4")){
                questionTypeStr="填空题";
            }
            questionTypeTV.setText(questionTypeStr+"  "+ (currentIndex+1)+"/"+fragments.size());

            viewPager.setCurrentItem(currentIndex);
        }

    }





    /**
     * Called from the fragments as the user answers. It stores the answer and confidence on the
     * current record and shows the next button only for a non-empty answer, so grading never
     * starts on an empty one.
     */
    public void setAnswer(String answer,String confidentStr){
        int currentIndex=viewPager.getCurrentItem();
        DoExerciseUserAnswer userAnswer=  userAnswerList.get(currentIndex);
        userAnswer.setConfidence(confidentStr);
        userAnswer.setUserAnswer(answer);
        if (answer.length()>0){
            nextQuestionBtn.setVisibility(View.VISIBLE);
        }else {
            nextQuestionBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Updates only the confidence, leaving the answer and the button as they are.
     */
    public void setConfident(String confidentStr){
        int currentIndex=viewPager.getCurrentItem();
        DoExerciseUserAnswer userAnswer=  userAnswerList.get(currentIndex);
        userAnswer.setConfidence(confidentStr);
    }




}
