/*
 * Uploads one image message per start intent. onHandleIntent reads the serialized ImageMessage
 * from the intent, looks up the upload host in the system configuration, and passes the local path
 * to ImHttpClient. The outcome is reported only through EventBus. On success the returned URL is
 * stored on the message and an upload-success event is posted; on failure or error an
 * upload-failed event carrying the same message is posted.
 */
package com.melrovan.edu.im.imservice.service;

import android.app.IntentService;
import android.content.Intent;

import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.DB.sp.SystemConfigSp;
import com.melrovan.edu.im.imservice.entity.ImageMessage;
import com.melrovan.edu.im.imservice.event.MessageEvent;
import com.melrovan.edu.im.utils.ImHttpClient;
import com.melrovan.edu.im.utils.Logger;

import de.greenrobot.event.EventBus;

public class LoadImageService extends IntentService {

    private static Logger logger = Logger.getLogger(LoadImageService.class);

    public LoadImageService(String name) {
        super(name);
    }

    /**
     * No-argument constructor the platform uses to create the service; the string names its worker
     * thread.
     */
    public LoadImageService() {
        super("LoadImageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final ImageMessage imageMessage = (ImageMessage) intent.getSerializableExtra("com.quasavan.im.upload.image.intent");
        logger.i("upload image path is %s", imageMessage.getPath());
        uploadImage(imageMessage);

    }

    private void uploadImage(final ImageMessage imageMessage) {
        // The config store is initialised with the application context before the read, so the
        // host lookup does not depend on another component having initialised it first.
        SystemConfigSp.instance().init(getApplicationContext());
        String uploadHost = SystemConfigSp.instance().getStrConfig(SystemConfigSp.SysCfgDimension.MSFSSERVER);
        ImHttpClient.uploadImage(imageMessage.getPath(), uploadHost, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                // The response data is taken as the uploaded image's URL and written into the same
                // message object that the event carries.
                String url = responseEntity.getData();
                imageMessage.setUrl(url);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.IMAGE_UPLOAD_SUCCESS, imageMessage));
            }
            @Override
            public void onFailure(ResponseEntity responseEntity) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.IMAGE_UPLOAD_FAILD, imageMessage));
            }

            @Override
            public void onError(String errorMsg) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.IMAGE_UPLOAD_FAILD, imageMessage));
            }

        });
    }

}
