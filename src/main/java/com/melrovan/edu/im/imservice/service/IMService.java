/*
 * Starts the IM singletons with the application context, then hands them out to callers. The
 * shared-preference helpers are set up before any manager, and the managers start in a fixed
 * order, with IMMessageManager last.
 */
package com.melrovan.edu.im.imservice.service;

import android.content.Context;

import com.melrovan.edu.im.DB.sp.LoginSp;
import com.melrovan.edu.im.DB.sp.SystemConfigSp;
import com.melrovan.edu.im.imservice.manager.IMContactManager;
import com.melrovan.edu.im.imservice.manager.IMGroupManager;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.im.imservice.manager.IMMessageManager;
import com.melrovan.edu.im.imservice.manager.IMSessionManager;
import com.melrovan.edu.im.imservice.manager.IMSocketManager;
import com.melrovan.edu.im.imservice.manager.IMUcUserManager;

/**
 * The IM core behind SysApplication.imService: starts the managers and hands them out.
 */
public class IMService {

    public IMService(Context context) {
        // The application context is used so the managers do not hold on to the caller, such as an
        // activity.
        Context ctx = context.getApplicationContext();
        LoginSp.instance().init(ctx);
        SystemConfigSp.instance().init(ctx);
        // The socket manager starts first; its start does nothing, and each other manager keeps
        // its own reference to it.
        IMSocketManager.instance().onStartIMManager(ctx);
        IMLoginManager.instance().onStartIMManager(ctx);
        IMContactManager.instance().onStartIMManager(ctx);
        IMUcUserManager.instance().onStartIMManager(ctx);
        IMGroupManager.instance().onStartIMManager(ctx);
        IMSessionManager.instance().onStartIMManager(ctx);
        IMMessageManager.instance().onStartIMManager(ctx);
    }

    /**
     * Each getter returns the same singleton every time, not a new instance.
     */
    public IMLoginManager getLoginManager() {
        return IMLoginManager.instance();
    }

    public LoginSp getLoginSp() {
        return LoginSp.instance();
    }

    public IMContactManager getContactManager() {
        return IMContactManager.instance();
    }

    public IMGroupManager getGroupManager() {
        return IMGroupManager.instance();
    }

    public IMSessionManager getSessionManager() {
        return IMSessionManager.instance();
    }

    public IMMessageManager getMessageManager() {
        return IMMessageManager.instance();
    }
}
