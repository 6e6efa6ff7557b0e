/*
 * Shows one true-or-false question as a pair of radio buttons and stores "Y" or "N" in the host
 * exam activity's shared answerJsonObject under the question id. rootView binds the layout and
 * resolves the host, and initView restores a saved choice. initEvent attaches the group listener
 * only afterwards, so restoring a check does not write an answer back. Each later change in the
 * group overwrites the stored value.
 */
package com.melrovan.edu.noobieUI.fragment.course.exam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * 判断题
 */
public class ExamTrueOrFalseFragment extends ExamBaseFragment {

    @BindView(R.id.question_type_text)
    TextView questionTypeText;
    @BindView(R.id.question_content_text)
    TextView questionContentText;
    @BindView(R.id.question_mp3)
    DLAudioPlayerControllerView audioView;
    @BindView(R.id.question_video)
    JCVideoPlayerStandard jcVideoPlayerStandard;
    @BindView(R.id.question_img)
    ImageView imgView;
    /**
     * Package-visible so the binding class in this package can assign them.
     */
    @BindView(R.id.t_or_f_radiogroup)
    RadioGroup optionRadioGroup;
    @BindView(R.id.option_true_radiobutton)
    RadioButton trueBtn;
    @BindView(R.id.option_false_radiobutton)
    RadioButton falseBtn;

    MultiMediaExam multiMediaExam = new MultiMediaExam();


    /**
     * The two values written to and read from answerJsonObject for this question type.
     */
    private final String Y = "Y";
    private final String N = "N";

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exam_true_or_false_choice,null);
        ButterKnife.bind(this,rootView);
        // Binding and the cast must precede initView, which reads the bound views and
        // examActivity.
        examActivity = (LessonTypeExamActivity)activity;
        initView();
        initEvent();
        return rootView;
    }



    @Override
    protected void initView() {
        questionTypeText.setText("判断题");
        questionContentText.setText("题目："+examQuestion.getTitle());
        multiMediaExam.setStatus(examQuestion,jcVideoPlayerStandard,questionContentText,imgView,audioView);
        try {
            String questionId = examQuestion.getId();

            // With no saved answer getString throws JSONException, which is caught, leaving both
            // buttons unchecked.
            String answer = examActivity.answerJsonObject.getString(questionId);
            if (!TextUtils.isEmpty(answer)){
                // Any non-empty value other than "Y", such as "N" or "X", checks the false button.
                if (answer.equals(Y))
                    trueBtn.setChecked(true);
                else
                    falseBtn.setChecked(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {
        /**
         * 选项变动，记录值
         */
        optionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Defaults to N, so a checkedId matching neither button, such as -1 when the group
                // is cleared, is recorded as N.
                String answer = N;
                switch (checkedId){
                    case R.id.option_true_radiobutton:
                        answer = Y;
                        break;
                    case R.id.option_false_radiobutton:
                        answer = N;
                        break;
                }
                try {
                    examActivity.answerJsonObject.put(examQuestion.getId(),answer);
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
