/*
 * Logs in to the IM message server and, on success, opens the login user's store and loads
 * contacts, groups and chats. A normal login hashes the password and goes straight to
 * reqLoginMsgServer. A local login with a saved LoginSp identity first loads the stored data, then
 * tries the server. reqLoginMsgServer connects and sends the request; onRepMsgServerLogin saves
 * the identity and runs onLoginOk on the main thread. loginStatus, set through triggerEvent,
 * blocks a second login while one is pending, and a kick-out flag stops relogin until setKickout
 * clears it.
 */
package com.melrovan.edu.im.imservice.manager;

import android.os.Handler;
import android.os.Looper;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.DB.sp.LoginSp;
import com.melrovan.edu.im.imservice.event.LoginEvent;
import com.melrovan.edu.im.imservice.event.SocketEvent;
import com.melrovan.edu.im.protobuf.IMBaseDefine;
import com.melrovan.edu.im.protobuf.IMLogin;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.MD5Util;

import de.greenrobot.event.EventBus;

/**
 * The IM login, with the account that the app logged in with.
 */
public class IMLoginManager extends IMManager {

    private static final String TAG = "IMLoginManager";

    private static IMLoginManager inst = new IMLoginManager();

    public static IMLoginManager instance() {
        return inst;
    }

    private IMSocketManager imSocketManager = IMSocketManager.instance();

    /**
     * Volatile for reads from other threads; LOGINING and LOCAL_LOGIN_MSG_SERVICE mark a request
     * in flight.
     */
    private volatile LoginEvent loginStatus = LoginEvent.NONE;
    private volatile boolean isKickout = false;
    private String loginUserName;
    // as sent: md5, like the HTTP login
    private String loginPwd;
    private int loginId;
    private UserEntity loginInfo;

    @Override
    public void doOnStart() {

    }

    @Override
    public void reset() {
        loginStatus = LoginEvent.NONE;
        loginUserName = null;
        loginPwd = null;
        loginId = 0;
        loginInfo = null;
    }

    public void login(String userName, String password) {
        // The IM account is the app's own: the cached one stands before the caller's.
        Account account = CacheUtil.getAccount();
        if (account != null) {
            // A cached account replaces both arguments, which is why relogin can pass nulls.
            userName = account.getAccount();
            password = account.getPwd();
        }
        // Hashed here; the local path already holds the hash from LoginSp.
        reqLoginMsgServer(userName, MD5Util.getMd5(password), LoginEvent.LOGINING);
    }

    /** logs in locally with the last login's identity, then logs in to the message server */
    public void login(LoginSp.SpLoginIdentity identity) {
        if (identity == null) {
            triggerEvent(LoginEvent.LOGIN_ID_ILLEGAL);
            return;
        }
        // onLoginOk needs the id to open the right store, so it is set before the local load.
        loginId = identity.getLoginId();
        onLoginOk(false);
        triggerEvent(LoginEvent.LOCAL_LOGIN_SUCCESS);
        reqLoginMsgServer(identity.getLoginName(), identity.getPwd(), LoginEvent.LOCAL_LOGIN_MSG_SERVICE);
    }

    public void relogin() {
        if (!isKickout && CacheUtil.getAccount() != null) {
            login(null, null);
        }
    }

    public void logOut() {
        LogUtil.i(TAG, "logOut");
        // Clearing LoginSp stops the next start from logging in locally with this identity. The
        // database closes last, after every manager is reset.
        imSocketManager.reset();
        LoginSp.instance().clear();
        reset();
        IMContactManager.instance().reset();
        IMGroupManager.instance().reset();
        IMSessionManager.instance().reset();
        DBInterface.instance().close();
    }

    private synchronized void reqLoginMsgServer(String userName, String pwd, LoginEvent pending) {
        // A second call while a login is in flight is dropped, not queued.
        if (loginStatus == LoginEvent.LOGINING || loginStatus == LoginEvent.LOCAL_LOGIN_MSG_SERVICE) {
            return;
        }
        // The pending state is assigned without being posted.
        loginStatus = pending;
        loginUserName = userName;
        loginPwd = pwd;
        IMLogin.LoginReq req = IMLogin.LoginReq.newBuilder()
                .setUserName(userName == null ? "" : userName).setPassword(pwd == null ? "" : pwd).build();
        imSocketManager.connectMsgServer();
        imSocketManager.sendRequest(req, IMBaseDefine.ServiceID.SID_LOGIN_VALUE,
                IMBaseDefine.LoginCmdID.CID_LOGIN_REQ_USERLOGIN_VALUE);
    }

    public synchronized void onRepMsgServerLogin(IMLogin.LoginRes res) {
        if (res.getResultCode() != 0) {
            LogUtil.e(TAG, "login failed: " + res.getResultString());
            // Also ends the pending state, so a new login may start.
            triggerEvent(LoginEvent.LOGIN_AUTH_FAILED);
            return;
        }
        IMBaseDefine.UserInfo user = res.getUserInfo();
        UserEntity entity = new UserEntity();
        entity.setPeerId(user.getUserId());
        entity.setGender(user.getSex());
        entity.setNickName(user.getNickName());
        entity.setRealName(user.getRealName());
        entity.setSignInfo(user.getSignInfo());
        entity.setAvatar(user.getAvatarUrl());
        loginId = user.getUserId();
        loginInfo = entity;
        // Saved only after the server accepts, so the local path reuses a pair that worked.
        LoginSp.instance().setLoginInfo(loginUserName, loginPwd, loginId);
        triggerEvent(LoginEvent.LOGIN_OK);
        // LOGIN_OK is posted before the data loads; onLoginOk runs later on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> onLoginOk(true));
    }

    /** opens the login user's store and loads the contacts, groups and chats; online, also the server's */
    private void onLoginOk(boolean online) {
        // Must come before the managers, which read and write through DBInterface.
        DBInterface.instance().initDbHelp(ctx, loginId);
        IMContactManager.instance().onLoginOk(online);
        IMGroupManager.instance().onLoginOk(online);
        IMSessionManager.instance().onLoginOk(online);
    }

    /** the connection could not be made; the SocketEvent tells of it */
    synchronized void onSocketFailure() {
        if (loginStatus == LoginEvent.LOGINING || loginStatus == LoginEvent.LOCAL_LOGIN_MSG_SERVICE) {
            // The state changes without an event, and a later login call is no longer blocked.
            loginStatus = LoginEvent.LOGIN_INNER_FAILED;
        }
    }

    synchronized void onMsgServerDisconnected() {
        if (loginStatus == LoginEvent.LOGINING || loginStatus == LoginEvent.LOCAL_LOGIN_MSG_SERVICE) {
            triggerEvent(LoginEvent.LOGIN_INNER_FAILED);
        } else if (loginStatus == LoginEvent.LOGIN_OK) {
            // After a good login, a drop returns the state to NONE without an event.
            loginStatus = LoginEvent.NONE;
        }
    }

    /** the account logged in elsewhere */
    void onKickout(IMLogin.KickUser kickUser) {
        LogUtil.i(TAG, "kicked out, user " + kickUser.getUserId());
        isKickout = true;
        loginStatus = LoginEvent.NONE;
        imSocketManager.disconnectMsgServer();
        EventBus.getDefault().post(SocketEvent.MSG_SERVER_KICK_OUT);
    }

    private void triggerEvent(LoginEvent event) {
        // Set before posting, so a subscriber calling getLoginStatus sees the new state.
        loginStatus = event;
        EventBus.getDefault().post(event);
    }

    public void setKickout(boolean kickout) {
        isKickout = kickout;
    }

    public LoginEvent getLoginStatus() {
        return loginStatus;
    }

    public int getLoginId() {
        return loginId;
    }

    public UserEntity getLoginInfo() {
        return loginInfo;
    }
}
