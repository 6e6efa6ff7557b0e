/*
 * Shows an open-answer question with an optional image, video or audio, a free-text box and an
 * optional confidence slider. rootView inflates the layout, binds the views and runs initView,
 * initEvent and initData. initEvent attaches the text watcher, which sends each edit to the host
 * via setanswer together with the slider value. Grading makes the text box read-only and colours
 * it by correctness. Restoring a committed answer fills the box with the watcher detached and
 * locks the slider, and the media players are released on stop, destroy and grading.
 */
package com.melrovan.edu.noobieUI.fragment.doexercise;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melrovan.edu.Bean.DoExercise.DoExerciseUserAnswer;
import com.melrovan.edu.R;
import com.melrovan.edu.view.DLAudioPlayerControllerView;
import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;

public class DoExerciseDoEssayQuestionFragment extends DoExerciseDoBaseFragment {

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
    @BindView(R.id.edit_text)
    EditText editText;

    Unbinder unbinder;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // question and hasConfidnet must already be set, since initView dereferences both.
        rootView = inflater.inflate(R.layout.fragment_doexercise_do_essay_question, null);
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
        unbinder.unbind();
        releseMediaView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing here stops video or audio from playing on once the fragment is no longer
        // visible.
        releseMediaView();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Returning true consumes the touch, so the slider can be used only until showAnswerRight
        // sets hasDone.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return hasDone;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Also runs for a programmatic setProgress, so restoring a committed confidence
                // sends that value to the host as well; for example, progress 30 shows "30%".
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
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Initialised together with the fragment object, so it already exists when initEvent attaches
     * it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the host always receives the full current text. For
            // example, typing a third character sends the whole three-character string, with the
            // current slider value as the confidence.
            userAnswer = s.toString();
            setanswer(userAnswer, String.valueOf(seekBar.getProgress()));
        }
    };

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView() {
        super.initView();
        String mediaType = question.getMediaType();

        // mediaType must be non-null. For "1" to "3" the container is shown with all three players
        // hidden, and setMeidaViewUrl reveals at most one of them; any other value leaves the
        // layout's default.
        if (mediaType.equals("0")) { //无
            mediaView.setVisibility(View.GONE);
        }else if(mediaType.equals("1") || mediaType.equals("2") || mediaType.equals("3")){
            //  '媒体类型 0无、1图片、2视频、3音频
            mediaView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            audioView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);

            setMeidaViewUrl(mediaType);
        }
        if(hasConfidnet.equals("1")){
            confidentView.setVisibility(View.VISIBLE);
        }else {
            confidentView.setVisibility(View.GONE);

        }

        questionTV.setText(question.getName());
        answerTipsTV.setText(question.getAnswerAnalysis());
        // Shows the slider's starting value before any change event arrives.
        confidentTV.setText(seekBar.getProgress() + "%");
    }

    private void setMeidaViewUrl(String mediaType) {
        // Without a URL the container stays visible but every player stays hidden.
        if((question.getMediaUrl() == null || question.getMediaUrl().length() <= 0)){
            return;
        }

        String meidaUrl = question.getMediaUrl();
        if(mediaType.equals("1")){ // 1图片
            imageView.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(meidaUrl).into(imageView);

        }else if(mediaType.equals("2")){ // 2视频
            videoView.setVisibility(View.VISIBLE);
            videoView.setUrl(meidaUrl);
            StandardVideoController controller = new StandardVideoController(getActivity());
            videoView.setVideoController(controller);

        }else if(mediaType.equals("3")){ // 3音频

            audioView.setVisibility(View.VISIBLE);
            audioView.setUrl(meidaUrl, 0);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showAnswerTips(Boolean showAnswerTips) {
        super.showAnswerTips(showAnswerTips);
        if(showAnswerTips){
            answerTipsView.setVisibility(View.VISIBLE);
        }else {
            answerTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnswerRight(boolean isRight) {
        super.showAnswerRight(isRight);
        // hasDone is already true after the super call, so this turns focus off. With touch-mode
        // focus also off, the learner can no longer edit the box.
        editText.setFocusable(!hasDone);
        editText.setFocusableInTouchMode(false);
        // The colour marks the graded result on the learner's own text.
        if(isRight){
            editText.setTextColor(getResources().getColor(R.color.finish_color));
        }else {
            editText.setTextColor(getResources().getColor(R.color.red));
        }
        releseMediaView(); //提交答案时，释放当前视频对象
    }

    @Override
    public void releseMediaView() {
        super.releseMediaView();
        // The null checks cover view fields that unbind has already cleared.
        if(videoView != null){
            videoView.release();
        }
        if(audioView != null){
            audioView.relese();
        }
    }

    @Override
    public void setCommitUserAnswer(DoExerciseUserAnswer userAnswer) {
        super.setCommitUserAnswer(userAnswer);
        this.userAnswer = userAnswer.getUserAnswer();
        // The watcher is detached before setText, so restoring the text is not reported back as a
        // new answer. It is not reattached, so later edits are no longer forwarded to the host.
        editText.removeTextChangedListener(textWatcher);
        editText.setText(this.userAnswer);
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        // Confidence must be a numeric string, and the double is truncated, so "60.5" gives 60.
        seekBar.setProgress(Double.valueOf( userAnswer.getConfidence()).intValue());

    }
}
