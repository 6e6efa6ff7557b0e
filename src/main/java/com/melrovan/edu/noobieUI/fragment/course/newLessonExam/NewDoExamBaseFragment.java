/*
 * Holds the state shared by the per-question exam fragments: the current question, whether
 * confidence is asked for, the learner's answer and whether that answer has been judged.
 * Subclasses build the views, while this class stores the flags and forwards answer and confidence
 * changes to the host activity. setQuestion and setHasConfidnet must run before the view is built.
 * Overrides of showAnswerTips, showAnswerRight and setCommitUserAnswer call super first so these
 * fields are current when the views are updated.
 */
package com.melrovan.edu.noobieUI.fragment.course.newLessonExam;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrovan.edu.Bean.newExam.NewExamQuestion;
import com.melrovan.edu.Bean.newExam.NewExamUserAnswer;
import com.melrovan.edu.noobieUI.activity.newLessonExam.NewLessonExamActivity;
import com.melrovan.edu.noobieUI.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class NewDoExamBaseFragment extends BaseFragment{
    protected NewExamQuestion question;
    protected String questionType;
    protected String hasConfidnet;
    protected List<String> dataList = new ArrayList<>();
    protected String userAnswer = "";
    protected Boolean showAnswerTips = false;
    protected  Boolean hasDone = false;
    protected Boolean answerRight;

    protected  NewExamUserAnswer commitUserAnswer;




    public void setQuestion(NewExamQuestion question) {
        // A null question is ignored, which leaves the earlier question, options and type in
        // place.
        if(question != null) {

            // A missing or empty analysis is replaced with a placeholder, so the tips text is
            // never blank.
            if (question.getAnswerAnalysis() == null || question.getAnswerAnalysis().equals("")) {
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

    protected void setanswer(String userAnswer,String confident){
        this.userAnswer = userAnswer;
        Activity activity = getActivity();
        // When the host is another activity, the answer is only kept locally in userAnswer.
        if(activity instanceof  NewLessonExamActivity){
            ((NewLessonExamActivity) activity).setAnswer(userAnswer,confident);
        }
    }

    protected void setConfident(String confident){
        Activity activity = getActivity();
        if(activity instanceof NewLessonExamActivity){
            ((NewLessonExamActivity) activity).setConfident(confident);
        }
    }

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onClick(View v) {

    }


    public void showAnswerTips(Boolean showTips){
        showAnswerTips = showTips;
    }

    public void showAnswerRight(boolean isRight){
        hasDone = true;
        answerRight = isRight;
    }

    public void setCommitUserAnswer(NewExamUserAnswer answer){
        commitUserAnswer = answer;

    }




    /**
     * Does nothing here; subclasses that hold players override it to release them.
     */
    public void releseMediaView(){
    }




}
