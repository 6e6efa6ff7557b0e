// Stand-in for the GeTui push SDK's PushManager: client id and alias kept in memory, events handed to the registered service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private Class<? extends GTIntentService> serviceClass;
    private String clientId;
    private String alias;
    private Context reportedTo; // the cid is reported once per app start

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Registers the device: it gets a client id, reported once to the registered service. */
    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "");
        reportClientId();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.context = context.getApplicationContext();
        this.serviceClass = serviceClass;
        reportClientId();
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        if (TextUtils.isEmpty(alias)) return false;
        this.alias = alias;
        return true;
    }

    /** Unbinds the alias if it is the bound one; true when the request could be made. */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (TextUtils.isEmpty(alias)) return false;
        if (alias.equals(this.alias)) this.alias = null;
        return true;
    }

    /** The alias bound to this device now, or null. */
    public synchronized String getAlias() {
        return alias;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return !TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId);
    }

    /** Delivers a pass-through message to the registered service, as the push channel does; false if none is registered. */
    public boolean deliver(GTTransmitMessage msg) {
        return dispatch(new Intent().putExtra(GTIntentService.EXTRA_TASK, msg.getTaskId())
                .putExtra(GTIntentService.EXTRA_MSG, msg.getMessageId())
                .putExtra(GTIntentService.EXTRA_PAYLOAD, msg.getPayload()));
    }

    private void reportClientId() {
        if (clientId != null && serviceClass != null && reportedTo != context
                && dispatch(new Intent().putExtra(GTIntentService.EXTRA_CID, clientId))) {
            reportedTo = context;
        }
    }

    private boolean dispatch(Intent intent) {
        Class<? extends GTIntentService> cls;
        Context ctx;
        synchronized (this) {
            cls = serviceClass;
            ctx = context;
        }
        if (cls == null || ctx == null) return false;
        try {
            cls.getDeclaredConstructor().newInstance().handle(ctx, intent.setClass(ctx, cls));
            return true;
        } catch (ReflectiveOperationException e) {
            Log.e("PushManager", "cannot create " + cls, e);
            return false;
        }
    }
}
