/*
 * Shows one fill-in-the-blank exam question, built on the shared exam fragment base, as a grid of
 * single-character cells with optional media, a confidence slider and answer tips. rootView
 * inflates and binds the layout, then runs initView, initEvent and initData in that order;
 * initView creates the adapter that initData fills, so initData cannot run first. The question
 * text is split into plain characters and blank cells taken from the correct answer, and grid
 * edits are reported through setanswer together with the slider's value. setCommitUserAnswer
 * rebuilds the cells from a submitted answer and locks the slider, and the media players are
 * released on stop, on destroy and when the right answer is shown.
 */
package com.melrovan.edu.noobieUI.fragment.course.newLessonExam;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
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

import com.melrovan.edu.Bean.DoExercise.FillTextBean;
import com.melrovan.edu.Bean.newExam.NewExamUserAnswer;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.examAdapter.ExamDoFillAdapter;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.DLAudioPlayerControllerView;
import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.hys.utils.DensityUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NewDoExamFillQuestionFragment extends NewDoExamBaseFragment {

    @BindView(R.id.answer_fill_recyclerview)
    XRecyclerView recyclerView;
    @BindView(R.id.question_tv)
    TextView questionTV;  // 问题

    @BindView(R.id.media_back_view)
    RelativeLayout mediaView; // 多媒体背景视图
    @BindView(R.id.media_video)
    VideoView videoView;    // 视频视图
    @BindView(R.id.media_audio)
    DLAudioPlayerControllerView audioView;  // 音频视图
    @BindView(R.id.media_imageview)
    ImageView imageView;    // 单张图片

    @BindView(R.id.answer_tips_bv)
    LinearLayout answerTipsView;    // 正确答案和解析
    @BindView(R.id.answer_tips_content_tv)
    TextView answerTipsTV;  // 专家解析
    @BindView(R.id.right_answer_tv)
    TextView rightAnswerTipsTV; // 正确答案

    @BindView(R.id.confident_layout)
    LinearLayout confidentView;
    @BindView(R.id.confident_seekbar)
    SeekBar seekBar;    // 信心指数
    @BindView(R.id.confident_percent_tv)
    TextView confidentTV;

    /**
     * Created in initView and filled by initData and setCommitUserAnswer, so it is null until
     * initView has run.
     */
    private ExamDoFillAdapter adapter;
    private List<FillTextBean> fillDataList = new ArrayList<>();

    Unbinder unbinder;
    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_doexercise_do_choose, null);
        ButterKnife.bind(this, rootView);
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        initEvent();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbind the bound view fields are null, so the null checks in releseMediaView skip
        // the players here; the release done in onStop has normally already stopped them.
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
        // While hasDone is set, the listener consumes every touch so the slider cannot be dragged;
        // otherwise it returns false and the SeekBar handles the touch as usual.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(hasDone) return true;
                else
                    return false;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                // Programmatic setProgress calls also land here, so the label and the stored
                // confidence follow every change.
                confidentTV.setText(progress + "%");

                setConfident(String.valueOf(progress));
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
        // 将字符、答案拆分
        String rightanswer = question.getAnswer(); // 正确答案
        // For the answer "ab___c" the segments are ["ab", "c"]; the n-th blank marker takes the
        // n-th segment.
        String[] answerList = rightanswer.split("___");

        // Each ___ becomes a single * so the loop can see a blank one character at a time; a *
        // already present in the question text is also treated as a blank.
        String sss = question.getName().replace("___", "*");

        int index = 0;
        // For the question "x___y___" and the answer "ab___c", the loop yields x (plain), a and b
        // (blanks, answerIndex 0), y (plain), then c (blank, answerIndex 1); a blank gets one cell
        // per answer character.
        for(int i = 0; i < sss.length(); i++){
            String text = String.valueOf(sss.charAt(i)); // 字符
            if(text.equals("*")) {
                // The n-th "*" uses answerList[n]. Any "*" beyond the number of answer segments
                // produces no cell.
                if(index >= answerList.length) continue;
                String answer = answerList[index]; // 答案
                for(int j = 0; j < answer.length(); j++){
                    String answer_text = String.valueOf(answer.charAt(j));

                    // 填空文本
                    FillTextBean fillTextBean = new FillTextBean();
                    fillTextBean.setRightText(answer_text);
                    fillTextBean.setBlank(true);
                    fillTextBean.setAnswerIndex(index);
                    fillDataList.add(fillTextBean);
                }

                index ++;
            }else {
                // 普通文本
                FillTextBean fillTextBean = new FillTextBean();
                fillTextBean.setRightText(text);
                fillTextBean.setBlank(false);
                fillDataList.add(fillTextBean);
            }
        }

        adapter.setRightightAnswer(rightanswer);
        adapter.setList(fillDataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        super.initView();

        questionTV.setVisibility(View.GONE);

        // 多媒体控件
        String  mediaType = question.getMediaType();
        // "0" hides the media area and "1", "2" or "3" shows it; any other value leaves it as the
        // layout has it. All three players start hidden, and only the one matching the type is
        // shown once the signed URL arrives.
        if(mediaType.equals("0")){
            mediaView.setVisibility(View.GONE);
        }
        if(mediaType.equals("1") || mediaType.equals("2") || mediaType.equals("3")){
            mediaView.setVisibility(View.VISIBLE);

            videoView.setVisibility(View.GONE);
            audioView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);

            setMeidaViewUrl(mediaType);
        }

        // 信心指数控件
        if(hasConfidnet.equals("1")){
            confidentView.setVisibility(View.VISIBLE);
        }else {
            confidentView.setVisibility(View.GONE);
        }

        questionTV.setText(question.getName());
        answerTipsTV.setText(question.getAnswerAnalysis());

        // 正确答案
        rightAnswerTipsTV.setVisibility(View.VISIBLE);
        if(question.getRightAnswer() != null) {
            String correctAnswer = question.getRightAnswer();
            // Several blanks are displayed joined by 、, so "ab___c" reads "ab、c".
            correctAnswer = correctAnswer.replace("___", "、");
            rightAnswerTipsTV.setText("正确答案：" + correctAnswer);
        }

        confidentTV.setText(seekBar.getProgress() + "%");

        // 选项列表
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        int width  = getScreenWidth();
        int padding = DensityUtils.dp2px(context, 24);
        int itemWidth = DensityUtils.dp2px(context, 27);
        // Integer count of 27dp columns that fit after 24dp of padding; on a 1080px-wide screen at
        // density 3 this is (1080 - 72) / 81 = 12.
        int spanCount = (width - padding) / itemWidth;  // 计算每行个数
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));

        adapter = new ExamDoFillAdapter(context, questionType);
        // Each grid update is saved with the slider's value at that moment, converted to a string.
        adapter.setListener(new ExamDoFillAdapter.ItemClickListener() {
            @Override
            public void updateAnswer(String answer) {
                String  confidence = seekBar.getProgress() + "";
                setanswer(answer, confidence);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void setMeidaViewUrl(final String meidaType){
        if(question.getMediaUrl() != null && !question.getMediaUrl().equals("") && question.getMediaUrl().contains(".com/")) {

            String[] spliturl = question.getMediaUrl().split(".com/");
            String id = "";
            if(spliturl.length == 2){
                id = spliturl[1];
            }

            // The stored URL is not loaded directly; the key is exchanged for a signed URL, and a
            // null or empty result leaves every player hidden.
            MelrovanAPI.getOssSignUrl(id, new QueryCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) throws Exception {
                    // The response can arrive after the fragment has left its activity or been
                    // unbound, and either case returns before touching a view.
                    if(getActivity() == null || mediaView == null) return;

                    String url = responseEntity.getData();

                    if(url != null && url.length() > 0){
                        if(meidaType.equals("1")){
                            imageView.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(url).into(imageView);
                        }else if(meidaType.equals("2")){
                            videoView.setVisibility(View.VISIBLE);
                            videoView.setUrl(url);
                            StandardVideoController controller = new StandardVideoController(getActivity());
                            videoView.setVideoController(controller);
                        }else if(meidaType.equals("3")){
                            audioView.setVisibility(View.VISIBLE);
                            audioView.setUrl(url, 0);
                        }
                    }
                }

                @Override
                public void onFailure(ResponseEntity responseEntity) {
                    ToastUtil.showToastShort(getActivity(), "获取多媒体内容失败!");
                }

                @Override
                public void onError(String s) {
                    ToastUtil.showToastShort(getActivity(), "获取多媒体内容失败!");
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
    }

    public int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }


    @Override
    public void showAnswerTips(Boolean show) {
        super.showAnswerTips(show);

        if(showAnswerTips){
            answerTipsView.setVisibility(View.VISIBLE);
        }else {
            answerTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnswerRight(boolean show) {
        super.showAnswerRight(show);
        releseMediaView();

        // Playback stops first; then the grid is marked finished and gets the right/wrong flag and
        // the correct answer before every cell is redrawn.
        adapter.setHasDone(true);
        adapter.setAnswerRight(show);
        adapter.setRightightAnswer(question.getAnswer()); // 正确答案设置进去
        adapter.notifyDataSetChanged();
    }

    @Override
    public void releseMediaView() {
        super.releseMediaView();
        if(videoView != null){
            videoView.release();
        }
        if(audioView != null){
            audioView.relese();
        }
    }

    @Override
    public void setCommitUserAnswer(NewExamUserAnswer userAnswer) {
        super.setCommitUserAnswer(userAnswer);

        // 不让点击seekBar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Confidence arrives as a string, is parsed as a double and then truncated, so "85.7" sets
        // progress 85 and updates the label through onProgressChanged.
        seekBar.setProgress((int) (Double.valueOf(userAnswer.getConfidence())).doubleValue());

        // 填空题视窗
        fillDataList.clear();
        // 将字符、答案拆分
        String rightanswer = question.getAnswer(); // 正确答案
        String[] answerList = rightanswer.split("___");
        String[] userAnswerList = userAnswer.getUserAnswer().split("___"); // 用户答案

        String sss = question.getName().replace("___", "*");
        Boolean ss = question.getAnswer().equals(userAnswer.getUserAnswer());

        int index = 0;
        for(int i = 0; i < sss.length(); i++){
            String text = String.valueOf(sss.charAt(i)); // 字符
            if(text.equals("*")) {
                if(index < answerList.length) {
                    String answer = answerList[index]; // 答案
                    String userAnswerStr = "";
                    // Matching whole strings split into the same segments, so
                    // userAnswerList[index] has the length of answer and charAt(j) stays in range.
                    // Otherwise the user string is padded with one space per answer character,
                    // which also keeps charAt(j) in range.
                    if(ss) {
                        userAnswerStr = userAnswerList[index]; // 用户答案
                    }else {
                        for(int k = 0; k < answer.length(); k++) {
                            userAnswerStr = userAnswerStr + " ";
                        }
                    }
                    for(int j = 0; j < answer.length(); j++){
                        String answer_text = String.valueOf(answer.charAt(j));
                        String user_text = String.valueOf(userAnswerStr.charAt(j));

                        // 填空文本
                        FillTextBean fillTextBean = new FillTextBean();
                        fillTextBean.setRightText(answer_text);
                        fillTextBean.setUserText(user_text);
                        fillTextBean.setBlank(true);
                        fillTextBean.setAnswerIndex(index);
                        fillDataList.add(fillTextBean);
                    }

                    index ++;
                }
            }else {
                // 普通文本
                FillTextBean fillTextBean = new FillTextBean();
                fillTextBean.setRightText(text);
                fillTextBean.setBlank(false);
                fillDataList.add(fillTextBean);
            }
        }

        adapter.setList(fillDataList);
    }
}
