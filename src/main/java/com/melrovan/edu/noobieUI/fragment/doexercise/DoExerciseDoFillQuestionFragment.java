/*
 * Shows a fill-in-the-blank question as a grid of one-character cells, one cell per question
 * character, with each "___" replaced by cells for the characters of the matching answer part.
 * rootView binds the views and then runs initView, initEvent and initData in that order. initView
 * must run first because it creates the adapter that initData fills. The user's input comes back
 * through the adapter listener and is passed to setanswer together with the seekbar confidence.
 * showAnswerRight and setCommitUserAnswer switch the grid into result mode, and the media players
 * are released on stop, on destroy and when the result is shown.
 */
package com.melrovan.edu.noobieUI.fragment.doexercise;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melrovan.edu.Bean.DoExercise.DoExerciseUserAnswer;
import com.melrovan.edu.Bean.DoExercise.FillTextBean;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.adapter.DoExerciseDoFillAdapter;
import com.melrovan.edu.view.DLAudioPlayerControllerView;
import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.hys.utils.DensityUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Question, hasDone, hasConfidnet, questionType, context and showAnswerTips are used here but are
 * not declared in this class.
 */
public class DoExerciseDoFillQuestionFragment extends DoExerciseDoBaseFragment{

    Unbinder unbinder;
    @BindView(R.id.answer_fill_recyclerview)
    XRecyclerView recyclerView;
    @BindView(R.id.question_tv)
    TextView questionTV;
    @BindView(R.id.media_back_view)
    RelativeLayout mediaView;
    @BindView(R.id.media_video)
    VideoView videoView;
    @BindView(R.id.media_audio)
    DLAudioPlayerControllerView audioView;
    @BindView(R.id.media_imageview)
    ImageView imageView;
    @BindView(R.id.answer_tips_bv)
    LinearLayout answerTipsView;
    @BindView(R.id.answer_tips_content_tv)
    TextView answerTipsTV;
    @BindView(R.id.confident_layout)
    LinearLayout confidentView;
    @BindView(R.id.confident_seekbar)
    SeekBar seekBar;
    @BindView(R.id.confident_percent_tv)
    TextView confidentTV;

    private DoExerciseDoFillAdapter adapter;
    /**
     * Cell list shared with the adapter; initData and setCommitUserAnswer clear it and rebuild it
     * in place, so the adapter's reference stays valid.
     */
    private List<FillTextBean> fillDataList = new ArrayList<>();

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_doexercise_do_choose, null);
        ButterKnife.bind(this, rootView);
        unbinder = ButterKnife.bind(this, rootView);
        // initData needs the adapter that initView creates, so this order must be kept.
        initView();
        initEvent();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        releseMediaView();
    }

    @Override
    public void onStop() {
        super.onStop();
        releseMediaView();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Returning true consumes the touch so the seekbar cannot be dragged; hasDone is read on
        // each touch, so the lock follows its current value.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return hasDone;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // A progress of 40 shows "40%" and reports "40". This also runs for setProgress
                // calls, such as the one in setCommitUserAnswer.
                confidentTV.setText(i+"%");
                setConfident(String.valueOf(i));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        fillDataList.clear();
        // Example: name "I ___ a ___." with answer "am___boy" gives parts ["am","boy"] and the
        // text "I * a *.". The first "*" becomes blank cells 'a','m' with index 0, and the second
        // becomes 'b','o','y' with index 1. Every other character becomes a non-blank cell.
        String answerStr = question.getAnswer();
        String[] ansewrList = answerStr.split("___");
        String tempQuestion = question.getName().replace("___","*");
        int index = 0;
        for (int i = 0 ; i<tempQuestion.length(); i++){
            String nameStr = String.valueOf(tempQuestion.charAt(i));
            // Any literal "*" in the question text is also treated as a blank, since markers and
            // text share the same character.
            if (nameStr.equals("*")){
                // If there are more markers than answer parts, the extra markers produce no cells
                // at all.
                if (index >= ansewrList.length) continue;
                String txt = ansewrList[index];
                for (int j = 0 ; j<txt.length(); j++){
                    String name = String.valueOf(txt.charAt(j));
                    FillTextBean bean = new FillTextBean();
                    bean.setRightText(name);
                    bean.setBlank(true);
                    bean.setAnswerIndex(index);
                    fillDataList.add(bean);
                }
                index++;
            }else{
                FillTextBean bean = new FillTextBean();
                bean.setRightText(nameStr);
                bean.setBlank(false);
                fillDataList.add(bean);
            }
        }
        // The adapter receives the whole "___"-joined answer, not the split parts.
        adapter.setRightightAnswer(answerStr);
        adapter.setList(fillDataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        super.initView();
        // 问题
        questionTV.setVisibility(View.GONE);
        // 多媒体
        String mediaType = question.getMediaType();
        // "1", "2" and "3" show the container with all three players hidden, and setMeidaViewUrl
        // then reveals one of them. Any other value leaves the container's visibility as the
        // layout sets it.
        if (mediaType.equals("0")){
            mediaView.setVisibility(View.GONE);
        }else if (mediaType.equals("1") || mediaType.equals("2") || mediaType.equals("3")){
            mediaView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            audioView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            setMeidaViewUrl(mediaType);
        }

        if (hasConfidnet.equals("1")){
            confidentView.setVisibility(View.VISIBLE);
        }else{
            confidentView.setVisibility(View.GONE);
        }

        questionTV.setText(question.getName());

        answerTipsTV.setText(question.getAnswerAnalysis());

        confidentTV.setText(seekBar.getProgress()+"%");

        // 初始化答案
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Columns come from the screen width minus 24dp, divided by 27dp and floored. For example,
        // 1080px at density 3 gives (1080-72)/81 = 12 columns.
        int width = getScreenWidth()-DensityUtils.dp2px(context,24);
        int spainCount = width/DensityUtils.dp2px(context,27);
        recyclerView.setLayoutManager(new GridLayoutManager(context,spainCount));
        adapter = new DoExerciseDoFillAdapter(context,questionType);
        adapter.setListener(new DoExerciseDoFillAdapter.ItemClickListener() {
            @Override
            public void updateAnswer(String answerStr) {
                // Each change from the adapter is sent with the current seekbar progress as its
                // confidence.
                setanswer(answerStr, String.valueOf(seekBar.getProgress()));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void setMeidaViewUrl(String typeStr){
        // A null or empty URL leaves all three players hidden inside the visible container.
        if (question.getMediaUrl() != null && question.getMediaUrl().length()>0){
            String url = question.getMediaUrl();
            if (typeStr.equals("1")){
                // 图片
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(url).into(imageView);
            }else if (typeStr.equals("2")){
                videoView.setVisibility(View.VISIBLE);
                videoView.setUrl(url);
                StandardVideoController controller = new StandardVideoController(getActivity());
                videoView.setVideoController(controller);
            }else if (typeStr.equals("3")){
                audioView.setVisibility(View.VISIBLE);
                audioView.setUrl(url, 0);
            }
        }
    }


    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void showAnswerTips(Boolean show) {
        super.showAnswerTips(show);
        if (showAnswerTips){
            answerTipsView.setVisibility(View.VISIBLE);
        }else{
            answerTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnswerRight(boolean isRight) {
        super.showAnswerRight(isRight);
        // 暂停所有多媒体
        releseMediaView();
        adapter.setHasDone(true);
        adapter.setAnswerRight(isRight);
        // The correct answer is set again so that the result view uses the current question's
        // answer.
        adapter.setRightightAnswer(question.getAnswer());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void releseMediaView() {
        super.releseMediaView();
        // The null checks matter because onDestroy calls this after unbind has set the views to
        // null.
        if (videoView!= null){
            videoView.release();
        }
        if (audioView != null){
            audioView.relese();
        }
    }

    @Override
    public void setCommitUserAnswer(DoExerciseUserAnswer answerBean) {
        super.setCommitUserAnswer(answerBean);

        // Unlike the hasDone listener, this one always consumes the touch, so a committed answer's
        // confidence cannot be changed.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // The confidence is parsed as a decimal and truncated, so "72.5" sets the progress to 72.
        seekBar.setProgress(Double.valueOf(answerBean.getConfidence()).intValue());

        fillDataList.clear();
        String answerStr = question.getAnswer();
        String[] ansewrList = answerStr.split("___");
        String userAnswerStr = answerBean.getUserAnswer();
        String[] userAnsewrList = userAnswerStr.split("___");
        String tempQuestion = question.getName().replace("___","*");
        // An answer counts as right only when the stored user answer equals the correct answer
        // exactly.
        Boolean isRight = question.getAnswer().equals(userAnswerStr);
        int index = 0;
        for (int i = 0 ; i<tempQuestion.length(); i++){
            String nameStr = String.valueOf(tempQuestion.charAt(i));
            if (nameStr.equals("*")){
                if (index < ansewrList.length){
                    String txt = ansewrList[index];
                    String userTxt = "";
                    // When the answer is right, each blank shows the user's part. When it is
                    // wrong, each blank is filled with spaces of the correct part's length, so
                    // "boy" gives three space cells.
                    if (isRight){
                        userTxt = userAnsewrList[index];
                    }else{
                        for (int j = 0 ; j<txt.length(); j++){
                            userTxt += " ";
                        }
                    }

                    for (int j = 0 ; j<txt.length(); j++){
                        String name = String.valueOf(txt.charAt(j));
                        String userName =  String.valueOf(userTxt.charAt(j));
                        FillTextBean bean = new FillTextBean();
                        bean.setRightText(name);
                        bean.setUserText(userName);
                        bean.setBlank(true);
                        bean.setAnswerIndex(index);
                        fillDataList.add(bean);
                    }
                    index++;
                }
            }else{
                FillTextBean bean = new FillTextBean();
                bean.setRightText(nameStr);
                bean.setBlank(false);
                fillDataList.add(bean);
            }
        }
        adapter.setList(fillDataList);
    }

    @Override
    public void onClick(View view) {

    }
}
