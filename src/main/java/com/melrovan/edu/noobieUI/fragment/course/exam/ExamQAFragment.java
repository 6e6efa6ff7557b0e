/*
 * Shows one open-answer question with a text box and mirrors the typed text into the host exam
 * activity's shared answerJsonObject under the question id. rootView binds the layout and resolves
 * the host before initView restores any saved text. Only then does initEvent attach the watcher,
 * so restoring the text does not write it straight back. After that, every edit overwrites the
 * stored answer with the trimmed text.
 */
package com.melrovan.edu.noobieUI.fragment.course.exam;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeExamActivity;
import com.melrovan.edu.noobieUI.fragment.base.ExamBaseFragment;
import com.melrovan.edu.view.DLAudioPlayerControllerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONException;

/**
 * 问答题
 */
public class ExamQAFragment extends ExamBaseFragment {

    /**
     * Package-visible so the binding class in this package can assign them.
     */
    @BindView(R.id.question_type_text) TextView questionTypeText;
    @BindView(R.id.question_content_text) TextView questionContentText;
    @BindView(R.id.answer_edt) EditText answerEdittext;
    @BindView(R.id.question_mp3)    DLAudioPlayerControllerView audioView;
    @BindView(R.id.question_video)  JCVideoPlayerStandard jcVideoPlayerStandard;
    @BindView(R.id.question_img)  ImageView imgView;
    MultiMediaExam multiMediaExam = new MultiMediaExam();
    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exam_q_and_a,null);
        // Binding and the cast must precede initView, which reads the bound views and
        // examActivity.
        ButterKnife.bind(this,rootView);
        examActivity = (LessonTypeExamActivity)activity;
        initView();
        initEvent();
        return rootView;
    }

    @Override
    protected void initView() {
        questionTypeText.setText("问答题");
        questionContentText.setText("题目："+examQuestion.getTitle());
        multiMediaExam.setStatus(examQuestion,jcVideoPlayerStandard,questionContentText,imgView,audioView);
        try {
            // With no saved answer getString throws JSONException, which is caught and printed,
            // leaving the box empty.
            String answer = examActivity.answerJsonObject.getString(examQuestion.getId());
            if (!TextUtils.isEmpty(answer)){
                answerEdittext.setText(answer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void initEvent() {
        answerEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Stores the trimmed text, so "  yes " is saved as "yes" while the box keeps
                    // its spaces; clearing the box stores an empty string.
                    examActivity.answerJsonObject.put(examQuestion.getId(),answerEdittext.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

    }
}
