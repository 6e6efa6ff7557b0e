/*
 * Shows one essay question with a free-text answer box, an optional image, video or audio, the
 * analysis, the correct answer and an optional confidence bar. rootView inflates and binds the
 * layout, then runs initView, initEvent and initData; initView needs question and hasConfidnet to
 * be set already. Every edit in the box and every move of the bar is forwarded to the host
 * activity through setanswer and setConfident. Once judged, showAnswerRight colours and locks the
 * text. setCommitUserAnswer restores the saved answer and confidence without reporting them back
 * as new input. Players are released on stop, on destroy and on judging.
 */
package com.melrovan.edu.noobieUI.fragment.course.newLessonExam;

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

import com.melrovan.edu.Bean.newExam.NewExamUserAnswer;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.DLAudioPlayerControllerView;
import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;

public class NewDoExamEssayQuestionFragment extends NewDoExamBaseFragment {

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

    @BindView(R.id.right_answer_tv)
    TextView rightAnswerTipsTV;

    @BindView(R.id.confident_layout)
    LinearLayout confidentView;

    @BindView(R.id.edit_text)
    EditText editText;

    @BindView(R.id.confident_seekbar)
    SeekBar seekBar;

    @BindView(R.id.confident_percent_tv)
    TextView confidentTV;

    /**
     * Holds the binding from ButterKnife.bind, which onDestroy uses to clear the view fields.
     */
    Unbinder unbinder;


    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_doexercise_do_essay_question,null);
        ButterKnife.bind(this,rootView);
        unbinder = ButterKnife.bind(this,rootView);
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
        // Stops playback whenever the fragment is no longer visible.
        releseMediaView();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Once answered, the confidence bar swallows touches
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch. Because hasDone is read on every touch, the
                // bar locks as soon as showAnswerRight runs.
                return hasDone;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // A progress of 55 shows "55%" and reports "55". This also fires when
                // setCommitUserAnswer sets the progress.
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


        // The watcher is attached only after the views are bound, and setCommitUserAnswer removes
        // this same instance.
        editText.addTextChangedListener(textWatcher);


    }

    /**
     * Kept in a field so that setCommitUserAnswer can detach exactly this instance.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit sends the whole text rather than the change, together with the current bar
            // position as the confidence. Clearing the box sends an empty answer.
            userAnswer = editable.toString();
            setanswer(userAnswer,String.valueOf(seekBar.getProgress()));
        }
    };

    @Override
    protected void initData() {
        // Nothing to load: the answer comes from typing or from setCommitUserAnswer.
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();

        String mediaType = question.getMediaType();
        // The media type must be non-null. "0" hides the media area, while "1", "2" and "3" show
        // it with every player hidden until a signed URL arrives. Other values leave the layout's
        // visibility unchanged.
        if(mediaType.equals("0")){
            mediaView.setVisibility(View.GONE);
        }else if(mediaType.equals("1") || mediaType.equals("2") || mediaType.equals("3")){

            mediaView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            audioView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            setMeidaViewUrl(mediaType);

        }

        // hasConfidnet must have been set before the view is built.
        if(hasConfidnet.equals("1")){
            confidentView.setVisibility(View.VISIBLE);
        }else {
            confidentView.setVisibility(View.GONE);
        }

        questionTV.setText(question.getName());
        answerTipsTV.setText(question.getAnswerAnalysis());
        // With no right answer, the label keeps the visibility the layout gave it.
        if(question.getRightAnswer() != null){
            rightAnswerTipsTV.setVisibility(View.VISIBLE);
            rightAnswerTipsTV.setText("正确答案："+question.getRightAnswer());
        }

        // Shows the starting progress, because the change listener only reacts to later changes.
        confidentTV.setText(seekBar.getProgress()+"%");

    }




    private void setMeidaViewUrl(final String meidaType){
        // Without a non-empty URL containing ".com/", no request is made and the media area stays
        // shown but empty.
        if(question.getMediaUrl() != null && !question.getMediaUrl().equals("") && question.getMediaUrl().contains(".com/")) {
            // The part after the host is the object key to get a signed URL for
            String [] cutString = question.getMediaUrl().split(".com/");
            String imagePath = "";
            // split treats ".com/" as a regex, in which the dot matches any character. Only a
            // single match gives two pieces, whose second piece becomes the key. Any other count
            // leaves the key empty.
            if(cutString.length == 2){
                imagePath = cutString[1];
            }
            MelrovanAPI.getOssSignUrl(imagePath, new QueryCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) throws Exception {
                    final String imageUrl = responseEntity.getData();
                    // Skips the update when the fragment was detached or unbound before the reply
                    // arrived.
                    if(imageUrl!=null&&imageUrl.length()>0 && getActivity() != null && imageView != null) {
                        // The view changes are posted to the UI thread, so they run there
                        // whichever thread delivers the callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The type captured at request time picks the one player that is
                                // shown and given the signed URL.
                                if(meidaType.equals("1")) {
                                    imageView.setVisibility(View.VISIBLE);
                                    Glide.with(getActivity())
                                            .load(imageUrl)
                                            .into(imageView);
                                }else   if(meidaType.equals("2")){
                                    videoView.setVisibility(View.VISIBLE);
                                    videoView.setUrl(imageUrl);
                                    StandardVideoController controller = new StandardVideoController(getActivity());
                                    videoView.setVideoController(controller);
                                }else   if(meidaType.equals("3")){
                                    audioView.setVisibility(View.VISIBLE);
                                    audioView.setUrl(imageUrl,0);
                                }
                            }
                        });

                    }
                }

                @Override
                public void onFailure(ResponseEntity responseEntity) {
                    ToastUtil.showToastShort(getActivity(),"获取多媒体内容失败!");
                }

                @Override
                public void onError(String error) {
                    ToastUtil.showToastShort(getActivity(),"获取多媒体内容失败!");
                }
            });
        }
    }

    @Override
    public void showAnswerTips(Boolean showTips) {
        super.showAnswerTips(showTips);
        if(showAnswerTips){
            answerTipsView.setVisibility(View.VISIBLE);
        }else {
            answerTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnswerRight(boolean isRight) {
        super.showAnswerRight(isRight);
        // hasDone is already true from super, so the box loses both kinds of focus.
        editText.setFocusable(!hasDone);
        editText.setFocusableInTouchMode(false);
        // The text colour shows the verdict: finish_color when right, red when wrong.
        if(isRight){
            editText.setTextColor(getResources().getColor(R.color.finish_color));
        }else {
            editText.setTextColor(getResources().getColor(R.color.red));
        }
        releseMediaView();
    }

    @Override
    public void releseMediaView() {
        super.releseMediaView();
        if(videoView!=null){
            videoView.release();
        }
        if(audioView != null){
            audioView.relese();
        }
    }

    @Override
    public void setCommitUserAnswer(NewExamUserAnswer answer) {
        super.setCommitUserAnswer(answer);
        // Keeps userAnswer in step with the text shown in the box.
        userAnswer = answer.getUserAnswer();
        // Detaching the watcher first stops setText from calling setanswer and resending the saved
        // answer as new input. Later edits are no longer reported either.
        editText.removeTextChangedListener(textWatcher);
        editText.setText(userAnswer);
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // This listener replaces the one from initEvent and consumes every touch, whatever
                // hasDone is.
                return true;
            }
        });
        // The numeric string is truncated, so "80.5" becomes 80, and a non-numeric value throws
        // NumberFormatException. A changed progress fires the listener, which updates the label
        // and reports the confidence.
        Double value = Double.valueOf(answer.getConfidence());
        seekBar.setProgress(value.intValue());
    }

    @Override
    public void onClick(View v) {

    }
}
