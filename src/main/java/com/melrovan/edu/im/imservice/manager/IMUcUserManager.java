/*
 * Sends a user-info update request over the shared socket manager and turns the server's reply
 * into a sticky update event on the default EventBus. A reply with result code zero posts the
 * success event; any other code posts the failure event.
 */
package com.melrovan.edu.im.imservice.manager;

import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.imservice.event.UcUserInfoEvent;
import com.melrovan.edu.im.protobuf.IMBaseDefine;
import com.melrovan.edu.im.protobuf.UCUser;
import com.melrovan.edu.utils.LogUtil;

import de.greenrobot.event.EventBus;

/**
 * UC
 */
public class IMUcUserManager extends IMManager {

    private static final String TAG = "IMUcUserManager";

    /**
     * Both helpers are fetched from their own singletons once, when this instance is built.
     */
    private IMSocketManager imSocketManager = IMSocketManager.instance();
    private DBInterface dbInterface = DBInterface.instance();

    /**
     * Created eagerly at class load, so instance() never returns null.
     */
    private static IMUcUserManager inst = new IMUcUserManager();

    public static IMUcUserManager instance() {
        return inst;
    }

    /**
     * Holds no per-session state, so there is nothing to clear here.
     */
    @Override
    public void reset() {

    }

    @Override
    public void doOnStart() {

    }

    // 粘性事件
    public void triggerEvent(UcUserInfoEvent event) {
        // Sticky posting keeps the latest event, so subscribers that register after the reply
        // still receive the outcome.
        EventBus.getDefault().postSticky(event);
    }

    // 更新用户信息
    public void reqUserUpdate(IMBaseDefine.UserInfo updateUser) {
        LogUtil.i(TAG, "reqUserUpdate");
        // Despite its name, this holds the finished request, not a builder.
        final UCUser.UCUserUpdateReq builder = UCUser.UCUserUpdateReq.newBuilder().setUserInfo(updateUser).build();
        imSocketManager.sendRequest(builder, 9, 2309);
    }

    // 更新用户信息的返回包
    public void onRspUserUpdate(UCUser.UCUserUpdateRsp response) {
        LogUtil.i(TAG, "onRspUserUpdate");

        int resCode = response.getResultCode();
        String resMsg = response.getResultMsg();
        String mobile = response.getUserInfo().getMobile();
        LogUtil.i(TAG, "onRspUserUpdate ->mobile = " + mobile);
        LogUtil.i(TAG, "onRspUserUpdate ->resCode = " + resCode + "<-->resMsg = " + resMsg);
        // Only the exact code zero counts as success; negative codes also go to the failure
        // branch.
        if (resCode == 0) {
            triggerEvent(UcUserInfoEvent.UC_USER_INFO_UPDATE_SUCCESS);
        } else {
            triggerEvent(UcUserInfoEvent.UC_USER_INFO_UPDATE_FAIL);
        }
    }


}
