/*
 * Receives push SDK callbacks as an intent service. A pass-through payload becomes a system
 * notification that opens the main screen, and a newly delivered client id is cached and then used
 * to bind an alias. The process-id, online-state and command-result callbacks do nothing.
 */
package com.melrovan.edu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.MainActivity;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GeTuiUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 
 */
public class GtPushIntentService extends GTIntentService {

	@Override
	public void onReceiveServicePid(Context context, int pid) {

	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		// 获取透传数据
		byte[] payload = msg.getPayload();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();

		// Feedback is sent before the payload is checked, so it goes out even for a null payload.
		PushManager.getInstance()
				.sendFeedbackMessage(context, taskid, messageid, 90001);
		if (payload != null) {

			String data = new String(payload);
			Log.i("GtPushIntentService", "receiver payload : " + data);
			// Only non-empty text for a logged-in user is shown. An exception from these checks or
			// from building the notification is caught and printed.
			try {
				if(!TextUtils.isEmpty(data)) {
					if(CacheUtil.isLogined()){
						sendNotification(data);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.i("GtPushIntentService", "#onReceiveClientId -> " + "clientid = " + clientid);
		if(!TextUtils.isEmpty(clientid)){
			CacheUtil.saveCid(clientid);
			GeTuiUtil.bindAlias();
		}
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {

	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

	}

	public void sendNotification(String msg) {
		//define the notification manager to deal with the notifications
		NotificationManager mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code 3008 with FLAG_UPDATE_CURRENT gives every notification the same pending
		// intent to MainActivity, updated in place.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		// 定义Notification的各种属性
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 3008, new Intent(this,MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);//FLAG_UPDATE_CURRENT表示如果描述的PendingIntent已经存在，则保留它并用新的Intent更新其数据
		mBuilder.setContentTitle("您有一条新通知")//设置通知欄标题
				.setContentText(msg) //设置通知欄显示内容
				.setContentIntent(pendingIntent)//设置通知欄点击意图
				.setTicker("您有一条新通知") //通知首次出现在通知栏，带上升动画效果的
				.setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
				.setPriority(Notification.PRIORITY_DEFAULT) //设置该通知优先级
				.setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
				.setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
				.setSmallIcon(R.drawable.icon_noobie_new_blue_right_angle);
		// Sound and vibration are added only when the new-course notification setting is on;
		// otherwise the notification arrives without them.
		if(CacheUtil.getNewCourseNotification()){
			mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		}
		Notification notification = mBuilder.build();
		// Every notification uses the same id, so a new message replaces the previous one instead
		// of stacking.
		mNotificationManager.notify(3008, notification);
	}
}
