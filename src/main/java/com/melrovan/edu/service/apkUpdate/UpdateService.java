/*
 * Downloads an update package in the background and offers it for installation, reporting progress
 * in a single notification. onStartCommand reads the URL into a static field and prepares the
 * target file. If that worked, it shows a 0% notification and starts a worker thread. The thread
 * streams the file, refreshing the notification every few percent, then posts success or failure
 * to a handler. The handler updates the notification, launches the installer on success and stops
 * the service.
 */
package com.melrovan.edu.service.apkUpdate;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.melrovan.edu.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service{
	private Notification.Builder builder;
	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	/**
	 * Static and read by the worker thread when it runs; a newer start command replaces it.
	 */
	private static String down_url;

	public static final String Install_Apk = "Install_Apk";

	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 0;

	private String app_name;

	private static final int down_step_custom = 3; // 进度提示步长(%)

	String channeId = "1";
	String channelName = "updateAPK";
	String channelDescription = "更新通知";

	private NotificationChannel channel;

	// 超时时间
	private static final int TIMEOUT = 10 * 1000;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent comes when the system restarts the service after its process died. With no
		// URL to use, the service stops without downloading.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		app_name = getString(R.string.noobie_app_name);
		down_url = intent.getStringExtra("Key_Down_Url");
		UpdateFileUtil.createFile(app_name);

		// The result of createFile is read from a static flag on UpdateFileUtil, not from a return
		// value.
		if (UpdateFileUtil.isCreateFileSucess != true) {
			Toast.makeText(this, "请插入sd卡或检查内存空间是否充足", Toast.LENGTH_SHORT).show();
			stopSelf();
		} else {
			createNotification();
			createThread();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWN_OK:
					Uri uri;
					if (Build.VERSION.SDK_INT >= 24) {
						uri = FileProvider.getUriForFile(UpdateService.this, "com.melrovan.edu.fileprovider", UpdateFileUtil.updateFile);
					}else {
						uri = Uri.fromFile(UpdateFileUtil.updateFile);
					}
					// 下载完成点击安装
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					// Until this point pendingIntent is null, so the earlier progress
					// notifications do nothing when tapped.
					pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);

					showNotification("下载完成，请点安装");
					installApk();
					stopSelf();// 停掉服务自身
					break;
				case DOWN_ERROR:
					showNotification("更新包下载失败，请重试！");
					stopSelf();// 停掉服务自身
					break;
			}
		}
	};

	private void installApk() {
		// 核心是下面几句代码
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(UpdateService.this, "com.melrovan.edu.fileprovider", UpdateFileUtil.updateFile);
			// These grants let the installer open the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		} else {
			uri = Uri.fromFile(UpdateFileUtil.updateFile);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	// 线程类
	private class DownLoadThread extends Thread {
		@Override
		public void run() {
			long downloadSize;
			Message message = new Message();
			try {
				downloadSize = downloadUpdateFile(down_url, UpdateFileUtil.updateFile.toString());
				if (downloadSize > 0) {
					message.what = DOWN_OK;
					handler.sendMessage(message);
				} else {
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
			}
		}
	}

	// 启动下载线程
	public void createThread() {
		new DownLoadThread().start();
	}

	public void createNotification() {
		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// On API 26 and later the channel has to exist before showNotification builds a
		// notification with its id.
		if (Build.VERSION.SDK_INT >= 26) {
			channel = new NotificationChannel(channeId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			channel.enableLights(true); //是否在通知到达时闪灯
			channel.setLightColor(Color.RED);//设置通知到达时的闪灯颜色
			//是否在桌面icon上展示角标
			channel.setShowBadge(true);
			channel.setDescription(channelDescription);
			notificationManager.createNotificationChannel(channel);
		}
		showNotification("0%");
	}

	public void showNotification(String text) {
		if (Build.VERSION.SDK_INT >= 26) {
			builder = new Notification.Builder(this,channeId);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setContentTitle(app_name)
				.setContentText(text)
				.setSmallIcon(R.drawable.icon_noobie_new_blue_right_angle)
				.setContentIntent(pendingIntent);
		Notification build = builder.build();
		build.flags =Notification.FLAG_AUTO_CANCEL;
		// All of this service's notifications share one id, so progress, completion and error
		// texts replace each other.
		notificationManager.notify(R.layout.update_apk_notification_bar, build);
	}



	public void showProgressNotification(int progress) {
		if (Build.VERSION.SDK_INT >= 26) {
			builder = new Notification.Builder(this,channeId);
		} else {
			builder = new Notification.Builder(this);
		}

		String text = "正在下载更新..."+progress+"%";
		builder.setContentTitle(app_name)
				.setContentText(text)
				.setSmallIcon(R.drawable.icon_noobie_new_blue_right_angle)
				.setContentIntent(pendingIntent)
				.setProgress(100, progress, false);
		Notification build = builder.build();
		build.flags =Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(R.layout.update_apk_notification_bar, build);
	}

	// 下载更新文件
	public long downloadUpdateFile(String down_url, String file) throws Exception {
		HttpURLConnection con;
		InputStream is = null;
		FileOutputStream fos = null;
		int down_step = down_step_custom;// 提示step
		int totalSize;// 文件总大小
		int downloadCount = 0;// 已经下载好的大小
		int updateCount = 0;// 已经提示的进度

		con = (HttpURLConnection) new URL(down_url).openConnection();
		con.setConnectTimeout(TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		totalSize = con.getContentLength();

		int responseCode = con.getResponseCode();
		// Only a 404 is rejected here. Other error statuses surface when getInputStream throws,
		// and a zero byte count also ends as DOWN_ERROR.
		if (responseCode == 404) {
			throw new Exception("fail!");
		}
		try {
			is = con.getInputStream();
			fos = new FileOutputStream(file, false);
			byte buffer[] = new byte[1024];
			int readsize = 0;
			while ((readsize = is.read(buffer)) != -1) {
				fos.write(buffer, 0, readsize);
				downloadCount += readsize;// 时时获取下载到的大小
				// 每次增长3%
				if (updateCount == 0 || (totalSize > 0 && (int) ((long) downloadCount * 100 / totalSize) - down_step >= updateCount)) {
					updateCount += down_step;

					showProgressNotification(updateCount);
				}
			}
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return downloadCount;
	}

}
