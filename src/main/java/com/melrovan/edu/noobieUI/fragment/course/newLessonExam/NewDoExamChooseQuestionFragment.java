/*
 * Shows one choice question with its text, an optional image, video or audio, the answer analysis,
 * the correct answer, the options list and an optional confidence bar. rootView inflates and binds
 * the layout, then runs initView, initEvent and initData in that order, because initView creates
 * the options adapter that initData fills. Picking an option or moving the bar is reported to the
 * host activity through the base class's setanswer and setConfident. After judging,
 * showAnswerRight and setCommitUserAnswer lock input and hand the verdict and stored answer to the
 * adapter. Players are released on stop, on destroy and on judging.
 */
package com.melrovan.edu.noobieUI.fragment.course.newLessonExam;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

import com.melrovan.edu.Bean.newExam.NewExamUserAnswer;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.examAdapter.ExamDoOptionsAdapter;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.DLAudioPlayerControllerView;
import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NewDoExamChooseQuestionFragment extends NewDoExamBaseFragment{

    @BindView(R.id.answer_options_recyclerview)
    XRecyclerView optionsRecyclerView;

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

    @BindView(R.id.confident_seekbar)
    SeekBar seekBar;

    @BindView(R.id.confident_percent_tv)
    TextView confidentTV;

    /**
     * Created in initView, so initData, showAnswerRight and setCommitUserAnswer all need the view
     * to have been built first.
     */
    private ExamDoOptionsAdapter adapter;

    /**
     * Holds the binding returned by ButterKnife.bind, which onDestroy uses to clear the view
     * fields.
     */
    Unbinder unbinder;


    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_doexercise_do_choose,null);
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
                // Returning true consumes the event, so the bar never receives it. hasDone is read
                // on every touch, so the lock takes effect as soon as showAnswerRight runs.
                return hasDone;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // A progress of 40 shows "40%" and reports "40" as the confidence. This also fires
                // for setProgress calls made in code.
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
        // Gives the adapter the expected answer and the options; it relies on initView having
        // created the adapter.
        adapter.setQuestionAnswer(question.getAnswer());
        adapter.setList(question.getOptionsList());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        super.initView();

        String mediaType = question.getMediaType();
        // The media type must be non-null. "0" hides the media area, while "1", "2" and "3" show
        // it with all three players hidden until the signed URL arrives. Any other value leaves
        // the layout's visibility unchanged.
        if(mediaType.equals("0")){
            mediaView.setVisibility(View.GONE);
        }else if(mediaType.equals("1") || mediaType.equals("2") || mediaType.equals("3")){

            mediaView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            audioView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            setMeidaViewUrl(mediaType);

        }

        // hasConfidnet must have been set through setHasConfidnet before the view is built.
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

        optionsRecyclerView.setLoadingMoreEnabled(false);
        optionsRecyclerView.setPullRefreshEnabled(false);
        optionsRecyclerView.setHasFixedSize(true);
        optionsRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(context,OrientationHelper.VERTICAL,false);
        optionsRecyclerView.setLayoutManager(manager);

        adapter = new ExamDoOptionsAdapter(context,questionType);
        adapter.setListener(new ExamDoOptionsAdapter.ItemClickListener() {
            @Override
            public void updateAnswer(String answer) {
                setanswer(answer,String.valueOf(seekBar.getProgress()));
            }
        });
        optionsRecyclerView.setAdapter(adapter);



    }




    private void setMeidaViewUrl(final String meidaType){
        // Without a non-empty URL containing ".com/", no request is made and the media area stays
        // shown but empty.
        if(question.getMediaUrl() != null && !question.getMediaUrl().equals("") && question.getMediaUrl().contains(".com/")) {
            // The part after the host is the object key to get a signed URL for
            String [] cutString = question.getMediaUrl().split(".com/");
            String imagePath = "";
            // split takes a regex, so the dot matches any character. Exactly two pieces means one
            // match, and the second piece, the path after the host, becomes the key. A URL that
            // matches twice, or ends in the match, leaves the key empty.
            if(cutString.length == 2){
                imagePath = cutString[1];
            }
            MelrovanAPI.getOssSignUrl(imagePath, new QueryCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) throws Exception {
                    String imageUrl = responseEntity.getData();
                    // These checks skip the update when the fragment was detached or its views
                    // unbound before the reply arrived.
                    if(imageUrl!=null&&imageUrl.length()>0 && getActivity() != null && imageView != null) {
                        // The media type captured when the request was made decides which single
                        // player is shown and given the signed URL.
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
        // Playback stops as soon as the answer is judged.
        releseMediaView();
        // Every option row is rebound with the done flag and the verdict.
        adapter.setHasDone(true);
        adapter.setAnswerRight(isRight);
        adapter.notifyDataSetChanged();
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
        // The stored answer goes to the adapter, and the bar is locked regardless of hasDone.
        adapter.setUserCommitAnswer(answer.getUserAnswer());
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Unlike the listener set in initEvent, this one consumes every touch.
                return true;
            }
        });
        // Confidence arrives as a numeric string and is truncated, so "72.9" becomes 72, and a
        // non-numeric string throws NumberFormatException. When the value differs from the current
        // progress, setProgress fires the change listener, which updates the label and reports the
        // value to the activity.
        Double value = Double.valueOf(answer.getConfidence());
        seekBar.setProgress(value.intValue());
    }

    @Override
    public void onClick(View v) {

    }
}
