/*
 * Shows one course and plays its selected lesson as a video, an audio track, a downloaded PDF, a
 * web page, an exam entry or a live page, with a paged discussion list below. onCreate reads the
 * launch intent, reports any stored study time, starts course timing and then asks for course info
 * and the lesson list. When the list arrives, a starting lesson is chosen and refreshLessonData
 * switches the media panel, reports the lesson start, starts a second-by-second countdown for some
 * forced lessons and reloads the comments. Per-account SharedPreferences hold the furthest
 * playback position of each lesson and the study seconds that have not yet been reported. For
 * forced lessons, seeking can't pass the stored furthest position, and finishing (or the countdown
 * reaching zero) shows a dialog whose confirm ends the lesson and may move on to the next unlocked
 * one. Study seconds are summed across foreground sessions and returned to the caller on exit.
 */
package com.melrovan.edu.noobieUI.activity.course;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.LessonChatComment;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;
import com.melrovan.edu.Record.AudioRecorder;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.listener.NoDoubleClickListener;
import com.melrovan.edu.noobieUI.activity.LearningLesson.LessonTypeExamActivity;
import com.melrovan.edu.noobieUI.activity.newLessonExam.NewLessonExamActivity;
import com.melrovan.edu.noobieUI.adapter.NewCourseLessonChatListAdapter;
import com.melrovan.edu.noobieUI.adapter.NewCourseLessonListAdapter;
import com.melrovan.edu.noobieUI.adapter.NewMoreLessonListAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.player.AudioPlayer;
import com.melrovan.edu.player.AudioStatusListener;
import com.melrovan.edu.popup.MoreLessonListPopupWindow;
import com.melrovan.edu.popup.PhotoPopupWindow;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.PictureUtil;
import com.melrovan.edu.utils.StringUtil;
import com.melrovan.edu.utils.ToastMaker;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.videoController.DongleVideoController;
import com.melrovan.edu.view.DialogMaker;
import com.melrovan.edu.view.ProgressDialog;
import com.melrovan.edu.view.RecordButton;
import com.quasavan.filedownload.binder.DownLoadBinder;
import com.quasavan.filedownload.listener.DownLoadStatusListener;
import com.quasavan.filedownload.service.DownloadService;
import com.rensaren.sdk.android.BmdUploadFile;
import com.rensaren.sdk.android.callback.NewCallBack;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hys.utils.ImageUtils;
import com.hys.utils.SdcardUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

/// 课程详情界面
public class NewCourseDetailActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    //** 课程组件
    // 当前选中章节的下标
    private int currenIndex = 0;
    // 媒体区域是否全屏显示
    private boolean isSelected = false;
    /**
     * Found in the inflated header view in initView, not bound by ButterKnife; adaptCourseInfo
     * fills it with teacherName, which comes from the intent course rather than the server
     * response.
     */
    TextView teacherView;
    // 倒计时消息
    protected final static int MSG_COUNT_DOWN = 6001;
    //** UI组件
    @BindView(R.id.lesson_video)
    VideoView videoView;
    // 音频播放
    @BindView(R.id.lesson_audio_layout)
    RelativeLayout audioView;
    /**
     * Toggles between pause and resume; its icon is swapped by the audio status listener, not by
     * the click handler.
     */
    @BindView(R.id.audio_play_btn)
    ImageView audioPlayBtn;
    /**
     * Shown when playback starts or resumes and hidden on completion, when the replay layout takes
     * its place.
     */
    @BindView(R.id.audio_control_bar)
    LinearLayout audioControlBar;
    @BindView(R.id.current_time_view)
    TextView audioCurrentTime;
    /**
     * Its max is set to the track duration reported by the player, so progress values are in the
     * same units as the player positions stored per lesson.
     */
    @BindView(R.id.audio_progress)
    SeekBar audioProgressBar;
    @BindView(R.id.total_time_view)
    TextView audioTotalTime;
    /**
     * Visible only after an audio lesson completes; its refresh button resumes the player, which
     * onComplete has already paused at position 0.
     */
    @BindView(R.id.audio_replay_layout)
    LinearLayout audioReplayLayout;
    @BindView(R.id.audio_refresh_btn)
    ImageView audioReplayBtn;
    /**
     * Holds every media panel; its height switches between mediaHeight and screenHeight to leave
     * or enter full-screen mode.
     */
    @BindView(R.id.media_back_view)
    RelativeLayout mediaBackView;
    /**
     * Carries the endless rotate animation while audio plays, and is cleared whenever playback
     * pauses, completes or the lesson changes.
     */
    @BindView(R.id.rotate_imageV)
    ImageView rotateImageView;
    // 音频播放时长 缓存节点 (加强课程使用)
    private int audioProgressDuration;
    // 音频播放 总时长
    private int audioDuration;

    // 评分标准等文本
    TextView scoreView;
    // 课程章节数量
    TextView lessionCountView;
    // 课程介绍
    TextView introView;
    // 课程目录 按钮
    TextView lessionMore;
    // 课程 目录列表
    RecyclerView lessonRecyclerView;
    // 课程名称
    TextView courseLessonNameView;
    // 课程目录列表数据
    List<Lesson> lessonList = new ArrayList<>();
    // 考试课程
    @BindView(R.id.lesson_exam_time)
    TextView examTimeView;
    /**
     * Exam panel, made visible only for exam-type lessons; the start button inside it opens the
     * exam.
     */
    @BindView(R.id.lesson_exam_layout)
    RelativeLayout examBackView;
    @BindView(R.id.lesson_exam_start)
    Button startExamBtn;
    // 直播课程
    @BindView(R.id.lesson_live_layout)
    RelativeLayout liveView;
    /**
     * Live-lesson start button; its click handler opens an ACTION_VIEW intent.
     */
    @BindView(R.id.lesson_live_start)
    Button startLiveBtn;
    // 切换全屏
    @BindView(R.id.screen_Btn)
    Button rowBtn;
    /**
     * Container for the PDF viewer, its loading bar and its reload tip, shown only for TXT
     * lessons.
     */
    @BindView(R.id.lesson_pdf_layout)
    RelativeLayout pdfBackView;
    @BindView(R.id.lesson_pdf)
    PDFView pdfView;
    // 下载加载进度
    @BindView(R.id.pdf_loading_bar)
    ProgressBar pdfLoadingBar;
    // 下载失败 重新加载按钮
    @BindView(R.id.pdf_reload_tips)
    TextView pdfReloadView;
    // 返回按钮
    @BindView(R.id.course_back_Btn)
    ImageView backBtn;
    /**
     * Set when a download finishes and handed straight to displayFromFile.
     */
    private File downLoadFile;
    // 当前 pdf的页码
    private int pageNumber;
    // web课程
    @BindView(R.id.lesson_webview)
    WebView webView;
    // 评论list
    @BindView(R.id.chat_bar_layout)
    ConstraintLayout chatBar;
    /**
     * Carries the info header (course name, score rule, lesson catalog, chat topic) as its first
     * row, so the whole area below the media scrolls together with the comments.
     */
    @BindView(R.id.chat_rec)
    XRecyclerView chatRecyclerView;
    // 加载评论数据的页码 默认显示最新的 1
    private int chatListPage = 1;
    // 当前章节 是否还有下一页评论
    private boolean hasmoreComment = false;
    // 聊天 线
    View chatLineView;
    // 课程讨论 概要信息 显示问题的文字
    TextView chatSession;
    // 讨论问题的题目
    TextView chatView;
    // 聊天输入栏
    @BindView(R.id.edit_text)
    EditText editText;
    // 输入框 图片按钮
    @BindView(R.id.image_btn)
    Button imageBtn;
    // 切换 语音/文字 输入
    @BindView(R.id.voice_btn)
    Button voicBtn;
    // 录音button
    @BindView(R.id.edit_voice)
    RecordButton recordButton;
    // 音频播放器
    AudioPlayer audioPlayer;
    // 聊天的适配器
    NewCourseLessonChatListAdapter chatAdapter;
    // 评论的内容
    List<LessonChatComment> chatList = new ArrayList<>();
    /**
     * A new instance is made on every image-button click; the permission callbacks dismiss it,
     * which relies on it being set because requests 200 and 300 are only sent from its own
     * buttons.
     */
    PhotoPopupWindow photoPopupWindow;
    /**
     * A new popup is built on every catalog click, wrapping a fresh NewMoreLessonListAdapter.
     */
    MoreLessonListPopupWindow moreLessonListPopupWindow;
    /**
     * Shares lessonList with the horizontal catalog, so both show the same lessons; only
     * currentIndex is copied in when the popup opens.
     */
    NewMoreLessonListAdapter moreLessonListAdapter;
    // 目录的adapter
    NewCourseLessonListAdapter adapter;
    // UI类组件
    private ProgressDialog mProgressDialog;
    /**
     * Read from the "finishRate" field of every lesson-list response and returned to the caller in
     * goback's result intent.
     */
    private  double finishRate;
    ////// 成员属性
    //当前课程
    private Course currCourse;
    // 课程类型
    private  LessonType lessonType;
    // 当前选中 课程
    private  Lesson currenLesson;
    // 是否老师
    private Boolean isTeacher = false;
    // 是否试听
    private boolean isWithTrial = false;

    /**
     * Seconds studied in this visit, summed from foreground sessions; onBack and goback add to it,
     * and onDestroy saves it and reports it.
     */
    private  Long studyTime = 0l;

    //学习-开始时间
    private  Long startStudyTime;
    //学习-结束时间
    private  Long endStudyTime;

    // 课程在列表中的位置
    private  int position;

    // 延时任务的handler
    private Handler handler = new Handler();
    // 视频状态监听
    private OnVideoViewStateChangeListener mOnVideoViewStateChangeListener=new OnVideoViewStateChangeListener() {
        // Player-mode changes are ignored; only play-state changes matter here.
        @Override
        public void onPlayerStateChanged(int playerState) {

        }

        // Handles completion and preparation of the current video lesson; it uses currenLesson at
        // the time the event arrives.
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                // On completion, the finish dialog opens (for forced lessons only) and the stored
                // position is cleared, so the next play starts from the beginning.
                case VideoView.STATE_PLAYBACK_COMPLETED:

                    popFinishTips();
                    removePlayerProess(currenLesson.getId());

                    break;
                // Once prepared, playback jumps to the stored position; a lesson never played or
                // already completed reads 0 and starts from the start.
                case VideoView.STATE_PREPARED:
                    // Video width and height are only logged.
                    int[] size = videoView.getVideoSize();
                    L.d("视频宽："+size[0]);
                    L.d("视频高："+size[1]);
                    int x = getPlayerProess(currenLesson.getId());

                    videoView.seekTo(x);
                    break;
            }
        }
    };
    /**
     * 启动页面
     *
     * @param activity
     */
    public static void startActivityLessonList(Activity activity, Item item, int position) {
        // Builds a minimal Course from the list item (id, name, teacher, picture);
        // getCourseInfoData later replaces it with the full server record.
        Course course = new Course();
        course.setTeacher(item.getTeacherName());
        course.setId(item.getId());
        course.setName(item.getName());
        course.setImage(item.getPic());
        // The position is passed through and later returned in the result, so the caller can
        // update the matching list row.
        startActivity(activity, course, "ACTION_SUBSCRIBE_COURSE",position);
    }

    /**
     * 初始化
     *
     * @param activity
     * @param action
     */
    private static void startActivity(Activity activity,Course course, String action,int position) {
        // Extras use the keys "COURSE" and "COURSE_POSITION", which getIntentData reads back.
        Intent intent = new Intent(activity, NewCourseDetailActivity.class);
        intent.putExtra("COURSE",course);
        intent.putExtra("COURSE_POSITION",position);
        intent.setAction(action);
        // Started for result with request code 2222; goback sets RESULT_OK with finishRate,
        // position and study time only when position is below 10000.
        activity.startActivityForResult(intent,2222);

    }



    /**
     * 启动页面
     *
     * @param fragment
     */
    public static void startActivityLessonList(Fragment fragment, Item item, int position) {
        // Same minimal Course as the Activity overload, built from the list item's fields.
        Course course = new Course();
        course.setTeacher(item.getTeacherName());
        course.setId(item.getId());
        course.setName(item.getName());
        course.setImage(item.getPic());
        // Goes through the Fragment overload, so the result comes back to the fragment.
        startActivity(fragment, course, "ACTION_SUBSCRIBE_COURSE",position);
    }


    /**
     * 重载 初始化
     *
     * @param fragment
     * @param action
     */
    private static void startActivity(Fragment fragment,Course course, String action,int position) {
        // The intent needs the fragment's host activity as its context.
        Intent intent = new Intent(fragment.getActivity(),NewCourseDetailActivity.class);
        intent.putExtra("COURSE",course);
        intent.putExtra("COURSE_POSITION",position);
        intent.setAction(action);
        // Started from the fragment so onActivityResult is delivered to it, with the same 2222
        // request code.
        fragment.startActivityForResult(intent,2222);
    }

    // 页面视图的屏幕高度
    private  int screenHeight;
    /**
     * Width in pixels from the display metrics.
     */
    private  int screenWidth;

    // 播放模式 初始化 高度
    private  int mediaHeight;
    // 一些时间的格式
    SimpleDateFormat dateFormat ;


    /**
     * Sends the one-second MSG_COUNT_DOWN ticks for forced lessons; it holds the activity only
     * weakly.
     */
    private StaticHandler staticHandler;
    // 旋转动画
    RotateAnimation rotate ;

    ////////////////// 活动生命周期/////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order that follows matters: views are bound and initView runs before getIntentData
        // writes to the header's name view, and currCourse must be set before the timing calls and
        // initData use its id.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_course_detail_view);
        // 绑定
        ButterKnife.bind(this);

        // 获取屏幕高度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Metrics of the default display; heightPixels includes the status bar, which is
        // subtracted below.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 状态栏高度
        int statusBarHeight = getStatusBarHeight(NewCourseDetailActivity.this);
        screenWidth = displayMetrics.widthPixels;
        // 可用屏幕的高度
        screenHeight = displayMetrics.heightPixels - statusBarHeight;

        // 适配界面
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediaBackView.getLayoutParams();

        // The media area's layout height in pixels, taken before any resizing; the full-screen
        // toggle and onBackPressed restore it.
        mediaHeight = params.height;
        // Created here rather than at field level because it holds a weak reference to this
        // activity.
        staticHandler = new StaticHandler(this);
        // 初始化时间格式
         dateFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        // Formatting a millisecond count as a UTC Date gives minutes:seconds, and a zone offset
        // with minutes can't shift it; for example 125000 ms shows "02:05", and 3725000 ms shows
        // "02:05" too, because hours are dropped.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        // Turns the disc image a full circle around its own center; with a linear interpolator the
        // speed stays constant over each 8-second cycle.
        rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(8000);//设置动画持续周期
        rotate.setRepeatCount(-1);//设置重复次数
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(3);//执行前的等待时间
        // 获取账户信息
        Account account = CacheUtil.getAccount();
        // Both preference files are named by account id, so positions and study time are kept per
        // account; with no cached account they stay as they were, and the helper methods fall back
        // to their defaults.
        if (account != null) {

            // Holds one int per lesson id: the stored playback position used for resuming and for
            // limiting seeks.
            sharedPreferences = getSharedPreferences(("PLAYERPROGRESS_" + account.getId()), MODE_PRIVATE);
            // Holds the unreported study seconds and the course id they belong to.
            studySharedPreferences = getSharedPreferences(("STUDYTIME" + account.getId()), MODE_PRIVATE);
        }
        // 初始化
        initView();
        // 读取意图数据
        getIntentData();
        // 获取 听课时长数据
        Long studyTime = getLastStudyTime();
        if(studyTime > -1){
            // Reports time left over from a previous visit, possibly for another course, under its
            // stored course id; a successful report removes the stored pair.
            endCourseTime(getLastStudyCourseId(),studyTime);
        }
        // 提交开始读书
        startCourseTime(currCourse.getId());
        // Start of the current foreground session in epoch seconds; goback and onBack subtract it
        // from their own end time.
        startStudyTime = System.currentTimeMillis()/ 1000;
        // 初始化数据
        initData();
        // 初始化监听
        initEvent();
    }

    /**
     * 活动刚进入界面
     */
    @Override
    protected void onStart() {
        // Lets the countdown handler subtract seconds again once the screen is visible.
        super.onStart();
        continueCountdown =true;

    }



    /**
     * 活动不可见
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Countdown ticks keep arriving while stopped, but lessonDuration is not reduced, so
        // forced time counts only while the screen is visible.
        continueCountdown =false;

    }

    /**
     * 活动由于其他界面 不可见
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses video when another screen covers this one; audio and web content are not paused
        // here.
        videoView.pause();
    }

    /**
     * 恢复视频播放
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video paused in onPause.
        videoView.resume();
    }

    /**
     * 活动销毁
     */
    @Override
    protected void onDestroy() {
        // Teardown order: pending messages, then players and web view, then the study-time save
        // and report, then the app listener is cleared.
        super.onDestroy();
        if(staticHandler != null){
            // Drops queued countdown ticks so no tick runs after this point.
            staticHandler.removeCallbacksAndMessages(null);
            staticHandler = null;
        }
        if (handler!= null){
            // Drops the delayed endLesson call that startLesson posted, so it can't fire after
            // destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(videoView!= null){
            // Frees the video player whatever lesson type is shown.
            videoView.release();
        }
        if(audioView != null){
            // Audio is released only when it is still playing at this point.
            if(audioPlayer!= null && audioPlayer.isPlaying()){
                audioPlayer.release();
            }
        }
        if(webView!= null){

            // Clears form data, history and cache, detaches the clients and then destroys the
            // view.
            webView.clearFormData();
            webView.clearHistory();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }

        // Saves studyTime first, so if the report below fails, the next onCreate still finds the
        // value and reports it; a successful report deletes it.
        saveStudyTime(studyTime);
        endCourseTime(currCourse.getId(),studyTime);
        // Stops the app-wide listener from calling into this destroyed activity.
        sysApplication.appStatusListener = null;
    }
    /////////////////////// 回退的处理逻辑//////////////////////////////

    /**
     * android 的返回键
     */
    @Override
    public void onBackPressed() {
        // In full-screen mode the back key only restores the media area to mediaHeight and shows
        // the back button again, the same steps as the toggle's off branch.
        if(isSelected){
            rowBtn.setBackgroundResource(R.drawable.mediaview_full_screen);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediaBackView.getLayoutParams();
            params.height = mediaHeight;
            mediaBackView.setLayoutParams(params);
            backBtn.setVisibility(View.VISIBLE);
            isSelected = false;
            return;
        }
        // Outside full screen, back follows the same path as the on-screen back button.
        goback();



    }

    /**
     * Shared exit path for the system back key and the on-screen back button.
     */
    private  void  goback() {
        // The video view may use the back press itself, for example to leave its own full-screen
        // mode, and then nothing else happens.
        if(videoView.onBackPressed()){
            return;
        }

        // A forced lesson asks for confirmation before leaving; any other lesson exits at once.
        if(currenLesson != null && currenLesson.getIsForce() == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(null);
            builder.setTitle("提示");//设置标题
            builder.setMessage("当前课程学习未完成，确定退出？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Stops the forced-lesson countdown so no tick shows the finish dialog while
                    // the screen closes.
                    stopCountDown();
                    // A result is set only when position is below 10000; otherwise the screen
                    // closes with no result data.
                    if(position < 10000){
                        endStudyTime = System.currentTimeMillis()/ 1000;
                        // Adds the current session to the total; for example, a start of 1000 s,
                        // an end of 1090 s and a previous total of 30 gives 120.
                        studyTime = studyTime +(endStudyTime - startStudyTime);
                        Intent intent = new Intent();
                        intent.putExtra("finishRate",finishRate);
                        intent.putExtra("position",position);
                        // The key is spelled "stduyTime", and the caller must read that exact key.
                        intent.putExtra("stduyTime",studyTime);
                        setResult(RESULT_OK,intent);
                    }
                    finish();

                }
            });
            // Cancel does nothing more; the dialog closes by itself and the user stays on the
            // lesson.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }else{
            // Non-forced lessons return the same result data as the confirmed dialog path, without
            // asking.
            if(position < 10000){
                endStudyTime = System.currentTimeMillis()/ 1000;
                studyTime = studyTime +(endStudyTime - startStudyTime);
                Intent intent = new Intent();
                intent.putExtra("finishRate",finishRate);
                intent.putExtra("position",position);
                intent.putExtra("stduyTime",studyTime);
                setResult(RESULT_OK,intent);
            }
            finish();
        }




    }



    /**
     * 动态申请权限返回状态
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles the two requests sent from the photo popup: 200 for the gallery and 300 for the
        // camera.
        switch (requestCode) {

            // Storage permission for the gallery pick; on grant the popup closes and the picker
            // opens, the same as the already-granted path in initEvent.
            case 200: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    photoPopupWindow.dismiss();

                    //选择照片的时候需要打开系统相册
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            null);
                    // Limits the picker to image types.
                    intent.setType("image/*");

                    // Checks that some app can handle the pick, so startActivityForResult is not
                    // called with no handler.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, REQUEST_IMAGE_GET);
                    } else {
                        Toast.makeText(this, "未找到图片查看器", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    photoPopupWindow.dismiss();
                }
                return;
            }
            // Camera request; only the first entry, for CAMERA, is checked, then the capture
            // starts.
            case 300: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    photoPopupWindow.dismiss();

                    // Starts the camera with its output aimed at the fixed chat image file.
                    imageCapture();

                } else {
                    photoPopupWindow.dismiss();
                }
                return;
            }

        }
    }

    /**
     * Inflates the main menu into the action bar, if there is one.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the menu be shown.
        return true;
    }

    /**
     * No shared click handling; every view gets its own listener in initView or initEvent.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Log tag used by the logging calls in this class.
     */
    private static final String TAG = "NewCourseDetailActivity";


    /**
     * The camera always writes to this one file name in the chat image directory, so each capture
     * overwrites the one before.
     */
    private static final String IMAGE_FILE_NAME = "chat.jpg";
    /**
     * Request code for picking a gallery image; its result is copied, uploaded and sent as an
     * image comment.
     */
    private final static int REQUEST_IMAGE_GET = 120;
    /**
     * Request code for the camera capture, whose output is read back from the IMAGE_FILE_NAME
     * file.
     */
    private final static int REQUEST_IMAGE_CAPTURE = 121;
    /**
     * Request code for image cutting; its result branch does nothing.
     */
    private final static int REQUEST_SMALL_IMAGE_CUTTING = 122;
    /**
     * Request code for a nickname change.
     */
    private final static int REQUEST_CHANGE_USER_NICK_NAME = 10;

    /**
     * Folder under the SD card root for local copies of chat images.
     */
    public static  final String FILE_DIR_NAME = "Dongle";


    /**
     * Sub-folder of FILE_DIR_NAME where copies of picked and captured images are saved before
     * upload.
     */
    public static  final String FILE_IMG_NAME = "images";

    /**
     * Only RESULT_OK results are handled: an exam return, a gallery image or a camera image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are only logged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 考试页面返回 提交过考试则刷新章节
                case 333: {
                    boolean isSubmitExamResult = data.getBooleanExtra("subExam", false);
                    if (isSubmitExamResult) {
                        // Passing true reloads the lessons and, when the next lesson is unlocked,
                        // moves on to it.
                        refreshCourseLessonListData(isSubmitExamResult);

                    }

                }
                break;

                case REQUEST_IMAGE_GET:
                    // PictureUtil turns the result intent into a readable URI for the chosen
                    // image.
                    Uri originalUri = PictureUtil.getImageUri(this, data);

                    Bitmap bitmap;// 转化为bitmap类
                    try {
                        // try-with-resources closes the stream even if decoding throws.
                        try (InputStream in = getContentResolver().openInputStream(originalUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }

                        SdcardUtils sdcardUtils = new SdcardUtils();
                        // The file name joins the current millis with a random 0–999 padded to
                        // width 4 with spaces; for example millis 123 and random 45 give "img_123
                        // 45.jpg".
                        String path = sdcardUtils.getSDPATH() + FILE_DIR_NAME + "/" + FILE_IMG_NAME + "/" + String.format("img_%d%4d.jpg", System.currentTimeMillis(), new Random().nextInt(1000));
                        // 保存到本地

                        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG, true);

                        // Type 1 makes the upload callback send the cloud path as an image
                        // comment.
                        uploadFile(path,1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                case REQUEST_IMAGE_CAPTURE:
                    // Reads back the same fixed file that imageCapture told the camera to write.
                    File picture = new File(PictureUtil.getChatImageRootDirectory(), IMAGE_FILE_NAME);// 文件的封装类

                    Uri picURI = null;
                    // From Android 7.0, a file URI can't be shared across apps, so the file is
                    // opened through the FileProvider with the same authority used in
                    // imageCapture.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上

                        picURI = FileProvider.getUriForFile(this, "com.melrovan.edu.fileprovider", picture);

                        Log.e(TAG, "picURI=" + picURI.toString());
                    } else {//7.0以下
                        // Below 7.0 the raw file URI is used directly.
                        picURI = Uri.fromFile(picture); // 直接将文件的完整包装类 转化为URI
                    }
                    Bitmap photo;
                    try {
                        try (InputStream in = getContentResolver().openInputStream(picURI)) {
                            photo = BitmapFactory.decodeStream(in);
                        }

                        SdcardUtils sdcardUtils = new SdcardUtils();
                        String path = sdcardUtils.getSDPATH() + FILE_DIR_NAME + "/" + FILE_IMG_NAME + "/" + String.format("img_%d%4d.jpg", System.currentTimeMillis(), new Random().nextInt(1000));
                        // 保存到本地

                        ImageUtils.save(photo, path, Bitmap.CompressFormat.JPEG, true);

                        // As in the gallery branch, a saved copy is uploaded and sent as an image
                        // comment.
                        uploadFile(path,1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                // Cutting results are ignored.
                case REQUEST_SMALL_IMAGE_CUTTING:


                    break;
            }
        } else {
            // Logs the non-OK result with its request code.
            Log.e(TAG, "result = " + resultCode + ",request = " + requestCode);
        }

    }



    /// 成员方法

    private void getIntentData() {
        // Reads the extras written by startActivity; this runs after initView because it writes
        // into the header's name view.
        Intent intent = activity.getIntent();
        // 获取课程信息
        currCourse = (Course) intent.getSerializableExtra("COURSE");
        if(currCourse != null){
            // Shows "name: " until a lesson is chosen and its title is added.
            courseLessonNameView.setText(currCourse.getName()+": ");
            // Teacher name is kept from the intent course, because adaptCourseInfo shows this
            // value instead of the server's.
            teacherName = currCourse.getTeacher();
        }else{
            // Without a course extra, only the placeholder title is set here.
            courseLessonNameView.setText("未知课程");
        }

        // Defaults to 0 when missing, which counts as below 10000 and so still produces a result
        // in goback.
        position = intent.getIntExtra("COURSE_POSITION",0);



    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflated with the content root as parent only to get layout params; false keeps it
        // unattached until the list adds it as a header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_new_course_info_headerview, (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT), false);
        scoreView =headerView.findViewById(R.id.score);
        courseLessonNameView = headerView.findViewById((R.id.course_and_lesson_name));
        lessionCountView = headerView.findViewById(R.id.lesson_count);
        lessionMore =headerView.findViewById( R.id.lesson_more);
        lessonRecyclerView =headerView.findViewById( R.id.lesson_list_rec);
        introView = headerView.findViewById(R.id.intro_text);
        teacherView = headerView.findViewById(R.id.teacher_text);
        // 聊天问题 控件
        chatLineView =headerView.findViewById( R.id.chat_line);
        chatSession = headerView.findViewById( R.id.chat_session);
        chatView = headerView.findViewById(R.id.chat_text);
        // The header becomes the first row of the comment list, so course info and the catalog
        // scroll with the comments.
        chatRecyclerView.addHeaderView(headerView);
        // 创建列表适配器
        LinearLayoutManager layoutManager =new LinearLayoutManager(this, OrientationHelper.VERTICAL, false); //设置recycleview垂直放置
        chatRecyclerView.setLayoutManager(layoutManager);//设置layoutManager

        // The adapter is built over the shared chatList, which the chat methods clear and refill.
        chatAdapter = new NewCourseLessonChatListAdapter(chatList, this);
        // Playing a voice comment pauses the lesson's video and audio, so two sounds don't
        // overlap.
        chatAdapter.setOnPlayVoiceListener(new NewCourseLessonChatListAdapter.OnPlayVoiceListener() {
            @Override
            public void onPlaying() {

                if (videoView != null) {

                    videoView.pause();

                }
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }
        });
        chatRecyclerView.setAdapter(chatAdapter);//设置adapter
        // 设置 刷新 加载更多的监听
        chatRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {


                // Resetting to page 1 makes getCurrentLessonChatData replace the list instead of
                // appending.
                chatListPage = 1;
                getCurrentLessonChatData();
            }

            @Override
            public void onLoadMore() {

                // Loads more only when the last response reported more; the page count is raised
                // first and lowered again if the request fails.
                if (hasmoreComment) {
                    chatListPage++;
                    getCurrentLessonChatData();
                }

            }
        });

        // Horizontal catalog of lessons inside the header.
        LinearLayoutManager lessionLayoutManager =new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false); //设置recycleview水平放置
        lessonRecyclerView.setLayoutManager(lessionLayoutManager);//设置layoutManager
        // Keeps the nested list from taking focus.
        lessonRecyclerView.setFocusable(false);
        // Built over the shared lessonList, so the list requests refresh it in place and only need
        // to notify.
        adapter = new NewCourseLessonListAdapter(lessonList);
        adapter.currentIndex = currenIndex;
        // Catalog taps stop the old countdown and switch lessons; refreshLessonData starts a new
        // countdown if one is needed.
        adapter.setOnLessonItemClickListener(new NewCourseLessonListAdapter.LessonItemClickListener() {
            @Override
            public void onItemClick(int index) {


                stopCountDown();
                currenIndex = index;
                refreshLessonData(index);
            }
        });
        lessonRecyclerView.setAdapter(adapter);

        // 设置 录音的button
        recordButton.setAudioRecord(new AudioRecorder(), this);

    }
    /**
     * 初始化监听器
     */
    private void initEvent() {

        // The app-wide foreground/background listener splits study time into sessions; onFront
        // starts a new session.
        sysApplication.appStatusListener = new SysApplication.OnAppStatusListener(){
            @Override
            public void onFront() {
                startStudyTime = System.currentTimeMillis()/ 1000;
            }

            @Override
            public void onBack() {
                // On going to the background, the session is added and saved at once, so the total
                // survives if the process is killed; for example start 500 s, end 560 s adds 60.
                endStudyTime = System.currentTimeMillis()/ 1000;
                studyTime = studyTime+(endStudyTime - startStudyTime);
                saveStudyTime(studyTime);
            }
        };
        // 回退
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });

        // Opens the full catalog as a bottom popup; picking a lesson closes it and takes the same
        // path as the horizontal catalog.
        lessionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh adapter over the same lessonList, so the popup always shows the current
                // lessons.
                moreLessonListAdapter = new NewMoreLessonListAdapter(lessonList);
                moreLessonListAdapter.currentIndex = currenIndex;
                moreLessonListAdapter.setOnLessonItemClickListener(new NewMoreLessonListAdapter.LessonItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        moreLessonListPopupWindow.dismiss();
                        stopCountDown();
                        currenIndex = index;
                        refreshLessonData(index);
                    }
                });


                // Shown at the bottom, centered; the freshly inflated copy of the layout is passed
                // as the anchor view.
                moreLessonListPopupWindow = new MoreLessonListPopupWindow(NewCourseDetailActivity.this, moreLessonListAdapter);
                //底部显示
                View rootView = LayoutInflater.from(NewCourseDetailActivity.this)
                        .inflate(R.layout.activity_new_course_detail_view, null);
                moreLessonListPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });

        // Toggles full screen: the media area grows to screenHeight with the back button hidden,
        // or returns to mediaHeight with it shown.
        rowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelected is the single full-screen flag that onBackPressed and
                // setCurrenLessonMediaData also check and reset.
                isSelected = !isSelected;
                if (isSelected) {
                    // 媒体区域铺满屏幕
                    rowBtn.setBackgroundResource(R.drawable.mediaview_half_screen);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediaBackView.getLayoutParams();
                    params.height = screenHeight;
                    mediaBackView.setLayoutParams(params);
                    // 隐藏返回键
                    backBtn.setVisibility(View.INVISIBLE);
                } else {
                    // 还原媒体区域高度
                    rowBtn.setBackgroundResource(R.drawable.mediaview_full_screen);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediaBackView.getLayoutParams();
                    params.height = mediaHeight;
                    mediaBackView.setLayoutParams(params);
                    // 显示返回键
                    backBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // 重新加载 pdf 课程
        pdfReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bindDownloadService();
            }
        });



        // NoDoubleClickListener ignores rapid repeated taps, so only one exam is opened.
        startExamBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Lessons with an X3 paper id go through startExam, which asks the server for the
                // exam record first; others open the local exam page with both flags false.
                if (!TextUtils.isEmpty(currenLesson.getX3PaperId())) { startExam(currenLesson.getId(), currenLesson.getX3PaperId()); return; }
                LessonTypeExamActivity.startActivity(activity,currenLesson,false,false);
            }
        });

        // Opens the live lesson through an ACTION_VIEW intent.
        startLiveBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(""));
                startActivity(intent);

            }

        });

        // The keyboard's send action posts the text; returning false leaves the event to default
        // handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendChatText();
                }
                return false;
            }
        });


        // After completion the player sits paused at 0, so resume replays from the start; the
        // onResume callback restores the controls.
        audioReplayBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (audioPlayer != null) {
                    audioPlayer.resume();

                }
            }

        });

        // Seeks the audio to where the user drags, within the limit for forced lessons.
        audioProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress updates from onPositionUpdate are ignored; only user drags
                // seek.
                if(fromUser){
                    // A forced lesson can't be dragged past the furthest stored position; with
                    // 30000 stored, a drag to 45000 seeks to 30000 and a drag to 20000 seeks to
                    // 20000.
                    if(currenLesson.getIsForce() == 1){
                        int x = getPlayerProess(currenLesson.getId());
                        if(progress > x){
                            audioPlayer.seekTo(x);
                        }else{
                            audioPlayer.seekTo(progress);
                        }

                    }else{
                        audioPlayer.seekTo(progress);
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Pauses or resumes the current audio; the status callbacks update the icon and animation.
        audioPlayBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (audioPlayer != null) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();

                    } else {
                        audioPlayer.resume();
                    }
                }
            }

        });

        // Swaps the text field and the record button; INVISIBLE keeps their space so the bar
        // layout doesn't shift.
        voicBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(editText.getVisibility() == View.VISIBLE){
                    editText.setVisibility(View.INVISIBLE);
                    voicBtn.setBackgroundResource(R.drawable.chatkeyboardicon);
                    recordButton.setVisibility(View.VISIBLE);
                }else{
                    editText.setVisibility(View.VISIBLE);
                    voicBtn.setBackgroundResource(R.drawable.chatvoiceicon);
                    recordButton.setVisibility(View.INVISIBLE);
                }
            }

        });



        // Recording pauses lesson media at the start, and uploads the clip at the end.
        recordButton.setRecordListener(new RecordButton.RecordListener() {
            @Override
            public void recordStart() {

                // Pauses video and audio so the recording doesn't pick up lesson sound.
                if (videoView != null) {

                    videoView.pause();

                }
                if (audioPlayer != null) {

                    audioPlayer.pause();

                }

            }

            @Override
            public void recordEnd(String audioPath) {

                // An empty path means nothing was recorded; otherwise the clip is uploaded as type
                // 2 and sent as a voice comment.
                if(!audioPath.isEmpty()){
                    uploadFile(audioPath,2);
                }

            }
        });

        // Opens a bottom popup whose first button picks from the gallery and whose second takes a
        // photo.
        imageBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Makes sure the chat image directory exists before the camera writes into it.
                PictureUtil.mkdirMyChatImageDirectory();
                photoPopupWindow = new PhotoPopupWindow(NewCourseDetailActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //判断是否有读取内存卡权限


                                if (ContextCompat.checkSelfPermission(NewCourseDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {

                                    // Without storage permission, asks for it with request code
                                    // 200; onRequestPermissionsResult then finishes the pick.
                                    ActivityCompat.requestPermissions(NewCourseDetailActivity.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            200);
                                } else {

                                    // Permission is already granted, so the popup closes and the
                                    // picker opens at once.
                                    photoPopupWindow.dismiss();

                                    //选择照片的时候需要打开系统相册
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            null);
                                    intent.setType("image/*");

                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        // The picked image comes back in onActivityResult under
                                        // REQUEST_IMAGE_GET.
                                        startActivityForResult(intent, REQUEST_IMAGE_GET);
                                    } else {
                                        Toast.makeText(NewCourseDetailActivity.this, "未找到图片查看器", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        //判断相机权限

                        if (ContextCompat.checkSelfPermission(NewCourseDetailActivity.this, Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(NewCourseDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {

                            // Both camera and storage are granted, so capture starts at once.
                            photoPopupWindow.dismiss();

                            imageCapture();

                        } else {

                            // Asks for camera and storage together with request code 300.
                            ActivityCompat.requestPermissions(NewCourseDetailActivity.this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    300);

                        }


                    }
                });

                //底部显示
                View rootView = LayoutInflater.from(NewCourseDetailActivity.this)
                        .inflate(R.layout.activity_new_course_detail_view, null);
                // Same bottom-centered placement as the catalog popup.
                photoPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

        });
    }

    /**
     * Starts the system camera with its output set to the fixed chat image file; onActivityResult
     * reads that file back.
     */
    private void imageCapture() {

    /*  调用系统相机  */
        File picture = new File(PictureUtil.getChatImageRootDirectory(),IMAGE_FILE_NAME);// 文件的封装类
        Uri picURI = null; // 文件的数据类型
        Intent intent = null; // 返回传输数据的意图

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Gives the camera app temporary read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件

            // The authority must match the one used in onActivityResult, or the file can't be
            // reopened.
            picURI = FileProvider.getUriForFile(this, "com.melrovan.edu.fileprovider", picture);
        } else {//7.0以下
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            picURI = Uri.fromFile(picture); // 直接将文件的完整包装类 转化为URI
        }
        // With EXTRA_OUTPUT the camera writes the full image to the file, so the result intent is
        // not used to get the picture.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picURI);
        // Logs the output URI before the camera starts.
        Log.e(TAG, "before take photo" + picURI.toString());
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);

    }


    /**
     * Uploads one local file; type 1 sends the returned cloud path as an image comment and type 2
     * as a voice comment, and any other type only uploads.
     */
    private void uploadFile(String file,int type) {

        List<String> mPhonePathList = new ArrayList<>();
        // The upload client takes a list, so the single path is wrapped in one.
        mPhonePathList.add(file);

        BmdUploadFile bmdUploadFile = new BmdUploadFile(context);
        bmdUploadFile.upload(mPhonePathList, new NewCallBack() {
            @Override
            public void onSuccess(List<String> cloudPathList) {
                // Only the first cloud path is used, matching the single file uploaded.
                String filePath = cloudPathList.get(0);
                if(type == 1){
                    sendChatImage(filePath);
                }else if(type ==2){
                    sendChatVoice(filePath);
                }


            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "onFailure" + error);

                // Failure only shows a toast; nothing is sent.
                ToastUtil.showToastShort(context,"上传失败，请重试");
            }

            @Override
            public void onProgress(Integer num) {
                // Progress is only logged.
                Log.i(TAG, "onProgress finishPercent:" + num);
            }

        });
    }

    /////////////////////课程目录数据相关//////////////////////////////////

    /**
     * 初始化 所有课程数据
     */
    private void initData() {
        // 请求 课程信息
        getCourseInfoData();
        // 请求课程列表
        getCourseLessonListData();
    }

    private String teacherName;

    /**
     * 获取课程数据
     *
     */
    private void getCourseInfoData() {
        // Nothing is requested without a course.
        if (currCourse==null){
            return;
        }
        // The reply body's msg field carries the course JSON.
        MelrovanAPI.queryCourseInfo(currCourse.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {

                String jsonStr = responseEntity.getMsg();

                Course course = GsonUtil.fromJson(jsonStr, Course.class);
                if(course != null){
                    // The server record replaces currCourse, so later reads of the name, id and
                    // show-score flag use server values.
                    currCourse = course;
                    adaptCourseInfo(course);

                }

            }

            // Errors are ignored; the header keeps the intent data.
            @Override
            public void onError(String s) {

            }

            // Failures are ignored the same way.
            @Override
            public void onFailure(ResponseEntity responseEntity) {

            }
        });

    }

    /**
     * 刷新 课程数据
     *
     * @param course
     */
    private void adaptCourseInfo(Course course) {

        // The returned grade is not used.
        course.getGrade();

        String sociallyScore = course.getRegularScore();
        String chatScore = course.getDiscussionScore();
        String testScore = course.getExamScore();

        // The score rule is shown only when StringUtil doesn't report the three parts as empty;
        // otherwise the score view keeps its layout text.
        if (StringUtil.isTextEmpty(sociallyScore, chatScore, testScore)) {

        } else {

            // For exam 60, regular 30 and discussion 10 this shows "评分标准 = 60%测试+30%阅读+10%讨论".
            scoreView.setText("评分标准 = " + testScore + "%测试+" + sociallyScore + "%阅读+" + chatScore + "%讨论");
        }
        introView.setText(course.getIntro());

        // Uses the teacher name saved from the intent course.
        teacherView.setText(teacherName);

        // The lesson count shown comes from the course period, not from the size of the lesson
        // list.
        lessionCountView.setText("共" + course.getPeriod() + "节");

    }

    // 课程列表
    private void refreshCourseLessonListData(boolean subExam) {
        // Reloads the lessons after a lesson ends or an exam returns; with subExam true it may
        // move on to the next lesson.
        MelrovanAPI.queryLessonList(currCourse.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                // finishRate sits in the raw response root, while the lesson array is in the data
                // field.
                JSONObject jsonObject = new JSONObject(responseEntity.getResponse());
                finishRate = jsonObject.getDouble("finishRate");
                ArrayList<Lesson> lessons = new Gson().fromJson(responseEntity.getData(), new TypeToken<List<Lesson>>() {
                }.getType());
                if (lessons != null && lessons.size() > 0) {
                    // 保存课程 和修改学习数据
                    lessonList.clear();
                    lessonList.addAll(lessons);
                    // The index is kept and only the lesson object is replaced with its fresh
                    // copy, so the same lesson stays selected.
                    currenLesson = lessonList.get(currenIndex);
                    // Notifies the catalog adapter, which shares lessonList.
                    adapter.notifyDataSetChanged();
                    // Forced lessons get the " (强制)" suffix in the title line.
                    String titleTips = currenLesson.getIsForce() == 1 ? " (强制)" : "";
                    courseLessonNameView.setText(currCourse.getName() + ": " + currenLesson.getTitle() + titleTips);
                    // After an exam or forced-lesson finish, the next lesson is opened only if it
                    // is not locked; for example, at index 2 of 5, index 3 opens when its lock
                    // isn't 1 and its watch lock is 0, and at index 4 of 5 nothing changes.
                    if(subExam){
                        // 判断下一节 课程是否可以学习
                        int newLessonIndex = currenIndex +1;
                        if(newLessonIndex < lessonList.size()){
                            Lesson currentLesson = lessonList.get(newLessonIndex);
                            int isForce = currentLesson.getLock();
                            int isWatch = currentLesson.getWatchLock();
                            if(isForce != 1 && isWatch == 0){
                                currenIndex = newLessonIndex;
                                refreshLessonData(currenIndex);
                            }

                        }
                    }


                }

            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {

            }
        });

    }


    // 课程列表
    private void getCourseLessonListData() {

        // First load of the lessons; a non-empty list goes to adaptLessionListview, which chooses
        // the starting lesson.
        MelrovanAPI.queryLessonList(currCourse.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {

                // finishRate is read from the raw response root before the lessons are parsed.
                JSONObject jsonObject = new JSONObject(responseEntity.getResponse());
                finishRate = jsonObject.getDouble("finishRate");

                // 获取课程章节列表
                ArrayList<Lesson> lessons = new Gson().fromJson(responseEntity.getData(), new TypeToken<List<Lesson>>() {
                }.getType());
                // An empty list only shows a toast; the screen stays open with no lesson chosen.
                if (lessons != null && lessons.size() > 0) {

                    lessonList.clear();
                    lessonList.addAll(lessons);
                    // 添加到适配器
                    adaptLessionListview();
                } else {

                    // Toast when the course has no lessons.
                    ToastUtil.showToastShort(NewCourseDetailActivity.this, "该课程没有章节!");
                }
            }



            @Override
            public void onError(String s) {
                // On error, a toast shows and the screen closes once the toast is dismissed.
                showNoLessonTips(new ToastMaker.ToastListener() {
                    @Override
                    public void onDisimiss() {
                        // 销毁 当前界面
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                // Failures close the screen in the same way.
                showNoLessonTips(new ToastMaker.ToastListener() {
                    @Override
                    public void onDisimiss() {
                        finish();
                    }
                });
            }
        });

    }

    /**
     * 显示 没有课程的 提示
     */
    private void showNoLessonTips(ToastMaker.ToastListener listener) {

        // Medium toast for 1500 ms; the listener runs when it goes away.
        ToastMaker.showMediumToast("获取课程章节失败，请重试！", activity,1500L,listener);
    }

    /**
     * 获取到课程章节后。适配
     * 这里不需要通知 即时更新 因为适配过
     */
    private void adaptLessionListview() {

        // While currenIndex is 0, picks the first lesson that is unfinished, not locked and with
        // watch lock 0; for [finished, unfinished but locked, unfinished and open] it picks index
        // 2, and if none fits it stays at 0.
        for (int i = 0; i < lessonList.size(); i++) {
            // A non-zero index already chosen ends the search at once.
            if(currenIndex == 0){
                Lesson lesson = lessonList.get(i);
                String allowFinish = lesson.getIsFinish();
                // A null finish flag counts as unfinished, so only the two locks are checked.
                if(lesson.getIsFinish()!= null){
                    if(allowFinish.equals("1")){
                        continue;
                    }else{
                        if(lesson.getLock() == 1){
                            continue;
                        }
                        if(lesson.getWatchLock() != 0){
                            continue;
                        }
                        currenIndex = i;
                        break;
                    }
                }else{
                    if(lesson.getLock() == 1){
                        continue;
                    }
                    if(lesson.getWatchLock() != 0){
                        continue;
                    }
                    currenIndex = i;
                    break;
                }
            }else{
                break;
            }
        }




        // Opens the chosen lesson, which also highlights it in the catalog.
        refreshLessonData(currenIndex);


    }

    /**
     * 刷新当前章节数据
     *
     * @param index
     */
    private void refreshLessonData(int index) {
        // Switches the screen to the lesson at index: highlight, type, reporting, countdown, media
        // panel and comments, in that order.
        currenLesson = lessonList.get(index);

        // Moves the catalog highlight to the current index.
        adapter.currentIndex = currenIndex;
        adapter.notifyDataSetChanged();


        // Maps server type codes 0–6 to VIDEO, WEB, EXAM, AUDIO, OTHER, TXT and LIVE; any other
        // code leaves lessonType as it was for the previous lesson.
        switch (currenLesson.getType()) {
            case 0: {
                lessonType = LessonType.VIDEO;
            }
            break;
            case 1: {
                lessonType = LessonType.WEB;
            }
            break;
            case 2: {
                lessonType = LessonType.EXAM;
            }
            break;
            case 3: {
                lessonType = LessonType.AUDIO;
            }
            break;
            case 4: {
                lessonType = LessonType.OTHER;
            }
            break;
            case 5: {
                lessonType = LessonType.TXT;
            }
            break;
            case 6: {
                lessonType = LessonType.LIVE;
            }
            break;
        }

        // Stops any countdown from the previous lesson before the lock checks.
        stopCountDown();

        // A locked lesson, or one with a non-zero watch lock, returns here before the media and
        // chat change, so the previous lesson's media stays on screen while the highlight has
        // moved.
        int isForce = currenLesson.getLock();
        int isWatch = currenLesson.getWatchLock();
        if(isForce == 1 ){
            return;

        }
        if(isWatch != 0){
            return;
        }

        // Exams aren't reported as started here; the exam page handles them.
        if (lessonType != LessonType.EXAM) {


            // Reports the start to the server when the lesson is new or forced.
            startLesson();

            // 强制课程 除视频 音频 图文外 按时长倒计时
            if( currenLesson.getIsForce() == 1 && lessonType != LessonType.VIDEO && lessonType != LessonType.AUDIO && lessonType != LessonType.TXT ){
                // Duration is in seconds; when it is empty, lessonDuration keeps its previous
                // value.
                String time = currenLesson.getDuration();
                if(!TextUtils.isEmpty(time)){
                    lessonDuration = Integer.parseInt(time);
                }
                // Web, other and live forced lessons count down here; TXT lessons start theirs in
                // bindDownloadService.
                startCountDown();
            }

        }
        // 设置
        setCurrenLessonMediaData(index, currenLesson);
        // With chat turned off, the discussion views and bar are hidden, refresh and load-more are
        // disabled, and the shared list is emptied.
        if(currenLesson.getWithChat() == 0){
            // 不存在讨论
            chatLineView.setVisibility(View.GONE);
            chatSession.setVisibility(View.GONE);
            chatView.setVisibility(View.GONE);
            chatBar.setVisibility(View.GONE);
            chatRecyclerView.setPullRefreshEnabled(false);
            chatRecyclerView.setLoadingMoreEnabled(false);
            chatList.clear();
            chatAdapter.setWithChat(false);
            setCurrenLessonChatData(chatList);
        }else{
            // 还原
            chatAdapter.setWithChat(true);
            chatLineView.setVisibility(View.VISIBLE);
            chatSession.setVisibility(View.VISIBLE);
            chatView.setVisibility(View.VISIBLE);
            chatBar.setVisibility(View.VISIBLE);
            chatRecyclerView.setPullRefreshEnabled(true);
            chatRecyclerView.setLoadingMoreEnabled(true);
            // 刷新 章节评论
            chatListPage = 1;
            getCurrentLessonChatData();
        }


    }

    /**
     * 设置媒体资源信息
     *
     * @param index
     * @param lesson
     */
    private void setCurrenLessonMediaData(int index, Lesson lesson) {

        // Stops and frees whatever media the previous lesson used before showing the new one.
        if (videoView != null) {

            videoView.release();
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
        // pauseTimers pauses JavaScript timers for all WebViews in the process; the WEB, OTHER and
        // LIVE branches resume them.
        if(webView != null){
            webView.pauseTimers();
        }
        // Leaves full screen so every lesson starts at the normal media height.
        if(isSelected){
            rowBtn.setBackgroundResource(R.drawable.mediaview_full_screen);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediaBackView.getLayoutParams();
            params.height = mediaHeight;
            mediaBackView.setLayoutParams(params);
            backBtn.setVisibility(View.VISIBLE);
            isSelected = false;
        }



        // Every panel is hidden first, then only the branch for lessonType shows its own.
        videoView.setVisibility(View.GONE);

        audioView.setVisibility(View.GONE);
        // 暂定动画
        rotateImageView.clearAnimation();


        pdfBackView.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        rowBtn.setVisibility(View.GONE);
        examBackView.setVisibility(View.GONE);
        liveView.setVisibility(View.GONE);


        // The title line joins course name, lesson title and the forced suffix.
        String force = lesson.getIsForce() == 1 ? " (强制)" : "";
        courseLessonNameView.setText(currCourse.getName() + ": " + lesson.getTitle() + force);
        chatView.setText(lesson.getChatSubject());
        // Video: the stored position limits seeking and is used to resume once prepared.
        if (lessonType == LessonType.VIDEO) {
            videoView.setVisibility(View.VISIBLE);

            String videoUrl = lesson.getVideo();

            videoView.setUrl(videoUrl); // 设置视频地址
            DongleVideoController controller = new DongleVideoController(this);
            controller.setTitle(lesson.getTitle());

            // The controller gets the forced flag and the furthest stored position as maxPosition.
            boolean isForceLearning = lesson.getIsForce() == 1;
            controller.isForce = isForceLearning;
            int x = getPlayerProess(lesson.getId());
            controller.maxPosition = x;
            // On each position update, the controller's limit is raised when playback passes the
            // stored position, and the position is saved only while playing; for example, with
            // 40000 stored, an update at 41000 raises maxPosition to 41000 and saves 41000.
            controller.setOnPlayVoiceListener(new DongleVideoController.OnPlayerPositionListener() {

                @Override
                public void positionUpdate(int position) {
                    if (position > getPlayerProess(lesson.getId())) {
                        controller.maxPosition = position;
                    }

                    if(videoView.isPlaying()){
                        boolean isForceLearning = lesson.getIsForce() == 1;
                        setPlayerProess(lesson.getId(), position, isForceLearning);
                    }
                }
            });
            // Removed before adding so the shared listener isn't registered twice after earlier
            // video lessons.
            videoView.removeOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
            videoView.addOnVideoViewStateChangeListener(mOnVideoViewStateChangeListener);
            videoView.setVideoController(controller); // 设置控制器
            // Starts playback; STATE_PREPARED then seeks to the stored position.
            videoView.start();
        }
        // Audio: a new player is made for each lesson, since the previous one was stopped and
        // released above.
        if (lessonType == LessonType.AUDIO) {
            audioView.setVisibility(View.VISIBLE);
            // 播放音频

            audioPlayer = new AudioPlayer();

            try {
                // Starts at 0; onStart then seeks to the stored position.
                audioPlayer.start(lesson.getVideo(), 0);
            } catch (IOException e) {
                e.printStackTrace();
            }

            audioPlayer.setAudioStatusListener(new AudioStatusListener() {
                @Override
                public void onStart() {
                    // Starts the disc animation, shows the pause icon and the controls, and hides
                    // the replay layout.
                    super.onStart();

                    rotateImageView.setVisibility(View.VISIBLE);
                    rotateImageView.setAnimation(rotate);


                    rotateImageView.startAnimation(rotate);               //播放动画
                    audioPlayBtn.setImageResource(R.drawable.audiopause);
                    audioControlBar.setVisibility(View.VISIBLE);
                    audioReplayLayout.setVisibility(View.INVISIBLE);

                    int position = getPlayerProess(lesson.getId());

                    // Resumes from the stored position for this lesson id, which is 0 when none is
                    // stored.
                    audioPlayer.seekTo(position);
                }

                @Override
                public void onPause() {
                    super.onPause();
                    boolean isForceLearning = lesson.getIsForce() == 1;
                    // Saves the last reported position on pause; for forced lessons only a larger
                    // value is kept.
                    setPlayerProess(lesson.getId(), audioProgressDuration, isForceLearning);
                    rotateImageView.clearAnimation();
                    audioPlayBtn.setImageResource(R.drawable.audioplay);

                }

                @Override
                public void onResume() {
                    super.onResume();
                    rotateImageView.setAnimation(rotate);
                    rotateImageView.startAnimation(rotate);               //播放动画
                    audioPlayBtn.setImageResource(R.drawable.audiopause);
                    rotateImageView.setVisibility(View.VISIBLE);
                    audioControlBar.setVisibility(View.VISIBLE);
                    audioReplayLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onStop() {
                    super.onStop();
                }

                @Override
                public void onGetDuration(int duration) {
                    super.onGetDuration(duration);
                    // Saves the duration, shows it as mm:ss and uses it as the seek bar maximum.
                    audioDuration = duration;
                    String audioTotalTimeStr = dateFormat.format(new Date(audioDuration));
                    audioTotalTime.setText(audioTotalTimeStr);

                    audioProgressBar.setMax(duration);
                }

                @Override
                public void onPositionUpdate(int position) {
                    super.onPositionUpdate(position);
                    // Each update refreshes the clock and seek bar and saves the position, so a
                    // forced lesson's limit rises as playback goes on.
                    audioProgressDuration = position;
                    String audioCurrentTimeStr = dateFormat.format(new Date(position));
                    audioCurrentTime.setText(audioCurrentTimeStr);
                    audioProgressBar.setProgress(position);

                    boolean isForceLearning = lesson.getIsForce() == 1;
                    setPlayerProess(lesson.getId(), audioProgressDuration, isForceLearning);
                }

                @Override
                public void onComplete(int duration) {
                    // On completion, the stored position is cleared, the player is paused at 0 and
                    // the replay layout shown, then the finish dialog opens for forced lessons.
                    super.onComplete(duration);
                    rotateImageView.clearAnimation();
                    audioPlayBtn.setImageResource(R.drawable.audioplay);
                    removePlayerProess(lesson.getId());
                    audioPlayer.seekTo(0);
                    audioProgressDuration = 0;
                    audioPlayer.pause();
                    audioReplayLayout.setVisibility(View.VISIBLE);
                    rotateImageView.setVisibility(View.INVISIBLE);
                    audioControlBar.setVisibility(View.INVISIBLE);
                    popFinishTips();
                }

                @Override
                public void onError() {
                    super.onError();
                }
            });
        }
        // TXT lessons show the PDF panel and full-screen button, then download the file through
        // the bound service.
        if (lessonType == LessonType.TXT) {

            rowBtn.setVisibility(View.VISIBLE);
            pdfBackView.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.VISIBLE);

            bindDownloadService();

        }
        // WEB lessons load a page under the API base URL in the web view.
        if (lessonType == LessonType.WEB) {
            rowBtn.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            webView.resumeTimers();


            String viewUrl = lesson.getViewuri();
            if(!TextUtils.isEmpty(viewUrl) ){

                // A leading slash is dropped so joining with the base URL gives one slash when the
                // base ends in "/"; for example "/a/b.html" becomes "a/b.html".
                if(viewUrl.startsWith("/")){

                    viewUrl = viewUrl.substring(1, viewUrl.length());
                }
                String preHostUrl = MelrovanAPI.APP_URL;
                load(preHostUrl + viewUrl);
            }else{
                // Without a view URI, the page path is "echohtml/" plus the lesson id.
                String preHostUrl = MelrovanAPI.APP_URL;
                load(preHostUrl + "echohtml/" + lesson.getId());
            }


        }
        // EXAM lessons only show the exam panel with its time limit; the exam starts from the
        // button.
        if (lessonType == LessonType.EXAM) {

            // Non-forced exams show no time limit.
            if(lesson.getIsForce() == 0){
                examTimeView.setText("考试时间: " + "不限");
            }else{
                String time = lesson.getDuration();

                // "0(分钟)" is shown when the duration is empty; otherwise seconds are divided by 60
                // with integer division, so 5400 shows 90 and 59 shows 0.
                String examTimeText = "0(分钟)";
                if(!TextUtils.isEmpty(time)){
                    //考试时间以秒返回。除以 60 变成分钟
                    examTimeText = (Integer.parseInt(time) / 60) + "(分钟)";
                }

                examTimeView.setText("考试时间: " + examTimeText);

            }


            examBackView.setVisibility(View.VISIBLE);


        }
        // OTHER lessons load their view URI as it is, without the base URL.
        if (lessonType == LessonType.OTHER) {
            rowBtn.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            webView.resumeTimers();
            load(lesson.getViewuri());


        }

        // LIVE lessons load the lesson's video field in the web view.
        if (lessonType == LessonType.LIVE) {
            rowBtn.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            webView.resumeTimers();
            load(lesson.getVideo());

        }
    }

    /////////////////////////章节评论////////////////////////////////////////////
    private void getCurrentLessonChatData() {

        // Loads page chatListPage of the current lesson's comments; page 1 replaces the list and
        // later pages append.
        MelrovanAPI.getThemeComment(currenLesson.getChatId(), chatListPage, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {

                // hasmoreComment decides whether onLoadMore asks for another page.
                hasmoreComment = responseEntity.isHasMore();
                List<LessonChatComment> lessonChatComments = new Gson().fromJson(responseEntity.getData(), new TypeToken<List<LessonChatComment>>() {
                }.getType());
                // Page 1 replaces the shared list and goes through setCurrenLessonChatData, which
                // also sets load-more.
                if (chatListPage == 1) {
                    chatList.clear();
                    chatList.addAll(lessonChatComments);


                    setCurrenLessonChatData(chatList);
                    chatRecyclerView.refreshComplete();
                } else {
                    // Later pages are appended to the shared list in place.
                    chatList.addAll(lessonChatComments);
                    chatAdapter.notifyDataSetChanged();
                    chatRecyclerView.loadMoreComplete();
                }
                // Marks the list as having no more items when the server reports none.
                chatRecyclerView.setNoMore(!hasmoreComment);

            }



            @Override
            public void onFailure(ResponseEntity responseEntity) {
                // On failure of page 1, the refresh spinner stops and a toast shows.
                if (chatListPage == 1) {
                    chatRecyclerView.refreshComplete();
                    ToastUtil.showToastShort(activity, "网络不佳,请重试!");
                } else {
                    // A failed later page lowers the counter again, so the next load-more asks for
                    // the same page; for example, a failed page 3 sets it back to 2 and the retry
                    // asks for 3.
                    chatListPage--;
                    chatRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onError(String s) {
                if (chatListPage == 1) {
                    chatRecyclerView.refreshComplete();
                    ToastUtil.showToastShort(activity, "网络不佳,请重试!");
                } else {
                    chatListPage--;
                    chatRecyclerView.loadMoreComplete();
                }
            }
        });


    }

    /**
     * Posts a comment to the lesson's chat topic with type "0" text, "1" image or "2" voice; on
     * success, page 1 is reloaded so the new comment shows.
     */
    private void sendCurrentLessonChat(String themId, String message, String type) {
        MelrovanAPI.sendThemeComment(themId, message, type, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                chatListPage = 1;
                getCurrentLessonChatData();
            }

            @Override
            public void onError(String s) {
                ToastUtil.showToastShort(context, "发送失败，请重试");
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                ToastUtil.showToastShort(context, "发送失败，请重试");
            }
        });
    }

    /**
     * Load-more is enabled only when the list has items; the list is then handed to the adapter
     * and redrawn.
     */
    private void setCurrenLessonChatData( List<LessonChatComment> chatList) {

        boolean hasChat = true;
        if (chatList.size() == 0) {
            hasChat = false;
        }

        chatRecyclerView.setLoadingMoreEnabled(hasChat);

        chatAdapter.setList(chatList);

        chatAdapter.notifyDataSetChanged();
    }

    /////学习相关

    /**
     * 开始学习课程
     */

    protected void startLesson() {
        // Start reporting is skipped for teachers and trial viewers.
        if(isTeacher){
            // 是老师 不提交
            return;
        }
        if (isWithTrial ){
            // 试听课 不提交
            return;
        }
        // 不是新课又不是 强制的课不提交
        if(!Lesson.IsNew.isNewLesson(currenLesson) && !Lesson.IsForce.isForceLearning(currenLesson)){
            return;
        }
        // A progress HUD blocks the screen until the start request answers.
        mProgressDialog = ProgressDialog.showHudProgress(activity);
        LogUtil.d("NewCourseDetailActivity", "#startLesson");
        // Captures the lesson at call time, because currenLesson can change before the answer
        // and the delayed end.
        final Lesson mLesson = currenLesson;
        MelrovanAPI.startLesson(mLesson.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                ProgressDialog.dismissProgressDialog(mProgressDialog);
                // One second after a successful start, endLesson runs for the captured lesson; it
                // skips forced lessons and exams, so opening a new ordinary lesson also reports it
                // finished.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endLesson(mLesson);
                    }
                }, 1000);
                // Marks the lesson not new locally so opening it again doesn't report it again.
                mLesson.setIsNew(0);

                // Redraws the catalog so the new-lesson badge state updates.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String s) {
                ProgressDialog.dismissProgressDialog(mProgressDialog);
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {

                ProgressDialog.dismissProgressDialog(mProgressDialog);
            }
        });
    }


    /**
     * Reports a non-forced, non-exam lesson as finished, then reloads the lessons without moving
     * on.
     */
    protected void endLesson(Lesson mLesson) {
        // 强制的 考试的 不提交 (type 2 is an exam)
        if(mLesson.getType() == 2 || mLesson.getIsForce() == 1){
            return;
        }
        LogUtil.d("NewCourseDetailActivity", "#endLesson");
        MelrovanAPI.endLesson(mLesson.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {

                // Reload with false keeps the current lesson selected.
                refreshCourseLessonListData(false);

            }

            @Override
            public void onError(String s) {
                String text = "提交失败";
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {

                String text = "提交失败";
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Ends the current forced lesson when the user confirms the finish dialog; exams and
     * non-forced lessons are skipped.
     */
    protected void endForceLesson() {
        Lesson mLesson = currenLesson;
        if(lessonType== LessonType.EXAM || mLesson.getIsForce() != 1){
            return;
        }
        LogUtil.d("NewCourseDetailActivity", "#endLesson");
        MelrovanAPI.endLesson(mLesson.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {

                // Reload with true moves on to the next lesson if it is unlocked.
                refreshCourseLessonListData(true);

            }

            @Override
            public void onError(String s) {
                String text = "提交失败";
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {

                String text = "提交失败";
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 弹出完成提示
     */
    private void popFinishTips() {
        // Only forced lessons show the countdown dialog; its length comes from CacheUtil, and its
        // positive button ends the lesson.
        if(currenLesson.getIsForce() == 1){
            // 根据 设置的时间长短 弹出提醒框
            DialogMaker.showCountdownDialog(CacheUtil.getCountdownTime(), activity, new DialogMaker.DialogStatusListener() {
                @Override
                public void onPositiveClick() {
                    endForceLesson();
                }


            });
        }


    }

    ///////////PDF 下载

    /**
     * 绑定 下载服务
     */
    private  void bindDownloadService(){

        // Each call binds with a new connection and auto-creates the service; the connection
        // callback queues the download of the current lesson's file.
        Intent intent = new Intent(this, DownloadService.class);
        bindService(intent, downLoadServiceConnection(), Context.BIND_AUTO_CREATE);
        // For forced TXT lessons, the countdown starts here, from the full duration, at every
        // bind, including reloads.
        if(currenLesson.getIsForce() == 1){
            if(lessonType == LessonType.TXT ){
                String time = currenLesson.getDuration();
                if(!TextUtils.isEmpty(time)){
                    lessonDuration = Integer.parseInt(time);
                }
                startCountDown();
            }
        }


    }

    // 连接下载服务
    private ServiceConnection downLoadServiceConnection(){

        // The connection reads currenLesson when the service connects, not when bind was called.
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                // 获取服务实体
                if (service instanceof DownLoadBinder) {
                    DownLoadBinder downService = (DownLoadBinder) service;
                    downService.setDownLoadStatusListener(downLoadStatusListener);
                    // 下载任务加入队列 由文件的下载地址 和 文件名
                    downService.startDownLoadTask(currenLesson.getVideo(), ".books", currenLesson.getId() + "_" + currenLesson.getTitle());

                    // Shows the loading bar and hides the reload tip until the listener reports
                    // finish or fail.
                    pdfLoadingBar.setVisibility(View.VISIBLE);
                    pdfReloadView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

                // On disconnect, both the loading bar and the reload tip are hidden.
                pdfLoadingBar.setVisibility(View.GONE);
                pdfReloadView.setVisibility(View.GONE);
            }
        };
    }

    /**
     * 下载文件状态监听
     */
    private  DownLoadStatusListener downLoadStatusListener = new DownLoadStatusListener() {
        // On download finish, the spinner hides and the file is opened in the PDF viewer.
        @Override
        public void onFinish(String absolutePath) {
            LogUtil.d(TAG, "DownLoadEvent  file path = " + absolutePath);

            pdfLoadingBar.setVisibility(View.GONE);
            pdfReloadView.setVisibility(View.GONE);
            downLoadFile = new File(absolutePath);
            displayFromFile(downLoadFile);
        }

        @Override
        public void onFail() {

            pdfLoadingBar.setVisibility(View.GONE);
            pdfReloadView.setVisibility(View.VISIBLE);
            System.out.println("pdf下载失败");
        }
    };

    /**
     * 显示 pdf文件
     *
     * @param absolutePath
     */
    private void displayFromFile(File absolutePath) {
        // Opens the downloaded file at page 0 with page-change, load and page-error callbacks on
        // this activity, 10 dp spacing and fit to both width and height.
        pdfView.fromFile(absolutePath)
                .defaultPage(0)
                .onPageChange(this)//翻页监听
                .enableAnnotationRendering(true)//True 则同时渲染批注，False 不渲染批注
                .onLoad(this)//加载监听
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // 设置页面之间的间距 dp
                .onPageError(this)//页面加载监听
                .pageFitPolicy(FitPolicy.BOTH)//设置指定宽度和高度的适应策略
                .load();
    }

    /**
     * After the PDF loads, the progress views hide and the document metadata and outline are
     * logged.
     */
    @Override
    public void loadComplete(int nbPages) {
        pdfLoadingBar.setVisibility(View.GONE);
        pdfReloadView.setVisibility(View.GONE);
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.d(TAG, "title = " + meta.getTitle());
        Log.d(TAG, "author = " + meta.getAuthor());
        Log.d(TAG, "subject = " + meta.getSubject());
        Log.d(TAG, "keywords = " + meta.getKeywords());
        Log.d(TAG, "creator = " + meta.getCreator());
        Log.d(TAG, "producer = " + meta.getProducer());
        Log.d(TAG, "creationDate = " + meta.getCreationDate());
        Log.d(TAG, "modDate = " + meta.getModDate());

        // Starts the outline log at depth one, marked with a single dash.
        printBookmarksTree(pdfView.getTableOfContents(), "-");

    }

    /**
     * Logs each bookmark, then its children with one more dash; a child of a top-level entry is
     * logged with "--".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {

            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    /**
     * Saves the page the viewer reports.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;

    }

    /**
     * A failing page is only logged; other pages still show.
     */
    @Override
    public void onPageError(int page, Throwable t) {

        Log.e(TAG, "Cannot load page " + page);
    }



    //////////////////// WebView相关/////////////////////////////

    /**
     * 加载html链接
     *
     */
    private void load(String url) {



        // Sets the web view's clients and settings each time, then loads url.
        LogUtil.i(TAG, "#load url = " + url);
        // The page URI is kept for the origin check on permission requests; a null url leaves it
        // null, so every request is denied.
        final Uri pageUri = url != null ? Uri.parse(url) : null;
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            // A web permission request (such as camera or microphone) is granted in full only when
            // its origin matches the loaded page's scheme, host and port; otherwise it is denied.
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                Log.d("MainActivity", "onPermissionRequest");
                // Grant or deny runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        if (isSameOrigin(request.getOrigin(), pageUri)) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    }
                });
            }
        };

        webView.setWebChromeClient(webChromeClient);
        // Page start and finish are only logged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap favicon) {
                super.onPageStarted(webView, s, favicon);
                Log.d("WebPage", "开始加载");

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Log.d("WebPage", "加载结束");

            }

            // Every link opens inside this web view rather than another app; returning true tells
            // WebView the load is handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                Log.d("WebPage", "Url：" + url);

                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不继续加载
                super.onReceivedSslError(view, handler, error);
            }
        });
        // JavaScript, zoom without on-screen controls, cache first, UTF-8 default, file access and
        // auto-opened windows are set for every page load.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true); // 将显示缩略的图标 放大 缩小
        webSettings.setDisplayZoomControls(false); // 是否放大  缩小


        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存

        //默认文字编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // Lets the web view read local files.
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 解决5.0 WebView 拒绝接受 非https的图片
        if (Build.VERSION.SDK_INT >= 21) {
            // 允许在Https的页面中加载Http的图片等资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // Loads the URL after the clients and settings are in place.
        webView.loadUrl(url);
    }

    /**
     * Two URIs have the same origin when scheme and host match without regard to case and their
     * effective ports are equal; an https origin with no port and a page on the same host with
     * explicit port 443 match.
     */
    private static boolean isSameOrigin(Uri origin, Uri page) {
        // A missing origin, page, scheme or host means not the same origin.
        if (origin == null || page == null || origin.getScheme() == null || origin.getHost() == null) {
            return false;
        }
        return origin.getScheme().equalsIgnoreCase(page.getScheme())
                && origin.getHost().equalsIgnoreCase(page.getHost())
                && effectivePort(origin) == effectivePort(page);
    }

    /**
     * Uses the explicit port, or 443 for https, 80 for http, and -1 for other schemes without a
     * port.
     */
    private static int effectivePort(Uri uri) {
        int port = uri.getPort();
        if (port != -1) {
            return port;
        }
        if ("https".equalsIgnoreCase(uri.getScheme())) {
            return 443;
        }
        if ("http".equalsIgnoreCase(uri.getScheme())) {
            return 80;
        }
        return -1;
    }
    ///// 聊天 方法
    private void sendChatText(){
        String text = editText.getText().toString();
        // Only spaces are removed for the emptiness check, so "   " is rejected while text with
        // just a tab or newline is sent.
        if(text.replace(" ","").isEmpty()){
            ToastUtil.showToastShort(this,"请发送正确内容");
        }else{
            // The input is cleared as soon as the request is made, without waiting for the reply.
            sendCurrentLessonChat(currenLesson.getChatId(),text,"0");
            editText.setText("");
        }
    }

    /**
     * Sends an uploaded image's cloud path as a type "1" comment on the current lesson's topic.
     */
    private void sendChatImage(String filePath){
        sendCurrentLessonChat(currenLesson.getChatId(),filePath,"1");
    }
    /**
     * Sends an uploaded recording's cloud path as a type "2" comment.
     */
    private void sendChatVoice(String filePath){
        sendCurrentLessonChat(currenLesson.getChatId(),filePath,"2");
    }

    ////// 使用handler计算倒计时

    // 开始倒计时
    private void startCountDown(){
        // Any running chain is stopped first so only one tick chain exists at a time.
        stopCountDown();
        // A duration of 0 still starts; the first tick after one second shows the finish dialog.
        if(lessonDuration >=0){
            // 第一次开始
            staticHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN,1000);
            LogUtil.i(TAG, "start countdown");
        }

    }
    // 停止倒计时
    private void stopCountDown(){
        // Removes every queued message and callback on the countdown handler, which is used only
        // for countdown ticks.
        if(staticHandler!= null){
            staticHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Seconds left for the forced lesson, set from the lesson's duration and lowered once per
     * visible tick.
     */
    private int lessonDuration ;
    /**
     * Ticks lower lessonDuration only while this is true; onStart and onStop set it.
     */
    private  boolean continueCountdown  = true;
    /**
     * Static with a weak reference, so queued ticks don't keep a finished activity alive.
     */
    static class StaticHandler extends Handler {
        WeakReference<NewCourseDetailActivity> weakReference;


        public StaticHandler(NewCourseDetailActivity activity) {
            super();
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            NewCourseDetailActivity activity = weakReference.get();
            // Only countdown messages are handled.
            if (msg.what == MSG_COUNT_DOWN) {
                // At zero or below, the chain stops and the finish dialog opens; with a duration
                // of 3, ticks at 1, 2 and 3 s bring it to 0 and the tick at 4 s opens the dialog.
                if (activity.lessonDuration <= 0) {
                    removeCallbacksAndMessages(null);
                    LogUtil.i(TAG, "web lesson 时间结束");

                    activity.popFinishTips();
                } else {
                    // While stopped, ticks are rescheduled without lowering the count, so hidden
                    // time isn't counted.
                    if(activity.continueCountdown ) {
                        activity.lessonDuration--;
                    }
                    sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                }


            }
        }
    }

    /**
     * Set from server type codes in refreshLessonData.
     */
    public enum LessonType {
        VIDEO, // 视频课程
        AUDIO,
        WEB,
        EXAM, // 考试
        OTHER,
        TXT,// 图文课程
        LIVE // 直播
    }


    ///////////////////////////////////////////////////////////////////////////
    // 本地播放进度保存
    ///////////////////////////////////////////////////////////////////////////
    private static SharedPreferences sharedPreferences;
    /**
     * For forced lessons, only a larger position is stored, so the seek limit never drops; with
     * 30000 stored, 25000 is ignored, while non-forced lessons always overwrite.
     */
    private void setPlayerProess(String lessonID, int prossess, boolean isForce) {
        if(sharedPreferences != null){
            if(isForce){
                if(prossess > getPlayerProess(lessonID)){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt(lessonID, prossess);
                    // commit writes at once, on this thread, before returning.
                    editor.commit();
                }
            }else{
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(lessonID, prossess);
                editor.commit();
            }
        }

    }

    /**
     * Returns the stored position for the lesson id, or 0 when none is stored or there are no
     * preferences.
     */
    private int getPlayerProess(String lessonID) {

        if(sharedPreferences != null){
            return sharedPreferences.getInt(lessonID, 0);
        }
        return 0;


    }

    /**
     * Deletes the lesson's stored position after completion, so the next play starts at 0 and a
     * forced limit starts again.
     */
    private void removePlayerProess(String lessonID) {

        if(sharedPreferences != null){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(lessonID);
            editor.commit();
        }

    }

    ///
    private  static SharedPreferences studySharedPreferences;
    /**
     * Stores the seconds with the current course id, so the next onCreate reports them for the
     * right course.
     */
    private void saveStudyTime(Long time){
        if(studySharedPreferences != null){
            SharedPreferences.Editor editor = studySharedPreferences.edit();
            editor.putLong("STUDYTIMEINTERVAL", time);
            editor.putString("STUDYCOURSEID", currCourse.getId());
            editor.commit();
        }
    }
    // 获取 学习时长
    private Long getLastStudyTime(){
        // -1 means nothing stored, which onCreate takes as nothing to report; with no preferences,
        // 0 is returned.
        if(studySharedPreferences != null){
            return studySharedPreferences.getLong("STUDYTIMEINTERVAL",-1);
        }
        return 0L;
    }
    /**
     * Called after a successful time report, so the same seconds aren't sent again.
     */
    private void removeStudyTime() {

        if(studySharedPreferences != null){
            SharedPreferences.Editor editor = studySharedPreferences.edit();
            editor.remove("STUDYTIMEINTERVAL");
            editor.remove("STUDYCOURSEID");
            editor.commit();
        }

    }

    /**
     * Course id for the stored seconds, or the current course when none is stored.
     */
    private String getLastStudyCourseId() {
        if (studySharedPreferences != null) {
            return studySharedPreferences.getString("STUDYCOURSEID", currCourse.getId());
        }
        return currCourse.getId();
    }


    /**
     * 在X3平台 加载 考试时 需要请求 x3Id 标识 考试id
     *
     * @param lessonId
     * @param unionId
     */
    private void startExam(String lessonId, String unionId) {

        // Asks the server for the exam record; the data JSON gives id, count and status, and an
        // exam page opens only for status "2".
        MelrovanAPI.startX3Exam(lessonId, unionId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {

                String result = entity.getData();

                JSONObject jsonExam = new JSONObject(result);

                String examID = jsonExam.optString("id");
                String reExamCount = jsonExam.optString("count");
                String status = jsonExam.optString("status");
                // An empty or missing id means the exam couldn't start.
                if (examID != null && examID.length() != 0) {
                    // status: "1" 已完成, "2" 答题中

                    boolean isHandScore = currenLesson.getX3ExamProp().equals("1") ? true : false;
                    boolean showScore = currCourse.getShowScore().equals("1") ? true : false;
                    // Status "2" opens the exam page with the id and retake count; status "1" and
                    // every other status show the same completed toast.
                    if(status != null && status.equals("2")) {
                        NewLessonExamActivity.startActivity(NewCourseDetailActivity.this,
                                currenLesson,
                                examID,
                                isHandScore,
                                showScore,
                                reExamCount);
                    }else if(status != null && status.equals("1")){
                        ToastUtil.showToastShort(NewCourseDetailActivity.this,"您已完成该考试,请前往 管理-我的考试 查看详情!");
                    }else{
                        ToastUtil.showToastShort(NewCourseDetailActivity.this,"您已完成该考试,请前往 管理-我的考试 查看详情!");
                    }

                }else{
                    // A missing id shows the start-failed toast.
                    ToastUtil.showToastShort(NewCourseDetailActivity.this,"开始考试失败，请重试！");

                }


            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {

                ToastUtil.showToastShort(NewCourseDetailActivity.this,"开始考试失败，请重试！");
            }

            @Override
            public void onError(String s) {
                ToastUtil.showToastShort(NewCourseDetailActivity.this,"开始考试失败，请重试！");
            }
        });

    }
    /////////////////////////用于界面适配/////////////////////////////////////////////
    /**
     * 获取手机屏幕高度
     *
     * @return
     */
    private int getScreenHeigth(AppCompatActivity activity) {

        // Screen height in dp; 1920 px at density 3.0 gives 640.
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenH = px2dp(activity, display.getHeight());
        return screenH;
    }
    /**
     * 这个方法用于获取状态栏的高度。得到屏幕的高度 为 屏幕的高度 - 状态栏的高度
     */
    private int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest dp; 100 px at density
     * 2.625 is 38.1 and gives 38.
     */
    private int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    //学习时长
    private void startCourseTime(String courseId){
        // Reports the start of course timing; the reply is ignored.
        MelrovanAPI.startCourseTime(courseId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {

            }

            @Override
            public void onFailure(ResponseEntity entity) {

            }

            @Override
            public void onError(String error) {

            }
        });

    }
    /**
     * Sends the study seconds as a string; on success the stored value is removed, and on failure
     * it stays for the next onCreate to send.
     */
    private void endCourseTime(String courseId,Long time){
        MelrovanAPI.endCourseTime(courseId, String.valueOf(time), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                removeStudyTime();
            }

            @Override
            public void onFailure(ResponseEntity entity) {

            }

            @Override
            public void onError(String error) {

            }
        });

    }

}
