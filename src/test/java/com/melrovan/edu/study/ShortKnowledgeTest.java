/*
 * Tests the short-knowledge article list and the article page it opens, for the student in the
 * shared stub store. The fragment sits in a bare host Activity, and an article row opens
 * WebViewActivity for result. The test builds that activity from the started intent, runs its
 * lifecycle and hands its result back to the host. forget deletes the student's refuse, study,
 * agree and reply rows after each test.
 */
package com.melrovan.edu.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.noobieUI.activity.WebViewActivity;
import com.melrovan.edu.noobieUI.fragment.course.ShortKnowledgeListFragment;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class ShortKnowledgeTest {

    private final Store db = BackendServer.current().store();
    private Activity host;

    @Before
    public void openColumnPage() {
        Session.login(Session.STUDENT);
        host = Robolectric.setupActivity(Activity.class);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new ShortKnowledgeListFragment()).commitNow();
        Wait.until(() -> shown("时间管理的四个象限") != null);
    }

    @After
    public void forget() {
        for (String t : new String[]{"cmsRefuse", "cmsStudy", "cmsAgree"}) db.delete(t, "userId", "1");
        db.delete("cmsReply", "userId", "1");
    }

    private TextView shown(String text) {
        return Screens.text(host.getWindow().getDecorView(), text);
    }

    /** The list row of an article, found by its title. */
    private View row(String title) {
        return Screens.clickable(shown(title));
    }

    @Test
    public void articlesNewestFirstAndOneRemovedWithAReason() {
        // Search follows tree order, which is list order, so this finds whichever of the two
        // titles is higher; 写好一封工作邮件 must come first.
        TextView first = (TextView) Screens.text(host.getWindow().getDecorView(), s -> s.startsWith("写好") || s.startsWith("时间"));
        assertEquals("写好一封工作邮件", first.getText().toString());

        row("时间管理的四个象限").findViewById(R.id.close_cms).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_reason_2).performClick();
        Wait.until(() -> shown("时间管理的四个象限") == null);

        // Removing with reason 2 stores exactly one cmsRefuse row for article 401 and the student.
        assertEquals(1, db.all("cmsRefuse", "userId", "1", "cmsId", "401", "reason", "2").size());
    }

    @Test
    public void readCommentLikeAndStudyTimeReported() {
        String reads = ((TextView) row("时间管理的四个象限").findViewById(R.id.read_count_tv)).getText().toString();
        assertEquals("阅读总次数:0", reads);
        row("时间管理的四个象限").performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(333, started.requestCode);
        // The row opens the page for result with request code 333 and a URL made of APP_URL plus
        // "cmsPage/" and the article id.
        assertEquals(MelrovanAPI.APP_URL + "cmsPage/401", started.intent.getStringExtra("url"));

        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup();
        WebViewActivity web = page.get();
        WebView webView = web.findViewById(R.id.webview);
        assertEquals(started.intent.getStringExtra("url"), Shadows.shadowOf(webView).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand
        // before waiting for the comments.
        Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, started.intent.getStringExtra("url"));
        View root = web.getWindow().getDecorView();
        Wait.until(() -> Screens.text(root, "讲得很清楚") != null);

        EditText box = web.findViewById(R.id.edt_comment);
        box.setText("很有用");
        web.findViewById(R.id.tv_publish_comment).performClick();
        // Publishing must both clear the box and show the new comment before the reply row is
        // checked.
        Wait.until(() -> box.length() == 0 && Screens.text(root, "很有用") != null);
        assertNotNull(db.find("cmsReply", "cmsId", "401", "userId", "1", "content", "很有用"));

        View comment = (View) Screens.text(root, "讲得很清楚").getParent();
        while (comment.findViewById(R.id.tv_agree_count) == null) comment = (View) comment.getParent();
        TextView agree = comment.findViewById(R.id.tv_agree_count);
        agree.performClick();
        // The counter text has a leading space, so it is compared as " 1".
        Wait.until(() -> agree.getText().toString().equals(" 1"));
        assertNotNull(db.find("cmsAgree", "replyId", "401", "userId", "1"));

        web.onBackPressed();
        Intent result = Shadows.shadowOf(web).getResultIntent();
        // The default of -1 shows up if the extra is missing; back press must put the study
        // seconds under the key "stduyTime".
        long seconds = result.getLongExtra("stduyTime", -1);
        assertTrue(seconds >= 0);
        // After the page is paused, stopped and destroyed, the store gets a cmsStudy row whose
        // time equals the seconds in the result intent.
        page.pause().stop().destroy();
        Wait.until(() -> db.find("cmsStudy", "userId", "1", "cmsId", "401") != null);
        assertEquals(seconds, db.find("cmsStudy", "userId", "1", "cmsId", "401").get("time").getAsLong());

        // Handing the result back to the host raises the row's read count to 1, and no study row
        // appears for the other article, 402.
        Shadows.shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("阅读总次数:1", ((TextView) row("时间管理的四个象限").findViewById(R.id.read_count_tv)).getText().toString());
        assertNull(db.find("cmsStudy", "userId", "1", "cmsId", "402"));
    }
}
