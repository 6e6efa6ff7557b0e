/*
 * Shows one multiple-choice question and keeps the learner's picks in the host exam activity's
 * shared answerJsonObject, keyed by question id. rootView binds the layout and resolves the host.
 * Then initView fills the labels, hands the media views to MultiMediaExam and builds the option
 * list. Each tap rebuilds the answer from all checked positions, not just the tapped one. A
 * rebuilt view splits the saved comma-separated value back into checks.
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
import com.melrovan.edu.noobieUI.adapter.MultipleChoiceQuestionListAdapter;
import com.melrovan.edu.noobieUI.fragment.base.ExamBaseFragment;
import com.melrovan.edu.view.DLAudioPlayerControllerView;
import com.melrovan.edu.view.ListViewForScrollView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.TreeSet;

import org.json.JSONException;

/**
 * 多选题
 */
public class ExamMultipleChoiceFragment extends ExamBaseFragment {

    /**
     * Package-visible so the binding class in this package can assign them.
     */
    @BindView(R.id.question_type_text)
    TextView questionTypeText;
    @BindView(R.id.question_content_text)
    TextView questionContentText;
    @BindView(R.id.exam_multiple_choice_listview)
    ListViewForScrollView listview;
    @BindView(R.id.question_mp3)
    DLAudioPlayerControllerView audioView;
    @BindView(R.id.question_video)
    JCVideoPlayerStandard jcVideoPlayerStandard;
    @BindView(R.id.question_img)
    ImageView imgView;


    /**
     * Made once per fragment instance; later adaptListview calls only notify it.
     */
    private MultipleChoiceQuestionListAdapter questionListAdapter;
    MultiMediaExam multiMediaExam = new MultiMediaExam();

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exam_multiple_choice,null);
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
        questionTypeText.setText("多选题");
        questionContentText.setText("题目：" + examQuestion.getTitle());
        multiMediaExam.setStatus(examQuestion,jcVideoPlayerStandard,questionContentText,imgView,audioView);
        adaptListview(); //填充题目的可选项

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
            questionListAdapter = new MultipleChoiceQuestionListAdapter(optionList,activity);
            listview.setAdapter(questionListAdapter);
        }else {
            questionListAdapter.notifyDataSetChanged();
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TreeSet sorts and drops duplicates, so the answer's order does not depend on the
                // order of taps.
                TreeSet set = new TreeSet();
                for (int i=0;i<questionListAdapter.getCount();i++){
                    if (listview.getCheckedItemPositions().get(i)){
                        set.add(optionList.get(i).getOrder());
                    }
                }
                try {
                    // Strips the TreeSet.toString brackets: string orders "C" and "A" give "[A,
                    // C]", then "A, C"; with nothing checked the stored answer is an empty string.
                    String listviewCheckedOrderChars = set.toString().replace("[","").replace("]","");
                    examActivity.answerJsonObject.put(examQuestion.getId(),listviewCheckedOrderChars);
                } catch (Exception e) {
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
                    // Splitting "A, C" yields "A" and " C", so each piece is trimmed before
                    // matching.
                    String[] answers = answer.split(",");
                    //答案以逗号分隔保存
                    for (String s: answers){
                        for (int i=0;i<optionList.size();i++){
                            if (s.trim().equals(optionList.get(i).getOrder())){
                                // setItemChecked does not fire onItemClick, so restoring checks
                                // does not rewrite the stored answer.
                                listview.setItemChecked(i,true);
                            }
                        }
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
