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
        // Unbinds the alias that bindAlias bound, the saved account id; callers run it before the
        // cache is cleared. The outcome is only logged.
        String alias = CacheUtil.getAccount().getId();
        if (PushManager.getInstance().unBindAlias(SysApplication.getInstance(), alias,true)){
            LogUtil.e("GeTuiUtil", "unbindAlias success");
        }else{
            LogUtil.e("GeTuiUtil", "unbindAlias fail");
        }
    }
}
