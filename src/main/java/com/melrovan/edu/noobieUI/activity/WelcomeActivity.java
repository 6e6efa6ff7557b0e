/*
 * Startup screen that, on launch, wipes a logged-in session when the app version changed or the
 * account has no teacher flag, caches screen metrics once the window has focus, and asks for
 * storage, camera and audio permissions. Once the checked permissions are granted, a StaticHandler
 * posts a delayed message that opens MainActivity for a logged-in user or LoginActivity otherwise,
 * then finishes this screen. A denied request shows a dialog that either asks again or closes the
 * screen. The handler field is set only on a granted path, and the handler holds the activity
 * weakly.
 */
package com.melrovan.edu.noobieUI.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;

import com.melrovan.edu.R;
import com.melrovan.edu.greendao.dao.DBInterfaceDao;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GeTuiUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.PrefBaseUtil;
import com.melrovan.edu.utils.cookies.CookiesManager;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends BaseActivity{

    /**
     * Created only on a granted-permission path, where it posts the single delayed navigation
     * message.
     */
    private StaticHandler staticHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Runs before the permission check, so any session wipe is finished before the delayed
        // navigation reads CacheUtil.isLogined().
        checkVersion();

        initView();
        // This runs before the brought-to-front check below, so a navigation message may already
        // be queued when finish() is called; handleMessage then sees isFinishing() and does
        // nothing.
        verifyStoragePermissions(activity);
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity was brought to front and not created,
            // Thus finishing this will get us to the last viewed activity
            finish();
        }
    }

    private void checkVersion(){
        // The stored version defaults to "0", so on a first launch it differs from the installed
        // version name unless that name is literally "0".
        String versionCode = PrefBaseUtil.getString("VERSION_CODE", "0");
        String newVersionCode = getPackageName(this);

        // The current value is saved before the comparison, so the version-based wipe happens only
        // on the first launch after a version change.
        PrefBaseUtil.saveString("VERSION_CODE", newVersionCode);

        if (CacheUtil.isLogined()){
            // With a teacher flag present, the session is cleared only when the version changed;
            // with it null, it is cleared on every launch. Each wipe deletes stored lessons, logs
            // out, unbinds the alias, clears the cache and removes all cookies.
            if (CacheUtil.getAccount().getIsTeacher() != null){
                if (!versionCode.equals(newVersionCode)) {
                    DBInterfaceDao.deleteAllLesson();
                    MelrovanAPI.logout();
                    GeTuiUtil.unbindAlias();
                    CacheUtil.clearAllCache();
                    CookiesManager.cookieStore.removeAll();
                }
            }else {
                DBInterfaceDao.deleteAllLesson();
                MelrovanAPI.logout();
                GeTuiUtil.unbindAlias();
                CacheUtil.clearAllCache();
                CookiesManager.cookieStore.removeAll();
            }
        }
    }

    /**
     * Returns the installed version name, or "" if the lookup throws.
     */
    public static synchronized String getPackageName(Context context) {
        String versionName = "";
        try {
            versionName = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Rect outRect = new Rect();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

            final int width = dm.widthPixels;
            final int height = dm.heightPixels;
            // The top of the visible display frame is taken as the status bar height.
            final int status = outRect.top;

            // Each value is saved only when non-zero, so a zero reading leaves any previously
            // cached value in place.
            if (width != 0) {
                CacheUtil.saveScreenWidth(width);
            }
            if (height != 0) {
                CacheUtil.saveScreenHeight(height);
            }
            if (status != 0) {
                CacheUtil.saveStatusBarHeight(status);
            }
        }
    }

    /**
     * Request code that onRequestPermissionsResult matches in its switch.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE ,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Checks if the app has permission to write to device storage
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity
     */
    private void verifyStoragePermissions(Activity activity) {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            int permission1 = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.RECORD_AUDIO");
            // Only write-storage and record-audio are checked, but all four entries of
            // PERMISSIONS_STORAGE are requested when either is missing; logging and navigation
            // start here only when both are already granted.
            if (permission != PackageManager.PERMISSION_GRANTED || permission1 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
            } else {
                //初始化日志
                LogUtil.initLogger();
                //有存储的权限
                staticHandler = new StaticHandler(this);
                // Navigation waits 2000 ms. If the activity is finishing or gone by then, the
                // message is a no-op.
                staticHandler.sendEmptyMessageDelayed(0, 2000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // Only grantResults[0] decides, and it belongs to READ_EXTERNAL_STORAGE, the first
                // entry of PERMISSIONS_STORAGE; the other three results are not looked at.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //初始化日志
                    LogUtil.initLogger();
                    //用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                    staticHandler = new StaticHandler(this);
                    // Same 2000 ms delayed navigation as the already-granted path in
                    // verifyStoragePermissions.
                    staticHandler.sendEmptyMessageDelayed(0, 2000);
                }  else {
                    //用户拒绝了该权限
                    new AlertDialog.Builder(this)
                            .setIcon(null)
                            .setTitle("提示")
                            .setMessage("请授权存储权限,否则无法使用!")
                            .setPositiveButton("去授权",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Retrying calls verifyStoragePermissions again, which
                                            // requests the permissions anew if the checked ones
                                            // are still missing.
                                            verifyStoragePermissions(activity);
                                        }
                                    })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancelling closes the welcome screen without navigating anywhere.
                            finish();
                        }
                    })
                            .create()
                            .show();
                }
                break;
        }
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Static and holding only a WeakReference, so a pending delayed message does not keep the
     * activity reachable after it is gone.
     */
    private static class StaticHandler extends Handler{

        WeakReference<WelcomeActivity> weakReference;

        public StaticHandler(WelcomeActivity welcomeActivity){
            weakReference = new WeakReference<WelcomeActivity>(welcomeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WelcomeActivity welcomeActivity = weakReference.get();
            // the activity may already have been collected, or be finishing
            if (welcomeActivity == null || welcomeActivity.isFinishing()) {
                return;
            }

            // Login state is read when the message fires, after checkVersion may already have
            // cleared the cache.
            if(CacheUtil.isLogined()){
                welcomeActivity.startActivity(new Intent(welcomeActivity.activity, MainActivity.class));
            }else{
                Intent intent = new Intent(welcomeActivity.activity, LoginActivity.class);
                intent.setAction("com.melrovan.edu.ACTION_FIRST_LOGIN_REGISTER");
                welcomeActivity.startActivity(intent);
            }
            // Finishing after startActivity removes the welcome screen from the back stack, so
            // Back does not return to it.
            welcomeActivity.finish();
        }
    }
}
