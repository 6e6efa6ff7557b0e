/*
 * Checks the feedback chat screen from end to end. A logged-in user's question must be stored
 * under their feedback session in the stub store and shown with a current timestamp. Answering yes
 * in the dialog shown on back press must finish the screen and mark the session status "1".
 * shownTime scans only the RecyclerView's attached rows, so it returns null until the message row
 * has been laid out.
 */
package com.melrovan.edu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.AdviceFeedbackActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class FeedbackScreenTest {

    /** The time shown above the message with this text, or null when it is not on screen. */
    private static String shownTime(RecyclerView list, String message) {
        // getChildCount counts only attached row views, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.chat_text);
            // Rows without a chat_text view are skipped by the null check.
            if (text != null && message.equals(text.getText().toString()))
                return ((TextView) row.findViewById(R.id.chat_time)).getText().toString();
        }
        return null;
    }

    @Test
    public void sentQuestionIsListedAndSolvedOneClosesTheSession() throws ParseException {
        JsonObject user = Start.user();
        Session.login(Store.text(user, "account"));
        AdviceFeedbackActivity screen = Start.open(new Intent(RuntimeEnvironment.getApplication(), AdviceFeedbackActivity.class));
        RecyclerView list = screen.findViewById(R.id.advice_recyclerview);
        // The list must hold items before the count is taken, so later growth can only come from
        // the sent message.
        Wait.until(() -> list.getAdapter().getItemCount() > 0);
        int before = list.getAdapter().getItemCount();
        EditText edit = screen.findViewById(R.id.edit_text);
        edit.setText("怎么修改密码");
        // The question is sent through the IME send action on the edit box.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Wait.until(() -> list.getAdapter().getItemCount() > before);
        // The feedback session is looked up by the user's id after sending, and the message must
        // be stored under that session's id.
        JsonObject session = Start.DB.find("feedback", "userId", Store.text(user, "id"));
        assertTrue(Start.DB.find("feedbackmsg", "fmId", Store.text(session, "id"), "messageContent", "怎么修改密码") != null);
        Wait.until(() -> shownTime(list, "怎么修改密码") != null);
        // The time shown is parsed with the yyyy-MM-dd HH:mm:ss pattern in the default time zone
        // and must be within 60000 ms (one minute) of now.
        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(shownTime(list, "怎么修改密码")).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - shown) < 60_000);

        screen.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("本次反馈是否解决了你的问题？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's queued main-looper work before waiting for the screen to finish.
        shadowOf(Looper.getMainLooper()).idle();
        Wait.until(screen::isFinishing);
        assertEquals("1", Store.text(session, "status"));
    }
}
