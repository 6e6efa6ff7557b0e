// Stands in for the camera scanner: hands back the code text (and type, QR_CODE by default) given in its intent, as a scan would.
package com.quasavan.scancode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quasavan.scancode.bean.CodeType;

public class ScannerActivityV2 extends Activity {

    public static final String KEY_SCAN_CODE_RESULT = "KEY_SCAN_CODE_RESULT";
    public static final String KEY_SCAN_CODE_TYPE = "KEY_SCAN_CODE_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(KEY_SCAN_CODE_RESULT);
        if (code != null) {
            CodeType type = (CodeType) getIntent().getSerializableExtra(KEY_SCAN_CODE_TYPE);
            Intent data = new Intent();
            data.putExtra(KEY_SCAN_CODE_RESULT, code);
            data.putExtra(KEY_SCAN_CODE_TYPE, type == null ? CodeType.QR_CODE : type);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
