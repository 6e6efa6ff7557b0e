/*
 * Base activity for lesson screens. It reads the lesson and its flags from the launching intent
 * and controls how a lesson starts, is left and is finished. Subclasses supply canQuit and may
 * override beforeQuit and showGroupEntranceBtn. Teacher and free-trial launches skip the server:
 * back just finishes and finishStudy does nothing. For other launches, back on a lesson with
 * isForce 1 finishes only when canQuit allows it, and finishStudy shows a countdown dialog,
 * reports the end to the server, or finishes. reqImGroup registers on EventBus and asks for the
 * lesson's chat group, and a group event then opens that chat and finishes.
 */
package com.melrovan.edu.noobieUI.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.imservice.event.GroupEvent;
import com.melrovan.edu.im.imservice.manager.IMGroupManager;
import com.melrovan.edu.im.utils.IMUIHelper;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.DialogMaker;
import com.melrovan.edu.view.ProgressDialog;

import de.greenrobot.event.EventBus;

/**
 * 利用模板方法模式，抽取一些课程共有的操作和流程控制
 */
public abstract class LearningLessonBaseActivity extends BaseActivity {

    /**
     * parameter keys in Intent
     */
    public static final String KEY_PERMISSION_TEACHER = "KEY_PERMISSION_TEACHER";
    public static final String KEY_FREE_TRIAL = "KEY_FREE_TRIAL";

    /**
     * 标记是否是试听课或者老师的课
     */
    protected boolean isTeacher;
    protected boolean isWithTrial;

    private int lastRawX;
    private int lastRawY;

    protected Lesson lesson;
    protected String lessonName;
    protected String lessionId;

    /**
     * Lesson length in seconds, parsed from the lesson's duration string. It is 0 when the string
     * is empty, and a parsed 0 is raised to 60.
     */
    protected int lessonDuration;
    /**
     * 是否是必修课
     */
    protected boolean isForceLesson;
    private ProgressDialog mProgressDialog;
    private TimeCounter timeCounter;
    private int reqImGroupRetryCount;

    /**
     * Message code that subclasses use for their per-second countdown handler.
     */
    protected static final int MSG_COUNT_DOWN = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed right after super, so a subclass onCreate that runs after super sees lesson,
        // lessonName, lessionId and lessonDuration already set.
        getIntentParam();
        //退出时弹框倒计时配置的请求
        MelrovanAPI.reqCountdownTimeConfig();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens only in reqImGroup, so unregistering is guarded.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Teacher and trial sessions leave without a time check or any server call.
        if(isTeacher || isWithTrial){
            finish();
            return;
        }

        if(lesson.getIsForce() == 1){
            LogUtil.d(TAG,"#onBackPressed  is force lesson");
            if(canQuit()){
                LogUtil.d(TAG,"#onBackPressed  can quit finish activity");
                finish();
            }else {
                //时间不足，弹框阻止退出
                LogUtil.d(TAG,"#onBackPressed  can not quit show confirm dialog");
                showConfirmQuitDialog();
            }
        }else {
            LogUtil.d(TAG,"#onBackPressed  is not force lesson finish activity");
            //非必修课，提交结束学习，退出课程
            //新课程才需要调用此方法
            if(Lesson.IsNew.isNewLesson(lesson)){
                LogUtil.d(TAG,"#endLesson");
                // Null callback: the end report is sent, and finish runs without waiting for the
                // reply.
                MelrovanAPI.endLesson(lesson.getId(),null);
            }
            finish();
        }
    }

    /**
     * Subclasses report whether enough study time has passed to leave a lesson with isForce 1
     * without confirmation.
     */
    protected abstract boolean canQuit();

    protected void beforeQuit(){

    }

    /**
     * Confirming runs beforeQuit and then finishes. The negative button only closes the dialog, so
     * the user stays on the lesson.
     */
    private void showConfirmQuitDialog(){
        DialogMaker.coupleButtonDialog(
                getString(R.string.learning_time_not_enough),
                null,
                getString(R.string.confirm_quit),
                getString(R.string.stay_to_learn),
                activity,
                new DialogMaker.DialogStatusListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        beforeQuit(); //不能直接finish 每个学习界面需要处理一些自己的结尾部分数据提交操作
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {
                        super.onNegativeClick();
                    }
                });

    }

    private void getIntentParam() {
        Intent intent = this.getIntent();
        String action = intent.getAction();
        isTeacher = intent.getBooleanExtra(KEY_PERMISSION_TEACHER, false);
        isWithTrial = intent.getBooleanExtra(KEY_FREE_TRIAL, false);
        // May be null if the extra is missing; then the name, id and duration stay unset.
        lesson = (Lesson)intent.getSerializableExtra("LESSON");

        if(lesson != null){
            lessonName = lesson.getTitle();
            lessionId = lesson.getId();

            isForceLesson = Lesson.IsForce.isForceLearning(lesson);
            String duration = lesson.getDuration(); //时间以秒为单位
            if(!TextUtils.isEmpty(duration)){
                // e.g. "90" gives 90 and "0" becomes 60. A non-numeric string makes parseInt throw
                // NumberFormatException.
                lessonDuration = Integer.parseInt(duration);
                if(lessonDuration == 0)lessonDuration = 60;
            }
        }
    }

    /**
     * 保密课程已失效时提示并退出
     */
    protected void finishWhenWatchLock() {
        // Finishes only when watchLock is 0; any other value leaves the screen open.
        if(lesson != null && lesson.getWatchLock() == 0){
            ToastUtil.showToastLong(context, "保密需要，该普朗克事件已失效");
            finish();
        }
    }

    /**
     * 新课或必修课通知服务端开始学习
     */
    protected void startLesson(){
        // Only new or required lessons are reported. The progress HUD stays up until one of the
        // three callbacks dismisses it.
        if(isTeacher || isWithTrial)return;
        if(Lesson.IsNew.isNewLesson(lesson) ||
                Lesson.IsForce.isForceLearning(lesson)){
            mProgressDialog = ProgressDialog.showHudProgress(activity);
            LogUtil.d(TAG,"#startLesson");
            MelrovanAPI.startLesson(lesson.getId(),new QueryCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) throws Exception {
                    ProgressDialog.dismissProgressDialog(mProgressDialog);
                }

                @Override
                public void onFailure(ResponseEntity responseEntity) {
                    ProgressDialog.dismissProgressDialog(mProgressDialog);
                }

                @Override
                public void onError(String s) {
                    ProgressDialog.dismissProgressDialog(mProgressDialog);
                }
            });
        }
    }

    /**
     * 必修课弹出倒计时框，新课调用endLesson表示课程已完成后退出
     * 其他课程直接调用finish()方法即可
     */
    protected void finishStudy(boolean mustEnterGroup) {
        // Passes showMustEnterGroup as true, so a required lesson gets the countdown dialog.
        finishStudy(mustEnterGroup, true);
    }
    protected void finishStudy(boolean mustEnterGroup, boolean showMustEnterGroup) {
        if(isTeacher || isWithTrial){
            return;
        }
        // Order matters: a lesson that is both required and new takes the dialog branch when
        // showMustEnterGroup is true. Otherwise a new lesson reports its end and finishes only on
        // success, and stays open with a toast on failure or error.
        if (showMustEnterGroup && Lesson.IsForce.isForceLearning(lesson)) {
            //必修课程结束 弹出时间结束的框
            showCountDownDialog(mustEnterGroup, false);
        }else if(Lesson.IsNew.isNewLesson(lesson)){
            LogUtil.d(TAG,"#endLesson");
            MelrovanAPI.endLesson(lesson.getId(), new QueryCallback() {
                @Override
                public void onSuccess(ResponseEntity responseEntity) throws Exception {
                    //提交成功
                    finish();
                }

                @Override
                public void onFailure(ResponseEntity responseEntity) {
                    //提交失败
                    Toast.makeText(context, "提交失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(String msg) {
                    //提交失败
                    Toast.makeText(context, "提交失败", Toast.LENGTH_LONG).show();
                }
            });


        }else {
            finish();
        }
    }

    private void showFinishDialog(){
        DialogMaker.coupleButtonDialog(getString(R.string.click_to_confirm_finish_study),"是否退出？",null, null,activity,new DialogMaker.DialogStatusListener(){
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();

                MelrovanAPI.endLesson(lesson.getId(),null);
                beforeQuit();
                finish();
            }
        });
    }
    /**
     * The countdown length comes from CacheUtil. On confirm, the flags choose the path: both true
     * ends the lesson and then joins the group; only showProgress joins without ending; anything
     * else ends the lesson and finishes on success. finishStudy passes showProgress false, so it
     * always takes the last path.
     */
    protected void showCountDownDialog(final boolean mustEnterGroup, final boolean showProgress){
        DialogMaker.showCountdownDialog(CacheUtil.getCountdownTime(), activity, new DialogMaker.DialogStatusListener() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                if (mustEnterGroup && showProgress) {
                    //提交End后加群 显示ProgressDialog
                    endLessonAndEnterGroup(true);
                } else if(!mustEnterGroup && showProgress){
                    //请求加群
                    reqImGroup();
                }else {
                    //提交End后结束本页面
                    LogUtil.d(TAG,"#endLesson");
                    MelrovanAPI.endLesson(lesson.getId(), new QueryCallback() {
                        @Override
                        public void onSuccess(ResponseEntity responseEntity) throws Exception {
                            //提交成功
                            finish();
                        }

                        @Override
                        public void onFailure(ResponseEntity responseEntity) {
                            //提交失败
                            Toast.makeText(context, "提交失败", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onError(String msg) {
                            //提交失败
                            Toast.makeText(context, "提交失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Ends the lesson, then asks for the group. On failure a dialog offers retry, which repeats
     * this whole call with the same flag, or abandon, which finishes without joining.
     */
    protected void endLessonAndEnterGroup(final boolean showProgress){
        if(showProgress){
            mProgressDialog = ProgressDialog.showHudProgress(activity);
            ProgressDialog.dismissProgressDialog(mProgressDialog);
        }
        LogUtil.d(TAG,"#endLesson");
        MelrovanAPI.endLesson(lesson.getId(), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                //提交成功后 请求加群
                reqImGroup();
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                //提交失败
                new MaterialDialog.Builder(activity)
                        .title(R.string.lesson_end_lesson_fail)
                        .content(responseEntity.getMsg())
                        .positiveText(R.string.retry)
                        .negativeText(R.string.abandon)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //提交End接口失败 重新提交
                                endLessonAndEnterGroup(showProgress);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //取消操作不必加群，直接finish
                                finish();
                            }
                        })
                        .show();
            }

            @Override
            public void onError(String msg) {
                //提交失败
                onFailure(new ResponseEntity());
            }
        });
    }

    /**
     * 子类按需显示群入口
     */
    protected void showGroupEntranceBtn(){

    }

    /**
     * Does nothing when there is no IM service. It registers for GroupEvent at most once and then
     * asks for the group's details. A non-numeric chat id is only logged, no request is sent and
     * the screen stays open.
     */
    protected void reqImGroup(){
        LogUtil.i(TAG,"#reqImGroup");
        if(SysApplication.imService != null ){
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
            final String chatId = lesson.getChatId();
            try{
                int groupId = Integer.parseInt(chatId);
                IMGroupManager.instance().reqGroupDetailInfo(groupId);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(GroupEvent event){
        // Any GroupEvent dismisses the progress HUD first.
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            ProgressDialog.dismissProgressDialog(mProgressDialog);
        }

        LogUtil.i(TAG,"GroupEvent  ="+event.getEvent());
        switch (event.getEvent()){
            // GROUP_INFO_UPDATED falls through to GROUP_INFO_OK, and both open the chat.
            case GROUP_INFO_UPDATED:
                case GROUP_INFO_OK:
                    ProgressDialog.dismissProgressDialog(mProgressDialog);
                    enterGroupAndFinish();
                    break;
                default:
                    // Other events still open the chat if the group is already known locally, so a
                    // group that is already known does not need a fresh info reply.
                    try{
                        int groupId = Integer.parseInt(lesson.getChatId());
                        if(IMGroupManager.instance().findGroup(groupId) != null){
                            enterGroupAndFinish();
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
        }
    }

    private void enterGroupAndFinish(){
        LogUtil.i(TAG,"#enterGroupAndFinish");
        // Opens the group chat for the lesson's chat id and then closes this lesson screen.
        IMUIHelper.openGroupChatActivityAndExpandSubject(activity, lesson.getChatId());
        finish();
    }

    private void handleReqImGroupFail(){
        //重试间隔时间 超过默认IP数量的时候 就改为1秒
        long timeInterval;
        if(reqImGroupRetryCount < MelrovanAPI.HOST_COUNT){
            timeInterval = 500L;
        }else if(reqImGroupRetryCount < (MelrovanAPI.HOST_COUNT+1)){
            timeInterval = 1000L;
        }else {
            LogUtil.i(TAG,"#handleReqImGroupFail   retryCount limited");
            return;
        }
        LogUtil.i(TAG,"#handleReqImGroupFail   reqImGroupRetryCount="+reqImGroupRetryCount);
        LogUtil.i(TAG,"#handleReqImGroupFail   timeInterval="+timeInterval);
        if(timeCounter != null){
            timeCounter.cancel();
        }
        timeCounter = new TimeCounter(timeInterval,timeInterval);
        timeCounter.start();
    }


    private class TimeCounter extends CountDownTimer{

        TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            LogUtil.i(TAG,"TimeCounter #onFinish");
            reqImGroupRetryCount++;
            if(timeCounter != null){
                timeCounter.cancel();
            }
        }
    }

}
