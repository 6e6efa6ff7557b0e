/*
 * Drives the course player screen under Robolectric against the stub backend, checking both what
 * the screen shows and the rows it writes to the backend store. Each test opens a course through
 * the same start call the course lists use and waits for the lesson list to load. It then clicks,
 * types or lets time pass. idle advances the paused main looper's clock so playback and countdown
 * timers fire, while Wait.until covers conditions that depend on backend replies. setUp logs in as
 * the student, clears user 1's lesson progress for courses 100 and 110 so no lesson starts out
 * begun, and gives every media source a 1000 ms duration.
 */
package com.melrovan.edu.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.course.NewCourseDetailActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.github.barteksc.pdfviewer.PDFView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melrovan.edu.Record.RecordStrategy;
import com.melrovan.edu.view.RecordButton;
import com.quasavan.filedownload.service.DownloadService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.backend.BackendServer;
import stubs.backend.Store;
import stubs.storage.StorageServer;

@RunWith(AppTestRunner.class)
public class CoursePlayerTest {

    /**
     * The backend stub's store, queried by table plus field/value pairs; find yields one matching
     * row or null, which the progress checks rely on.
     */
    private final Store db = BackendServer.current().store();

    @Before
    public void setUp() {
        Session.login(Session.STUDENT);
        db.delete("lessonProgress", "userId", "1", "courseId", "100");
        db.delete("lessonProgress", "userId", "1", "courseId", "110");
        // MediaInfo(1000, 0) is a 1000 ms duration with no preparation delay, so one second of
        // looper time plays any lesson media to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Opens the course as the course lists do (startActivityLessonList, request 2222). */
    private ActivityController<NewCourseDetailActivity> open(String courseId, String name, int position) {
        // startActivityLessonList needs a calling activity; a plain one is enough, and its shadow
        // records the started intent instead of launching anything.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Item item = new Item();
        item.setId(courseId);
        item.setName(name);
        item.setTeacherName("李老师");
        NewCourseDetailActivity.startActivityLessonList(list, item, position);
        // The recorded intent is replayed into a real build of the detail screen, so the extras
        // come exactly as startActivityLessonList sets them.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<NewCourseDetailActivity> c = Robolectric.buildActivity(NewCourseDetailActivity.class, intent).setup();
        Wait.until(() -> !text(c.get(), R.id.course_and_lesson_name).endsWith(": ")); // "name: " until the lessons arrive
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JsonObject progress(String lessonId) {
        return db.find("lessonProgress", "userId", "1", "lessonId", lessonId);
    }

    /** The drawable of the new/finished badge on lesson row i of the player's lesson strip, or 0. */
    private static int badge(Activity a, int i) {
        // Returns 0 both when row i is not laid out yet and when its badge is hidden, so callers
        // can poll it with Wait.until until the badge appears.
        RecyclerView rec = a.findViewById(R.id.lesson_list_rec);
        // Runs 20 ms of pending main-looper work so adapter updates and layout create the view
        // holders first.
        idle(20);
        RecyclerView.ViewHolder h = rec.findViewHolderForAdapterPosition(i);
        ImageView v = h == null ? null : h.itemView.findViewById(R.id.lesson_item_new);
        // getCreatedFromResId gives back the resource id the drawable was inflated from, which
        // callers compare with R.drawable values.
        return v == null || v.getVisibility() != View.VISIBLE ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static void sleep(long ms) {
        // Real wall-clock wait, unlike idle; used where the screen measures elapsed study time
        // rather than looper time.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward and runs every task due within that
        // span, without any real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private long count(String field) {
        // Course counters are stored as text, so they are parsed; a missing or non-numeric value
        // makes parseLong throw.
        return Long.parseLong(Store.text(db.find("course", "id", "100"), field));
    }

    @Test
    public void studyingACourseReportsTheLessonAndHandsBackTheFinishRate() {
        // Reads the counters before opening the course so the test checks how much they grow
        // rather than absolute values left by other tests.
        long visits = count("studyCount"), time = count("totalTime");
        // Position 3 is the course's place in the calling list; it must come back unchanged in the
        // result.
        ActivityController<NewCourseDetailActivity> c = open("100", "移动应用开发入门", 3);
        NewCourseDetailActivity a = c.get();
        Wait.until(() -> text(a, R.id.course_and_lesson_name).equals("移动应用开发入门: 课程介绍"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lesson_video).getVisibility());
        // Opening the course adds exactly one to studyCount.
        Wait.until(() -> count("studyCount") == visits + 1);
        Wait.until(() -> progress("101") != null);
        // One second of looper time matches the 1000 ms media duration, so the first lesson, 101,
        // plays to its end and gets finishAt.
        idle(1000);
        Wait.until(() -> progress("101").has("finishAt"));
        Wait.until(() -> badge(a, 0) == R.drawable.lessonfinish);

        // At least 1.1 s of real time passes so the reported study time is at least one second.
        sleep(1100);
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(3, result.getIntExtra("position", -1));
        // One finished lesson out of the course's seven gives a finish rate of 1/7 ≈ 0.142857.
        assertEquals(1 / 7.0, result.getDoubleExtra("finishRate", 0), 1e-9);
        // The extra key is read exactly as spelled, "stduyTime".
        long studied = result.getLongExtra("stduyTime", 0);
        assertTrue(studied >= 1);
        // Tearing the screen down reports the study time: totalTime must grow by exactly the
        // seconds handed back, and the subscription stores the rate as String.valueOf of the
        // double.
        c.pause().stop().destroy();
        Wait.until(() -> count("totalTime") == time + studied);
        assertEquals(String.valueOf(1 / 7.0), Store.text(db.find("subscribe", "userId", "1", "courseId", "100"), "finishRate"));
    }

    @Test
    public void aLessonLeftRightAfterItStartsIsStillTheOneEnded() {
        // Starts at lesson 101 and switches to lesson 1 as soon as its progress row exists, then
        // passes 1100 ms so the media ends; finishAt must still land on 101, the lesson that was
        // started.
        NewCourseDetailActivity a = open("100", "移动应用开发入门", 0).get();
        Wait.until(() -> progress("101") != null);
        pick(a, 1);
        idle(1100);
        Wait.until(() -> progress("101").has("finishAt"));
    }

    /** Picks lesson i in the full lesson list (MoreLessonListPopupWindow). */
    private static void pick(Activity a, int i) {
        a.findViewById(R.id.lesson_more).performClick();
        // The click opens the full lesson list as a popup, which the shadow application keeps as
        // its latest popup window.
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rec = list.findViewById(R.id.more_lesson_rec);
        Wait.until(() -> { // the screen asks for the lesson list twice as it opens: the rows may still be coming
            rec.scrollToPosition(i);
            // The popup content is never attached to a window, so it is measured at a width of 480
            // with unbounded height and laid out by hand; only then does the RecyclerView create
            // holders.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            list.layout(0, 0, 480, list.getMeasuredHeight());
            return rec.findViewHolderForAdapterPosition(i) != null;
        });
        rec.findViewHolderForAdapterPosition(i).itemView.performClick();
        // Lets the work the row click posts to the main looper run before the caller checks the
        // screen.
        idle(20);
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String page(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.lesson_webview)).getLastLoadedUrl();
    }

    @Test
    public void eachLessonTypePlaysInItsOwnPanel() {
        Application app = RuntimeEnvironment.getApplication();
        // Binding the download service gets a real binder from a created DownloadService instead
        // of no connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class).create().get().onBind(null));
        NewCourseDetailActivity a = open("100", "移动应用开发入门", 0).get();
        String host = BackendServer.current().url();

        // In course 100 the picks cover a web page (1), an exam (2), audio (3), another page (4),
        // a PDF (5) and a page again (6); each pick hides the previous panel.
        pick(a, 1);
        assertEquals(View.VISIBLE, shown(a, R.id.lesson_webview));
        assertEquals(View.GONE, shown(a, R.id.lesson_video));
        // Web lessons load echohtml/ plus the lesson id, so position 1 is lesson 102, position 4
        // lesson 105 and position 6 lesson 107.
        assertEquals(host + "/app/Index/echohtml/102", page(a));

        pick(a, 2);
        assertEquals(View.VISIBLE, shown(a, R.id.lesson_exam_layout));
        assertEquals("考试时间: 10(分钟)", text(a, R.id.lesson_exam_time));
        assertEquals(View.GONE, shown(a, R.id.lesson_webview));

        pick(a, 3);
        assertEquals(View.VISIBLE, shown(a, R.id.lesson_audio_layout));
        assertEquals(View.GONE, shown(a, R.id.lesson_exam_layout));

        pick(a, 4);
        assertEquals(host + "/app/Index/echohtml/105", page(a));

        pick(a, 5);
        assertEquals(View.VISIBLE, shown(a, R.id.lesson_pdf_layout));
        PDFView pdf = a.findViewById(R.id.lesson_pdf);
        // The PDF loads in the background, so the test waits for its metadata before reading the
        // title.
        Wait.until(() -> pdf.getDocumentMeta() != null);
        assertEquals("Lesson handout", pdf.getDocumentMeta().getTitle());
        assertEquals(View.GONE, shown(a, R.id.pdf_loading_bar));

        pick(a, 6);
        assertEquals(View.VISIBLE, shown(a, R.id.lesson_webview));
        assertEquals(View.GONE, shown(a, R.id.lesson_pdf_layout));
        assertEquals(host + "/app/Index/echohtml/107", page(a));
        Wait.until(() -> progress("107") != null);
        // Lesson 103, the exam picked at position 2, has no progress row, while 107 got one after
        // being picked.
        assertEquals(null, progress("103"));
    }

    @Test
    public void aForcedLessonCountsDownThenUnlocksTheNextOne() {
        // Course 110 is opened from position 1, yet the forced lesson stays shown: the picks of
        // lessons 1 and 2 below leave the title unchanged.
        NewCourseDetailActivity a = open("110", "安全生产必修课", 1).get();
        assertEquals("安全生产必修课: 安全须知 (强制)", text(a, R.id.course_and_lesson_name));
        pick(a, 1);
        pick(a, 2);
        assertEquals("安全生产必修课: 安全须知 (强制)", text(a, R.id.course_and_lesson_name));

        a.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        // The negative button of the leave dialog keeps the user on the screen.
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(!a.isFinishing());

        // 4000 ms of looper time lets the forced lesson's countdown run out, which shows a
        // completion dialog.
        idle(4000);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        done.findViewById(R.id.positive_button).performClick();
        // Confirming that dialog moves on to the next lesson and records finishAt for lesson 111.
        Wait.until(() -> text(a, R.id.course_and_lesson_name).equals("安全生产必修课: 操作演示"));
        assertNotNull(progress("111").get("finishAt"));
    }

    private List<JsonObject> myMessages() {
        return db.all("lessonChat", "chatId", "9101", "userId", "1");
    }

    @Test
    public void theLessonChatPostsTextVoiceAndPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears this user's earlier messages so indexes 0, 1 and 2 of myMessages are the text,
        // voice and photo sent here.
        db.delete("lessonChat", "chatId", "9101", "userId", "1");
        NewCourseDetailActivity a = open("100", "移动应用开发入门", 0).get();
        XRecyclerView chat = a.findViewById(R.id.chat_rec);
        // Chat 9101 already holds two messages; each message sent adds one row, up to five at the
        // end.
        Wait.until(() -> chat.getAdapter().getItemCount() == 2);

        EditText edit = a.findViewById(R.id.edit_text);
        edit.setText("我想做一个记账应用");
        // The IME send action on the input field posts its text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Wait.until(() -> chat.getAdapter().getItemCount() == 3);
        assertEquals("我想做一个记账应用", Store.text(myMessages().get(0), "content"));

        a.findViewById(R.id.voice_btn).performClick();
        RecordButton record = a.findViewById(R.id.edit_voice);
        assertEquals(View.VISIBLE, record.getVisibility());
        // ACTION_DOWN starts the recorder; the test then writes known bytes to the recorder's file
        // so the uploaded object can be compared.
        record.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        RecordStrategy recorder = ReflectionHelpers.getField(record, "mAudioRecorder");
        Files.write(new File(recorder.getFilePath()).toPath(), "voice".getBytes());
        // Holds the button for 1300 ms of real time between press and release.
        sleep(1300);
        record.onTouchEvent(MotionEvent.obtain(0, 1300, MotionEvent.ACTION_UP, 10, 10, 0));
        Wait.until(() -> myMessages().size() == 2);
        JsonObject voice = myMessages().get(1);
        // replyType is "2" for voice and "1" for an image.
        assertEquals("2", Store.text(voice, "replyType"));
        // Strips everything up to and including the first path part that starts with the bucket
        // name, leaving the object key.
        String key = Store.text(voice, "replyUrl").replaceFirst("^.*?example-bucket[^/]*/", "");
        assertTrue(key.startsWith("record/"));
        assertEquals("voice", new String(StorageServer.current().get("example-bucket", key)));

        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        // Registers a gallery activity so the ACTION_PICK image intent resolves when the screen
        // asks for a photo.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        Uri photo = Uri.parse("content://gallery/photo/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 bitmap compressed as PNG gives the content served for the photo URI.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        a.findViewById(R.id.image_btn).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.photo_album).performClick();
        // Answers the screen's pick request with the photo URI, as a gallery would.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        Wait.until(() -> myMessages().size() == 3);
        JsonObject image = myMessages().get(2);
        assertEquals("1", Store.text(image, "replyType"));
        key = Store.text(image, "replyUrl").replaceFirst("^.*?example-bucket[^/]*/", "");
        // The image is stored under img/ with a .jpg ending even though the picked file is PNG.
        assertTrue(key.startsWith("img/") && key.endsWith(".jpg"));
        assertNotNull(StorageServer.current().get("example-bucket", key));
        Wait.until(() -> chat.getAdapter().getItemCount() == 5);
    }
}
