/*
 * Shows the details of one offline activity and an action button for signing up, signing in or
 * filling in its questionnaire. onCreate reads the activity id from the launching Intent, sets up
 * the WebView and click handlers, then requests the activity record from the server. When the
 * record arrives with its invited flag "1", setDoBtnStatu sets the button from the sign status and
 * the current time, and the activity page is loaded; otherwise a dialog says the user is not
 * invited. The button's tag holds the status its click handler dispatches on. Results from the
 * signup (2001) and questionnaire (2000) screens change the cached record and redraw the button.
 */
package com.melrovan.edu.noobieUI.activity.offlineActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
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

import com.melrovan.edu.Bean.OfflineActivity.OfflineActivityMainListItem;
import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.DateUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;

public class OfflineActivityDetailActivity extends BaseActivity {
    /**
     * The five view fields below are null until ButterKnife.bind runs in onCreate, so no method
     * may touch them before that.
     */
    @BindView(R.id.title_text)
    TextView titleTV;
    @BindView(R.id.backpress)
    ImageView backTV;

    @BindView(R.id.detail_webview)
    WebView webView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.do_tv)
    TextView doBtn;

    /**
     * Read from the "activityID" extra; it is used in the detail and sign-in requests and the page
     * URL, and passed on to the signup and questionnaire screens.
     */
    private String activityID;

    /**
     * Stays null until the detail request succeeds. The button handlers and onActivityResult
     * change its sign and questionnaire flags locally, then redraw with setDoBtnStatu instead of
     * fetching the record again.
     */
    private OfflineActivityMainListItem activitItem;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears form data, history and cache and detaches both clients before destroy, so client
        // callbacks that touch progressBar stop running once the page is torn down.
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
        setContentView(R.layout.activity_detail_offactivity);
        ButterKnife.bind(this);

        // Order matters: activityID must be read before initData sends it, and the WebView clients
        // must be set before loadWebContent can run from the request callback.
        getIntentData();
        initView();
        initEvent();
        initData();
    }

    private void getIntentData() {
        activityID = getIntent().getStringExtra("activityID");
    }

    private void initView() {

        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("活动详情");

        // 支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // The settings below match those of the questionnaire screen, except for the cache mode.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // 不显示缩放工具
        webView.getSettings().setDisplayZoomControls(false);
        //设置插件
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Only progress is handled: each value from 0 to 100 is copied into the bar, and the guard
        // keeps out anything above that range.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress <= 100) {
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // SSL and load errors go to the default handling; the page start and finish callbacks show
        // the progress bar only while a page is loading.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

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

        // setDoBtnStatu runs after this listener is attached. Because View.setOnClickListener
        // makes a view clickable, the later setClickable(false) calls are what disable the button
        // in its closed states.
        doBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = (String) doBtn.getTag();
                // Tag "2" opens the signup screen for a result, tag "0" asks for confirmation
                // before signing in, and tag "1" opens the questionnaire.
                if (status.equals("2")) {
                    gotoSingnup();
                } else if (status.equals("0")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(OfflineActivityDetailActivity.this);
                    alert.setTitle("欢迎参加");
                    // The message joins the organiser's name and the activity name from the cached
                    // record.
                    alert.setMessage(activitItem.getOrgName() + "举行的" + activitItem.getName());
                    alert.setNegativeButton("签到", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //签到
                            gotoSingin();
                        }
                    });
                    // The listener is empty, so pressing Back only closes the dialog and no
                    // sign-in request is sent.
                    alert.setOnCancelListener(new DialogInterface.OnCancelListener() {//响应BACK按键

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                    alert.show();

                } else if (status.equals("1")) {
                    gotoQuestionnaireId();
                }
            }
        });

    }

    private void initData() {


        // The response data is parsed with Gson into a record. A null parse result, a failure and
        // an error all show the same retry toast and leave the button and page unchanged.
        MelrovanAPI.getOfflineActivityDetail(activityID, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                OfflineActivityMainListItem item = GsonUtil.fromJson(responseEntity.getData(), OfflineActivityMainListItem.class);
                if (item != null) {
                    activitItem = item;
                    // The null check comes first, so a missing invited flag is treated like any
                    // value other than "1" and shows the not-invited dialog.
                    if (activitItem.getInvited() != null && activitItem.getInvited().equals("1")) {
                        setDoBtnStatu();
                        loadWebContent();
                    } else {
                        showInvitedTips();
                    }
                } else {
                    ToastUtil.showToastShort(OfflineActivityDetailActivity.this, "获取失败，请重试！");
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                ToastUtil.showToastShort(OfflineActivityDetailActivity.this, "获取失败，请重试！");
            }

            @Override
            public void onError(String t) {
                ToastUtil.showToastShort(OfflineActivityDetailActivity.this, "获取失败，请重试！");
            }
        });


    }

    private void loadWebContent() {
        String url3x = SysApplication.token3x;
        // For example, activity id "42" gives X3PAGE_URL + "active.html?id=42&token=" followed by
        // the session token kept in SysApplication.
        String url = MelrovanAPI.X3PAGE_URL + "active.html?id=" + activityID +
                "&token=" + url3x;
        webView.loadUrl(url);
    }


    /**
     * Sets the button's tag, text, clickability and background from the record's sign status,
     * comparing its times against the current time. The tag is set even when the button is
     * disabled; when sign matches none of the three values, no branch runs.
     */
    private void setDoBtnStatu() {
        doBtn.setVisibility(View.VISIBLE);

        if (activitItem == null) {
            doBtn.setClickable(false);
            doBtn.setText("状态出错");
            return;
        }

        // The record's times are in seconds: they are compared with this value and multiplied by
        // 1000 before DateUtil formats them.
        Long currentTime = System.currentTimeMillis() / 1000;

        if (activitItem.getSign().equals("2"))// 待报名
        {
            doBtn.setTag("2");
            // For example, a signup end of 1000 and a current time of 1001 gives the greyed
            // "closed" text with the formatted deadline. At 1000 or earlier, signup stays open.
            if (activitItem.getSignupEndTime() < currentTime) {//已截止
                String endTimeStr = DateUtil.getDateToString(activitItem.getSignupEndTime() * 1000L, "yyyy.MM.dd HH:mm:ss");
                doBtn.setClickable(false);
                doBtn.setText(endTimeStr + "已截止报名");
                doBtn.setBackgroundResource(R.drawable.round_corner_btn_dark_gray_solid);
            } else {
                doBtn.setClickable(true);
                doBtn.setText("报名");
                doBtn.setBackgroundResource(R.drawable.round_corner_btn_themecolor_solid);
            }
        } else if (activitItem.getSign().equals("0")) {//待签到
            doBtn.setTag("0");
            String startTimeStr = DateUtil.getDateToString(activitItem.getSigninBeginTime() * 1000L, "yyyy.MM.dd HH:mm:ss");
            String endTimeStr = DateUtil.getDateToString(activitItem.getSigninEndTime() * 1000L, "yyyy.MM.dd HH:mm:ss");

            // Both bounds are strict. With a window from 100 to 200, time 150 enables sign-in, 250
            // shows "closed", and 50, 100 or 200 show the window text with a disabled button.
            if (activitItem.getSigninBeginTime() < currentTime && currentTime < activitItem.getSigninEndTime()) {
                doBtn.setClickable(true);
                doBtn.setText("签到");
                doBtn.setBackgroundResource(R.drawable.round_corner_btn_themecolor_solid);
            } else if (currentTime > activitItem.getSigninEndTime()) {//已结束
                doBtn.setClickable(false);
                doBtn.setText(endTimeStr + "已截止签到");
                doBtn.setBackgroundResource(R.drawable.round_corner_btn_dark_gray_solid);
            } else {
                doBtn.setClickable(false);
                doBtn.setText("签到时间：\n" + startTimeStr + "--" + endTimeStr);
                doBtn.setBackgroundResource(R.drawable.round_corner_btn_dark_gray_solid);
            }
        } else if (activitItem.getSign().equals("1"))// 已签到
        {
            doBtn.setTag("1");
            // Before the activity ends, a signed-in user sees a disabled "signed in" button. After
            // the end, the questionnaire is offered only if it is not yet filled in ("1") and its
            // id is longer than one character.
            if (currentTime > activitItem.getEndTime()) {//已结束
                if (activitItem.getQnaire().equals("1")) {//已填写
                    doBtn.setClickable(false);
                    doBtn.setText("已结束");
                    doBtn.setBackgroundResource(R.drawable.round_corner_btn_dark_gray_solid);
                } else {//未填写
                    if (activitItem.getQuestionnaireId() != null && activitItem.getQuestionnaireId().length() > 1) {
                        doBtn.setClickable(true);
                        doBtn.setText("填写问卷");
                        doBtn.setBackgroundResource(R.drawable.round_corner_btn_themecolor_solid);

                    } else {
                        doBtn.setClickable(false);
                        doBtn.setText("已结束");
                        doBtn.setBackgroundResource(R.drawable.round_corner_btn_dark_gray_solid);
                    }

                }
            } else {
                doBtn.setClickable(false);
                doBtn.setText("已签到");
                doBtn.setBackgroundResource(R.drawable.round_corner_btn_dark_gray_solid);
            }
        }
    }

    /**
     * Request code 2001 ties the signup screen's result to the matching branch in
     * onActivityResult.
     */
    private void gotoSingnup() {
        Intent intent = new Intent(this, OfflineActivitySignupActivity.class);
        intent.putExtra("activityID", activityID);
        startActivityForResult(intent, 2001);
    }

    private void gotoSingin() {
        // On success the sign status is changed locally to "1" and the button redrawn. Before the
        // activity's end time that shows a disabled "signed in" button. Failures leave the record
        // unchanged.
        MelrovanAPI.updateOfflineActivitySigni(activityID, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                activitItem.setSign("1");
                setDoBtnStatu();
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                ToastUtil.showToastShort(OfflineActivityDetailActivity.this, "签到失败，请重试！");
            }

            @Override
            public void onError(String t) {
                ToastUtil.showToastShort(OfflineActivityDetailActivity.this, "签到失败，请重试！");
            }
        });
    }

    private void gotoQuestionnaireId() {
        String content = null;
        // The record's own conclusion is used when it is non-empty; otherwise a fixed thank-you
        // text is used. The questionnaire screen shows it in its closing dialog.
        if (activitItem.getConclusion() != null && activitItem.getConclusion().length() > 0) {
            content = activitItem.getConclusion();

        } else {
            content = "非常感谢您对我们本次活动的配合和支持！您所提供的信息对我们今后的工作非常有价值！" +
                    "希望本次活动能对您的工作带来帮助和支持！" +
                    "衷心期待着和您的再次相见！";
        }

        Intent intent = new Intent(this, OfflineActivityQuestionnaireActivity.class);
        intent.putExtra("activityID", activityID);
        intent.putExtra("questionnaireId", activitItem.getQuestionnaireId());
        intent.putExtra("conclusion", content);
        // Request code 2000 routes the questionnaire result to onActivityResult.
        startActivityForResult(intent, 2000);
    }

    /**
     * Shown instead of loading the page, so the WebView stays empty and the button keeps its
     * layout state; the OK button only closes the dialog.
     */
    private void showInvitedTips() {
        AlertDialog.Builder alert = new AlertDialog.Builder(OfflineActivityDetailActivity.this);
        alert.setTitle("提示");
        alert.setMessage("您还未被邀请参加该活动，请联系管理员！");
        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK with a true flag changes anything. A finished questionnaire sets the
        // questionnaire flag to "1", which shows "ended"; a successful signup sets sign to "0",
        // which moves the button to the sign-in states. Other request codes are ignored.
        switch (requestCode) {

            case 2000://问卷调查结果
                if (resultCode == RESULT_OK) {
                    Boolean result = data.getBooleanExtra("questionnaire", false);
                    if (result) {//问卷调查提交成功
                        activitItem.setQnaire("1");
                        setDoBtnStatu();
                    }
                }
                break;
            case 2001://报名结果
                if (resultCode == RESULT_OK) {
                    Boolean result = data.getBooleanExtra("signup", false);
                    if (result) {//报名成功
                        activitItem.setSign("0");
                        setDoBtnStatu();
                    }
                }
                break;
        }
    }

    /**
     * Left empty; each view here has its own listener from initEvent.
     */
    @Override
    public void onClick(View view) {

    }
}
