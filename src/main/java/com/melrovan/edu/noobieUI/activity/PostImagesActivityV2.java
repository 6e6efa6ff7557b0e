/*
 * Lets the user compose and publish a post made of rich text plus up to nine pictures, or of a
 * video recorded with an in-app camera. The static starters put publishType, auditStatus, an
 * optional action and initial image paths into the intent. initData reads them, appends a
 * plus-icon entry to the image lists and starts MyRunnable to compress the pictures into a cache
 * folder; MyHandler then refreshes the grid on the main thread. The right title button works out
 * the post type from the text and picture count, uploads files through BmdUploadFile when needed
 * and then calls MelrovanAPI.discussPublish. originImages and dragImages are shared by the
 * activity, the adapter, the drag callback and the worker threads.
 */
package com.melrovan.edu.noobieUI.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.backstage.BackStage;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.quasavan.friendcircle.listener.OnRecyclerItemClickListener;
import com.quasavan.friendcircle.ui.adapter.PostArticleImgAdapter;
import com.quasavan.friendcircle.ui.callback.MyCallBack;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.rensaren.sdk.android.BmdUploadFile;
import com.rensaren.sdk.android.callback.NewCallBack;
import com.hys.utils.AppUtils;
import com.hys.utils.ImageUtils;
import com.hys.utils.InitCacheFileUtils;
import com.hys.utils.SdcardUtils;
import com.hys.utils.ToastUtils;
import com.sendtion.xrichtext.RichTextEditor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 发贴页面
 **/
public class PostImagesActivityV2 extends BaseActivity {
    /**
     * Folder and subfolder under the SD path where compressed and captured JPEGs are written;
     * initData creates them before any worker writes there.
     */
    public static final String FILE_DIR_NAME = "Dongle";
    public static final String FILE_IMG_NAME = "images";
    /**
     * Picture limit, passed to the adapter and used to work out how many more pictures the
     * selector may return.
     */
    public static final int IMAGE_SIZE = 9;
    /**
     * Request code for the MultiImageSelector result checked in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1002;
    /**
     * Added to publishType to form the request code a caller receives the result under; for
     * example, publishType 2 gives 12.
     */
    public static int POST_REQUEST_CODE_START = 10;

    private RichTextEditor richTextEditor;
    /**
     * Incoming paths followed by the plus-icon entry; after a video recording it holds only the
     * video path, which uploadVideoAndPublish reads at index 0.
     */
    private ArrayList<String> originImages;
    /**
     * List the adapter displays and the drag callback reorders; in the image modes its last entry
     * is the add button, which long-press never drags.
     */
    private ArrayList<String> dragImages = new ArrayList<>();
    private RecyclerView recyclerViewImage;
    private TextView vDeletePhoto;
    private PostArticleImgAdapter postArticleImgAdapter;
    private ItemTouchHelper itemTouchHelper;
    private SensorManager sensorManager;

    private View headBar;
    private TextView tvLeftTitle;
    private TextView tvRightTitle;
    private JCameraView jCameraView;
    /**
     * Launch type: 0 hides the picture grid, and 1 opens camera mode on create and on a tap of the
     * last cell.
     */
    private int publishType;
    /**
     * Type sent to the server: recording a video sets 6, which the right-title handler then keeps;
     * otherwise each tap recomputes it as 1 for text only, 2 for pictures only or 3 for both.
     */
    private int newPublishType = 1;
    private boolean isSave = false;
    private int auditStatus;
    /**
     * Blocks a second publish or picture upload while one is running; failures and errors clear it
     * so the user can retry.
     */
    private boolean isSending = false;
    private Context mContext;
    private String fromAction;

    /**
     * True only when launched with the action "ACTION_PUBLIC"; it picks the confirm label instead
     * of the save label for the right title.
     */
    private boolean isPublic() {
        return "ACTION_PUBLIC".equals(fromAction);
    }

    public static void startActivity(Activity activity,
                                     int publishType,
                                     int auditStatus,
                                     ArrayList<String> imgs) {

        // Launches from an activity with no fragment and no action, so the right title shows the
        // save label.
        startActivity(activity, publishType, auditStatus, imgs, null, null);
    }

    public static void startActivity(Activity activity,
                                     int publishType,
                                     int auditStatus,
                                     ArrayList<String> imgs,
                                     Fragment fragment) {
        startActivity(activity, publishType, auditStatus, imgs, fragment, null);
    }

    /**
     * When a fragment is given, the request is started from it, so the result reaches that
     * fragment's onActivityResult instead of the activity's.
     */
    public static void startActivity(Activity activity,
                                     int publishType,
                                     int auditStatus,
                                     ArrayList<String> imgs,
                                     Fragment fragment, String action) {
        Intent intent = new Intent(activity, PostImagesActivityV2.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("auditStatus", auditStatus);
        intent.putExtra("fromAction", action);
        intent.putStringArrayListExtra("img", imgs);
        if (fragment == null)
            activity.startActivityForResult(intent, publishType + POST_REQUEST_CODE_START);
        else
            fragment.startActivityForResult(intent, publishType + POST_REQUEST_CODE_START);

    }

    /**
     * Starts without expecting a result; publishType and auditStatus are absent, so initData
     * defaults both to 0 and the picture grid stays hidden.
     */
    public static void startPostActivity(Context context, ArrayList<String> imgs) {
        Intent intent = new Intent(context, PostImagesActivityV2.class);
        intent.putStringArrayListExtra("img", imgs);
        context.startActivity(intent);
    }

    /**
     * 设备支持7.0相机才能运行
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_images_v2);
        // initData runs first because initView reads publishType and fromAction and initRcv needs
        // the filled lists and mContext; the camera is set up last, once all the views it toggles
        // have been found.
        initData();
        initView();
        initEvent();
        if (publishType == 1)
            initCamera();
    }

    /**
     * 初始化相机
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initCamera() {
        // Recorded videos are stored in a "JCamera" folder at the root of external storage.
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
        // Photos and videos are both allowed at first; after a photo is captured the camera is
        // switched to capture only.
        jCameraView.setFeatures(JCameraView.BUTTON_STATE_BOTH);
        jCameraView.setMediaQuality(JCameraView.MEDIA_QUALITY_MIDDLE);
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Log.i("CJT", "open camera error");
                Toast.makeText(PostImagesActivityV2.this, "调用摄像失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void AudioPermissionError() {
                Log.i("CJT", "AudioPermissionError");
                Toast.makeText(PostImagesActivityV2.this, "获取权限失败", Toast.LENGTH_SHORT).show();
            }
        });
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                Log.i("JCameraView", "bitmap = " + bitmap.getWidth());
                // Captured photo is saved as a timestamped JPEG, img_<millis>.jpg, in the cache
                // folder.
                String fileName = new SdcardUtils().getSDPATH() + FILE_DIR_NAME + "/"
                        + FILE_IMG_NAME + "/"
                        + String.format("img_%d.jpg", System.currentTimeMillis());
                ImageUtils.save(bitmap, fileName, Bitmap.CompressFormat.JPEG, true);
                ArrayList<String> strings = new ArrayList<>();
                strings.add(fileName);

                // add=true makes MyRunnable write a compressed copy of the photo and insert it
                // before the last entry of both lists on the main thread.
                new Thread(new MyRunnable(strings, originImages, dragImages, myHandler, true)).start();
                cancelCameraMode();
                jCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);
            }

            @Override
            public void recordSuccess(String url, Bitmap bitmap) {
                //获取视频路径
                Log.i("CJT", "url = " + url);
                // 6 marks a video post; the right-title handler skips its text and picture type
                // rules for this value.
                newPublishType = 6;
                String fileName = new SdcardUtils().getSDPATH() + FILE_DIR_NAME + "/"
                        + FILE_IMG_NAME + "/"
                        + String.format("img_%d.jpg", System.currentTimeMillis());
                // Preview frame of the recording is saved as the cover image.
                ImageUtils.save(bitmap, fileName, Bitmap.CompressFormat.JPEG, true);
                //替换原加号图片
                dragImages.add(dragImages.size() - 1, fileName);
                // Together with the insert above, the cover takes the plus entry's slot: [plus]
                // becomes [cover], which uploadVideoAndPublish then reads at index 0.
                dragImages.remove(dragImages.size() - 1);
                // originImages now holds only the video file path.
                originImages.clear();
                originImages.add(url);
                postArticleImgAdapter.notifyDataSetChanged();

                cancelCameraMode();
            }
        });
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Left camera button closes the whole screen, not just camera mode.
                finish();
            }
        });
        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                Toast.makeText(PostImagesActivityV2.this, "Right", Toast.LENGTH_SHORT).show();
            }
        });

        // Camera starts in the foreground, hiding the header, editor and grid.
        setCameraMode();
    }

    /**
     * 设置相机模式
     */
    private void setCameraMode() {
        // Preview resumes before the view is shown; cancelCameraMode pauses it again.
        jCameraView.onResume();
        jCameraView.setVisibility(View.VISIBLE);
        headBar.setVisibility(View.GONE);
        richTextEditor.setVisibility(View.GONE);
        recyclerViewImage.setVisibility(View.GONE);
        vDeletePhoto.setVisibility(View.GONE);
    }

    /**
     * 取消相机模式
     */
    private void cancelCameraMode() {
        // Pauses the preview and brings back the editing views; the delete hint stays hidden in
        // both modes.
        jCameraView.onPause();
        jCameraView.setVisibility(View.GONE);
        headBar.setVisibility(View.VISIBLE);
        richTextEditor.setVisibility(View.VISIBLE);
        recyclerViewImage.setVisibility(View.VISIBLE);
        vDeletePhoto.setVisibility(View.GONE);
    }

    private void initData() {
        Intent intent = getIntent();
        originImages = intent.getStringArrayListExtra("img"); //初始图片
        // The "img" extra can be absent, so an empty list is used and the plus entry can still be
        // appended.
        if (originImages == null) originImages = new ArrayList<>();
        publishType = intent.getIntExtra("publishType", 0);
        auditStatus = intent.getIntExtra("auditStatus", 0);
        fromAction = intent.getStringExtra("fromAction");
        mContext = getApplicationContext();

        InitCacheFileUtils.initImgDir(FILE_DIR_NAME, FILE_IMG_NAME); //创建目录
        // Resource path of the add-button image, prefixed with glide_plus_icon_string; the plus
        // entry is recognised later by that prefix (startsWith in MyRunnable, contains in the
        // click handler and uploader).
        String packageName = getString(R.string.glide_plus_icon_string)
                + AppUtils.getPackageInfo(mContext).packageName
                + "/mipmap/" + R.mipmap.img_add;  //添加按钮图片
        originImages.add(packageName);
        // dragImages starts with the same entries as originImages but is a separate list.
        dragImages.addAll(originImages); //拖拽图片

        // add=false: each initial picture in dragImages is replaced in place by a compressed copy,
        // then a what=1 message refreshes the grid.
        new Thread(new MyRunnable(dragImages, originImages, dragImages, myHandler, false)).start();
    }

    private void initView() {
        richTextEditor = findViewById(R.id.rte_circle);
        recyclerViewImage = findViewById(R.id.rcv_img);
        vDeletePhoto = findViewById(R.id.tv_delete_photo);
        tvLeftTitle = findViewById(R.id.tv_left_text);
        tvRightTitle = findViewById(R.id.tv_right_text);
        headBar = findViewById(R.id.v_head_bar);
        jCameraView = findViewById(R.id.jcameraview);

        tvLeftTitle.setVisibility(View.VISIBLE);
        tvRightTitle.setVisibility(View.VISIBLE);
        // Left title always cancels; the right label depends on the launch action.
        tvLeftTitle.setText(R.string.discuss_publish_cancel);
        if (isPublic()) {
            tvRightTitle.setText(R.string.discuss_publish_confirm);
        } else {
            tvRightTitle.setText(R.string.discuss_publish_save);
        }

        //根据发布内容控制布局
        if (publishType == 0) {
            // Type 0 hides the grid with INVISIBLE, so it still takes up its space in the layout.
            recyclerViewImage.setVisibility(View.INVISIBLE);
        } else {
            recyclerViewImage.setVisibility(View.VISIBLE);
        }

        // Grid setup needs the views found above.
        initRcv();
    }

    private void initEvent() {
        tvLeftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSave is reset to false in each publish callback; while true, taps are ignored.
                if (isSave) return;
                String richText = getEditData();
                // The count includes the plus entry, so a size of 1 or less means no picture has
                // been chosen.
                int imgSize = dragImages.size();

                // Rules: no text and no picture does nothing; no text with pictures gives 2; text
                // alone gives 1; text with pictures gives 3. For example, "hi" with two pictures
                // has imgSize 3, which gives 3.
                if (newPublishType != 6) {
                    if (TextUtils.isEmpty(richText)) {  //根据文本输入情况再定义类型
                        if (imgSize <= 1) {
                            return;
                        } else {
                            newPublishType = 2;
                        }
                    } else {
                        if (imgSize <= 1) {
                            newPublishType = 1;
                        } else {
                            newPublishType = 3;
                        }
                    }
                }

                // Type 1 publishes at once, types 2 and 3 upload the pictures first, and type 6
                // uploads the cover and the video first.
                switch (newPublishType) {
                    case 1:
                        discussPublish(richText, newPublishType, auditStatus, null);
                        break;
                    case 2:
                    case 3:
                        uploadImageAndPublish();
                        break;
                    case 6:
                        uploadVideoAndPublish();
                        break;
                }
            }
        });
    }


    //初始化图片列表：点击/拖拽/删除
    private void initRcv() {
        // The adapter shares dragImages, so any change to that list shows after
        // notifyDataSetChanged.
        postArticleImgAdapter = new PostArticleImgAdapter(mContext, dragImages, IMAGE_SIZE);
        // Three-column vertical grid.
        recyclerViewImage.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerViewImage.setAdapter(postArticleImgAdapter);

        // The drag callback gets both lists and the adapter so that a drag can rearrange the
        // pictures.
        MyCallBack myCallBack = new MyCallBack(postArticleImgAdapter, dragImages, originImages, PostImagesActivityV2.this);
        itemTouchHelper = new ItemTouchHelper(myCallBack);
        itemTouchHelper.attachToRecyclerView(recyclerViewImage);
        recyclerViewImage.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerViewImage) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only a tap on the last cell of originImages reacts; with two pictures the size
                // is 3, so position 2 does. Taps on other cells are ignored.
                if (originImages.size() == vh.getAdapterPosition() + 1) {
                    if (1 == publishType) {
                        setCameraMode(); //开启相机模式
                    } else {
                        String imgPath = originImages.get(vh.getAdapterPosition());
                        // The selector's limit is nine minus the current picture count: with two
                        // pictures originImages has size 3, so 9 - 3 + 1 = 7.
                        if (imgPath.contains(getString(R.string.glide_plus_icon_string))) {
                            // 第三方多图选择
                            MultiImageSelector.create()
                                    .showCamera(true)
                                    .count(IMAGE_SIZE - originImages.size() + 1)
                                    .multi()
                                    .start(PostImagesActivityV2.this, REQUEST_IMAGE);
                        } else {
                            ToastUtils.getInstance().show(mContext, "预览图片");
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The last item, the add button, cannot be dragged.
                if (vh.getLayoutPosition() != dragImages.size() - 1) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
        // 拖拽监听
        myCallBack.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                // Switches the hint between its dark red and light red text and colour.
                if (delete) {
                    vDeletePhoto.setBackgroundColor(getResources().getColor(android.R.color.holo_red_dark));
                    vDeletePhoto.setText(getResources().getString(R.string.post_delete_tv_s));
                } else {
                    vDeletePhoto.setText(getResources().getString(R.string.post_delete_tv_d));
                    vDeletePhoto.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));

                }
                vDeletePhoto.setVisibility(View.GONE);
            }

            @Override
            public void dragState(boolean start) {
                if (start) {
                    vDeletePhoto.setVisibility(View.VISIBLE);
                } else {
                    // 停止拖拽
                    vDeletePhoto.setVisibility(View.GONE);
                }
                vDeletePhoto.setVisibility(View.GONE);
            }

            // Called when a drag ends, so the layout is recomputed for the new item count.
            @Override
            public void clearView() {
                // 刷新布局
                refreshLayout();
            }
        });
    }

    /**
     * Background job that compresses pictures to at most 1024x1024 JPEGs in the cache folder.
     * Because it touches no views, it can run off the main thread and report back through the
     * handler.
     */
    static class MyRunnable implements Runnable {

        ArrayList<String> images;
        ArrayList<String> originImages;
        ArrayList<String> dragImages;
        Handler handler;
        /**
         * When true, each new file is inserted before the last entry of both lists; when false,
         * the entry in images is overwritten in place.
         */
        boolean add;

        public MyRunnable(ArrayList<String> images, ArrayList<String> originImages, ArrayList<String> dragImages, Handler handler, boolean add) {
            this.images = images;
            this.originImages = originImages;
            this.dragImages = dragImages;
            this.handler = handler;
            this.add = add;
        }

        @Override
        public void run() {
            SdcardUtils sdcardUtils = new SdcardUtils();
            int index = originImages.size() - 1;
            for (int i = 0, size = images.size(); i < size; i++) {
                // The plus entry is skipped by its prefix.
                if (!images.get(i).startsWith(SysApplication.getInstance().getString(R.string.glide_plus_icon_string))) {
                    Bitmap bitmap = ImageUtils.compressScaleByWH(images.get(i), 1024, 1024);
                    // %4d pads a random 0–999 to width 4, so two files saved in the same
                    // millisecond usually differ; 42 gives img_<millis>  42.jpg.
                    String fileName = sdcardUtils.getSDPATH() + FILE_DIR_NAME + "/"
                            + FILE_IMG_NAME + "/"
                            + String.format("img_%d%4d.jpg", System.currentTimeMillis(), new Random().nextInt(1000));
                    ImageUtils.save(bitmap, fileName, Bitmap.CompressFormat.JPEG, true);
                    if (add) {
                        final String newFile = fileName;
                        // Inserts are posted to the handler's thread and queue ahead of the what=1
                        // message sent after the loop, so the refresh sees every insert.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dragImages.add(dragImages.size() - 1, newFile);
                                originImages.add(originImages.size() - 1, newFile);
                            }
                        });
                        index++;
                    } else {
                        images.set(i, fileName); //替换图片
                    }
                }
            }

            Message message = new Message();
            message.what = 1;
            // One what=1 message per run, after all the files are written.
            handler.sendMessage(message);
        }
    }

    /**
     * Holds the activity weakly so that queued messages do not keep a finished screen alive; once
     * it has been collected, the messages are ignored.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = reference.get();
            PostImagesActivityV2 context = (PostImagesActivityV2) activity;
            if (context != null) {
                if (msg.what == 1) {
                    context.postArticleImgAdapter.notifyDataSetChanged(); //刷新适配器
                    context.refreshLayout(); //按图片重新设置布局
                }
            }
        }
    }

    /**
     * Created during the activity's construction on the main thread, so the handler uses the main
     * looper.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful selector result; a cancelled selection is ignored.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> images = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            // Selected pictures are compressed and added before the plus entry.
            new Thread(new MyRunnable(images, originImages, dragImages, myHandler, true)).start();
        }
    }


    /**
     * 在recycleview刷新完成后执行
     */
    private void refreshLayout() {
        // Row count is the item count divided by three, rounded up; 7 items give 2 + 1 = 3 rows.
        int lessThree = postArticleImgAdapter.getItemCount() / 3;
        if ((postArticleImgAdapter.getItemCount() % 3) != 0) {
            lessThree += 1;
        }

        int art_img_margin_top = getResources().getDimensionPixelSize(R.dimen.article_img_margin_top);
        int art_img = getResources().getDimensionPixelSize(R.dimen.article_img_dimens);
        int width = getResources().getDimensionPixelSize(R.dimen.article_post_et_h);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages and posted inserts so none of them run after the activity is
        // destroyed.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取富文本编辑框内容
     *
     * @return 文本与图片标签拼接后的字符串
     */
    private String getEditData() {
        // Joins the editor's parts in order, text as typed and images as tags; "hi" followed by
        // image /a.jpg gives hi<img src="/a.jpg"/>. Parts with neither text nor image are skipped.
        List<RichTextEditor.EditData> editList = richTextEditor.buildEditData();
        StringBuffer buffer = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                buffer.append(itemData.inputStr);
            } else if (itemData.imagePath != null) {
                buffer.append("<img src=\"").append(itemData.imagePath).append("\"/>");
            }
        }
        return buffer.toString();
    }

    @Override
    public void onClick(View view) {

    }

    private void discussPublish(String richText,
                                final int publishType, int auditStatus,
                                final List<String> imgs) {
        LogUtil.d(TAG, "#discussPublish type = " + publishType);
        LogUtil.d(TAG, "#discussPublish auditStatus = " + auditStatus);
        // auditStatus 0 uses the save wording in the toasts; any other value uses the publish
        // wording.
        final String tips = auditStatus == 0 ? "保存" : "发布";
        if (isSending) {
            Toast.makeText(context, tips + "中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        } else {
            isSending = true;
        }

        // On success isSending stays true, because the screen sets RESULT_OK for the caller's
        // request code and finishes.
        MelrovanAPI.discussPublish(richText, publishType, auditStatus, imgs, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity response) throws Exception {
                isSave = false;
                BackStage.getBackStage(context);
                ToastUtil.showToastShort(context, tips + "成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ResponseEntity response) {
                isSave = false;
                isSending = false;
                ToastUtil.showToastShort(context, tips + "失败");
            }

            @Override
            public void onError(String ex) {
                isSave = false;
                isSending = false;
                ToastUtil.connectionFail(context);
            }
        });
        // Shown as soon as the request is made, before any callback arrives.
        Toast.makeText(context, tips + "中,请稍后...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Uploads every non-plus entry of dragImages in the order shown, then publishes with the
     * returned list as the images.
     */
    private void uploadImageAndPublish() {
        if (isSending) {
            Toast.makeText(context, "上传中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        } else {
            isSending = true;
        }
        final List<String> upload = new ArrayList<>(); //上传列表
        String pargeNames = SysApplication.getInstance().getString(R.string.glide_plus_icon_string);
        for (String img : dragImages) {
            if (img.contains(pargeNames)) {
            } else {
                upload.add(img);
            }
        }
        new BmdUploadFile(context).upload(upload, new NewCallBack() {
            @Override
            public void onSuccess(List<String> complete) {
                String richText = getEditData();
                // isSending is cleared before discussPublish, whose own isSending check would
                // otherwise reject the call.
                isSending = false;
                discussPublish(richText, newPublishType, auditStatus, complete);
            }

            @Override
            public void onFailure(String fail) {
                Log.e(TAG, "onFailure" + fail);
                isSending = false;
                ToastUtil.showToastShort(context, "上传失败，请重试");
            }

            @Override
            public void onProgress(Integer finishPercent) {
                Log.i(TAG, "onProgress finishPercent:" + finishPercent);
            }
        });
    }

    /**
     * Uploads the cover from dragImages index 0 and the video from originImages index 0, in that
     * order, and passes the returned list to discussPublish.
     */
    private void uploadVideoAndPublish() {
        List<String> upload = new ArrayList<>(); // 上传列表
        upload.add(dragImages.get(0)); //本地缓存封面
        upload.add(originImages.get(0)); //视频文件路径
        new BmdUploadFile(context).upload(upload, new NewCallBack() {
            @Override
            public void onSuccess(List<String> result) {
                String richText = getEditData();
                discussPublish(richText, newPublishType, auditStatus, result);
            }

            @Override
            public void onFailure(String fail) {
                Log.e(TAG, "onFailure" + fail);
                ToastUtil.showToastShort(context, "上传失败，请重试");
            }

            @Override
            public void onProgress(Integer finishPercent) {
                Log.i(TAG, "onProgress finishPercent:" + finishPercent);
            }
        });
    }
}
