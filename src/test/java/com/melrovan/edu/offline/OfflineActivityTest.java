/*
 * Robolectric tests of the offline activity flow for a logged-in student. Each test inserts an
 * activity whose times are offsets from the stub server's clock, may add an invitation row with a
 * sign state, and opens the detail screen the way a scan does. It then checks the state button,
 * the loaded page URLs and the store rows each step writes. The sign values used here are "2" not
 * signed up, "0" signed up and "1" signed in, and qnaire goes from "0" to "1". Child screens are
 * started for result, and their result is passed back to the detail through its shadow.
 */
package com.melrovan.edu.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.noobieUI.activity.offlineActivity.OfflineActivityDetailActivity;
import com.melrovan.edu.noobieUI.activity.offlineActivity.OfflineActivityQuestionnaireActivity;
import com.melrovan.edu.noobieUI.activity.offlineActivity.OfflineActivitySignupActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class OfflineActivityTest {
    /**
     * One hour in seconds, the unit of the server clock the offsets are added to.
     */
    private static final long H = 3600;
    private final Store db = BackendServer.current().store();
    private String userId;

    @Before
    public void login() {
        // Id of the fixed student account; invitation rows and answers are matched against it.
        userId = Session.login(Session.STUDENT).getId();
        MelrovanAPI.lastAutoLoginTime = System.currentTimeMillis();
    }

    /** A new activity to which the student is invited (sign != null) in that state. */
    private String activity(long signupEnd, long signinBegin, long signinEnd, long end, String sign, String qid) {
        long now = BackendServer.now();
        JsonObject a = new JsonObject();
        a.addProperty("name", "实训活动");
        a.addProperty("orgName", "示范职业学院");
        a.addProperty("beginTime", now + signinBegin);
        for (String[] f : new String[][]{{"signupEndTime", "" + signupEnd}, {"signinBeginTime", "" + signinBegin},
                {"signinEndTime", "" + signinEnd}, {"endTime", "" + end}})
            a.addProperty(f[0], now + Long.parseLong(f[1]));
        a.addProperty("questionnaireId", qid);
        a.addProperty("conclusion", "谢谢参与");
        String id = db.insert("offlineActivity", a).get("id").getAsString();
        if (sign != null) {
            JsonObject m = new JsonObject();
            m.addProperty("activityId", id);
            m.addProperty("userId", userId);
            m.addProperty("sign", sign);
            // The questionnaire starts out not filled in.
            m.addProperty("qnaire", "0");
            db.table("offlineSign").add(m);
        }
        return id;
    }

    /** Opens the detail as the study tab's scan does, and waits for the state. */
    private OfflineActivityDetailActivity open(String id) {
        Intent intent = new Intent().putExtra("activityID", id);
        OfflineActivityDetailActivity a = Robolectric.buildActivity(OfflineActivityDetailActivity.class, intent).setup().get();
        // The button gets its tag once the state is known; an uninvited student gets a dialog
        // instead, so either ends the wait.
        Wait.until(() -> a.findViewById(R.id.do_tv).getTag() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        return a;
    }

    private static String button(Activity a) {
        return ((TextView) a.findViewById(R.id.do_tv)).getText().toString();
    }

    private JsonObject member(String id) {
        // Matches the invitation row on both activity and user.
        return db.find("offlineSign", "activityId", id, "userId", userId);
    }

    /**
     * A plain HTTP GET from outside the app; the whole body is read as UTF-8.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void openLoadsThePageWithTheSessionTokenOrSaysNotInvited() throws Exception {
        String id = activity(H, -H, H, 2 * H, "2", "");
        OfflineActivityDetailActivity a = open(id);
        String url = shadowOf((WebView) a.findViewById(R.id.detail_webview)).getLastLoadedUrl();
        // The page URL is the server's /x3/active.html with the activity id and the session token.
        assertEquals(BackendServer.current().url() + "/x3/active.html?id=" + id + "&token=" + SysApplication.token3x, url);
        // The token must be a live session of this student in the store.
        assertEquals(userId, Store.text(db.find("session", "sid", SysApplication.token3x), "userId"));
        assertTrue(get(url).contains("<h3>实训活动</h3>"));
        // The same page with a token the store does not know reports an expired login.
        assertTrue(get(url.replace(SysApplication.token3x, "stale")).contains("登录已失效"));

        // With no invitation row, a dialog shows and no page is loaded.
        OfflineActivityDetailActivity other = open(activity(H, -H, H, 2 * H, null, ""));
        assertEquals("您还未被邀请参加该活动，请联系管理员！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf((WebView) other.findViewById(R.id.detail_webview)).getLastLoadedUrl());
    }

    @Test
    public void signUpChecksTheFormThenTheButtonTurnsToSignIn() {
        String id = activity(H, -H, H, 2 * H, "2", "");
        OfflineActivityDetailActivity detail = open(id);
        assertEquals("报名", button(detail));
        detail.findViewById(R.id.do_tv).performClick();
        // Kept so the form's result can be handed back to the detail later.
        ShadowActivity.IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
        OfflineActivitySignupActivity form = Robolectric.buildActivity(OfflineActivitySignupActivity.class, next.intent).setup().get();

        // Each row is name, phone, department, expected toast, and each breaks exactly one check:
        // empty name, a 7-digit phone, an empty department.
        String[][] cases = {{"", "13800000001", "机电系", "请填写姓名!"}, {"王小明", "1380000", "机电系", "请填写正确的手机号码!"},
                {"王小明", "13800000001", "", "请填写部门!"}};
        for (String[] c : cases) {
            ((EditText) form.findViewById(R.id.name_tv)).setText(c[0]);
            ((EditText) form.findViewById(R.id.phone_num_tv)).setText(c[1]);
            ((EditText) form.findViewById(R.id.orgname_tv)).setText(c[2]);
            form.findViewById(R.id.do_tv).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // A rejected form must not touch the stored state, which stays "2".
            assertEquals("2", Store.text(member(id), "sign"));
        }
        ((EditText) form.findViewById(R.id.idcard_tv)).setText("110101199001011234");
        ((EditText) form.findViewById(R.id.orgname_tv)).setText("机电系");
        form.findViewById(R.id.do_tv).performClick();
        Wait.until(form::isFinishing);
        assertEquals("0", Store.text(member(id), "sign"));
        assertEquals("110101199001011234", Store.text(member(id), "signupIdentityNum"));
        assertEquals("机电系", Store.text(member(id), "signupOrgName"));

        // Passing the form's result back switches the button to sign-in.
        shadowOf(detail).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("签到", button(detail));
    }

    @Test
    public void signInInsideTheWindowMarksSignedIn() {
        // Signup closed two hours ago and the sign-in window is open now, for a student who has
        // signed up.
        String id = activity(-2 * H, -H, H, 2 * H, "0", "");
        OfflineActivityDetailActivity detail = open(id);
        detail.findViewById(R.id.do_tv).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("示范职业学院举行的实训活动", shadowOf(dialog).getMessage().toString());
        // The negative button confirms the sign-in in this dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until(() -> button(detail).equals("已签到"));
        assertEquals("1", Store.text(member(id), "sign"));
    }

    @Test
    public void questionnaireAnswersReachTheServerAndTheBridgeShowsTheConclusion() throws Exception {
        // Every window has passed and the activity ended an hour ago; the signed-in student still
        // owes questionnaire 101.
        String id = activity(-5 * H, -4 * H, -3 * H, -H, "1", "101");
        OfflineActivityDetailActivity detail = open(id);
        assertEquals("填写问卷", button(detail));
        detail.findViewById(R.id.do_tv).performClick();
        ShadowActivity.IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
        OfflineActivityQuestionnaireActivity q = Robolectric.buildActivity(OfflineActivityQuestionnaireActivity.class, next.intent).setup().get();
        WebView web = q.findViewById(R.id.detail_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The questionnaire URL adds the questionnaire id as qid.
        assertEquals(BackendServer.current().url() + "/x3/qnaireq.html?id=" + id + "&token=" + SysApplication.token3x + "&qid=101", url);
        assertTrue(get(url).contains("讲座满意度调查"));

        // What the page's script does: post the answers, then call the bridge.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.current().url() + BackendServer.X3 + "teaching/questionnaire/answer").openConnection();
        // Enabling output turns the request into a POST with the JSON body below.
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"token\":\"" + SysApplication.token3x + "\",\"activityId\":\"" + id
                + "\",\"qid\":\"101\",\"answers\":[\"满意\",\"很有收获\"]}").getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"success\":true"));
        OfflineActivityQuestionnaireActivity bridge = (OfflineActivityQuestionnaireActivity) shadowOf(web).getJavascriptInterface("android");
        Thread script = new Thread(bridge::sumbitAnswers); // the page's script calls in on the WebView's own thread
        script.start();
        // Joining first ensures the bridge call has posted its work before the main looper runs
        // it.
        script.join();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("谢谢参与", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(q.isFinishing());

        shadowOf(detail).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(q).getResultIntent());
        // Once the questionnaire is done, an ended activity shows the finished state.
        assertEquals("已结束", button(detail));
        assertEquals("1", Store.text(member(id), "qnaire"));
        // The answers are stored as JSON array text.
        assertEquals("[\"满意\",\"很有收获\"]", Store.text(db.find("qnaireAnswer", "activityId", id), "answers"));
    }

    @Test
    public void stateButtonFollowsTheSignStateAndTheClock() {
        // Columns: signup end, sign-in start, sign-in end, end, sign state, questionnaire id,
        // expected text fragment, clickable. Rows: signup closed while not signed up; signed up
        // but sign-in an hour away; sign-in closed without signing in; signed in during the
        // window; signed in after the end with no questionnaire. None of them leave the button
        // clickable.
        Object[][] cases = {
                {-H, -H, H, 2 * H, "2", "", "已截止报名", false},
                {-H, H, 2 * H, 3 * H, "0", "", "签到时间：", false},
                {-3 * H, -2 * H, -H, H, "0", "", "已截止签到", false},
                {-3 * H, -2 * H, H, 2 * H, "1", "", "已签到", false},
                {-3 * H, -2 * H, -H, -H / 2, "1", "", "已结束", false},
        };
        for (Object[] c : cases) {
            Activity a = open(activity((long) c[0], (long) c[1], (long) c[2], (long) c[3], (String) c[4], (String) c[5]));
            // Matched by substring, because the sign-in-time row also shows the time; the button
            // text is the failure message.
            assertTrue(button(a), button(a).contains((String) c[6]));
            assertEquals(c[7], a.findViewById(R.id.do_tv).isClickable());
        }
    }
}
