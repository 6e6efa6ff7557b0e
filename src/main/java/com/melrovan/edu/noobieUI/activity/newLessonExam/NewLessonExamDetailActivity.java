/*
 * Shows an already-submitted exam paper for review. The paper id and flags arrive as intent
 * extras; onCreate binds the views and requests the paper's questions. On success, bindData turns
 * each question into a fragment chosen by its type code, plus a NewExamUserAnswer record built
 * from the server's answer data. fragments, userAnswerList and questionsList are read by the same
 * index, and currentIndex picks the page shown. The previous and next buttons move currentIndex
 * and call setCurrentQuestionPaper, which updates the header, pages the pager and pushes the
 * stored answer into that fragment, while setAnswer and setConfident write back into the record of
 * the page the pager currently shows.
 */
package com.melrovan.edu.noobieUI.activity.newLessonExam;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.newExam.NewExamQuestion;
import com.melrovan.edu.Bean.newExam.NewExamUserAnswer;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.listener.NoDoubleClickListener;
import com.melrovan.edu.noobieUI.adapter.MyFragmentPagerAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.noobieUI.fragment.course.newLessonExam.NewDoExamBaseFragment;
import com.melrovan.edu.noobieUI.fragment.course.newLessonExam.NewDoExamChooseQuestionFragment;
import com.melrovan.edu.noobieUI.fragment.course.newLessonExam.NewDoExamEssayQuestionFragment;
import com.melrovan.edu.noobieUI.fragment.course.newLessonExam.NewDoExamFillQuestionFragment;
import com.melrovan.edu.noobieUI.viewPager.ExamViewPager;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.SystemUtil;
import com.melrovan.edu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 试卷详情
 */

public class NewLessonExamDetailActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these views through the generated binding, so they are
     * null before that call.
     */
    @BindView(R.id.doexercise_type_number_tv)
    TextView questionTypeTV;
    @BindView(R.id.exam_vp)
    ExamViewPager viewPager;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.backpress)
    ImageView backBtn;
    @BindView(R.id.next_page_btn)
    View nextPageBtn;
    @BindView(R.id.previous_page_btn)
    View previousPageBtn;
    @BindView(R.id.finish_exam_btn)
    View finishExamBtn;
    @BindView(R.id.exam_navi_viewgroup)
    View naviViewgroup;
    @BindView(R.id.time_down_btn)
    TextView timeDown;

    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Built in bindData, one per question with a recognised type code; the adapter serves these
     * same instances.
     */
    private List<NewDoExamBaseFragment> fragments = new ArrayList<NewDoExamBaseFragment>();
    /**
     * Cleared on each successful fetch and refilled with the server's questions in paper order.
     */
    private List<NewExamQuestion> questionsList = new ArrayList<NewExamQuestion>();
    /**
     * Gets one record per fetched question, appended in the same loop that builds fragments;
     * setAnswer and setConfident edit entries in place.
     */
    private List<NewExamUserAnswer> userAnswerList = new ArrayList<>();

    private String paperId;
    private Boolean isFormalExam;
    private String hasConfidence;
    /**
     * Seconds for the countdown text; nothing here changes it from 0, so the formal-exam text
     * would read 00:00.
     */
    private Integer lessonDuration = 0;

    /**
     * Page index moved by the previous and next buttons; it starts at 0, so bindData opens on the
     * first question.
     */
    private int currentIndex = 0;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * The extra keys must match those read in getIntentData; the fade animations apply to the
     * switch away from the calling activity.
     */
    public static void startActivity(Activity mContext,String paperId,boolean isFormal,String hasConfi ) {
        Intent intent = new Intent(mContext,NewLessonExamDetailActivity.class);
        intent.putExtra("EXAM_ID",paperId);
        intent.putExtra("ISFORMALEXAM",isFormal);
        intent.putExtra("HASCONFIDENCE",hasConfi);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.anim_fade_in,R.anim.anim_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_lesson_exam);
        ButterKnife.bind(this);
        // Order matters: the views must be bound before initView touches them, and paperId must be
        // read before the request uses it.
        getIntentData();
        initView();
        initEvent();
        getExamQuestion(paperId);
    }

    private void getIntentData(){
        paperId = getIntent().getStringExtra("EXAM_ID");
        isFormalExam = getIntent().getBooleanExtra("ISFORMALEXAM",false);
        hasConfidence = getIntent().getStringExtra("HASCONFIDENCE");
        // A null or empty id shows an error toast and closes the screen; finish only schedules the
        // close, so onCreate still runs its remaining steps.
        if (paperId==null||paperId.length()<=0){
            Toast.makeText(context,"获取试卷详情出错!",Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void initView(){
        title.setText("考试详情");
        // Review mode shows no submit button and no countdown.
        finishExamBtn.setVisibility(View.GONE);
        timeDown.setVisibility(View.GONE);
    }

    private void initEvent(){
        backBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG,"返回上一页");
                finish();
            }
        });


        previousPageBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Any media in the page being left is released before the move.
                NewDoExamBaseFragment curFragment = fragments.get(currentIndex);
                curFragment.releseMediaView();

                // At index 0 this gives -1, which fails the check, so a toast says there is no
                // previous question and the page stays.
                Integer nextIndex = currentIndex-1;
                if (nextIndex>-1&&nextIndex<questionsList.size()){
                    currentIndex = nextIndex;
                }else {
                    ToastUtil.showToastShort(NewLessonExamDetailActivity.this,"没有上一题了");
                    return;
                }


                setCurrentQuestionPaper(currentIndex);
            }
        });
        nextPageBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NewDoExamBaseFragment curFragment = fragments.get(currentIndex);
                curFragment.releseMediaView();

                // With 5 questions at index 4 this gives 5, which is not below the size, so a
                // toast says there is no next question.
                Integer nextIndex = currentIndex+1;
                if (nextIndex>-1&&nextIndex<questionsList.size()){
                    currentIndex = nextIndex;
                }else {
                    ToastUtil.showToastShort(NewLessonExamDetailActivity.this,"没有下一题了");
                    return;
                }

                setCurrentQuestionPaper(currentIndex);
            }
        });
    }

    private void getExamQuestion(String paperId){
        MelrovanAPI.getX3PaperDetailQuetion(paperId, new QueryCallback(){
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                String dataStr = responseEntity.getData();
                // The list is cleared before parsing, so a null data string leaves it empty and no
                // pages are built.
                questionsList.clear();
                if (dataStr != null) {
                    List<NewExamQuestion> questionList = GsonUtil.fromJsonToList(dataStr, NewExamQuestion.class);
                    if (questionList != null && questionList.size() > 0) {
                        questionsList.addAll(questionList);
                        bindData();
                    } else {
                        // An empty or null list only shows a toast, and the pager is left without
                        // an adapter.
                        ToastUtil.showToastShort(NewLessonExamDetailActivity.this,"该试卷没有要做的题目!");
                        return;
                    }
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                ToastUtil.showToastShort(NewLessonExamDetailActivity.this,"获取试卷失败,请重试!");
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToastShort(NewLessonExamDetailActivity.this,"获取试卷失败,请重试!");
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    private void bindData(){

        for (int i = 0; i < questionsList.size(); i++) {
            //新建一个Fragment来展示ViewPager item的内容
            NewExamQuestion question = questionsList.get(i);
            // Codes 0, 1 and 2 (single choice, multiple choice and true/false, per the labels in
            // setCurrentQuestionPaper) share the choice fragment, 3 uses the question-and-answer
            // fragment and 4 the fill-in one; other codes get no fragment.
            if (question.getType().equals("0")||question.getType().equals("1")||question.getType().equals("2")){

                String optionJson = question.getOption();
                if (optionJson!=null&&!optionJson.equals("")){

                    // The option JSON maps each key to its text; each entry becomes key.text and
                    // the list is sorted as strings, e.g. {B: dog, A: cat} gives A.cat then B.dog.
                    Map<?, ?> maps = GsonUtil.fromJson(optionJson, LinkedHashMap.class);
                    Set<?> keys=maps.keySet();
                    System.out.println(maps);

                    List<String> mOptions = new ArrayList<>();
                    for(Object o: keys){
                        mOptions.add(o.toString()+"."+maps.get(o).toString() );
                    }

                    Collections.sort(mOptions);
                    question.setOptionsList(mOptions);

                }

                NewDoExamChooseQuestionFragment chooseQuestionFragment = new NewDoExamChooseQuestionFragment();
                chooseQuestionFragment.setQuestion(question);
                chooseQuestionFragment.setHasConfidnet(hasConfidence);
                fragments.add(chooseQuestionFragment);
            } else if (question.getType().equals("3")) {
                NewDoExamEssayQuestionFragment examEssayQuestionFragment = new NewDoExamEssayQuestionFragment();
                examEssayQuestionFragment.setQuestion(question);
                examEssayQuestionFragment.setHasConfidnet(hasConfidence);
                fragments.add(examEssayQuestionFragment);
            } else if (question.getType().equals("4")) {
                NewDoExamFillQuestionFragment examFillQuestionFragment = new NewDoExamFillQuestionFragment();
                examFillQuestionFragment.setQuestion(question);
                examFillQuestionFragment.setHasConfidnet(hasConfidence);
                fragments.add(examFillQuestionFragment);
            }

            // The record copies the server's answer, correctness and confidence, and is marked
            // done whatever the answer content.
            NewExamUserAnswer examUserAnswer = new NewExamUserAnswer();
            examUserAnswer.setQid(question.getId());
            examUserAnswer.setQuestionType(question.getType());
            examUserAnswer.setRightAnswer(question.getRightAnswer());
            examUserAnswer.setConfidence(question.getConfidence());
            examUserAnswer.setUserAnswer(question.getUserAnswer());
            examUserAnswer.setIsRight(question.getIsRight());
            examUserAnswer.setHasDone(true);
            userAnswerList.add(examUserAnswer);
        }

        // getItem returns the prebuilt instances rather than creating new ones, so the setup done
        // on them above is what the pager shows.
        pagerAdapter = new MyFragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = fragments.get(position);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Called with true; page changes here come from setCurrentQuestionPaper, driven by the
        // buttons.
        viewPager.setNoScroll(true);

        // The navigation bar is made visible only once the pages exist.
        naviViewgroup.setVisibility(View.VISIBLE);

        setCurrentQuestionPaper(currentIndex);
    }


    /**
     * 显示指定题目的类型、序号及其答案
     */
    private void setCurrentQuestionPaper(int index) {
        SystemUtil.hideSoftInput(activity);
        // The guard skips the update when no fragment exists at this index, e.g. before the data
        // has loaded.
        if (index < fragments.size()) {
            // 试题类型
            String questionTypeStr = "";
            NewExamQuestion question = questionsList.get(index);
            if (question.getType().equals("0")) {
                questionTypeStr = "单选题";
            } else if (question.getType().equals("1")) {
                questionTypeStr = "多选题";
            } else if (question.getType().equals("2")) {
                questionTypeStr = "判断题";
            } else if (question.getType().equals("3")) {
                questionTypeStr = "问答题";
            } else if (question.getType().equals("4")) {
                questionTypeStr = "填空题";
            }

            // The header shows the type label, two spaces, then a 1-based position, e.g. index 2
            // of 5 questions shows the label followed by 3/5.
            questionTypeTV.setText(questionTypeStr +"  "
                    +(index+1)
                    +"/" + fragments.size());
            viewPager.setCurrentItem(index);

            // The previous button is hidden on the first question; the next button is not hidden
            // at the last one, where its click handler shows a toast instead.
            if (currentIndex == 0) {
                previousPageBtn.setVisibility(View.INVISIBLE);
            } else {
                previousPageBtn.setVisibility(View.VISIBLE);
                nextPageBtn.setVisibility(View.VISIBLE);
            }

            setCurrentQuestionPaperAnswer(currentIndex);
        }
    }

    private void setCurrentQuestionPaperAnswer(int index) {
        if (index < fragments.size()) {
            // Takes the record built in bindData for this index and shows it in review form: the
            // answer, a right or wrong mark from isRight being 1, and the tips.
            NewExamUserAnswer userAnswer = userAnswerList.get(index);
            NewDoExamBaseFragment curDoExamFragment = fragments.get(index);
            curDoExamFragment.setCommitUserAnswer(userAnswer);
            curDoExamFragment.showAnswerRight(userAnswer.getIsRight().equals("1"));
            curDoExamFragment.showAnswerTips(true);
        }
    }

    /**
     * 设置倒计时
     */
    private void setTimeDownText() {
        if (isFormalExam) {
            // Formats lessonDuration seconds as minutes and seconds, e.g. 125 gives 02:05;
            // non-formal exams show an unlimited-time label instead.
            String minute = String.format("%02d", lessonDuration / 60);
            String second = String.format("%02d", lessonDuration % 60);
            timeDown.setText(minute + ":" + second);
        } else {
            timeDown.setText("时间不限");
        }

    }

    /**
     * 设置答案
     *
     * @param userAnswer
     */
    public void setAnswer(String userAnswer,String confi) {
        // This acts on the page the pager shows, so it records the answer for whichever question
        // is on screen.
        int index = viewPager.getCurrentItem();
        NewExamQuestion question = questionsList.get(index);
        NewExamUserAnswer realUserAnswer = userAnswerList.get(index);
        realUserAnswer.setConfidence(confi);
        realUserAnswer.setUserAnswer(userAnswer);

        // 是否做过
        if (userAnswer.length() > 0) {
            realUserAnswer.setHasDone(true);
        } else {
            realUserAnswer.setHasDone(false);
        }

        // 是否正确
        boolean isRight = userAnswer.equals(question.getAnswer());
        realUserAnswer.setIsRight(isRight ? "1" : "0");

        // For single and multiple choice, the answer keys refer to the option set in the option
        // JSON; this block maps them back to keys of the original option set by matching option
        // text.
        if (question.getType().equals("0") || question.getType().equals("1")) {
            String originOptionJson = question.getOriginOption();
            String optionJson = question.getOption();
            // An empty answer splits into one empty key, which finds no text, so the mapped answer
            // comes out as an empty string.
            String[] realUserAnswerArr = userAnswer.split(",");

            Map<String,String> realUserAnswerMaps = new LinkedHashMap<>();
            Map<?, ?> maps = new LinkedHashMap<>();

            if (originOptionJson != null && !originOptionJson.equals("")) {
                maps = GsonUtil.fromJson(originOptionJson, LinkedHashMap.class);
            }

            if (optionJson != null && !optionJson.equals("")) {
                realUserAnswerMaps = GsonUtil.fromJson(optionJson, LinkedHashMap.class);
            }

                Set<?> keys = maps.keySet();
                System.out.println(maps);
                List<String> mOptions = new ArrayList<>();

                // With options {A: cat, B: dog}, originals {A: dog, B: cat} and answer A, the text
                // cat matches original key B. The first original key with equal text wins, and
                // keys whose text matches nothing add nothing.
                for (int i = 0; i < realUserAnswerArr.length; i++) {
                    String currentOptionText = realUserAnswerMaps.get(String.valueOf(realUserAnswerArr[i]));

                    for(Object o: keys){
                        String currentOrigionKey = o.toString();
                        String currentOritinText =  maps.get(o).toString();
                        if (currentOritinText.equals(currentOptionText)) {
                            mOptions.add(currentOrigionKey);
                            break;
                        }
                    }
                }

                // The keys are sorted and then comma-joined, so a mapped multi-choice result of B
                // and A becomes A,B.
                Collections.sort(mOptions);
                String realAnswer = "";

                for (int i = 0; i < mOptions.size(); i++) {
                    if (i == 0) {
                        realAnswer +=mOptions.get(i);
                    } else {
                        realAnswer += ","+mOptions.get(i);
                    }
                }

                realUserAnswer.setRealUserAnswer(realAnswer);

        } else {
           // Other types keep the entered text unchanged.
           realUserAnswer.setRealUserAnswer(userAnswer);
        }
    }

    /**
     * Changes only the confidence of the current page's record; the answer and correctness stay as
     * set.
     */
    public void setConfident(String level) {
        int index = viewPager.getCurrentItem();
        NewExamUserAnswer realUserAnswer = userAnswerList.get(index);
        realUserAnswer.setConfidence(level);
    }

}
