/*
 * Holds the state shared by the exercise question fragments: the current question, the confidence
 * flag, the learner's pending answer and the graded result. The host calls setQuestion and
 * setHasConfidnet before the view is built. Later it calls showAnswerRight, showAnswerTips and
 * setCommitUserAnswer, and subclasses read these fields to draw themselves. Answers and confidence
 * values go up to the host through setanswer and setConfident, which reach only
 * DoExerciseDoActivity or DoExerciseRedoActivity hosts.
 */
package com.melrovan.edu.noobieUI.fragment.doexercise;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrovan.edu.Bean.DoExercise.DoExerciseQuestion;
import com.melrovan.edu.Bean.DoExercise.DoExerciseUserAnswer;
import com.melrovan.edu.noobieUI.activity.doexercise.DoExerciseDoActivity;
import com.melrovan.edu.noobieUI.activity.doexercise.DoExerciseRedoActivity;
import com.melrovan.edu.noobieUI.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DoExerciseDoBaseFragment extends BaseFragment {

    protected DoExerciseQuestion question ;
    /**
     * Replaced by the question's option list in setQuestion.
     */
    protected List<String> dataList = new ArrayList<>();
    protected String questionType;
    /**
     * "1" means the confidence slider is shown; subclasses call equals on it, so it must be set
     * before their view is built.
     */
    protected String hasConfidnet;
    /**
     * Starts empty; updated by setanswer and by subclasses that track typed text.
     */
    protected String userAnswer = "";
    protected Boolean showAnswerTips = false;
    /**
     * Null until showAnswerRight records the graded result.
     */
    protected Boolean answerRight;

    /**
     * Set by showAnswerRight; subclasses read it on each touch to lock the confidence slider.
     */
    protected Boolean hasDone = false;
    protected DoExerciseUserAnswer commitUserAnswer;

    public void setQuestion(DoExerciseQuestion question){
        // A null question is ignored and any earlier one is kept. A missing or empty analysis
        // becomes a fixed placeholder text, so the tips view never shows blank; this changes the
        // passed object itself.
        if(question != null){
            if(question.getAnswerAnalysis() == null || question.getAnswerAnalysis().equals("")){
                question.setAnswerAnalysis("无");
            }
            this.question = question;
            dataList = question.getOptionsList();
            questionType = question.getType();
        }
    }

    public void setHasConfidnet(String hasConfidnet) {
        this.hasConfidnet = hasConfidnet;
    }

    //记录用户答案（提交答案前）
    protected void setanswer(String userAnswer,String confident){
        this.userAnswer = userAnswer;
        // userAnswer is kept locally even when the host is neither activity type, in which case
        // nothing is forwarded.
        Activity activity = getActivity();
        if(activity instanceof DoExerciseDoActivity){
            ((DoExerciseDoActivity) activity).setAnswer(userAnswer,confident);
        }else if (activity instanceof DoExerciseRedoActivity) {
            ((DoExerciseRedoActivity)activity).setAnswer(userAnswer, confident);
        }

    }

    protected void setConfident(String confident){
        // Unlike setanswer, nothing is stored locally; only the host receives the value.
        Activity activity = getActivity();
        if(activity instanceof DoExerciseDoActivity){
            ((DoExerciseDoActivity) activity).setConfident(confident);
        }else if (activity instanceof DoExerciseRedoActivity) {
            ((DoExerciseRedoActivity)activity).setConfident(confident);
        }
    }


    //显示答案解析
    public void showAnswerTips(Boolean showAnswerTips){
        this.showAnswerTips = showAnswerTips;
    }

    /**
     * Does nothing here; fragments that hold players override it and call it on stop, destroy and
     * grading.
     */
    public void releseMediaView(){

    }

    //显示正确&错误
    public void showAnswerRight(boolean isRight){
        hasDone = true;
        answerRight = isRight;
    }

    //当用户已经作答过，将用户答案赋值
    public void setCommitUserAnswer(DoExerciseUserAnswer userAnswer){
        commitUserAnswer = userAnswer;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view here; each subclass inflates its own layout.
        return null;
    }
}
