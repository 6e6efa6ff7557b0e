package com.melrovan.edu.noobieUI.fragment.base;

import android.os.Bundle;

import com.melrovan.edu.Bean.ExamQuestion;
import com.melrovan.edu.Bean.ExamQuestionOption;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeExamActivity;
import com.melrovan.edu.noobieUI.base.BaseFragment;

import java.util.List;

/**
 * A question page of the lesson exam: the question comes in the arguments ("EXAM_QUESTION"), the
 * answers go into the host's answerJsonObject.
 */
public abstract class ExamBaseFragment extends BaseFragment {

    protected LessonTypeExamActivity examActivity;
    protected ExamQuestion examQuestion;
    protected List<ExamQuestionOption> optionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        examQuestion = (ExamQuestion) getArguments().getSerializable("EXAM_QUESTION");
        optionList = examQuestion.getOptionList();
    }
}
