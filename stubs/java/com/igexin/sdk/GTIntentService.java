// Stand-in for the GeTui push SDK's GTIntentService: the app's receiver of push events.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    static final String EXTRA_CID = "clientid", EXTRA_TASK = "taskid", EXTRA_MSG = "messageid", EXTRA_PAYLOAD = "payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        // Only client-id and payload intents reach a callback; unlike the GeTui SDK, this stub
        // never calls the online-state, service-pid or command-result callbacks.
        if (intent.hasExtra(EXTRA_CID)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CID));
        } else if (intent.hasExtra(EXTRA_PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(EXTRA_TASK),
                    intent.getStringExtra(EXTRA_MSG), intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
    }

    /** Runs the event at once in this instance, created by PushManager on the given context. */
    void handle(Context context, Intent intent) {
        attachBaseContext(context.getApplicationContext());
        onHandleIntent(intent);
    }
}
