/*
 * Shows one activity's questionnaire page in a WebView, using the activity id, questionnaire id
 * and conclusion text passed in the launching Intent. The page can call sumbitAnswers through the
 * JavaScript object "android". That shows a dialog with the conclusion, and its button returns
 * RESULT_OK with "questionnaire" true, so the detail screen can mark the questionnaire done. The
 * back arrow just finishes with no result, so the caller changes nothing.
 */
package com.melrovan.edu.noobieUI.activity.offlineActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.noobieUI.base.BaseActivity;

public class OfflineActivityQuestionnaireActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView titleTV;
    @BindView(R.id.backpress)
    ImageView backTV;
    @BindView(R.id.detail_webview)
    WebView webView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    /**
     * All three come from Intent extras. The two ids go into the page URL, and conclusion is used
     * only as the closing dialog's message.
     */
    private String activityID;
    private String questionnaireId;
    private String conclusion;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.clearFormData();
        webView.clearHistory();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_offactivity);
        ButterKnife.bind(this);

        // The extras must be read before loadWebContent builds the URL, and initView must register
        // the bridge and clients before the page loads.
        getIntentData();
        initView();
        initEvent();
        loadWebContent();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        activityID = intent.getStringExtra("activityID");
        conclusion = intent.getStringExtra("conclusion");
        questionnaireId = intent.getStringExtra("questionnaireId");
    }

    private void initView() {

        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("调查问卷");

        // Registered before loadUrl, so the page can reach this Activity as window.android. Only
        // methods marked @JavascriptInterface, here sumbitAnswers, can be called this way.
        webView.addJavascriptInterface(this, "android");
        // 支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // 不显示缩放工具
        webView.getSettings().setDisplayZoomControls(false);
        //设置插件
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Unlike the detail screen's LOAD_DEFAULT, every opening fetches the questionnaire page
        // from the network rather than from cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Values from 0 to 100 are copied into the bar; the guard keeps out anything above
                // that range.
                if (newProgress <= 100) {
                    progressBar.setProgress(newProgress);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            // The bar is visible only between page start and page finish.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);

            }
        });

    }

    private void initEvent() {
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    private void loadWebContent() {
        String url3x = SysApplication.token3x;
        String url = MelrovanAPI.X3PAGE_URL + "qnaireq.html?id=" + activityID +
                "&token=" + url3x + "&qid=" + questionnaireId;
        webView.loadUrl(url);
    }

    /**
     * The page calls this with no arguments. It receives no answers; it only starts the closing
     * dialog.
     */
    @JavascriptInterface
    public void sumbitAnswers() {
        // The page calls this on the WebView's bridge thread; the dialog is built on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showEndTips();
            }
        });
    }

    private void showEndTips() {
        AlertDialog.Builder alert = new AlertDialog.Builder(OfflineActivityQuestionnaireActivity.this);
        alert.setTitle("活动已结束");
        alert.setMessage(conclusion);
        // Only this button sets the "questionnaire" result. Closing the dialog with Back leaves
        // the questionnaire screen open with no result.
        alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //问卷提交成功 返回上一级页面
                Intent intent = new Intent();
                intent.putExtra("questionnaire", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        alert.show();
    }

    /**
     * Left empty; the back arrow has its own listener from initEvent.
     */
    @Override
    public void onClick(View view) {

    }
}
