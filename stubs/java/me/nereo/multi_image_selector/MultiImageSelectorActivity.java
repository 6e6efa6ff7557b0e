// Stand-in for multi-image-selector's picker screen: returns the paths it is given (EXTRA_DEFAULT_SELECTED_LIST), up to the count.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        ArrayList<String> given = in.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // With no preselected paths this cancels, since nothing is shown to pick from, unlike the
        // library's picker, which lists the device's images.
        if (given == null || given.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            int max = in.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE ? 1 : in.getIntExtra(EXTRA_SELECT_COUNT, 9);
            ArrayList<String> result = new ArrayList<>(given.subList(0, Math.max(0, Math.min(max, given.size()))));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        }
        finish();
    }
}
