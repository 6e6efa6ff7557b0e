/*
 * Runs a lesson exam screen: it reads the lesson and attempt parameters from the launching Intent,
 * fetches the paper's questions, and shows them one per page in a pager that only the previous and
 * next buttons can move. bindData fills questionsList, fragments and userAnswerList in one loop.
 * Every question gets an answer record, but only types 0 to 4 get a fragment. The question
 * fragments report input back through setAnswer and setConfident, which update the record at the
 * pager's current position. A StaticHandler ticks every second to count lessonDuration down. When
 * a formal exam reaches zero, or the user confirms hand-in, handUserAnswer serializes every record
 * into commitAnswer and handInExamPaper posts it, then shows a result summary before finishing.
 */
package com.melrovan.edu.noobieUI.activity.newLessonExam;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.Bean.newExam.ExamResultSum;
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
import com.melrovan.edu.utils.ToastMaker;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.DialogMaker;
import com.melrovan.edu.view.DoExamResultDialog;
import com.melrovan.edu.view.ProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Hosts one exam attempt and returns a result to the caller that started it with request code 333.
 */
public class NewLessonExamActivity extends BaseActivity {

    /**
     * Progress hint used when the countdown handler submits automatically at time-out.
     */
    private final String HAND_IN_PAPER_TIMES_UP = "时间到，正在提交试卷...";
    /**
     * Progress hint used for a manual hand-in; a retry after a failed submit reuses whichever hint
     * the first attempt had.
     */
    private final String HAND_IN_PAPER = "正在提交试卷...";

    @BindView(R.id.backpress)
    ImageView backBtn;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.finish_exam_btn)
    View finishExamBtn;
    @BindView(R.id.time_down_btn)
    TextView timeDown;
    @BindView(R.id.exam_vp)
    ExamViewPager viewPager;
    @BindView(R.id.exam_navi_viewgroup)
    View naviViewgroup;
    @BindView(R.id.previous_page_btn)
    View previousPageBtn;
    @BindView(R.id.doexercise_type_number_tv)
    TextView questionTypeTV;
    @BindView(R.id.next_page_btn)
    View nextPageBtn;

    /**
     * Built in bindData only after the questions arrive, so the pager has no adapter while the
     * request is pending.
     */
    private MyFragmentPagerAdapter pagerAdapter;

    /**
     * Pager pages in question order; the adapter reads this list directly, so positions here are
     * the pager's positions.
     */
    private List<NewDoExamBaseFragment> fragments = new ArrayList<>();

    /**
     * Questions from the server; index i here is read together with index i of userAnswerList by
     * navigation, setAnswer and handUserAnswer.
     */
    private List<NewExamQuestion> questionsList = new ArrayList<>();
    /**
     * One record per question, created in bindData with the question id, type, correct answer and
     * a default confidence.
     */
    private List<NewExamUserAnswer> userAnswerList = new ArrayList<>();

    /**
     * Packs the arguments into the extras that getIntentData reads back; doCount is the previous
     * attempt count as a string and may be empty.
     */
    public static void startActivity(Activity activity, Lesson lesson, String examId, boolean isFormalExam, boolean isShowScore, String doCount) {
        Intent intent = new Intent(activity, NewLessonExamActivity.class);
        intent.putExtra("LESSON", lesson);
        intent.putExtra("EXAM_ID", examId);
        intent.putExtra("ISFORMALEXAM", isFormalExam);
        intent.putExtra("ISSHOWSCORE", isShowScore);
        intent.putExtra("doCount", doCount);
        activity.startActivityForResult(intent, 333);
        activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    private Lesson lesson;
    /**
     * Remaining time in seconds; formatted as mm:ss by setTimeDownText and decremented once per
     * counted tick.
     */
    private Integer lessonDuration = 0;
    /**
     * The lesson's id; it is sent as the exam id when fetching the paper and stored under "examId"
     * in the submitted paper record.
     */
    private String lessionId;
    private String examId;
    /**
     * Index of the page the buttons navigate from; it must be set before setCurrentQuestionPaper,
     * which reads it to hide the previous button.
     */
    private int currentIndex = 0;
    private static final int MSG_COUNT_DOWN = 10;

    /**
     * Cleared in onStop and set in onStart, so ticks that arrive while the screen is not visible
     * keep rescheduling but do not decrement the time, pausing the clock.
     */
    private boolean continueCountdown = true;

    /**
     * Passed unchanged to every question fragment.
     */
    private String hasConfidence;
    private StaticHandler staticHandler;

    @Override
    protected void onStart() {
        super.onStart();
        // Resume counting when the screen becomes visible again.
        continueCountdown = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pause counting while the screen is not visible; the handler loop keeps running.
        continueCountdown = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (staticHandler != null) {
            // Drops pending ticks so the self-rescheduling countdown cannot keep firing, or submit
            // the paper, after the activity is gone.
            staticHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_new_lesson_exam);
        // Created before the data loads because bindData posts the first countdown tick on it.
        staticHandler = new StaticHandler(this);
        ButterKnife.bind(this);
        getIntentData();
        // getIntentData has already shown an error and called finish for a missing lesson, so the
        // view setup and request are skipped.
        if (lesson == null) {
            return;
        }
        initView();
        initEvent();
        // Loads the paper; bindData and the countdown start only from the success callback.
        getExamQuestion(lessionId, lesson.getX3PaperId());
    }

    private void getIntentData() {
        Intent intent = getIntent();
        lesson = (Lesson) getIntent().getSerializableExtra("LESSON");
        examId = intent.getStringExtra("EXAM_ID");
        String doCountStr = intent.getStringExtra("doCount");
        // Number of this attempt: an empty string gives 1, "2" gives 3. It is shown in the hand-in
        // confirmation.
        doCount = (doCountStr.equals("")) ? 1 : (Integer.valueOf(doCountStr) + 1);
        isFormalExam = intent.getBooleanExtra("ISFORMALEXAM", false);
        hasShowScore = intent.getBooleanExtra("ISSHOWSCORE", false);
        if (lesson != null) {
            LogUtil.i(TAG, "curr lesson = " + lesson.toString());
            lessionId = lesson.getId();
            lessonDuration = Integer.valueOf(lesson.getDuration());
            // The lesson's exam property overrides the ISFORMALEXAM extra; "1" marks a formal
            // exam.
            isFormalExam = lesson.getX3ExamProp().equals("1");
            // Allowed repeat count as a string, only shown in the hand-in confirmation text.
            totalCount = lesson.getX3RepeatCount();
            //正式考试未设置时长时默认2分钟
            if (isFormalExam && (lessonDuration == 0)) {
                lessonDuration = 2 * 60;
            }
            hasConfidence = lesson.getX3Confidence();
        } else {
            Toast.makeText(context, "试卷参数配置有误，请联系讲师", Toast.LENGTH_LONG)
                    .show();
            finish();
        }
    }

    private void initView() {
        // The title depends on the mode: formal or practice.
        String titleStr = isFormalExam ? "正式考试" : "模拟考试";
        title.setText(titleStr);
        setTimeDownText();
    }

    private void initEvent() {
        // The back button and the system back key both go through goBack, so they enforce the same
        // rule.
        backBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "返回上一页");
                goBack();
            }
        });
        finishExamBtn.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "交卷");
                // Asks for confirmation, quoting the allowed repeat count and this attempt's
                // number.
                DialogMaker.showAlertDialog(NewLessonExamActivity.this
                        , "提示",
                        "本次考试允许重复考" + totalCount + "次，本次是您第" + String.valueOf(doCount) + "次，本次考试确定交卷？"
                        , true,
                        new DialogMaker.DialogStatusListener() {
                            @Override
                            public void onPositiveClick() {
                                super.onPositiveClick();
                                // Stops the countdown first, so a time-out tick cannot start a
                                // second submission while this one is in flight.
                                if (staticHandler != null) {
                                    staticHandler.removeCallbacksAndMessages(null);
                                }
                                // Snapshots the answers into commitAnswer before posting, since
                                // handInExamPaper sends the field rather than rebuilding it.
                                commitAnswer = handUserAnswer();
                                handInExamPaper(HAND_IN_PAPER);
                            }

                            @Override
                            public void onNegativeClick() {
                                super.onNegativeClick();
                            }
                        });
            }
        });
        previousPageBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Bounds check: from index 0 the new index is -1 and the click does nothing.
                Integer newIndex = currentIndex - 1;
                if (newIndex > -1 && newIndex < questionsList.size()) {
                    currentIndex = newIndex;
                    setCurrentQuestionPaper(newIndex);
                }
            }
        });
        nextPageBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                NewExamQuestion question = questionsList.get(currentIndex);
                NewExamUserAnswer userAnswer = userAnswerList.get(currentIndex);
                // Fill-in questions (type "4") block advancing while the user's answer string is
                // shorter than the correct answer string.
                if (question.getType().equals("4")) {
                    if (userAnswer.getUserAnswer().length() < userAnswer.getRightAnswer().length()) {
                        ToastUtil.showToastShort(NewLessonExamActivity.this
                                , "所有空格必须填写");
                        return;
                    }
                }

                // A formal exam advances without revealing answers; on the last question it only
                // prompts the user to hand in.
                if (isFormalExam) {
                    Integer newIndex = currentIndex + 1;
                    if (newIndex > -1 && newIndex < questionsList.size()) {
                        currentIndex = newIndex;
                        setCurrentQuestionPaper(newIndex);
                    } else {
                        ToastUtil.showToastShort(NewLessonExamActivity.this, "没有下一题了，请交卷！");
                    }
                } else {
                    // A practice exam first shows the correct answer and advances only after that
                    // toast is dismissed; on the last question nothing follows the toast.
                    showAnswer(new ToastMaker.ToastListener() {
                        @Override
                        public void onDisimiss() {
                            Integer newIndex = currentIndex + 1;
                            if (newIndex > -1 && newIndex < questionsList.size()) {
                                currentIndex = newIndex;
                                setCurrentQuestionPaper(newIndex);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the current question's correct answer for 1500 ms, then runs the listener. For fill-in
     * answers, or any answer containing "___", each "___" becomes "、", so "A___B" is shown as
     * "A、B".
     */
    private void showAnswer(ToastMaker.ToastListener listener) {
        NewExamUserAnswer answer = userAnswerList.get(currentIndex);
        NewExamQuestion question = questionsList.get(currentIndex);
        String answerStr = answer.getRightAnswer();
        String answerStr2 = (question.getType().equals("4") || answerStr.contains("___")) ? answerStr.replace("___", "、") : answerStr;
        String ansMsg = "正确答案是\n\n" + answerStr2;
        ToastMaker.showMediumToast(ansMsg, activity, 1500, listener);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Leaving is allowed when no questions were loaded, or in practice mode. A formal exam with
     * questions can only be left through hand-in.
     */
    private void goBack() {
        if (questionsList == null || questionsList.size() == 0) {
            finish();
        } else {
            if (isFormalExam) {
                ToastUtil.showToastShort(activity, "当前为正式考试，请先交卷!");
            } else {
                finish();
            }
        }
    }

    /**
     * On success, replaces questionsList with the parsed list and calls bindData. An empty list, a
     * failure or an error shows a toast and finishes. When the data is null, the list is only
     * cleared, and no pager or countdown is set up.
     */
    private void getExamQuestion(String examId, String paperId) {
        MelrovanAPI.getX3PaperQuetion(examId, paperId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                String dataStr = entity.getData();
                questionsList.clear();
                if (dataStr != null) {
                    List<NewExamQuestion> sourceQuestionsList = GsonUtil.fromJsonToList(dataStr, NewExamQuestion.class);
                    if (sourceQuestionsList != null && sourceQuestionsList.size() > 0) {
                        questionsList.addAll(sourceQuestionsList);
                        bindData();
                    } else {
                        ToastUtil.showToastShort(NewLessonExamActivity.this, "该试卷没有要做的题目!");
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                ToastUtil.showToastShort(NewLessonExamActivity.this, "获取试卷失败,请重试!");
                finish();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToastShort(NewLessonExamActivity.this, "获取试卷失败,请重试!");
                finish();
            }
        });
    }

    /**
     * For each question, builds a fragment chosen by type and an answer record. It then attaches
     * the adapter, disables swiping so only the buttons change pages, reveals the navigation bar,
     * shows the first page and schedules the first tick one second later.
     */
    private void bindData() {

        for (int i = 0; i < questionsList.size(); i++) {

            NewExamQuestion question = questionsList.get(i);
            // Choice types 0 to 2 turn the option JSON object into sorted "key.value" strings; for
            // example, {"B":"x","A":"y"} becomes ["A.y","B.x"].
            if (question.getType().equals("0") || question.getType().equals("1") || question.getType().equals("2")) {
                String option = question.getOption();
                if (option != null && !option.equals("")) {
                    //从json字符串中取出对象
                    Map<String, Object> map = GsonUtil.fromJson(option, LinkedHashMap.class);
                    //根据map的键，组织进入list
                    Set<String> keys = map.keySet();
                    System.out.println(map);
                    List<String> sList = new ArrayList<>();
                    for (String key : keys) {
                        String item = key.toString() + "." + map.get(key).toString();
                        sList.add(item);
                    }
                    // The sort is on the whole "key.value" string, which orders by key when keys
                    // are single letters.
                    Collections.sort(sList);  //排序
                    question.setOptionsList(sList);
                }
                NewDoExamChooseQuestionFragment fragment = new NewDoExamChooseQuestionFragment();
                fragment.setQuestion(question);
                fragment.setHasConfidnet(hasConfidence);
                fragments.add(fragment);
            } else if (question.getType().equals("3")) {
                NewDoExamEssayQuestionFragment fragment = new NewDoExamEssayQuestionFragment();
                fragment.setQuestion(question);
                fragment.setHasConfidnet(hasConfidence);
                fragments.add(fragment);
            } else if (question.getType().equals("4")) {
                NewDoExamFillQuestionFragment fragment = new NewDoExamFillQuestionFragment();
                fragment.setQuestion(question);
                fragment.setHasConfidnet(hasConfidence);
                fragments.add(fragment);
            }
            // The record is added even for a type with no fragment, so userAnswerList always has
            // one entry per question.
            NewExamUserAnswer userAnswer = new NewExamUserAnswer();
            userAnswer.setQid(question.getId());
            userAnswer.setQuestionType(question.getType());
            userAnswer.setRightAnswer(question.getAnswer());
            // Default confidence until a fragment reports one through setAnswer or setConfident.
            userAnswer.setConfidence("60");

            userAnswerList.add(userAnswer);
        }
        // The adapter reads the fragments list live, so its size is the page count.
        pagerAdapter = new MyFragmentPagerAdapter(this.getFragmentManager()) {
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
        naviViewgroup.setVisibility(View.VISIBLE);
        setCurrentQuestionPaper(currentIndex);
        staticHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
    }

    /**
     * Hides the keyboard and, when the position has a page, updates the header to "type  n/total"
     * (position 2 of 5 shows "3/5") and moves the pager. The previous button's visibility follows
     * currentIndex, not the position argument.
     */
    private void setCurrentQuestionPaper(int position) {
        SystemUtil.hideSoftInput(activity);
        if (position < fragments.size()) {
            NewExamQuestion question = questionsList.get(position);
            String titleStr = "";
            if (question.getType().equals("0")) {     // 单选
                titleStr = "单选题";
            } else if (question.getType().equals("1")) { // 多选
                titleStr = "多选题";
            } else if (question.getType().equals("2")) {   // 判断
                titleStr = "判断题";
            } else if (question.getType().equals("3")) {   // 问答
                titleStr = "问答题";
            } else if (question.getType().equals("4")) {      // 填空
                titleStr = "填空题";
            }
            questionTypeTV.setText(titleStr + "  " + (position + 1) + "/" + fragments.size());
            viewPager.setCurrentItem(position);
            if (currentIndex == 0) {
                previousPageBtn.setVisibility(View.INVISIBLE);
            } else {
                previousPageBtn.setVisibility(View.VISIBLE);
                nextPageBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the submission JSON and fills examResultSum for the result dialog. A question counts
     * as answered when hasDone is set, and as right when answered with isRight "1". Wrong is
     * answered minus right, and unanswered is total minus answered. For example, 10 questions with
     * 7 answered and 5 right give 2 wrong and 3 unanswered. Scores are cast to int and summed.
     */
    private String handUserAnswer() {
        Map<String, Object> param = new HashMap<>();
        // This local shadows the String field totalCount; it is the number of answer records.
        Integer totalCount = userAnswerList.size();
        Integer rightCount = 0;
        Integer hasDoCount = 0;
        Integer totalScore = 0;
        Integer userScore = 0;

        // A LinkedHashMap, so the solution entries keep question order.
        Map<String, Object> solution = new LinkedHashMap<>();
        List<Map<String, Object>> questionRecords = new ArrayList<>();
        for (int i = 0; i < userAnswerList.size(); i++) {
            Map<String, Object> record = new HashMap<>();
            NewExamQuestion question = questionsList.get(i);
            NewExamUserAnswer answer = userAnswerList.get(i);
            Integer questionScore = (int) question.getScore();
            totalScore += questionScore;
            Integer userQuestionScore = 0;
            // isRight is read only for answered records; setAnswer sets hasDone and isRight
            // together.
            if (answer.isHasDone()) {
                hasDoCount++;
                if (answer.getIsRight().equals("1")) {
                    rightCount++;
                    userScore += questionScore;
                    userQuestionScore = questionScore;
                }
            }
            record.put("option", question.getOption());
            record.put("questionId", answer.getQid());
            record.put("rightAnswer", answer.getRightAnswer());
            record.put("userAnswer", answer.getUserAnswer());
            record.put("realUserAnswer", answer.getRealUserAnswer());
            record.put("questionType", answer.getQuestionType());
            record.put("questionScore", questionScore);
            record.put("userScore", userQuestionScore);
            record.put("isRight", answer.getIsRight());
            record.put("confidence", answer.getConfidence());

            // True/false answers (type "2") are sent as "Y" when the user chose "A" and "N"
            // otherwise, including when nothing was chosen. Other types send the answer mapped
            // back to the original option keys.
            if (question.getType().equals("2")) {
                String judgementAnswer = answer.getUserAnswer().equals("A") ? "Y" : "N";
                solution.put(question.getId(), judgementAnswer);
            } else {
                solution.put(question.getId(), answer.getRealUserAnswer());
            }
            questionRecords.add(record);
        }
        Integer errorCount = hasDoCount - rightCount;
        Integer unanswerCount = totalCount - hasDoCount;

        examResultSum.setRightCount(rightCount);
        examResultSum.setTotalCount(totalCount);
        examResultSum.setTotalScore(totalScore);
        examResultSum.setWrongCount(errorCount);
        examResultSum.setUndoCount(unanswerCount);
        examResultSum.setUserScore(userScore);

        Map<String, Object> paperRecord = new HashMap<>();
        paperRecord.put("id", examId);
        paperRecord.put("paperId", lesson.getX3PaperId());
        paperRecord.put("examId", lessionId);
        paperRecord.put("errorCount", errorCount);
        paperRecord.put("rightCount", rightCount);
        paperRecord.put("unanswerCount", unanswerCount);
        // "score" receives the sum of question scores and "totalScore" receives the user's score.
        paperRecord.put("score", totalScore);
        paperRecord.put("totalScore", userScore);
        paperRecord.put("examProp", isFormalExam ? "1" : "0");
        paperRecord.put("solution", solution);

        param.put("paperRecord", paperRecord);
        param.put("questionRecords", questionRecords);

        // JSONObject converts the nested maps and lists into JSON objects and arrays.
        JSONObject jsonObject = new JSONObject(param);
        return jsonObject.toString();
    }

    /**
     * Payload sent by handInExamPaper; every caller rebuilds it with handUserAnswer just before
     * submitting.
     */
    private String commitAnswer;
    /**
     * Filled by handUserAnswer and read by the result dialog after a successful submit.
     */
    private ExamResultSum examResultSum = new ExamResultSum();
    private String totalCount;
    private Boolean isFormalExam;
    private Integer doCount;
    private Boolean hasShowScore;

    /**
     * Posts commitAnswer behind a non-cancelable progress dialog. On success, it marks the result
     * RESULT_OK with subExam true, keeps the progress visible for 2000 ms, then shows the summary
     * dialog, whose button finishes the activity. A failure is routed to onError, which offers a
     * retry.
     */
    private void handInExamPaper(String hintMsg) {

        LogUtil.d(TAG, "交卷，答案 = " + userAnswerList.toString());
        LogUtil.d(TAG, "交卷，lessionId = " + lessionId);

        final ProgressDialog progressDialog = ProgressDialog.showLoadingProgress(activity, hintMsg, false);

        progressDialog.setCancelable(false);
        MelrovanAPI.endExamAndCommitAnswer(commitAnswer, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                Intent intent = new Intent();
                intent.putExtra("subExam", true);
                setResult(RESULT_OK, intent);
                progressDialog.finishProgressDelay(null, 2000, new ProgressDialog.DelayDismissListener() {
                    @Override
                    public void onDelayDismiss() {
                        ProgressDialog.dismissProgressDialog(progressDialog);
                        new DoExamResultDialog(NewLessonExamActivity.this
                                , examResultSum.getRightCount(), examResultSum.getWrongCount(), examResultSum.getUndoCount(), hasShowScore, examResultSum.getUserScore(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishIntentResult();
                            }
                        }).show();
                    }
                });
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // Failure and error share the retry dialog.
                onError("");
            }

            @Override
            public void onError(String message) {
                ProgressDialog.dismissProgressDialog(progressDialog);
                DialogMaker.coupleButtonDialog("试卷提交失败", "是否重新提交？", "再次提交", "放弃",
                        activity, new DialogMaker.DialogStatusListener() {
                            // Lets onDisimiss tell a retry apart from any other way of closing the
                            // dialog; every close without a retry finishes the activity.
                            boolean resubmit = false;

                            @Override
                            public void onPositiveClick() {
                                super.onPositiveClick();
                                resubmit = true;
                                // A retry rebuilds the payload and calls this method again with
                                // the same hint, so repeated failures keep offering retries.
                                commitAnswer = handUserAnswer();
                                handInExamPaper(hintMsg);
                            }

                            @Override
                            public void onDisimiss() {
                                super.onDisimiss();
                                LogUtil.e(TAG, "resubmit dialog onDisimiss   resubmit = " + resubmit);
                                if (!resubmit) {
                                    finish();
                                }
                            }

                            @Override
                            public void onNegativeClick() {
                                super.onNegativeClick();
                                finish();
                            }
                        });
            }
        });
    }

    /**
     * Formats the seconds as mm:ss; for example, 125 gives "02:05". Minutes are not wrapped into
     * hours, so 3725 gives "62:05". Practice exams show fixed no-limit text instead.
     */
    private void setTimeDownText() {
        if (isFormalExam) {
            String duration1 = String.format("%02d", lessonDuration / 60);
            String duration2 = String.format("%02d", lessonDuration % 60);
            String durationStr = duration1 + ":" + duration2;
            timeDown.setText(durationStr);
        } else {
            timeDown.setText("时间不限");
        }
    }

    /**
     * Holds the activity only weakly, so queued ticks do not keep a finished activity in memory.
     */
    static class StaticHandler extends Handler {
        WeakReference<NewLessonExamActivity> weakReference;

        public StaticHandler(NewLessonExamActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewLessonExamActivity activity = weakReference.get();

            switch (msg.what) {
                // Each tick handles one of three cases. A null duration stops the loop. A duration
                // of zero or less stops the loop and, for a formal exam, submits. Otherwise the
                // tick decrements when counting is enabled and always schedules the next tick in
                // 1000 ms. With 120 seconds, 120 counted ticks reach 0, and the following tick
                // submits.
                case MSG_COUNT_DOWN:
                    if (activity.lessonDuration == null) {
                        removeCallbacksAndMessages(null);
                        return;
                    }
                    if (activity.lessonDuration <= 0) {    // 考试时间结束
                        removeCallbacksAndMessages(null);
                        LogUtil.e(activity.TAG, "考试结束");
                        if (activity.isFormalExam) {
                            // The auto-submit path builds the payload itself, because the manual
                            // hand-in path has not run.
                            activity.commitAnswer = activity.handUserAnswer();
                            activity.handInExamPaper(activity.HAND_IN_PAPER_TIMES_UP);
                        }
                    } else {
                        if (activity.continueCountdown) {
                            activity.lessonDuration--;
                            activity.setTimeDownText();
                            LogUtil.d(activity.TAG, "倒计时 = " + String.valueOf(activity.lessonDuration));
                        } else {
                            LogUtil.d(activity.TAG, "暂停倒计时 = " + String.valueOf(activity.lessonDuration));
                        }
                        LogUtil.i(activity.TAG, "time = " + String.valueOf(activity.lessonDuration));
                        sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                    }
                    break;
            }

        }
    }

    /**
     * Called by the result dialog's button; the activity result was already set in the submit
     * success callback.
     */
    public void finishIntentResult() {
        finish();
    }

    /**
     * Records the answer for the pager's current page. hasDone is true for any non-empty string.
     * isRight is an exact string match, so "B,A" does not match "A,B".
     */
    public void setAnswer(String userAnswerStr, String confidence) {
        int position = viewPager.getCurrentItem();
        NewExamQuestion question = questionsList.get(position);
        NewExamUserAnswer userAnswer = userAnswerList.get(position);
        userAnswer.setConfidence(confidence);
        userAnswer.setUserAnswer(userAnswerStr);
        if (userAnswerStr.length() > 0) {
            userAnswer.setHasDone(true);
        } else {
            userAnswer.setHasDone(false);
        }
        boolean isRight = userAnswerStr.equals(question.getAnswer());
        userAnswer.setIsRight(isRight ? "1" : "0");
        // For choice types 0 and 1, each chosen key is mapped to its text through the current
        // options. The original key with the same text is then found, and the results are sorted
        // and comma-joined. For example, with current {"A":"cat"} and original {"B":"cat"}, an
        // answer of "A" gives "B".
        if (question.getType().equals("0") || question.getType().equals("1")) {
            String originOptionSrc = question.getOriginOption();
            String curOptionSrc = question.getOption();
            // An empty answer splits to one empty key, which matches no option, so the real answer
            // becomes an empty string.
            String[] users = userAnswerStr.split(",");
            Map<String, String> gotOption = new LinkedHashMap<>();
            Map<String, String> originOption = new LinkedHashMap<>();
            if (originOptionSrc != null && !originOptionSrc.equals("")) {
                originOption = GsonUtil.fromJson(originOptionSrc, LinkedHashMap.class);
            }
            if (curOptionSrc != null && !curOptionSrc.equals("")) {
                gotOption = GsonUtil.fromJson(curOptionSrc, LinkedHashMap.class);
            }
            //根据map的键，组织进入list
            Set<String> keys = originOption.keySet();
            System.out.println(originOption);

            List<String> userAnswerStrs = new ArrayList<>();
            for (int i = 0; i < users.length; i++) {
                String curKey = gotOption.get(String.valueOf(users[i]));

                for (String key : keys) {
                    String oriKey = key.toString();
                    String oriVals = originOption.get(key).toString();
                    // A chosen key whose text matches no original option adds nothing.
                    if (oriVals.equals(curKey)) {
                        userAnswerStrs.add(oriKey);
                        break;
                    }
                }
            }
            Collections.sort(userAnswerStrs);  //排序
            String realAnswer = "";
            for (int i = 0; i < userAnswerStrs.size(); i++) {
                if (i == 0) {
                    realAnswer += userAnswerStrs.get(i);
                } else {
                    realAnswer += "," + userAnswerStrs.get(i);
                }
            }
            userAnswer.setRealUserAnswer(realAnswer);
        } else {
            userAnswer.setRealUserAnswer(userAnswerStr);
        }
    }

    /**
     * Updates only the confidence of the current page's record and leaves the answer and
     * correctness as they were.
     */
    public void setConfident(String conf) {
        int position = viewPager.getCurrentItem();
        NewExamUserAnswer userAnswer = userAnswerList.get(position);
        userAnswer.setConfidence(conf);
    }
}
