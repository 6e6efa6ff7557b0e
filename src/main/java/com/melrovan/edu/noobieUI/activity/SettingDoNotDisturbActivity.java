/*
 * A single switch mirrors the do-not-disturb setting kept in SystemConfigSp as a string, "1" for
 * on and "0" for off. The switch is set from the stored value before its listener is attached, and
 * every later toggle is written straight back.
 */
package com.melrovan.edu.noobieUI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.im.DB.sp.SystemConfigSp;
import com.melrovan.edu.noobieUI.base.BaseActivity;

/**
 * 勿扰模式的开关，存于 SystemConfigSp（"1" 开）
 */
public class SettingDoNotDisturbActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_do_not_disturb);
        ((TextView) findViewById(R.id.title_text)).setText("勿扰模式");
        findViewById(R.id.backpress).setOnClickListener(this);

        final SystemConfigSp config = SystemConfigSp.instance();
        // The config is initialised with the application context before the first read below.
        config.init(getApplicationContext());
        Switch doNotDisturb = (Switch) findViewById(R.id.do_not_disturb_switch);
        // Any stored value other than "1", including one that was never set, shows the switch as
        // off.
        doNotDisturb.setChecked("1".equals(config.getStrConfig(SystemConfigSp.SysCfgDimension.DONOTDISTURB)));
        // Attached after setChecked, so setting the initial state triggers no write.
        doNotDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setStrConfig(SystemConfigSp.SysCfgDimension.DONOTDISTURB, isChecked ? "1" : "0");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backpress) {
            finish();
        }
    }
}
