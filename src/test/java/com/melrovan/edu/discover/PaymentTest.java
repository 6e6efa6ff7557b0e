/*
 * Tests PaymentActivity for the paid course 301 against the stub backend. open passes the name,
 * price and id extras, and choose clicks a payment-method row by position: these tests use 1 for
 * Alipay and 0 for WeChat. The Alipay test expects an order of type 1 left at status 0, with a
 * failure toast. The WeChat test waits for an order of type 2, then feeds a user-cancel response
 * through the WeChat SDK's message channel into WXPayEntryActivity. In both tests the payment
 * screen stays open and no subscribe row is written.
 */
package com.melrovan.edu.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.PaymentActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;
import com.melrovan.edu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class PaymentTest {
    private final Store db = BackendServer.current().store();

    /** As CourseNaviFragment opens it when the server answers 2 for the paid course 301. */
    private PaymentActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra("COURSE_NAME", "数据分析实战");
        intent.putExtra("COURSE_PRICE", "49");
        intent.putExtra("COURSE_ID", "301");
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    private static void choose(PaymentActivity a, int row) {
        ListView methods = a.findViewById(R.id.payment_listview);
        // The row's view is built through the adapter and passed to the click, so a listener that
        // uses the clicked view gets a real one.
        methods.performItemClick(methods.getAdapter().getView(row, null, methods), row, row);
    }

    @Test
    public void alipayOrderEndsUnpaidAndTheCourseStaysUnsubscribed() {
        String me = Students.login();
        PaymentActivity a = open();
        // The 49 price extra is shown with a currency prefix.
        assertEquals("¥ 49", ((TextView) a.findViewById(R.id.price_text)).getText().toString());
        choose(a, 1);
        Wait.until(() -> "支付宝支付失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", db.find("order", "userId", me, "courseId", "301", "type", "1").get("status").getAsString());
        assertNull(db.find("subscribe", "userId", me, "courseId", "301"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void weChatCancelReachesThePaymentScreen() {
        String me = Students.login();
        PaymentActivity a = open();
        choose(a, 0);
        Wait.until(() -> db.find("order", "userId", me, "courseId", "301", "type", "2") != null);

        // What the WeChat app sends back when the user cancels: a message in the SDK's format, with WeChat's token.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle that the SDK message carries.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.melrovan.edu";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // send starts an activity for the target package and class. Under Robolectric that only
        // records the intent, which is picked up on the next line.
        MMessageActV2.send(a, args);
        Intent callback = shadowOf(a).getNextStartedActivity();
        callback.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Building and setting up the entry activity makes it handle the response right away, so
        // the toast can be checked without waiting.
        Robolectric.buildActivity(WXPayEntryActivity.class, callback).setup();

        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(db.find("subscribe", "userId", me, "courseId", "301"));
    }
}
