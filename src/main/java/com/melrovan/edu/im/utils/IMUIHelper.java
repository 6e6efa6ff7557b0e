/*
 * Static helpers that build explicit intents for the message and profile screens, passing the
 * session key or peer id as extras that those activities read.
 */
package com.melrovan.edu.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrovan.edu.im.config.DBConstant;
import com.melrovan.edu.im.config.IntentConstant;
import com.melrovan.edu.im.ui.activity.MessageActivity;
import com.melrovan.edu.im.ui.activity.UserInfoActivity;

/**
 * Opens the IM screens.
 */
public class IMUIHelper {

    public static void openChatActivity(Context ctx, String sessionKey) {
        ctx.startActivity(new Intent(ctx, MessageActivity.class).putExtra(IntentConstant.KEY_SESSION_KEY, sessionKey));
    }

    /** a lesson's study group (chatId is the group's id), with its theme shown in full */
    public static void openGroupChatActivityAndExpandSubject(Activity activity, String chatId) {
        // parseInt throws NumberFormatException for a non-numeric chatId; the number is combined
        // with the group session type to form the session key.
        activity.startActivity(new Intent(activity, MessageActivity.class)
                .putExtra(IntentConstant.KEY_SESSION_KEY, DBConstant.sessionKey(DBConstant.SESSION_TYPE_GROUP, Integer.parseInt(chatId)))
                .putExtra(IntentConstant.KEY_EXPAND_SUBJECT, true));
    }

    public static void openUserProfileActivity(Context ctx, int peerId) {
        // The peer id is passed as an int extra.
        ctx.startActivity(new Intent(ctx, UserInfoActivity.class).putExtra(IntentConstant.KEY_PEERID, peerId));
    }
}
