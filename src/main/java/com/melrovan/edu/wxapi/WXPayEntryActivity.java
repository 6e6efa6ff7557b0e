/*
 * The activity WeChat opens after a payment. The WeChat API is given the launching intent and
 * calls back this handler. A payment response becomes one of three PayEvent values on the default
 * EventBus, and any other response posts nothing.
 */
package com.melrovan.edu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.melrovan.edu.Bean.Event.PayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * The screen WeChat calls back after a payment: hands its result to the payment screen as a
 * PayEvent and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        // Finishes right after handing the intent over, so no screen of its own stays open.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses that are not payments are ignored.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                EventBus.getDefault().post(PayEvent.WE_CHAT_PAY_SUCCESS);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                EventBus.getDefault().post(PayEvent.WE_CHAT_PAY_CANCEL);
                break;
            // Any other code, whether a failure or a denial, is reported as a failed payment.
            default:
                EventBus.getDefault().post(PayEvent.WE_CHAT_PAY_FAIL);
                break;
        }
    }
}
