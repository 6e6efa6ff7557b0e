/*
 * Shows a lesson's PDF document and counts down the lesson's required study time. onCreate binds
 * the views, reads the Lesson from the intent, shows a loading hint and binds the download
 * service. Once the service connects it downloads the document, and the listener's onFinish
 * reveals the PDFView, loads the file and starts a once-per-second countdown on StaticHandler. The
 * countdown decrements the inherited lessonDuration only while continueCountdown is true, which
 * onStart and onStop toggle, and finishes study when the duration reaches zero. onDestroy releases
 * the viewer, deletes the downloaded file, unbinds the service and clears pending handler
 * messages.
 */
package com.melrovan.edu.noobieUI.activity.LearningLesson;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.base.LearningLessonBaseActivity;
import com.melrovan.edu.utils.LogUtil;
import com.quasavan.filedownload.binder.DownLoadBinder;
import com.quasavan.filedownload.listener.DownLoadStatusListener;
import com.quasavan.filedownload.service.DownloadService;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class LessonTypePDFActivity extends LearningLessonBaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
  @BindView(R.id.backpress)
  View backpress;
  @BindView(R.id.title_text)
  TextView titleTextView;
  @BindView(R.id.tv_hint)
  TextView tvHint;
  private Lesson lesson;
  private StaticHandler staticHandler;

  private PDFView pdfView;
  private File downLoadFile;
  /**
   * Last page reported by onPageChanged; starts at 0 and is passed as the default page when the
   * file is loaded.
   */
  private int pageNumber;

  /**
   * True while the activity is started (set in onStart, cleared in onStop); StaticHandler skips
   * the decrement while it is false but keeps ticking.
   */
  private boolean continueCountdown = true;


  /**
   * Packs the lesson and two flags into the intent as extras; getIntentData reads "LESSON" back,
   * so that key must stay in step with it.
   */
  public static void startActivity(Activity activity, Lesson lesson, boolean isTeacher, boolean isFreeTrial) {
    Intent intent = new Intent(activity, LessonTypePDFActivity.class);
    intent.putExtra("LESSON", lesson);
    intent.putExtra("KEY_PERMISSION_TEACHER", isTeacher);
    intent.putExtra("KEY_FREE_TRIAL", isFreeTrial);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_lesson_type_pdf);
    // The handler must exist before the download can finish, because onFinish schedules the first
    // countdown tick on it.
    staticHandler = new StaticHandler(this);
    ButterKnife.bind(this);
    this.getIntentData();
    this.initView();
    this.initEvent();
    this.bindDownloadService();
  }

  @Override
  protected void onStart() {
    super.onStart();
    continueCountdown = true;
  }

  @Override
  protected void onStop() {
    super.onStop();
    continueCountdown = false;
  }


  private void getIntentData() {
    lesson = (Lesson) getIntent().getSerializableExtra("LESSON");
    if (lesson == null) {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (pdfView != null) {
      pdfView.recycle();
    }
    // Deletes the downloaded document so it is not kept once the activity is gone; the result of
    // delete() is not checked.
    if (downLoadFile != null) {
      downLoadFile.delete();
    }
    if (downLoadServiceConnection != null) {
      unbindService(downLoadServiceConnection);
    }

    // Removing all callbacks and messages stops the countdown loop, which would otherwise keep
    // rescheduling itself every second.
    if (staticHandler != null) {
      staticHandler.removeCallbacksAndMessages(null);
      staticHandler = null;
    }

  }

  private void initView() {
    pdfView = (PDFView) findViewById(R.id.pdfview);
    titleTextView.setText(lessonName);
    pdfView.setVisibility(View.INVISIBLE);
    tvHint.setVisibility(View.VISIBLE);
    tvHint.setText("文档加载中...");
  }

  private void initEvent() {
    backpress.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }


  @Override
  public void onClick(View v) {

  }

  /**
   * 绑定Service
   */
  private void bindDownloadService() {
    Intent intent = new Intent(this, DownloadService.class);
    // BIND_AUTO_CREATE creates the service if needed; the download itself only begins in
    // onServiceConnected.
    bindService(intent, downLoadServiceConnection, BIND_AUTO_CREATE);
  }


  private ServiceConnection downLoadServiceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // Only a DownLoadBinder is used. Any other binder leaves the document undownloaded and the
      // loading hint on screen.
      if (service instanceof DownLoadBinder) {
        DownLoadBinder binder = (DownLoadBinder) service;
        binder.setDownLoadStatusListener(downLoadStatusListener);
        // Downloads the URL from lesson.getVideo(), passing ".books" and a name built from id and
        // title: id 42 with title "Intro" gives "42_Intro".
        binder.startDownLoadTask(lesson.getVideo(), ".books", lesson.getId() + "_" + lesson.getTitle());
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
  };


  @Override
  protected boolean canQuit() {
    // Quitting is allowed only once the countdown has used up the lesson duration.
    return lessonDuration <= 0;
  }




  /**
   * Opens the file at pageNumber and routes page changes, load completion and page errors back to
   * this activity's listener methods.
   */
  private void displayFromFile(File file) {
    pdfView.fromFile(file)
            .defaultPage(pageNumber)
            .onPageChange(this)
            .enableAnnotationRendering(true)
            .onLoad(this)
            .scrollHandle(new DefaultScrollHandle(this))
            .spacing(10) // in dp
            .onPageError(this)
            .pageFitPolicy(FitPolicy.BOTH)
            .load();
  }

  @Override
  public void loadComplete(int nbPages) {
    PdfDocument.Meta meta = pdfView.getDocumentMeta();
    Log.d(TAG, "title = " + meta.getTitle());
    Log.d(TAG, "author = " + meta.getAuthor());
    Log.d(TAG, "subject = " + meta.getSubject());
    Log.d(TAG, "keywords = " + meta.getKeywords());
    Log.d(TAG, "creator = " + meta.getCreator());
    Log.d(TAG, "producer = " + meta.getProducer());
    Log.d(TAG, "creationDate = " + meta.getCreationDate());
    Log.d(TAG, "modDate = " + meta.getModDate());

    printBookmarksTree(pdfView.getTableOfContents(), "-");

  }

  /**
   * Walks the outline depth first, logging each bookmark with a prefix one dash longer per level:
   * top-level entries get "-", their children "--".
   */
  public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
    for (PdfDocument.Bookmark b : tree) {

      Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

      if (b.hasChildren()) {
        printBookmarksTree(b.getChildren(), sep + "-");
      }
    }
  }

  @Override
  public void onPageChanged(int page, int pageCount) {
    pageNumber = page;
  }


  @Override
  public void onPageError(int page, Throwable t) {
    Log.e(TAG, "Cannot load page " + page);
  }


  /**
   * 下载监听
   */
  private DownLoadStatusListener downLoadStatusListener = new DownLoadStatusListener() {
    @Override
    public void onFinish(String path) {
      LogUtil.d(TAG, "DownLoadEvent  file path = " + path);
      // Reveals the viewer, starts the lesson, loads the file, then schedules the first countdown
      // tick 3000 ms later.
      pdfView.setVisibility(View.VISIBLE);
      tvHint.setVisibility(View.INVISIBLE);
      startLesson();
      downLoadFile = new File(path);
      displayFromFile(downLoadFile);
      staticHandler.sendEmptyMessageDelayed(2001, 3000);
    }

    @Override
    public void onFail() {
      // On failure the viewer stays hidden and no countdown is scheduled, so lessonDuration is
      // never decremented.
      tvHint.setText("文档加载失败");
    }
  };


  /**
   * 用于倒计时，统计进度
   */
  static class StaticHandler extends Handler {
    /**
     * A weak reference lets the activity be collected while delayed messages are still queued.
     */
    WeakReference<LessonTypePDFActivity> weakReference;

    public StaticHandler(LessonTypePDFActivity activity) {
      weakReference = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      LessonTypePDFActivity activity = weakReference.get();
      switch (msg.what) {
        // Each tick either ends the lesson or reschedules itself 1000 ms later. With
        // lessonDuration 3 and the activity started, the ticks at 3 s, 4 s and 5 s after the
        // download bring it to 0, and the tick at 6 s calls finishStudy(true).
        case 2001:
          if (activity.lessonDuration <= 0) {
            //finish
            this.removeCallbacksAndMessages(null);
            LogUtil.d(activity.TAG, "pdf lesson 时间结束");
            activity.finishStudy(true);
          } else {

            if (activity.continueCountdown) {
              //正常倒计时
              activity.lessonDuration--;
              LogUtil.d(activity.TAG, "倒计时 = " + activity.lessonDuration);
            } else {
              //暂时不计入倒计时
              LogUtil.d(activity.TAG, "暂停倒计时 = " + activity.lessonDuration);
            }
            // The next tick is scheduled even while paused, so counting resumes within a second of
            // onStart setting continueCountdown back to true.
            sendEmptyMessageDelayed(2001, 1000);
          }
          break;
      }
    }
  }
}
