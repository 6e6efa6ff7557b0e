/*
 * Runs a timed exam lesson: it downloads the paper, parses it into questions, shows one fragment
 * per question and finally hands the answers in and reports the score. Control runs from onCreate
 * through getIntentData and initEvent to getExamPaper, which fills questionList, starts the
 * countdown and shows the first question. The fragment back-stack count doubles as the current
 * question number, and the next/previous buttons and the back-stack listener all read it. The
 * handler decrements lessonDuration once per second while continueCountdown is true, which onStart
 * and onStop toggle. For non-forced lessons, the correct answer to the question being left is
 * shown in a toast before moving on.
 */
package com.melrovan.edu.noobieUI.activity.LearningLesson;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.ExamQuestion;
import com.melrovan.edu.Bean.ExamQuestionOption;
import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.listener.NoDoubleClickListener;
import com.melrovan.edu.noobieUI.activity.base.LearningLessonBaseActivity;
import com.melrovan.edu.noobieUI.fragment.base.ExamBaseFragment;
import com.melrovan.edu.noobieUI.fragment.course.exam.ExamMultipleChoiceFragment;
import com.melrovan.edu.noobieUI.fragment.course.exam.ExamQAFragment;
import com.melrovan.edu.noobieUI.fragment.course.exam.ExamSingleChoiceFragment;
import com.melrovan.edu.noobieUI.fragment.course.exam.ExamTrueOrFalseFragment;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.SystemUtil;
import com.melrovan.edu.utils.ToastMaker;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.utils.VideoViewUtil;
import com.melrovan.edu.view.DialogMaker;
import com.melrovan.edu.view.ProgressDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习方式为测试的页面
 *
 */

public class LessonTypeExamActivity extends LearningLessonBaseActivity {


    // text title
    @BindView(R.id.title_text)                  TextView title;
    // 页面顶部 - 倒计时文本
    @BindView(R.id.time_down_btn)               TextView timeDown;
    // 考试时间 text
    @BindView(R.id.exam_time)                   TextView examTimeText;
    // 题目总数 text
    @BindView(R.id.question_count_text)         TextView questionCount;
    // 开始考试按钮
    @BindView(R.id.start_exam_btn)              View startExamBtn;
    // 导航按钮viewgroup
    @BindView(R.id.exam_navi_viewgroup)         View naviViewgroup;
    // 上一题
    @BindView(R.id.previous_page_btn)           View previousPageBtn;
    // 下一题
    @BindView(R.id.next_page_btn)               View nextPageBtn;
    // 结束考试
    @BindView(R.id.finish_exam_btn)             View finishExamBtn;



    private final String HAND_IN_PAPER_TIMES_UP = "时间到，正在提交试卷...";
    private final String HAND_IN_PAPER = "正在提交试卷...";
    /**
     * Cleared in onStop and set again in onStart. The handler keeps ticking meanwhile but does not
     * decrement, so time spent in the background is not counted.
     */
    private boolean continueCountdown = true;



    /**
     * Stays null until the paper loads. Question index i is on screen when the back-stack count is
     * i + 1.
     */
    private ArrayList<ExamQuestion> questionList;
    /**
     * Holds the answers to be handed in. checkAndHandInExamPaper treats the paper as unfinished
     * when it has fewer entries than questionList or any value is an empty string.
     */
    public JSONObject answerJsonObject = new JSONObject();
    public TreeMap<String, String> solutionMap;

    private StaticHandler staticHandler;


    /**
     * Holds the activity only weakly, so a pending delayed message does not keep a destroyed
     * activity in memory. Each 2001 message is one second of the countdown.
     */
    static class StaticHandler extends Handler {
        WeakReference<LessonTypeExamActivity> weakReference;
        public StaticHandler(LessonTypeExamActivity lessonTypeExamActivity) {
            this.weakReference = new WeakReference<>(lessonTypeExamActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LessonTypeExamActivity lessonTypeExamActivity = weakReference.get();

            // 计时器
            if(msg.what == 2001) {

                // At zero or below, every pending message is removed so the loop stops. Only a
                // forced lesson is then handed in automatically; a non-forced one simply stops
                // counting.
                if(lessonTypeExamActivity.lessonDuration <= 0) {

                    // 倒计时异常或者time已经为0

                    removeCallbacksAndMessages(null);
                    LogUtil.e(lessonTypeExamActivity.TAG, "考试结束");

                    boolean isForbid = Lesson.IsForce.isForceLearning(lessonTypeExamActivity.lesson);

                    if(isForbid) {
                        lessonTypeExamActivity.handInExamPaper(lessonTypeExamActivity.HAND_IN_PAPER_TIMES_UP);
                    }

                } else {

                    // 是否继续倒计时
                    if(lessonTypeExamActivity.continueCountdown) {

                        // 倒计时
                        lessonTypeExamActivity.lessonDuration--;

                        lessonTypeExamActivity.setTimeDownText();

                        LogUtil.d(lessonTypeExamActivity.TAG, "倒计时 = " + lessonTypeExamActivity.lessonDuration);
                    } else {
                        LogUtil.d(lessonTypeExamActivity.TAG, "暂停倒计时 = " + lessonTypeExamActivity.lessonDuration);
                    }

                    // 延时1秒后再次执行
                    LogUtil.i(lessonTypeExamActivity.TAG, "time = " + lessonTypeExamActivity.lessonDuration);
                    // Rescheduled even while paused, so counting resumes on the next tick after
                    // onStart without anything restarting the loop.
                    sendEmptyMessageDelayed(2001, 1000L);
                }

            }
        }
    }


    /**
     * 弹出模式：启动该Activity
     * @param activity
     * @param lesson
     */
    public static void startActivity(Activity activity, Lesson lesson, boolean isTeacherPermission, boolean isFreeTrial) {

        Intent intent = new Intent(activity, LessonTypeExamActivity.class);
        // The caller receives request code 333 back; a successful hand-in sets RESULT_OK with the
        // subExam extra through finishIntentResult.
        intent.putExtra("LESSON", lesson);
        intent.putExtra("KEY_PERMISSION_TEACHER", isTeacherPermission);
        intent.putExtra("KEY_FREE_TRIAL", isFreeTrial);

        activity.startActivityForResult(intent, 333);

        activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);

    }


    /**
     * Activity的入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_type_exam);

        // 实例handler
        staticHandler = new StaticHandler(this);

        // Views must be bound before getIntentData, which writes examTimeText.
        ButterKnife.bind(this);

        getIntentData();
        // getIntentData closes a misconfigured paper; nothing more is loaded for it.
        if (isFinishing()) return;

        initView();

        initEvent();

        // 显示群组入口按钮
        showGroupEntranceBtn();
        // Fetches the paper. The countdown and the first question only start once the response has
        // been parsed.
        startExamLesson();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean canQuit() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // If the video player consumes the back press, the exam screen stays open.
        if (JCVideoPlayer.backPress())
            return;

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases video playback whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onStart() {
        super.onStart();
        continueCountdown = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        continueCountdown = false;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();


        if(null != staticHandler) {
            // Stops the countdown loop so no tick runs against a destroyed activity.
            staticHandler.removeCallbacksAndMessages(null);
        }

        if(VideoViewUtil.getJcVideoPlayerS() != null) {
            JCVideoPlayer.releaseAllVideos();
        }

        if(VideoViewUtil.getVideoView() != null) {
            VideoViewUtil.relese();
        }
    }

    private void initView() {

    }

    /**
     * Reads the lesson already held by the base activity rather than the intent extras directly.
     * lessonDuration is in seconds: 1800 shows 30 minutes, and 125 shows 2 because integer
     * division drops the remainder.
     */
    private void getIntentData() {

        if(null != lesson) {

            LogUtil.i(TAG, "curr lesson = " + lesson.toString());

            lessionId = lesson.getId();

            // A zero duration is treated as a misconfigured paper. Finishing here is why onCreate
            // checks isFinishing before going on.
            if(lessonDuration == 0) {
                Toast.makeText(context, "试卷参数配置有误，请联系讲师", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            examTimeText.setText("考试时间：" + String.valueOf(lessonDuration / 60) + "（分钟）");

        }
    }

    private void initEvent() {

        // 上一题
        previousPageBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                //释放正常播放的视频播放器
                if(VideoViewUtil.getJcVideoPlayerS() != null) {
                    JCVideoPlayer.releaseAllVideos();
                }

                //暂停播放
                if(VideoViewUtil.getVideoView() != null) {
                    VideoViewUtil.pause();
                }

                if(fragmentManager.getBackStackEntryCount() > 0) {
                    // Fragments are added rather than replaced, so popping reveals the previous
                    // question with its view intact. With an empty stack, the press behaves like
                    // back.
                    fragmentManager.popBackStack();
                } else {
                    onBackPressed();
                }
            }
        });

        // 下一题
        nextPageBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                //释放正常播放的视频播放器
                if(VideoViewUtil.getJcVideoPlayerS() != null) {
                    JCVideoPlayer.releaseAllVideos();
                }

                //暂停播放
                if(VideoViewUtil.getVideoView() != null) {
                    VideoViewUtil.pause();
                }

                // Disabled during the switch so the same click cannot add a second question. A
                // non-forced switch ends when the answer toast is dismissed, which enables it again.
                nextPageBtn.setEnabled(false);

                // The count of questions shown is also the index of the next one. While question 2
                // is shown the count is 2, so nextQuestion(2) adds index 2, the third question.
                final int fragmentCount = fragmentManager.getBackStackEntryCount();
                nextQuestion(fragmentCount);

                // Forced lessons and the very first question add their fragment at once, so the
                // button is enabled here. Otherwise the toast listener in nextQuestion enables it
                // after the answer toast closes.
                if (isForceLesson || fragmentCount == 0) nextPageBtn.setEnabled(true);
            }
        });

        // 完成考试
        finishExamBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                //暂停播放
                if(VideoViewUtil.getVideoView() != null) {
                    VideoViewUtil.pause();
                }

                // Disabled until the checks or the answer toast finish, so repeated taps cannot
                // start several hand-ins.
                finishExamBtn.setEnabled(false);

                if(answerJsonObject.length() == 0) {
                    ToastUtil.showToastShort(context, "请认真作答！");
                    finishExamBtn.setEnabled(true);
                } else {
                    if (isForceLesson) {
                        checkAndHandInExamPaper();
                        finishExamBtn.setEnabled(true);

                    } else {
                        // The finish button is only visible when the back-stack count equals the
                        // question count, so this is the question currently on screen.
                        ExamQuestion question = questionList.get(questionList.size() - 1);
                        showAnswer(question, new ToastMaker.ToastListener() {
                            @Override
                            public void onDisimiss() {
                                checkAndHandInExamPaper();
                                finishExamBtn.setEnabled(true);
                            }
                        });
                    }
                }
            }
        });


        // Sets the title and navigation buttons from the back-stack count. For example, with 5
        // questions a count of 3 gives "第3题" with both previous and next visible. A one-question
        // paper has count 1 equal to size, so it takes the last-question branch and shows finish.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Hides the keyboard on every page change.
                SystemUtil.hideSoftInput(activity);

                final int fragmentCount = fragmentManager.getBackStackEntryCount();
                if(fragmentCount == 0) {

                    finishExamBtn.setVisibility(View.INVISIBLE);
                    title.setText(lesson.getTitle());
                    naviViewgroup.setVisibility(View.INVISIBLE);

                } else if(fragmentCount == 1
                        && fragmentCount != questionList.size()) {

                    title.setText("第" + fragmentCount + "题");
                    previousPageBtn.setVisibility(View.INVISIBLE);
                    nextPageBtn.setVisibility(View.VISIBLE);
                    finishExamBtn.setVisibility(View.INVISIBLE);
                    naviViewgroup.setVisibility(View.VISIBLE);

                } else if(fragmentCount == questionList.size()) {

                    title.setText("第" + fragmentCount + "题");
                    previousPageBtn.setVisibility(View.VISIBLE);
                    nextPageBtn.setVisibility(View.INVISIBLE);
                    finishExamBtn.setVisibility(View.VISIBLE);
                    naviViewgroup.setVisibility(View.VISIBLE);

                } else {

                    title.setText("第" + fragmentCount + "题");
                    previousPageBtn.setVisibility(View.VISIBLE);
                    nextPageBtn.setVisibility(View.VISIBLE);
                    finishExamBtn.setVisibility(View.INVISIBLE);
                    naviViewgroup.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 开始考试
    private void startExamLesson() {
        getExamPaper();
    }

    private void checkAndHandInExamPaper() {

        // Fewer entries than questions means some questions were never answered, so the user is
        // asked to confirm.
        if(answerJsonObject.length() < questionList.size()) {
            showUnFinishDialog();
            return;
        }

        // 检查是否有空答
        final Iterator<String> keys = answerJsonObject.keys();
        while (keys.hasNext()) {
            try {
                // A JSONException only skips that key; the loop goes on checking the rest.
                String key = keys.next();
                String value = (String) answerJsonObject.get(key);
                if(TextUtils.isEmpty(value)) {
                    showUnFinishDialog();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        handInExamPaper(HAND_IN_PAPER);
    }

    /**
     * 切换下一道题目
     * @param nextQuestionIndex 题目Index
     */
    private void nextQuestion(final int nextQuestionIndex) {

        LogUtil.d(TAG, "#nextQuestion() -> nextQuestionIndex = " + nextQuestionIndex);

        // Valid indexes are 0 to size − 1. A count equal to size, reached on the last page, is
        // ignored here.
        if(nextQuestionIndex < 0 || nextQuestionIndex > (questionList.size() - 1)) {

            LogUtil.d(TAG, "#nextQuestion() -> index invalid return");

            return;
        }

        // Forced lessons move on without revealing answers.
        if(isForceLesson) {
            addQuestionFragment(nextQuestionIndex);
            return;
        }

        if(nextQuestionIndex == 0) {
            addQuestionFragment(nextQuestionIndex);
        } else {
            // Shows the answer to the question being left (index − 1). The next fragment is added
            // only when the 1500 ms toast is dismissed.
            final ExamQuestion question = questionList.get(nextQuestionIndex - 1);

            showAnswer(question, new ToastMaker.ToastListener() {
                @Override
                public void onDisimiss() {
                    addQuestionFragment(nextQuestionIndex);
                    nextPageBtn.setEnabled(true);
                }
            });
        }
    }

    private void showAnswer(final ExamQuestion question, ToastMaker.ToastListener listener) {

        // The answer list's toString has the form "[A, C]", so stripping the brackets gives "A,
        // C". For a type 2 question, "Y" in any case shows 对 and anything else shows 错.
        String answerStr = question.getAnswer().toString().trim().replace("[", "").replace("]", "");

        if("2".equals(question.getType())) {
            if(answerStr.equalsIgnoreCase("Y")) {
                answerStr = "对";
            } else {
                answerStr = "错";
            }
        }

        ToastMaker.showMediumToast("正确答案是\n\n" + answerStr, activity, 1500L, listener);
    }

    /**
     * 添加试题面板
     * @param toIndex 第几题的Index
     */
    private void addQuestionFragment(int toIndex) {

        LogUtil.d(TAG, "#addQuestionFragment() -> index nextQuestionIndex = " + toIndex);

        // toIndex must already be in range, which nextQuestion checks before calling.
        final ExamQuestion question = questionList.get(toIndex);
        final String type = question.getType();

        // An empty or unknown type shows an error and adds nothing, so the back-stack count, and
        // with it the position, does not advance.
        if(TextUtils.isEmpty(type)) {
            ToastUtil.showToastShort(activity, "读取题目失败，请重试!");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("EXAM_QUESTION", question);
        bundle.putSerializable("LESSON", lesson);
        // The question number passed to the fragment is 1-based: index 0 is question 1.
        bundle.putInt("EXAME_QUESTION_ORDER", (toIndex + 1));

        ExamBaseFragment fragment = null;

        /**
         * 0, 单选
         * 1，多选
         * 2,判断
         * 3,问答
         */

        if(type.equals("0")) {                                  // 单选

            fragment = new ExamSingleChoiceFragment();

        } else if(type.equals("1")) {                           // 多选

            fragment = new ExamMultipleChoiceFragment();

        } else if(type.equals("2")) {                           // 判断

            fragment = new ExamTrueOrFalseFragment();

        } else if (type.equals("3")) {                          // 问答

            fragment = new ExamQAFragment();

        } else {
            ToastUtil.showToastShort(activity, "读取题目失败，请重试!");
            return;
        }

        if(null != fragment) {

            fragment.setArguments(bundle);

            // Uses add plus addToBackStack rather than replace, so earlier questions stay beneath
            // and popping restores them. The back-stack count stays equal to the number of
            // questions shown. The answer toast can end after the screen has gone to the
            // background, so the commit may come after its state is saved.
            fragmentManager
                    .beginTransaction()
                    .add(R.id.exam_pager_fragment_layout, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }


    /**
     * 获取考试试卷
     */
    private void getExamPaper() {

        // The progress hud stays up until one of the callbacks dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.showHudProgress(this);

        MelrovanAPI.getExamPaper(lessionId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {

                ProgressDialog.dismissProgressDialog(progressDialog);

                // Runs before parsing, so it happens even if the paper turns out empty or cannot
                // be parsed.
                startLesson();

                try {
                    // 解析试卷获取List
                    JSONObject ajsonObject = new JSONObject(entity.getData());
                    final JSONArray jsonArray = ajsonObject.getJSONArray("subject");
                    questionList = parseExamJson(jsonArray);

                    if(questionList.size() > 0) {

                        // 显示题目总数, 并开始倒计时
                        questionCount.setText("共" + String.valueOf(questionList.size()) + "题");
                        // The countdown only starts when there is at least one question, and its
                        // first tick comes one second later.
                        staticHandler.sendEmptyMessageDelayed(2001, 1000L);

                        // 显示第一道题目
                        nextQuestion(0);
                        naviViewgroup.setVisibility(View.VISIBLE);
                    } else {
                        // An empty paper shows the read-failure toast, but the activity stays
                        // open.
                        onError("");
                    }

                } catch (Exception e) {
                    onError("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // Delegates to onError, which also dismisses the progress hud.
                onError("");
            }

            @Override
            public void onError(String string) {
                ProgressDialog.dismissProgressDialog(progressDialog);
                ToastUtil.showToastShort(activity, "读取考卷失败，请重试!");
            }
        });

    }

    /**
     * Builds one ExamQuestion per array element in server order. optString yields an empty string
     * for missing fields. getString("option") throws when the key is absent, which aborts the
     * whole parse; getExamPaper then reports it as a load failure.
     */
    private ArrayList<ExamQuestion> parseExamJson(final JSONArray jsonArray) throws JSONException {

        ArrayList<ExamQuestion> questionList = new ArrayList<>();


        for(int index = 0; index < jsonArray.length(); index++) {

            ExamQuestion question = new ExamQuestion();

            JSONObject jsonObject = jsonArray.getJSONObject(index);

            question.setId(jsonObject.optString("id").trim());

            question.setTitle(jsonObject.optString("title").trim());

            question.setLessonId(jsonObject.optString("lessonId").trim());

            question.setType(jsonObject.optString("type").trim());

            question.setMultiType(jsonObject.optString("multiType").trim());

            question.setMultiUrl(jsonObject.optString("multiUrl").trim());

            List<String> answerList = GsonUtil.fromJsonToList(jsonObject.optString("answer"), String.class);

            // If the answer cannot be parsed into a list, the question keeps whatever answer it
            // already had.
            if(null != answerList) {
                question.setAnswer(answerList);
            }

            // 解析 Option
            String option = jsonObject.getString("option");

            if(!TextUtils.isEmpty(option)) {

                JSONObject optionObj = new JSONObject(option);

                // The TreeMap sorts options by code, so {"B":…, "A":…} is listed as A then B,
                // whatever order the server used.
                TreeMap<String, String> optionMap = new TreeMap<>();

                Iterator<String> keys = optionObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = (String) optionObj.get(key);
                    optionMap.put(key, value);
                }

                ArrayList<ExamQuestionOption> optionList = new ArrayList<>();
                Set<String> strings = optionMap.keySet();
                for(String code : strings) {
                    String text = optionMap.get(code);
                    optionList.add(new ExamQuestionOption(code, text));
                }

                question.setOptionList(optionList);
            }

            questionList.add(question);
        }

        return questionList;
    }

    /**
     * Confirming submits the incomplete paper as it is; cancelling leaves the exam open.
     */
    private void showUnFinishDialog() {
        DialogMaker.coupleButtonDialog("尚未完成全部题目，确认交卷？", null, "继续交卷", "取消", activity,
                new DialogMaker.DialogStatusListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        handInExamPaper(HAND_IN_PAPER);
                    }
                }
        );
    }

    /**
     * Submits answerJsonObject and shows the score. On failure, the user can retry with the same
     * hint text or give up and close the screen.
     */
    private void handInExamPaper(final String hintMsg) {

        LogUtil.d(TAG, "交卷，答案 = " + answerJsonObject.toString());
        LogUtil.d(TAG, "交卷，lessionId = " + lessionId);

        final ProgressDialog progressDialog = ProgressDialog.showLoadingProgress(activity, hintMsg, false);

        // Every space character is removed from the serialized answers before sending.
        final String jsonContent = answerJsonObject.toString().replace(" ", "");
        MelrovanAPI.handInExamPaper(lessionId, jsonContent, new QueryCallback() {

            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // The score comes back as JSON in the message field, with "score" and "totalscore"
                // keys.
                final JSONObject resultJson = new JSONObject(entity.getMsg());
                final String score = resultJson.getString("score");
                final String totalScore = resultJson.getString("totalscore");

                // The progress dialog stays up for 2000 ms before the score dialog appears.
                progressDialog.finishProgressDelay(null, 2000, new ProgressDialog.DelayDismissListener() {
                    @Override
                    public void onDelayDismiss() {

                        ProgressDialog.dismissProgressDialog(progressDialog);

                        DialogMaker.singleButtonDialog("提交成功！", "本次考试满分为" + totalScore
                                + "分，您的得分为" + score + "分", null, activity,
                                new DialogMaker.DialogStatusListener() {
                                    @Override
                                    public void onDisimiss() {
                                        super.onDisimiss();

                                        // Only forced, non-trial lessons are also marked ended on
                                        // the server before closing. If that call fails, a toast
                                        // is shown and the screen stays open.
                                        if(isForceLesson && !isWithTrial) {

                                            MelrovanAPI.endLesson(lessionId, new QueryCallback() {
                                                @Override
                                                public void onSuccess(ResponseEntity entity) throws Exception {

                                                    finish();

                                                }

                                                @Override
                                                public void onFailure(ResponseEntity entity) {
                                                    Toast.makeText(context, "提交失败", Toast.LENGTH_LONG).show();
                                                }

                                                @Override
                                                public void onError(String string) {
                                                    Toast.makeText(context, "提交失败", Toast.LENGTH_LONG).show();
                                                }
                                            });

                                        } else {
                                            finish();
                                        }

                                    }
                                });
                    }
                });

                // The result is set as soon as the hand-in succeeds, before any dialog closes, so
                // the caller sees subExam even if the user leaves another way.
                finishIntentResult();

            }

            @Override
            public void onFailure(ResponseEntity entity) {
                onError("");
            }

            @Override
            public void onError(String string) {

                ProgressDialog.dismissProgressDialog(progressDialog);

                DialogMaker.coupleButtonDialog("试卷提交失败", "是否重新提交？", "再次提交", "放弃",
                        activity, new DialogMaker.DialogStatusListener() {
                            // Belongs to this one dialog. If onDisimiss runs after a retry was
                            // chosen, the flag keeps it from closing the screen; other dismissals
                            // close it.
                            boolean resubmit = false;
                            @Override
                            public void onPositiveClick() {

                                super.onPositiveClick();

                                resubmit = true;

                                handInExamPaper(hintMsg);
                            }

                            @Override
                            public void onDisimiss() {
                                super.onDisimiss();
                                LogUtil.e(TAG, "resubmit dialog onDisimiss   resubmit = " + resubmit);
                                if(!resubmit) {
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
     * 显示倒计时文本
     */
    private void setTimeDownText() {

        // Forced lessons show minutes and seconds with two digits each, so 125 seconds shows
        // "02:05". Other lessons show 时间不限, even though lessonDuration still counts down.
        if (Lesson.IsForce.isForceLearning(lesson)) {

            String minute = String.format("%02d", lessonDuration / 60);
            String second = String.format("%02d", lessonDuration % 60);

            timeDown.setText(minute + ":" + second);
        } else {
            timeDown.setText("时间不限");
        }
    }

    /**
     * 设置交卷完成的返回结果
     */
    public void finishIntentResult() {
        Intent intent = new Intent();
        // Read by the activity that started this one with request code 333.
        intent.putExtra("subExam", true);
        setResult(RESULT_OK, intent);
    }


}
