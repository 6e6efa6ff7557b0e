/*
 * Shows one single-choice question and records the tapped option's order value in the host exam
 * activity's shared answerJsonObject, keyed by question id. rootView binds the layout and resolves
 * the host. Then initView fills the labels, hands the media views to MultiMediaExam and builds the
 * option list. A tap overwrites the stored value with that option's order. A rebuilt view
 * re-checks the option whose order equals the saved value.
 */
package com.melrovan.edu.noobieUI.fragment.course.exam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeExamActivity;
import com.melrovan.edu.noobieUI.adapter.SingleChoiceQuestionListAdapter;
import com.melrovan.edu.noobieUI.fragment.base.ExamBaseFragment;
import com.melrovan.edu.view.DLAudioPlayerControllerView;
import com.melrovan.edu.view.ListViewForScrollView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONException;

/**
 * 单选题
 */
public class ExamSingleChoiceFragment extends ExamBaseFragment {


    /**
     * Package-visible so the binding class in this package can assign them.
     */
    @BindView(R.id.question_type_text)
    TextView questionTypeText;
    @BindView(R.id.question_content_text)
    TextView questionContentText;
    @BindView(R.id.exam_single_choice_listview)
    ListViewForScrollView listview;
    @BindView(R.id.question_mp3)
    DLAudioPlayerControllerView audioView;
    @BindView(R.id.question_video)
    JCVideoPlayerStandard jcVideoPlayerStandard;
    @BindView(R.id.question_img)
    ImageView imgView;

    private SingleChoiceQuestionListAdapter questionListAdapter;
    MultiMediaExam multiMediaExam = new MultiMediaExam();
    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exam_single_choice,null);
        // Binding and the cast must precede initView, which reads the bound views and
        // examActivity; a host of another type fails the cast.
        ButterKnife.bind(this,rootView);
        examActivity = (LessonTypeExamActivity)activity;
        initView();
        initEvent();
        return rootView;
    }




    @Override
    protected void initView() {
        questionTypeText.setText("单选题");
        questionContentText.setText("题目："+examQuestion.getTitle());
        multiMediaExam.setStatus(examQuestion,jcVideoPlayerStandard,questionContentText,imgView,audioView);
        adaptListview();//填充题目的可选项

    }

    @Override
    protected void initEvent() {

    }








    @Override
    public void onClick(View v) {

    }


    /**
     * 填充题目的可选项，并恢复已保存的答案
     */
    private void adaptListview(){
        if (questionListAdapter==null){
            // The adapter is made once per fragment instance; later calls reuse it and only notify
            // it.
            questionListAdapter = new SingleChoiceQuestionListAdapter(optionList,activity);
            listview.setAdapter(questionListAdapter);
        }else {
            questionListAdapter.notifyDataSetChanged();//通知ListView目前绑定的adapter有数据更新
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // position is used as an index into optionList, the same list the adapter was
                    // built from.
                    examActivity.answerJsonObject.put(examQuestion.getId(),optionList.get(position).getOrder());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            String questionId = examQuestion.getId();
            // has guards getString, which throws for a missing key; with no saved answer nothing
            // is checked.
            if (examActivity.answerJsonObject.has(questionId)){
                String answer = examActivity.answerJsonObject.getString(questionId);
                if (!TextUtils.isEmpty(answer)){
                    for (int i=0;i<optionList.size();i++){
                        // An exact match is needed: a saved "B" checks only an option whose order
                        // is "B". setItemChecked does not fire onItemClick, so this does not
                        // rewrite the answer.
                        if (answer.equals(optionList.get(i).getOrder())){
                            listview.setItemChecked(i,true);
                        }
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
