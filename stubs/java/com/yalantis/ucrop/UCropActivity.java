// Stand-in for uCrop's crop screen: hands back the image it is given, copied to the output file Uri, as its result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri in = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri out = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Crop, size and compression options are ignored and the bytes are copied as they are;
        // uCrop crops and re-encodes.
        try (InputStream is = "file".equals(in.getScheme()) ? new FileInputStream(in.getPath()) : getContentResolver().openInputStream(in);
             OutputStream os = new FileOutputStream(out.getPath())) {
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) os.write(buf, 0, n);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
