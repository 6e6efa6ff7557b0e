/*
 * A base activity that opens the scanner screen for a result and passes the scanned string to
 * subclasses through onScanCodeResult.
 */
package com.melrovan.edu.noobieUI.base;

import android.content.Intent;

import com.quasavan.scancode.activity.ScanerAcvivity;

/**
 * 带扫描功能的基础activity
 */
public abstract class ScanCodeBaseActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code 1001 is tested, so any returning activity reporting 1001 with data
        // reaches onScanCodeResult; a missing extra arrives as null.
        if (resultCode == 1001 && data != null) {
            String scanCode = data.getStringExtra("KEY_SCAN_CODE_RESULT");
            onScanCodeResult(scanCode);
        }
    }

    protected void reqScanCode(){
        Intent intent = new Intent(this, ScanerAcvivity.class);
        // 1001 is used as the request code, matching the result code the handler above checks.
        startActivityForResult(intent, 1001);
    }

    /** 返回二维码解析后的数据 **/
    protected abstract void onScanCodeResult(String scanCode);
}
