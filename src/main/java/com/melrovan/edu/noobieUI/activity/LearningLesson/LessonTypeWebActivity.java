/*
 * Shows a web-based lesson in a WebView and keeps the learner on it for the lesson's duration in
 * seconds. onCreate binds the views and copies lessonDuration from the base class into timeCount.
 * It then builds the URL from the lesson, loads it and reports the start through startLesson. When
 * a page finishes loading, StaticHandler starts a one-second message loop that decrements
 * timeCount while the activity is started. At zero the loop stops and finishStudy(true) runs.
 * canQuit reads the same counter, so the base back-press rule lets a lesson with isForce 1 close
 * freely only once the time has run out.
 */
package com.melrovan.edu.noobieUI.activity.LearningLesson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.noobieUI.activity.base.LearningLessonBaseActivity;
import com.melrovan.edu.utils.LogUtil;

import java.lang.ref.WeakReference;

public class LessonTypeWebActivity extends LearningLessonBaseActivity
							implements View.OnClickListener{

	@BindView(R.id.title_text)		TextView titleTextView;
	@BindView(R.id.backpress)		View backpress;
	ProgressBar progressBar;
	/**
	 * Looked up with findViewById in initView rather than bound, and torn down in onDestroy.
	 */
	WebView webView;
	/**
	 * Drives the one-second countdown. It is created before startWebLesson so startCountDown can
	 * use it once a page finishes loading, and it is cleared and nulled in onDestroy.
	 */
	private StaticHandler staticHandler;

	/**
	 * 标记webLesson计时是否有效
	 */
	private boolean continueCountdown = true;
	/**
	 * Seconds left before the lesson may end. It starts at lessonDuration and only StaticHandler
	 * lowers it, one per tick, while continueCountdown is true.
	 */
	private int timeCount;
	/**
	 * Single listener used both to request and to abandon audio focus.
	 */
	private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {}
	};

	
	/**
	 * Puts the lesson under the "LESSON" key with the teacher and trial flags that the base class
	 * reads in getIntentParam, then applies a fade transition.
	 */
	public static void startActivity(Activity activity, Lesson lesson, boolean isTeacher, boolean withTrial){
        Intent intent = new Intent(activity, LessonTypeWebActivity.class);
        intent.putExtra("LESSON", lesson);
		intent.putExtra(LearningLessonBaseActivity.KEY_PERMISSION_TEACHER, isTeacher);
        intent.putExtra(LearningLessonBaseActivity.KEY_FREE_TRIAL, withTrial);
        activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson_type_webview);
		staticHandler = new StaticHandler(this);
		ButterKnife.bind(this);
		getIntentData();
		initView();
		initEvent();
		startWebLesson();
		showGroupEntranceBtn();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Releases the transient focus that onPause requested, passing the same listener so the
		// release matches that request.
		abandonAudioFocus();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Asks for transient music focus while this screen is paused, and onResume gives it back.
		requestAudioFocus();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The handler keeps ticking while the activity is stopped and only the decrement is
		// skipped, so time spent in the background does not count toward the lesson.
		continueCountdown = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		continueCountdown = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		abandonAudioFocus();
		if(staticHandler != null){
			// Drops any queued MSG_COUNT_DOWN so no tick runs after destruction.
			staticHandler.removeCallbacksAndMessages(null);
			staticHandler = null;
		}

		if(webView != null){
			webView.clearFormData();//清理表单焦点
			webView.clearHistory();//清理历史记录
			// Detaching the clients stops onPageFinished from starting a countdown, and
			// onProgressChanged from touching the progress bar, during teardown.
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.getSettings().setJavaScriptEnabled(false);//禁用js
			webView.clearCache(true);//清理缓存
			webView.destroy();
		}
	}

	private void getIntentData() {
		// lessonDuration was filled by the base onCreate from the intent. It stays 0 when the
		// lesson has no duration string, and then startCountDown never starts the loop.
		timeCount = this.lessonDuration;
	}


	private void initView() {
		titleTextView.setText(lessonName);
		webView = (WebView)findViewById(R.id.webview);
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
	}
	
	private void initEvent() {
		backpress.setOnClickListener(this);
	}
	
	
	private void startWebLesson() {
		String viewUri = lesson.getViewuri();
        if(!TextUtils.isEmpty(viewUri)){
            // Type 4 lessons load viewUri exactly as given. Other types treat it as a path under
            // APP_URL.
            if(lesson.getType() == 4) {
                load(viewUri);
            }else {
				// Drops one leading slash so APP_URL is joined cleanly, e.g. "/a/b.html" becomes
				// APP_URL + "a/b.html".
				String path = viewUri.startsWith("/") ? viewUri.substring(1,viewUri.length()) : viewUri;
				load(MelrovanAPI.APP_URL + path);
            }
        }else {
            // With no viewUri, the page comes from "echohtml/" followed by the lesson id.
            load(MelrovanAPI.APP_URL+"echohtml/"+lessionId);
        }
        // loadUrl returns before the page loads, so the server start notice does not wait for the
        // page.
        startLesson();
	}

	/**
	 * Each call installs fresh clients. The progress bar follows loading and hides at 100. Every
	 * page-finished event calls startCountDown, whose guards let only the first one start the
	 * loop.
	 */
	private void load(String url){
		LogUtil.i(TAG,"#load url = "+url);
		WebChromeClient webChromeClient = new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100) {
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}
				} else {
					if (progressBar != null) {
						progressBar.setProgress(newProgress);
					}
				}
			}
		};
		webView.setWebChromeClient(webChromeClient);

		WebViewClient webViewClient = new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                startCountDown();
            }
        };
		webView.setWebViewClient(webViewClient);

		WebSettings webSetting = webView.getSettings();

		webSetting.setJavaScriptEnabled(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setDisplayZoomControls(false);
		webSetting.setPluginState(WebSettings.PluginState.ON);
		// Every load fetches from the network instead of the WebView cache.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.loadUrl(url);

	}

	private void startCountDown(){
        // Starts only if the lesson has a duration, no second has been counted yet and no tick is
        // queued, so redirects and later page loads cannot start a second loop. E.g. with duration
        // 60, the first finish queues a tick, and once timeCount drops to 59 later finishes do
        // nothing.
        if(lessonDuration != 0 && lessonDuration == timeCount && !staticHandler.hasMessages(MSG_COUNT_DOWN)){
            staticHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN,1000);
            LogUtil.i(TAG,"start countdown");
        }
    }

	private void requestAudioFocus() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int count = 0;
		// The body is empty and all work is in the condition: it stops when focus is granted or
		// when the pre-incremented count reaches 10, so there are at most 10 calls.
		while (audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED
				&& ++count < 10) {
		}
	}

	private void abandonAudioFocus() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int count = 0;
		// Same bounded retry as requestAudioFocus, at most 10 calls, stopping once the abandon is
		// granted.
		while (audioManager.abandonAudioFocus(audioFocusListener) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED
				&& ++count < 10) {
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backpress:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Holds the activity through a weak reference so delayed countdown messages do not keep it
	 * alive.
	 */
	static class StaticHandler extends Handler{
        WeakReference<LessonTypeWebActivity> weakReference;

        public StaticHandler(LessonTypeWebActivity activity){
            this.weakReference = new WeakReference<LessonTypeWebActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LessonTypeWebActivity activity = weakReference.get();
            switch (msg.what) {
				case MSG_COUNT_DOWN:
					// At zero it clears all pending messages before finishStudy, so no further
					// tick follows. Above zero it always re-posts, so the loop keeps running while
					// the activity is stopped. E.g. a count of 3 gives three decrementing ticks,
					// and the fourth tick sees 0 and finishes.
					if (activity.timeCount <= 0) {
						this.removeCallbacksAndMessages(null);
						LogUtil.i(activity.TAG, "web lesson 时间结束");
						activity.finishStudy(true);
					} else {
						if(activity.continueCountdown) {
							activity.timeCount--;
						}
						this.sendEmptyMessageDelayed(MSG_COUNT_DOWN,1000);
					}
                    break;
                default:
                    break;
            }
        }
    }

	@Override
	protected boolean canQuit() {
		// Back press on a lesson with isForce 1 finishes at once only after the countdown reaches
		// zero; otherwise the base class shows the confirm-quit dialog.
		return timeCount <= 0;
	}
}
