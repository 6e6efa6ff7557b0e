/*
 * Shows the app's label and the version name read from the package manager, with a back button
 * that finishes the screen.
 */
package com.melrovan.edu.noobieUI.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.base.BaseActivity;

/**
 * 关于我们：应用名称与版本
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.title_text)).setText("关于我们");
        ((TextView) findViewById(R.id.about_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        String version;
        try {
            // Flag 0 asks for no extra package details; if the lookup fails, the version is left
            // empty and only the prefix is shown.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.about_version)).setText("版本 " + version);
        findViewById(R.id.backpress).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backpress) {
            finish();
        }
    }
}
