/*
 * Handles broadcasts from the push SDK by switching on the integer "action" extra. Action 10001
 * carries a pass-through payload: a feedback call is sent for its task and message ids, the device
 * may ring and vibrate, and the decoded text is stored. Action 10002 carries the client id, which
 * is cached and then used to bind an alias. Actions 10007 and 10009 are only logged, the latter
 * after its result code is turned into a readable message.
 */
package com.melrovan.edu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GeTuiUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.SystemUtil;
import com.igexin.sdk.PushManager;

public class GeTuiReceiver extends BroadcastReceiver {
    /**
     * 保存收到的透传消息
     */
    public static StringBuilder payloadData = new StringBuilder();
    private String TAG = GeTuiReceiver.class.getSimpleName(); // Log tag

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.e("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        // Any action without a case reaches the default branch and does nothing.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");

                // These ids go into the feedback call below, which is sent before the payload is
                // checked, so it goes out even when the payload is null; its result only changes
                // the printed line.
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // smartPush第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Decoded with the platform default charset, which on Android is UTF-8.
                    String data = new String(payload);
                    Log.e("GetuiSdkDemo", "receiver payload : " + data);
                    try {
                        // Sound and vibration need all three conditions: non-empty text, a
                        // logged-in user and the new-course notification setting switched on. An
                        // exception thrown by these checks is caught, so the payload is still
                        // stored below.
                        if (!TextUtils.isEmpty(data)){
                            if (CacheUtil.isLogined()) {
                                if (CacheUtil.getNewCourseNotification()) {
                                    SystemUtil.ringAndVibrate(context);
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Appended to a static buffer shared by every instance, one payload per line;
                    // a payload is stored whether the checks above passed, failed or threw, and
                    // nothing here clears the buffer.
                    payloadData.append(data);
                    payloadData.append("\n");

                }

                break;

            case 10002:
                // 获取ClientID(CID)，保存并绑定别名

                String cid = bundle.getString("clientid");
                LogUtil.e("GetuiReceiver", "cid = " + cid);
                // A null or empty cid is skipped; otherwise it is cached before the alias is
                // bound.
                if (!TextUtils.isEmpty(cid)){
                    CacheUtil.saveCid(cid);
                    GeTuiUtil.bindAlias();
                }

                break;

            case 10007:
                // 在线状态
                Log.e("GetuiSdkDemo", "online = " + bundle.getBoolean("onlineState"));
                break;

            case 10009:
                // 设置标签结果
                String sn = bundle.getString("sn");
                String code = bundle.getString("code");

                String text = "设置标签失败, 未知异常";
                // The code string is parsed to an int and mapped to a message; a code with no
                // case, such as 20007, keeps the unknown-error text set just above.
                switch (Integer.valueOf(code)) {
                    case 0:
                        text = "设置标签成功";
                        break;

                    case 20001:
                        text = "设置标签失败, tag数量过大, 最大不能超过200个";
                        break;

                    case 20002:
                        text = "设置标签失败, 频率过快, 两次间隔应大于1s";
                        break;

                    case 20003:
                        text = "设置标签失败, 标签重复";
                        break;

                    case 20004:
                        text = "设置标签失败, 服务未初始化成功";
                        break;

                    case 20005:
                        text = "设置标签失败, 未知异常";
                        break;

                    case 20006:
                        text = "设置标签失败, tag 为空";
                        break;

                    case 20008:
                        text = "还未登陆成功";
                        break;

                    case 20009:
                        text = "该应用已经在黑名单中,请联系售后支持!";
                        break;

                    case 20010:
                        text = "已存 tag 超过限制";
                        break;

                    default:
                        break;
                }

                Log.e("GetuiSdkDemo", "settag result sn = " + sn + ", code = " + code);
                Log.e("GetuiSdkDemo", "settag result sn = " + text);
                break;

            default:
                break;
        }
    }
}
