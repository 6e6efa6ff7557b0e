/*
 * Runs one app session in the Robolectric main looper. It grants permissions, opens the launcher
 * activity, advances the clock past the splash, and follows each activity that gets started. If
 * asked, it fills in the login form and waits for the toast that reports the result, then
 * alternates looper idling with real sleeps so work on background threads can answer. Finally it
 * prints the screen's visible texts and those of any showing dialog, and renders the decor view
 * into a PNG.
 */
package com.melrovan.edu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * One run of the app (not a test: surefire skips the name): the launcher, the 2 s splash, a login with -Dapp.phone /
 * -Dapp.password if given; prints the screen that shows and its visible texts, and writes -Dapp.screenshot (PNG).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the app's permission checks pass without any prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // open drives the full create, start, resume and visible lifecycle before returning.
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("launcher: " + screen.getClass().getSimpleName());
        // 2100 ms is 100 ms past the 2 s splash, so its delayed tasks are due and run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Picks up the activity the splash started.
        screen = follow(screen);
        String phone = System.getProperty("app.phone");
        // Login runs only when a phone is given and the current screen is LoginActivity; otherwise
        // it is skipped.
        if (phone != null && screen.getClass().getSimpleName().equals("LoginActivity")) {
            ((EditText) screen.findViewById(R.id.phone_number)).setText(phone);
            ((EditText) screen.findViewById(R.id.pwd_edt)).setText(System.getProperty("app.password", ""));
            screen.findViewById(R.id.comfirm_btn).performClick();
            // Blocks until a first toast has been shown; the login result is read from it.
            Wait.until(() -> ShadowToast.shownToastCount() > 0);
            System.out.println("login: " + ShadowToast.getTextOfLatestToast());
            screen = follow(screen);
        }
        // Each pass runs the main looper's due tasks, then sleeps so other threads get real time:
        // 75 x 20 ms is about 1.5 s of sleep.
        for (int i = 0; i < 75; i++) { // let the screen's requests answer
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Picks up activities that those answers started.
        screen = follow(screen);
        System.out.println("screen: " + screen.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("texts:" + texts);
        // The latest dialog can belong to an earlier screen, so it is printed only while still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // The builder is reused after being emptied, so the dialog's texts print alone.
            texts.setLength(0);
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog:" + texts);
        }
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill first makes transparent areas come out white instead of clear in the PNG.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        // A relative path resolves against the working directory; getAbsoluteFile makes
        // getParentFile non-null.
        File out = new File(System.getProperty("app.screenshot", "target/app-screen.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Opens the activities that the screen started, as the system would, and returns the last one. */
    private static Activity follow(Activity screen) throws Exception {
        // Each pass asks the newest screen for its next started intent, and ends when it has none;
        // with nothing started, the input screen is returned.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = open(next);
        }
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // Needs an intent with an explicit component, because the class comes from its name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void collect(View v, StringBuilder out) {
        // Hidden views are skipped together with their whole subtree.
        if (!v.isShown()) {
            return;
        }
        // EditText and Button extend TextView, so they are caught here before the ViewGroup
        // branch.
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Empty text with a hint prints the hint in brackets, so an empty field hinted
            // "Password" gives "[Password]"; empty text without a hint is dropped by the length
            // check.
            CharSequence s = t.getText().length() > 0 || t.getHint() == null ? t.getText() : "[" + t.getHint() + "]";
            if (s.length() > 0) {
                out.append("\n  ").append(s);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
