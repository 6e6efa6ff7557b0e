/*
 * Runs a feedback chat screen that loads the user's current feedback session from the server,
 * lists its opening message and records, and reloads it every TIME seconds while the screen is
 * open. Text is sent from the keyboard's send action. A photo from the camera or gallery is
 * re-encoded to a file, uploaded, and sent as a URL, so the path is onActivityResult, uploadFile,
 * sendChatPic, then sendAdcice. Each successful send reloads the session. The fmId set by each
 * load is shared state: sending needs it, and leaving the screen asks whether to end that session
 * on the server.
 */
package com.melrovan.edu.noobieUI.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.AdviceFeedbackBean;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.AdivceFeedbackChatListAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.popup.PhotoPopupWindow;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.PictureUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.rensaren.sdk.android.BmdUploadFile;
import com.rensaren.sdk.android.callback.NewCallBack;
import com.hys.utils.ImageUtils;
import com.hys.utils.SdcardUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 反馈建议页面
 */

public class AdviceFeedbackActivity extends BaseActivity {

    /**
     * FILE_DIR_NAME and FILE_IMG_NAME give the subdirectory under the SdcardUtils SD path where
     * re-encoded copies of chosen photos are saved before upload.
     */
    public static final String FILE_DIR_NAME = "Dongle";
    public static final String FILE_IMG_NAME = "images";
    /**
     * imageCapture tells the camera to write this one fixed file and onActivityResult reads it
     * back, so each capture overwrites the last one.
     */
    private static final String IMAGE_FILE_NAME = "advice.jpg";
    /**
     * These request codes tell camera and gallery results apart in onActivityResult. They are
     * separate from the permission request codes 200 (gallery) and 300 (camera).
     */
    private static final int SESSION_IMAGE_CAPTURE = 121;
    private static final int SESSION_IMAGE_SELECT = 122;

    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.advice_recyclerview)
    XRecyclerView adviceRecyclerView;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.image_btn)
    Button imageBtn;

    /**
     * initData sets pageNum to 1 and pageSize to 1000, so one request fetches up to 1000 records.
     */
    private int pageNum;
    private int pageSize;
    private int totalCount;
    /**
     * fmId comes from each session load; when it is null or empty, popTipsDialog just finishes and
     * sendAdcice refuses to send. creatTime is the session createTime that is passed back with
     * every send.
     */
    private String fmId, creatTime;
    /**
     * The adapter shares this list. Each load rebuilds it with the server's opening message first
     * and the page records after it.
     */
    private List<AdviceFeedbackBean> chatList = new ArrayList<>();
    private AdivceFeedbackChatListAdapter chatAdapter;
    /**
     * captureImage creates this popup, and the permission requests come from its buttons, so it
     * already exists when onRequestPermissionsResult dismisses it.
     */
    private PhotoPopupWindow photoPopupWindow;

    // 添加定时刷新新消息
    private int TIME = 10;
    private Handler handler = new Handler();
    /**
     * Reloads the session and then reposts itself after TIME * 1000 ms, which is 10000 ms for TIME
     * = 10.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Once finish() has been called the loop stops reposting, so polling does not continue
            // while the activity is going away.
            if (isFinishing()) {
                handler.removeCallbacks(runnable);
                return;
            }
            startAdciceSession();
            handler.postDelayed(this, TIME * 1000);
        }
    };


    /**
     * Views must be bound before initView uses them. initData does the first load right away, and
     * refreshSession schedules the next one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_feedback);

        ButterKnife.bind(this);

        initView();
        initEvent();
        initData();
        refreshSession();

    }

    @Override
    protected void onDestroy() {
        // Removing the pending poll before destruction stops startAdciceSession from running
        // against a destroyed activity.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called; popTipsDialog decides whether and how the screen closes.
        popTipsDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                popTipsDialog();
                break;
            case R.id.image_btn:
                captureImage();
                break;
            default:
                break;
        }
    }

    //上传照片时候弹框或直接开启相机或相册
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 200 comes from the gallery button (storage) and 300 from the camera button (camera
        // then storage). grantResults[0] is the first permission in that request, and on denial
        // the popup is only dismissed.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoPopupWindow.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // resolveActivity returns null when no installed app handles ACTION_PICK for
                    // images; showing a toast avoids an ActivityNotFoundException from
                    // startActivityForResult.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, SESSION_IMAGE_SELECT);
                    } else {
                        Toast.makeText(AdviceFeedbackActivity.this,"未找到图片查看器",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    photoPopupWindow.dismiss();
                }
                break;
            case 300:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoPopupWindow.dismiss();
                    imageCapture();
                }else{
                    photoPopupWindow.dismiss();
                }
                break;
        }
    }

    //拍照或相册选图后的处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as the user cancelling the camera or picker, are only logged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SESSION_IMAGE_CAPTURE:

                    // The URI is built exactly as in imageCapture so the content resolver can open
                    // the file the camera wrote; on API 24 and above that means a FileProvider
                    // content URI.
                    File chatImageFile = new File(PictureUtil.getChatImageRootDirectory(), IMAGE_FILE_NAME);
                    Uri photoURI;
                    // 如果在Android7.0以上,使用FileProvider获取Uri
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoURI = FileProvider.getUriForFile(AdviceFeedbackActivity.this,
                                "com.melrovan.edu.fileprovider",
                                chatImageFile);
                        Log.e(TAG, "picURI=" + photoURI.toString());
                    } else {
                        photoURI = Uri.fromFile(chatImageFile);
                    }
                    try {
                        Bitmap image = decodeUri(photoURI);
                        // %4d pads the random 0–999 value to width 4 with spaces, so millis 123456
                        // with random 42 gives "advimg_123456  42.jpg".
                        String fileName = new SdcardUtils().getSDPATH() + FILE_DIR_NAME + "/" + FILE_IMG_NAME + "/"
                                + String.format("advimg_%d%4d.jpg", System.currentTimeMillis(), new Random().nextInt(1000));
                        ImageUtils.save(image, fileName, Bitmap.CompressFormat.JPEG, true);
                        uploadFile(fileName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    break;
                case SESSION_IMAGE_SELECT:

                    // For a gallery pick, PictureUtil derives the URI from the result intent, and
                    // the image then takes the same re-encode and upload path as a camera photo.
                    Uri imageUri = PictureUtil.getImageUri(AdviceFeedbackActivity.this, data);

                    try {
                        Bitmap image = decodeUri(imageUri);
                        String fileName = new SdcardUtils().getSDPATH() + FILE_DIR_NAME + "/" + FILE_IMG_NAME + "/"
                                + String.format("advimg_%d%4d.jpg", System.currentTimeMillis(), new Random().nextInt(1000));
                        ImageUtils.save(image, fileName, Bitmap.CompressFormat.JPEG, true);
                        uploadFile(fileName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        } else {
            Log.e(TAG, "result = " + resultCode + "," + "request = " + requestCode);
        }
    }



    /**
     * Pull-to-refresh also calls this, which resets paging and reloads immediately.
     */
    private void initData() {
        pageNum = 1;
        pageSize = 1000;
        startAdciceSession();
    }

    private void initView() {

        titleText.setVisibility(View.VISIBLE);
        titleText.setText("反馈建议");


        // Load-more is disabled and onLoadMore is empty, because one page of up to 1000 records
        // holds the whole conversation.
        adviceRecyclerView.setLoadingMoreEnabled(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adviceRecyclerView.setLayoutManager(layoutManager);
        chatAdapter = new AdivceFeedbackChatListAdapter(chatList, this);
        adviceRecyclerView.setAdapter(chatAdapter);
        adviceRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Every callback of startAdciceSession calls refreshComplete, so the refresh
                // spinner stops on success, failure or error.
                AdviceFeedbackActivity.this.initData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void initEvent() {
        backpress.setOnClickListener(this);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME send action sends. Returning false lets the editor's default
                // handling run as well.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    sendChatText();
                }
                return false;
            }
        });
        imageBtn.setOnClickListener(this);
    }

    /**
     * With no session the screen just closes. Otherwise the user is asked whether the issue was
     * solved. "Solved" stops polling and ends the session on the server. "Not yet" stops polling
     * and closes without ending it.
     */
    private void popTipsDialog(){
        if (fmId == null || fmId.length() == 0){
            finish();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(null)
                .setTitle("提示")
                .setMessage("本次反馈是否解决了你的问题？")
                .setPositiveButton("解决了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        handler.removeCallbacks(runnable);
                        endAdciceSession();
                    }
                })
                .setNegativeButton("还没有", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.removeCallbacks(runnable);
                        finish();
                    }
                })
                .create();
        dialog.show();
    }

    private void endAdciceSession(){

        // All three callbacks finish the activity, so the screen closes whatever the server
        // answers.
        MelrovanAPI.endAdviceSession(fmId, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                AdviceFeedbackActivity.this.finish();
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                AdviceFeedbackActivity.this.finish();
            }

            @Override
            public void onError(String errorMessage) {
                AdviceFeedbackActivity.this.finish();
            }
        });
    }


    private void startAdciceSession(){

        // The data is a JSON object with fmId, message, userName, avatar, createTime, and a nested
        // "page" string holding total and records.
        MelrovanAPI.getAdviceSessionList(pageNum, pageSize, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {

                adviceRecyclerView.refreshComplete();

                String data = entity.getData();
                System.out.println(data);
                JSONObject jsonObject = new JSONObject(data);
                // optString returns an empty string for a missing key, so a response without fmId
                // shows an error and closes the screen.
                AdviceFeedbackActivity.this.fmId = jsonObject.optString("fmId");
                if (AdviceFeedbackActivity.this.fmId == null || AdviceFeedbackActivity.this.fmId.length() == 0){
                    ToastUtil.showToastShort(context,"会话出错,请重试!");
                    AdviceFeedbackActivity.this.finish();
                    return;
                }

                // Clearing first means each poll replaces the list instead of appending
                // duplicates.
                chatList.clear();

                String message = jsonObject.optString("message");
                String userName = jsonObject.optString("userName");
                String avatar = jsonObject.optString("avatar");
                creatTime = jsonObject.optString("createTime");

                // The session's opening message becomes a synthetic first entry with isUser "0",
                // contentType "0" and createTime 0.
                AdviceFeedbackBean chatBean = new AdviceFeedbackBean();
                chatBean.setCreateTime(0L);
                chatBean.setIsUser("0");
                chatBean.setContentType("0");
                chatBean.setMessageContent(message);
                chatBean.setUserName(userName);
                chatBean.setAvatar(avatar);

                chatList.add(chatBean);

                String pageString = jsonObject.optString("page");
                // "page" is itself JSON carried as a string, so it is parsed a second time.
                JSONObject pageObject = new JSONObject(pageString);

                totalCount = pageObject.optInt("total");
                String chatRecords = pageObject.optString("records");
                List<AdviceFeedbackBean> records = GsonUtil.fromJsonToList(chatRecords, AdviceFeedbackBean.class);

                // If records is null or empty, the list shows only the opening message.
                if (records != null && records.size() > 0) {
                    chatList.addAll(records);
                }

                chatAdapter.setList(chatList);
                chatAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                adviceRecyclerView.refreshComplete();
                ToastUtil.showToastShort(context,"会话出错,请重试!");
            }

            @Override
            public void onError(String errorMessage) {
                adviceRecyclerView.refreshComplete();
                ToastUtil.showToastShort(context,"会话出错,请重试!");
            }
        });
    }

    //发送反馈
    private void sendAdcice(final String content, String contentType){

        // On success the whole session is reloaded, so the sent message appears from the server's
        // records rather than being inserted locally. contentType is "0" for text and "1" for an
        // image URL.
        if (fmId != null && fmId.length() > 0) {
            MelrovanAPI.sendAdvice(fmId, creatTime, content, contentType, new QueryCallback() {
                @Override
                public void onSuccess(ResponseEntity entity) throws Exception {
                    // 发送成功
                    entity.getData();
                    AdviceFeedbackActivity.this.startAdciceSession();

                }

                @Override
                public void onFailure(ResponseEntity entity) {
                    ToastUtil.showToastShort(AdviceFeedbackActivity.this.context,"发送失败，请重试!");
                }

                @Override
                public void onError(String errorMessage) {
                    ToastUtil.showToastShort(AdviceFeedbackActivity.this.context,"发送失败，请重试!");
                }
            });
        }else {
            ToastUtil.showToastShort(context,"会话异常，请刷新");
        }
    }

    private void sendChatText() {

        String content = editText.getText().toString();
        // Only space characters are stripped for this check, so "   " is rejected; the text that
        // is sent keeps its spaces.
        if (content.replace(" ", "").isEmpty()) {
            ToastUtil.showToastShort(this, "内容不能为空!");
        } else {
            sendAdcice(content, "0");
            // The field is cleared as soon as the request starts, before its result is known, so
            // on failure the typed text is already gone.
            editText.setText("");
        }
    }

    //发送图片反馈
    private void sendChatPic(String imageUrl){
        // An image goes out as the uploaded URL with contentType "1".
        sendAdcice(imageUrl,"1");
    }


    private void captureImage() {
        // This creates the chat image directory so the camera has somewhere to write
        // IMAGE_FILE_NAME. The popup takes the gallery listener first and the camera listener
        // second.
        PictureUtil.mkdirMyChatImageDirectory();

        // 打开pop提示框
        photoPopupWindow = new PhotoPopupWindow(AdviceFeedbackActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //相册

                if (ContextCompat.checkSelfPermission(AdviceFeedbackActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The popup stays open while permission is requested;
                    // onRequestPermissionsResult dismisses it.
                    ActivityCompat.requestPermissions(
                            AdviceFeedbackActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            200);
                } else {
                    photoPopupWindow.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, SESSION_IMAGE_SELECT);
                    } else {
                        Toast.makeText(AdviceFeedbackActivity.this,"未找到图片查看器",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拍照
                if (ContextCompat.checkSelfPermission(AdviceFeedbackActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(AdviceFeedbackActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    photoPopupWindow.dismiss();
                    imageCapture();
                } else {
                    // Both permissions are requested together under code 300 when either one is
                    // missing.
                    ActivityCompat.requestPermissions(
                            AdviceFeedbackActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            300);
                }
            }
        });

        // A layout is inflated only to supply an anchor view for showAtLocation, which places the
        // popup at the bottom centre of the window.
        View parentView = LayoutInflater.from(AdviceFeedbackActivity.this).inflate(R.layout.activity_new_course_detail_view, null);
        photoPopupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void imageCapture() {

        File chatImageFile = new File(PictureUtil.getChatImageRootDirectory(), IMAGE_FILE_NAME);
        Intent intent;
        Uri photoURI;
        if (Build.VERSION.SDK_INT >= 24) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoURI = FileProvider.getUriForFile(AdviceFeedbackActivity.this, "com.melrovan.edu.fileprovider", chatImageFile);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoURI = Uri.fromFile(chatImageFile);
        }

        // EXTRA_OUTPUT makes the camera write the full image to chatImageFile, which
        // onActivityResult then reads back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        Log.e(TAG, "before take photo" + photoURI.toString());
        startActivityForResult(intent, SESSION_IMAGE_CAPTURE);

    }


    private void uploadFile(String fileName) {
        // One local path is uploaded, and the first URL returned is sent as the image message.
        // Progress is only logged.
        List<String> fileList = new ArrayList<>();
        fileList.add(fileName);
        BmdUploadFile fun = new BmdUploadFile(context);
        fun.upload(fileList, new NewCallBack() {

            @Override
            public void onSuccess(List<String> list) {
                String url = list.get(0);
                sendChatPic(url);
            }

            @Override
            public void onFailure(String message) {
                Log.e(TAG, "onFailure" + message);
                // On upload failure only a toast is shown, and no message is sent.
                ToastUtil.showToastShort(context, "发送失败，请重试");
            }

            @Override
            public void onProgress(Integer finishPercent) {
                Log.i(TAG, "onProgress finishPercent:" + finishPercent);
            }
        });
    }

    private Bitmap decodeUri(Uri uri) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    // The finally block closes the stream whether decoding succeeds or throws.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The first poll is delayed rather than run at once because initData has just issued the
     * initial load.
     */
    private void refreshSession(){
        // Starts the polling loop. popTipsDialog and onDestroy remove it with removeCallbacks,
        // and the runnable's isFinishing check ends it otherwise.
        handler.postDelayed(runnable, TIME * 1000);
    }
}
