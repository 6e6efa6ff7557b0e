/*
 * Shows a web lesson page in a WebView, optionally with a paged comment list beneath it, and
 * measures how long the user stays on it. Static launchers pack the title, URL, item id, comment
 * flag and list position into the Intent. onCreate reads them and first resends any study time a
 * previous run saved but could not report. It then starts the clock, copies the PHP session cookie
 * from the OkHttp cookie store into the WebView and loads the page. Each finished page load
 * fetches comments. Elapsed seconds are added when the app goes to the background or back is
 * pressed, saved to per-account preferences and reported on destroy; a successful report deletes
 * the saved copy.
 */
package com.melrovan.edu.noobieUI.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.Bean.ReplyEntity;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.CmsCommentRecyclerAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshBase;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshScrollView;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.utils.cookies.CookiesManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 加载html页面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_text)
    TextView titleTextView;
    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.ll_comment_layout)
    View layoutComment;
    @BindView(R.id.edt_comment)
    EditText edtComment;
    @BindView(R.id.tv_publish_comment)
    TextView btnPublichComment;
    @BindView(R.id.rv_comment)
    RecyclerView recyclerViewComment;
    @BindView(R.id.ptr_scroll_view)
    PullToRefreshScrollView ptrScrollView;

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Absolute page URL; launchers taking an Item build it from MelrovanAPI.APP_URL, the others
     * pass it as given.
     */
    private String url;
    private String title;
    /**
     * Item id used for comments, likes and time reports; null when launched by the overloads
     * without an Item, which turns comment loading off.
     */
    private String itemId;
    /**
     * Caller's list position, echoed back in the result Intent; -1 when not supplied.
     */
    private int position;

    private boolean showComment;

    private CmsCommentRecyclerAdapter recyclerviewAdapter;
    private final int FIRST_PAGE = 1;
    /**
     * 1-based comment page last requested; failed loads roll it back so the next pull asks for the
     * same page again.
     */
    private int currPage = FIRST_PAGE;
    private boolean commentHasMore;
    /**
     * Accumulates all loaded pages and is handed to the adapter by reference, so later changes
     * only need notifyDataSetChanged.
     */
    private List<ReplyEntity> replyEntityList = new ArrayList<>();

    /**
     * Total seconds spent on the page so far, summed over each foreground stretch.
     */
    private Long studyTime = 0L;
    /**
     * Epoch seconds at the start of the current foreground stretch; reset on create and whenever
     * the app returns to the front.
     */
    private Long startStudyTime;
    private Long endStudyTime;
    /**
     * Static, so it is shared by every instance; opened per account in onCreate and left unchanged
     * when no account is cached.
     */
    private static SharedPreferences cmsSharedPreferences;

    /**
     * Passed to both request and abandon so the AudioManager matches the two calls; focus changes
     * are not acted on.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            //ignore
        }
    };


    /**
     * Drops one leading "/" from the item URL before appending it to APP_URL, e.g. "/cms/a.html"
     * becomes APP_URL + "cms/a.html". Plain startActivity, so no result comes back.
     */
    public static void startActivity(Activity activity, Item item, boolean isShowComment) {
        String url = item.getUrl();
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            url = url.replaceFirst("/", "");
        }
        url = MelrovanAPI.APP_URL + url;
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", item.getName());
        intent.putExtra("url", url);
        intent.putExtra("id", item.getId());
        intent.putExtra("isShowComment", isShowComment);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Same URL building as the Activity overload, but also passes the position and starts for
     * result with request code 333. The fragment then receives the position and study time that
     * onBackPressed sets.
     */
    public static void startActivity(Fragment fragment, Item item, boolean isShowComment, int position) {
        String url = item.getUrl();
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            url = url.replaceFirst("/", "");
        }
        url = MelrovanAPI.APP_URL + url;
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("title", item.getName());
        intent.putExtra("url", url);
        intent.putExtra("id", item.getId());
        intent.putExtra("isShowComment", isShowComment);
        intent.putExtra("position", position);
        fragment.startActivityForResult(intent, 333);
    }

    /**
     * Uses the URL as given and returns a result under request code 333; without an item id,
     * comments never load.
     */
    public static void startActivity(Activity activity, String title, String url, int position) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 333);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        // The preferences file name embeds the account id, so pending study time is kept per
        // account.
        Account account = CacheUtil.getAccount();
        if(account != null){
            String name = "CMSSTUDYTIME" + account.getId();
            cmsSharedPreferences = getSharedPreferences(name, MODE_PRIVATE);
        }
        getIntentData();
        // Gives -1 when the account file has no pending value, so only a saved interval (including
        // 0) is re-sent here.
        Long lastStudyTime = getLastStudyTime();
        if(lastStudyTime > -1){
            // 上报上次未成功上报的学习时长
            endCmsTime(getLastStudyItemId(), lastStudyTime);
        }
        // Seconds, not milliseconds, matching the units added to studyTime and sent to the server.
        startStudyTime = System.currentTimeMillis()/1000;

        initView();
        initEvent();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        itemId = intent.getStringExtra("id");
        showComment = intent.getBooleanExtra("isShowComment", false);
        position = intent.getIntExtra("position", -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is released while visible and requested again in onPause; both calls go through
        // the bounded retry loops below.
        abandonAudioFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        requestAudioFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        abandonAudioFocus();
        // Clears all WebView cookies and cache, then destroys the view, so nothing from this
        // session carries into the next WebView.
        if (webView != null) {
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            webView.clearFormData();
            webView.clearHistory();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
        // The total is saved before reporting so that, if the report fails, the next onCreate
        // re-sends it. A successful report removes the saved entries.
        saveStudyTime(studyTime);
        endCmsTime(itemId, studyTime);
        // Detaches the foreground/background callback installed in initEvent so it stops updating
        // this finished instance.
        sysApplication.appStatusListener = null;
    }


    private void initView() {
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        if (showComment) {
            layoutComment.setVisibility(View.VISIBLE);
        } else {
            layoutComment.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        // Background/foreground tracking: onBack closes the current stretch and persists the
        // running total, and onFront opens a new one. For example, front at 1000 s and back at
        // 1090 s adds 90 to studyTime.
        sysApplication.appStatusListener = new SysApplication.OnAppStatusListener() {
            @Override
            public void onFront() {
                startStudyTime = System.currentTimeMillis()/1000;
            }

            @Override
            public void onBack() {
                endStudyTime = System.currentTimeMillis()/1000;
                studyTime = studyTime + (endStudyTime - startStudyTime);
                saveStudyTime(studyTime);
            }
        };

        backpress.setOnClickListener(this);
        if (showComment) {
            // PULL_FROM_END lets only the pull-up gesture fire, so onPullUpToRefresh is the path
            // used. It fetches the next page while the server reports more.
            ptrScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            ptrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    currPage = FIRST_PAGE;
                    getReplyList();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    if (commentHasMore) {
                        ++currPage;
                        getReplyList();
                    } else {
                        ToastUtil.showToastShort(WebViewActivity.this.activity, getString(R.string.no_more_data));
                        // Without a request no callback would end the refresh, so the spinner is
                        // stopped here.
                        ptrScrollView.onRefreshComplete();
                    }
                }
            });
        } else {
            ptrScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        if (showComment) {
            btnPublichComment.setEnabled(false);
            btnPublichComment.setTextColor(getResources().getColor(R.color.text_gray_color));
            btnPublichComment.setOnClickListener(this);

            edtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Sending from the keyboard follows the same empty check as the publish
                    // button. Returning false leaves the event to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        String commentStr = edtComment.getText().toString();
                        // Only spaces are stripped for this check, while the button state below
                        // uses trim(), which also drops tabs and newlines.
                        if (!TextUtils.isEmpty(commentStr.replace(" ", ""))) {
                            sendCmsComment(commentStr);
                        } else {
                            ToastUtil.showToastShort(context, "评论内容不能为空!");
                        }
                    }
                    return false;
                }
            });
            edtComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String data = editable.toString().trim();

                    // Keeps the publish button disabled and gray until the trimmed text is
                    // non-empty.
                    if (!TextUtils.isEmpty(data)) {
                        btnPublichComment.setEnabled(true);
                        btnPublichComment.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        btnPublichComment.setEnabled(false);
                        btnPublichComment.setTextColor(getResources().getColor(R.color.text_gray_color));
                    }
                }
            });
        }
    }

    private void initData() {
        startWebLesson();
    }

    private void startWebLesson() {
        load(url);
    }

    private void load(String url) {
        LogUtil.i(TAG, "#load url = " + url);

        final WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Hides the bar at 100 and otherwise shows the percentage, so the bar disappears
                // once the first load completes.
                if (newProgress == 100) {
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    LogUtil.d(TAG, "#onProgressChanged = 100");
                } else {
                    if (progressBar != null) progressBar.setProgress(newProgress);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);

        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LogUtil.d(TAG, "#onPageFinished");
                // Uses the page's own title only when the launcher gave none.
                if (TextUtils.isEmpty(title)) {
                    String title = view.getTitle();
                    titleTextView.setText(title);
                }
                // Runs on every finished page load, so comments are fetched after the page rather
                // than at start-up; getReplyList itself skips this when comments are off.
                getReplyList();
            }
        };
        webView.setWebViewClient(webViewClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // LOAD_NO_CACHE makes each load fetch fresh content instead of using the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //cookie 同步
        syncCookie(this, url);
        // Cookie sync comes first so that the initial request already carries the session cookie.
        webView.loadUrl(url);
    }

    /**
     * Copies only the PHPSESSID cookie stored for this URL, formatted like "PHPSESSID=<value>;
     * Domain=<domain>; path=<path>". It clears WebView session cookies before setting it. If none
     * is found, an empty string is set. HttpUrl.get throws IllegalArgumentException for a URL that
     * is not http or https.
     */
    private void syncCookie(Context context, String url) {
        String cookie = "";
        List<Cookie> ck =  CookiesManager.cookieStore.get(HttpUrl.get(url));
        for(int i = 0; i < ck.size();i++){
            if(ck.get(i).name().equals("PHPSESSID")){
                cookie = ck.get(i).name() + "=" + ck.get(i).value() +"; Domain=" + ck.get(i).domain() +"; path=" + ck.get(i).path();
                break;
            }
        }
        // Before Lollipop, CookieSyncManager must be created before CookieManager is used and
        // sync() must persist changes; newer releases use flush() instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookie();
        } else {
            cookieManager.removeSessionCookies(null);
        }
        cookieManager.setCookie(url, cookie);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    private void requestAudioFocus() {
        // 获取音频管理器
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The condition pre-increments i, so the request is made at most 10 times in a row with no
        // pause, stopping early once granted.
        int i = 0;
        // 循环监听音频焦点是否请求到，直到请求到,或循环次数达到10次停止
        while (audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED && ++i < 10) {
        }
    }

    private void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 不接受焦点管理
        int i = 0;
        // Same bounded retry as requestAudioFocus: at most 10 abandon calls, stopping once the
        // request is granted.
        while (audioManager.abandonAudioFocus(audioFocusChangeListener) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED && ++i < 10) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.tv_publish_comment:
                String comment = edtComment.getText().toString();
                //评论内容只有空时，无效果，并有提示
                if (!TextUtils.isEmpty(comment.replace(" ", ""))) {
                    sendCmsComment(comment);
                } else {
                    ToastUtil.showToastShort(context, "评论内容不能为空!");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the current foreground stretch before building the result, so the caller gets the
        // total including this visit.
        endStudyTime = System.currentTimeMillis()/1000;
        studyTime = studyTime + (endStudyTime - startStudyTime);
        Intent intent = new Intent();
        intent.putExtra("position", position);
        // The key is spelled "stduyTime"; callers must read the same string.
        intent.putExtra("stduyTime", studyTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void sendCmsComment(String comment) {
        MelrovanAPI.sendCmsComment(itemId, comment, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                ToastUtil.showToastShort(context, "评论发布成功！");
                // After posting, the box is cleared and the list reloads from page 1 so the new
                // comment appears.
                edtComment.setText(null);
                currPage = FIRST_PAGE;
                getReplyList();
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                ToastUtil.showToastShort(context, entity.getMsg());
            }

            @Override
            public void onError(String msg) {
                ToastUtil.connectionFail(context);
            }
        });
    }

    //获取评论列表
    private void getReplyList() {
        // Both a visible comment area and an item id are needed, so launches without an Item never
        // request comments.
        if (!showComment || TextUtils.isEmpty(itemId)) return;
        MelrovanAPI.getCmsCommentList(itemId, currPage, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                ptrScrollView.onRefreshComplete();

                commentHasMore = entity.isHasMore();
                List<ReplyEntity> tmpList = GsonUtil.fromJsonToList(entity.getData(), ReplyEntity.class);
                // An empty or unparsable page leaves the list and adapter untouched. On page 1
                // this means previously shown comments stay visible.
                if (tmpList != null && tmpList.size() > 0) {
                    if (currPage == FIRST_PAGE) {
                        replyEntityList.clear();
                        replyEntityList.addAll(tmpList);
                    } else {
                        replyEntityList.addAll(tmpList);
                    }
                    adaptCommentList(replyEntityList);
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                ptrScrollView.onRefreshComplete();
                // Undoes the increment from onPullUpToRefresh, e.g. a failed page 3 leaves
                // currPage at 2 so the next pull retries page 3.
                if (currPage > FIRST_PAGE) currPage--;
            }

            @Override
            public void onError(String msg) {
                ptrScrollView.onRefreshComplete();
                if (currPage > FIRST_PAGE) currPage--;
            }
        });
    }

    //rv适配
    private void adaptCommentList(List<ReplyEntity> entityList) {
        // The adapter is created once, around the shared replyEntityList; later calls only refresh
        // it. The click listener is set again on each call.
        if (recyclerviewAdapter == null) {
            recyclerViewComment.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerViewComment.setLayoutManager(manager);
            recyclerviewAdapter = new CmsCommentRecyclerAdapter(context, entityList);
            recyclerViewComment.setAdapter(recyclerviewAdapter);
        } else {
            recyclerviewAdapter.notifyDataSetChanged();
        }
        recyclerviewAdapter.setOnItemclickListener(new CmsCommentRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ReplyEntity entity) {
            }

            @Override
            public void onAgreeBtnClick(ReplyEntity entity) {
                // canAgree decides whether this reply may still be liked; otherwise the user only
                // sees a toast.
                if (ReplyEntity.HadAgree.canAgree(entity)) {
                    String id = entity.getId();
                    agreeCmsReply(id);
                } else {
                    ToastUtil.showToastShort(context, "已为此评论点赞");
                }
            }
        });
    }

    private void agreeCmsReply(String replyId) {
        // A successful like reloads the list from the first page.
        MelrovanAPI.cmsAgree(replyId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                currPage = FIRST_PAGE;
                getReplyList();
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                ToastUtil.showToastShort(context, "点赞失败");
            }

            @Override
            public void onError(String msg) {
                ToastUtil.connectionFail(context);
            }
        });
    }

    private void saveStudyTime(Long intervalTime) {
        if(cmsSharedPreferences != null){
            SharedPreferences.Editor editor = cmsSharedPreferences.edit();
            editor.putLong("STUDYTIMEINTERVAL", intervalTime);
            editor.putString("STUDYITEMID", itemId);
            // commit() writes synchronously, so the values are on disk before onDestroy goes on to
            // the network report.
            editor.commit();
        }
    }

    /**
     * Returns 0 when no account file was opened and -1 when the file has no stored interval.
     */
    private Long getLastStudyTime() {
        Long timeInterval = 0L;
        if(cmsSharedPreferences != null){
            timeInterval = cmsSharedPreferences.getLong("STUDYTIMEINTERVAL", -1);
        }
        return timeInterval;
    }

    /**
     * With no account file it falls back to the current item id.
     */
    private String getLastStudyItemId() {
        if (cmsSharedPreferences != null) {
            return cmsSharedPreferences.getString("STUDYITEMID", null);
        }
        return itemId;
    }

    private void removeStudyTime(){
        if(cmsSharedPreferences != null){
            SharedPreferences.Editor editor = cmsSharedPreferences.edit();
            editor.remove("STUDYTIMEINTERVAL");
            editor.remove("STUDYITEMID");
            editor.commit();
        }
    }

    /**
     * Sends the interval in seconds as a string. Success removes the saved entries. Failure or
     * error leaves them in place, so the next onCreate for the same account tries again.
     */
    private void endCmsTime(final String itemId, Long intervalTime) {
        MelrovanAPI.endCmsTime(itemId, String.valueOf(intervalTime), new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                removeStudyTime();
            }

            @Override
            public void onFailure(ResponseEntity entity) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

}
