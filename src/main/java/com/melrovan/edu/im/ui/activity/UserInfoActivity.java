/*
 * Shows one user's nickname, real name, signature and avatar for the peer id passed in the intent,
 * and can open a one-to-one chat with that user. If the contact manager has no entry for the id,
 * the screen asks the server for the user's details and fills in once a UserInfoEvent arrives.
 * Registering with EventBus before sending that request keeps the reply from being missed. The
 * send button is hidden when the id is the logged-in user's own.
 */
package com.melrovan.edu.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.config.DBConstant;
import com.melrovan.edu.im.config.IntentConstant;
import com.melrovan.edu.im.imservice.event.UserInfoEvent;
import com.melrovan.edu.im.utils.IMUIHelper;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.melrovan.edu.noobieUI.base.BaseActivity;

import java.util.Collections;

import de.greenrobot.event.EventBus;

/**
 * A user's profile (IntentConstant.KEY_PEERID), fetched from the IM server when not known yet; another user can be
 * sent a message from here.
 */
public class UserInfoActivity extends BaseActivity {

    private int peerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // A missing extra gives 0, which is then looked up and requested like any other id.
        peerId = getIntent().getIntExtra(IntentConstant.KEY_PEERID, 0);
        ((TextView) findViewById(R.id.title_text)).setText("详细资料");
        findViewById(R.id.backpress).setOnClickListener(this);
        findViewById(R.id.user_info_send_msg).setOnClickListener(this);
        EventBus.getDefault().register(this);
        if (SysApplication.imService.getContactManager().findAllUserContact(peerId) == null) {
            SysApplication.imService.getContactManager().reqGetDetaillUsers(Collections.singleton(peerId));
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        UserEntity user = SysApplication.imService.getContactManager().findAllUserContact(peerId);
        // Unknown user: the layout stays as inflated, and the UserInfoEvent handler calls back
        // here once the details are stored.
        if (user == null) {
            return;
        }
        ((TextView) findViewById(R.id.user_info_nick)).setText(user.getMainName());
        ((TextView) findViewById(R.id.user_info_real_name)).setText(user.getRealName());
        ((TextView) findViewById(R.id.user_info_sign)).setText(user.getSignInfo());
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoaderUtil.getImageLoaderInstance().displayImage(user.getAvatar(),
                    (ImageView) findViewById(R.id.user_info_avatar), ImageLoaderUtil.getContactIconDisplayOption());
        }
        boolean me = peerId == SysApplication.imService.getLoginManager().getLoginId();
        findViewById(R.id.user_info_send_msg).setVisibility(me ? View.GONE : View.VISIBLE);
    }

    /**
     * Any UserInfoEvent re-reads this contact, whichever user the event concerns.
     */
    public void onEventMainThread(UserInfoEvent event) {
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                finish();
                break;
            case R.id.user_info_send_msg:
                // The session key pairs the single-chat type with peerId, the same key the
                // contacts list builds for a friend.
                IMUIHelper.openChatActivity(this, DBConstant.sessionKey(DBConstant.SESSION_TYPE_SINGLE, peerId));
                break;
        }
    }
}
