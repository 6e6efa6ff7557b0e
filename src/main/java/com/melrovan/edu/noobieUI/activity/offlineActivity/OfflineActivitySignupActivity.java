/*
 * Shows a sign-up form for an offline activity and submits it to the server. The activity ID is
 * read from the launching Intent. The submit button checks the name, phone number and department
 * fields in that order, and the first failed check stops the submission with a toast. Only when
 * all three checks pass does it call MelrovanAPI.updateOfflineActivitySignup. On success the
 * screen returns RESULT_OK to its caller with a "signup" flag and closes; on failure or error it
 * stays open so the user can try again.
 */
package com.melrovan.edu.noobieUI.activity.offlineActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.MathesUtil;
import com.melrovan.edu.utils.SystemUtil;
import com.melrovan.edu.utils.ToastUtil;

public class OfflineActivitySignupActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleTV;
    @BindView(R.id.backpress)
    ImageView backTV;

    @BindView(R.id.name_tv)
    EditText nameTV;
    @BindView(R.id.idcard_tv)
    EditText idCardTV;
    @BindView(R.id.phone_num_tv)
    EditText phoneNumTV;
    @BindView(R.id.orgname_tv)
    EditText orgNameTV;
    @BindView(R.id.do_tv)
    TextView doBtn;

    /**
     * Filled once from the launching Intent's "activityID" extra; getStringExtra gives null when
     * the caller did not supply it, and that value is then sent as is.
     */
    private String activityID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_offactivity);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout, and must precede initView and initEvent, which would otherwise touch null
        // fields.
        ButterKnife.bind(this);

        // The intent data is read before any listener is attached, so a submit tap always sees the
        // activity ID.
        getIntentData();
        initView();
        initEvent();
    }

    @Override
    public void onClick(View v) {

    }

    private void getIntentData() {
        activityID = getIntent().getStringExtra("activityID");
    }

    private void initView() {
        titleTV.setVisibility(View.VISIBLE);
        titleTV.setText("报名");
    }

    private void initEvent() {
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineActivitySignupActivity.this.finish();
            }
        });
        doBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = SystemUtil.getEditTextContent(nameTV);
                String idCard = SystemUtil.getEditTextContent(idCardTV);
                String phoneNum = SystemUtil.getEditTextContent(phoneNumTV);
                String orgName = SystemUtil.getEditTextContent(orgNameTV);

                // Checks run in order name, phone, department, and each failure returns early, so
                // the user sees only the first problem; the ID card value is not checked here and
                // is submitted as entered.
                if (name.length() == 0) {
                    ToastUtil.showToastShort(OfflineActivitySignupActivity.this, "请填写姓名!");
                    return;
                }
                // The emptiness test short-circuits, so MathesUtil.isMobileNum only ever sees a
                // non-empty string.
                if (phoneNum.length() == 0 || !MathesUtil.isMobileNum(phoneNum)) {
                    ToastUtil.showToastShort(OfflineActivitySignupActivity.this, "请填写正确的手机号码!");
                    return;
                }

                if (orgName.length() == 0) {
                    ToastUtil.showToastShort(OfflineActivitySignupActivity.this, "请填写部门!");
                    return;
                }


                // The four field values are captured when the button is tapped; editing the fields
                // while the request is in flight does not change what is sent.
                MelrovanAPI.updateOfflineActivitySignup(activityID, idCard, name, phoneNum, orgName, new QueryCallback() {

                    @Override
                    public void onSuccess(ResponseEntity res) throws Exception {
                        ToastUtil.showToastShort(OfflineActivitySignupActivity.this, "报名成功！");
                        Intent intent = new Intent();
                        intent.putExtra("signup", true);
                        // The caller learns of a successful sign-up from both RESULT_OK and the
                        // boolean "signup" extra; the failure paths below set no result, so the
                        // screen stays open.
                        setResult(RESULT_OK, intent);
                        OfflineActivitySignupActivity.this.finish();


                    }

                    @Override
                    public void onFailure(ResponseEntity res) {
                        ToastUtil.showToastShort(OfflineActivitySignupActivity.this, "报名失败，请重试！");

                    }

                    @Override
                    public void onError(String expMsg) {
                        ToastUtil.showToastShort(OfflineActivitySignupActivity.this, "报名失败，请重试！");

                    }
                });
            }
        });
    }
}
