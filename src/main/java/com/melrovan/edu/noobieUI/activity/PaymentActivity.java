/*
 * Lets the user pay for one course, taken from the COURSE_NAME, COURSE_PRICE and COURSE_ID intent
 * extras, with WeChat Pay or Alipay. Tapping a row sends the course id and that row's payment type
 * to MelrovanAPI.subscribeCoursePay. A zero rescode in the reply passes its data string to the
 * matching SDK. Alipay runs on a worker thread and reports back through mHandler. The WeChat
 * result arrives as a PayEvent over EventBus, which the activity listens to from onCreate until
 * onDestroy. Each success path shows a toast, sets RESULT_OK and closes the screen.
 */
package com.melrovan.edu.noobieUI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.melrovan.edu.Bean.Event.PayEvent;
import com.melrovan.edu.Bean.Payment;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.PaymentListAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.pay.PayResult;
import com.melrovan.edu.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through PaymentActivity_ViewBinding, which writes the
     * fields directly. They are null before that call.
     */
    @BindView(R.id.head_bar_rootview) View headBarRootview;
    @BindView(R.id.title_text) TextView titleText;
    @BindView(R.id.backpress) View backpress;
    @BindView(R.id.payment_listview) ListView paymentListview;
    @BindView(R.id.price_text) TextView priceText;
    @BindView(R.id.course_name_text) TextView courseNameText;

    /**
     * Created and registered in initPayment. wechatPay sends its requests through it.
     */
    private IWXAPI api;
    public static final int REQ_CODE_PAY = 2001;
    /**
     * Value of Message.what that marks an Alipay result posted to mHandler.
     */
    private static final int ALIPAY_SDK_PAY_FLAG = 1;

    /**
     * Built once in initPayment and shown by the adapter. A tapped row's position indexes it to
     * find the payment type.
     */
    private ArrayList<Payment> paymentList;
    private PaymentListAdapter paymentListAdapter;

    private String courseId;
    private String coursePrice;
    private String courseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Binding must come before initView and initEvent, which use the bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Order matters here. The intent data and the payment list must exist before initView
        // shows the name and price and builds the adapter over paymentList.
        getIntentData();
        initPayment();
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first so that only a registered subscriber is removed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void initPayment() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        paymentList = new ArrayList<>();
        // The third argument is the payment type that selectPayment switches on: 2 is WeChat Pay
        // and 1 is Alipay. WeChat sits at list position 0.
        Payment wechatPayment = new Payment(R.string.payment_wechat, R.drawable.payment_wechat, 2);
        paymentList.add(wechatPayment);

        Payment alipayPayment = new Payment(R.string.payment_alipay, R.drawable.payment_alipay, 1);
        paymentList.add(alipayPayment);

    }

    private void getIntentData() {
        Intent data = getIntent();
        // A field stays null when the intent or that extra is absent.
        if(data != null){
            courseName = data.getStringExtra("COURSE_NAME");
            coursePrice = data.getStringExtra("COURSE_PRICE");
            courseId = data.getStringExtra("COURSE_ID");
        }
    }

    private void initView() {
        headBarRootview.setBackgroundColor(0xFF000000);
        titleText.setText("选择支付方式");
        courseNameText.setText(courseName);
        priceText.setText("¥ " + coursePrice);

        // The adapter is created only here, so on the first call it is null and gets built over
        // paymentList. A later call only refreshes it.
        if(paymentListAdapter == null){
            paymentListAdapter = new PaymentListAdapter(paymentList, context);
            paymentListview.setAdapter(paymentListAdapter);
        }else {
            paymentListAdapter.notifyDataSetChanged();
        }
        paymentListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping row 1 reads type 1, which leads to the Alipay path.
                int paymentType = paymentList.get(position).getPaymentType();
                getPayInfo(paymentType);
            }
        });

    }

    private void initEvent() {

        // The activity itself is the listener, and onClick closes the screen for the back view.
        backpress.setOnClickListener(this);
    }

    private void getPayInfo(final int payType){
        MelrovanAPI.subscribeCoursePay(courseId, payType, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                // Default message, used when the reply has no resmsg or cannot be parsed.
                String msg = "课程订阅失败，请重试！";

                try{
                    // Each pair of adjacent double quotes becomes null before parsing, so "a":""
                    // reads as "a":null. wechatPay reverses this on the extracted data string.
                    String _str = entity.getResponse().replaceAll("\"\"", "null");
                    JSONObject jsonObject = new JSONObject(_str);

                    // Missing rescode or data makes getInt or getString throw JSONException, and
                    // the catch then shows msg. Because data is read with getString, an object
                    // there arrives as its JSON text.
                    int rescode = jsonObject.getInt("rescode");
                    if(jsonObject.has("resmsg")){
                        msg = jsonObject.getString("resmsg");
                    }
                    String payInfo = jsonObject.getString("data");
                    // Only rescode 0 starts a payment. Any other code shows resmsg if the reply
                    // has one.
                    if(rescode == 0){
                        selectPayment(payType, payInfo);
                    }else {
                        ToastUtil.showToastShort(activity, msg);
                    }
                } catch (JSONException e) {
                    ToastUtil.showToastShort(activity, msg);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToastShort(activity, "课程订阅失败，请重试！");
            }

            @Override
            public void onFailure(ResponseEntity entity) {

            }
        });
    }

    // payType 1: Alipay, 2: WeChat Pay
    private void selectPayment(int payType, String payInfo){
        // A payType other than 1 or 2 matches no case, and nothing happens.
        switch (payType){
            case 1:
                alipay(payInfo);
                break;
            case 2:
                wechatPay(payInfo);
                break;
        }
    }

    private void alipay(final String orderInfo){
        // payV2 waits for the Alipay flow to finish, so it runs on its own thread. Its result map
        // goes to the main thread through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = ALIPAY_SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed. It is
     * therefore tied to that thread's looper, and handleMessage runs there, where toasts and
     * finish can be called.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.getResult();

                    // TextUtils.equals treats a null status as unequal to the string, so a null
                    // status shows the failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        subscribeCourseSuccess();
                    } else {
                        Toast.makeText(activity, "支付宝支付失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    private void wechatPay(String payInfo){
        // Turns the text null back into empty strings so empty fields are read as "". For example,
        // {"sign":null} becomes {"sign":""}.
        String _str = payInfo.replaceAll("null", "\"\"");
        try {
            JSONObject jsonObject = new JSONObject(_str);
            // A retcode key marks an error reply. Without it, all seven PayReq fields must be
            // present, or getString throws and the catch shows the failure toast.
            if (!jsonObject.has("retcode")) {
                PayReq payRequest = new PayReq();
                payRequest.appId = jsonObject.getString("appid");
                payRequest.partnerId = jsonObject.getString("partnerid");
                payRequest.prepayId = jsonObject.getString("prepayid");
                payRequest.nonceStr = jsonObject.getString("noncestr");
                payRequest.timeStamp = jsonObject.getString("timestamp");
                payRequest.packageValue = jsonObject.getString("package");
                payRequest.sign = jsonObject.getString("sign");

                // The payment outcome is not taken from this call; onEventMainThread handles it
                // when a PayEvent arrives.
                api.sendReq(payRequest);
            }else {
                if(jsonObject.has("retmsg")){
                    Log.d("PAY_GET", "微信支付返回错误" + jsonObject.getString("retmsg"));
                }
                Toast.makeText(activity, "微信支付失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "微信支付失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted PayEvent while the activity is
     * registered. Only success finishes the screen; fail and cancel keep it open for another try.
     */
    public void onEventMainThread(PayEvent event){
        switch (event){
            case WE_CHAT_PAY_SUCCESS:
                subscribeCourseSuccess();
                break;
            case WE_CHAT_PAY_FAIL:
                Toast.makeText(context, "微信支付失败", Toast.LENGTH_SHORT).show();
                break;
            case WE_CHAT_PAY_CANCEL:
                Toast.makeText(context, "支付已取消", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void subscribeCourseSuccess(){
        ToastUtil.showToastShort(activity, "课程订阅成功！");
        // RESULT_OK is set before finish so the activity that started this one for a result sees
        // the success.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backpress:
                finish();
                break;
        }
    }
}
