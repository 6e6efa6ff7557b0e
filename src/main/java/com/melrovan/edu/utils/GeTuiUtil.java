package com.melrovan.edu.utils;

import android.text.TextUtils;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.app.SysApplication;
import com.igexin.sdk.PushManager;

/**
 * 个推工具
 */

public class GeTuiUtil {

    /**
     * 绑定账户
     */
    public static void bindAlias(){
        // Binds the push alias to the saved account id. Nothing happens without a saved account or
        // with an empty id.
        Account account = CacheUtil.getAccount();
        if (account != null){
            String nick = account.getId();
            if (!TextUtils.isEmpty(nick)){
                if (PushManager.getInstance().bindAlias(SysApplication.getInstance(), nick)){
                   LogUtil.i("GeTuiUtil", "bindAlias success nick = " + nick);
                }else{
                    LogUtil.i("GeTuiUtil", "bindAlias fail nick = " + nick);
                }
            }
        }
    }

    /**
     * 解绑账户
     */
    public static void unbindAlias(){
        // Unbinds using the stored cid. The outcome is only logged and the cached cid is left as
        // it is.
        String cid = CacheUtil.getCid();
        if (PushManager.getInstance().unBindAlias(SysApplication.getInstance(), cid,true)){
            LogUtil.e("GeTuiUtil", "unbindAlias success");
        }else{
            LogUtil.e("GeTuiUtil", "unbindAlias fail");
        }
    }
}
