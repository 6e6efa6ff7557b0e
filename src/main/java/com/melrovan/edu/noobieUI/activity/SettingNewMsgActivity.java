/*
 * Lets the user turn chat-message and new-course notifications on or off. Each switch starts from
 * the flag CacheUtil holds and writes every change straight back through CacheUtil, so there is no
 * separate save step. The back button closes the screen.
 */
package com.melrovan.edu.noobieUI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.CacheUtil;

/**
 * 新消息提醒：聊天消息与新课程通知的开关
 */
public class SettingNewMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_new_msg);
        ((TextView) findViewById(R.id.title_text)).setText("新消息提醒");
        // The activity is its own click listener; onClick below reacts only to this id.
        findViewById(R.id.backpress).setOnClickListener(this);

        Switch imMsg = (Switch) findViewById(R.id.new_im_msg_switch);
        // The stored value is applied before the listener is attached, so this first setChecked
        // does not write the same value back through CacheUtil.
        imMsg.setChecked(CacheUtil.getNewImMsgNotification());
        imMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheUtil.setNewImMsgNotification(isChecked);
            }
        });
        Switch course = (Switch) findViewById(R.id.new_course_switch);
        // Same order as the chat switch: load the stored flag first, then start listening.
        course.setChecked(CacheUtil.getNewCourseNotification());
        course.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheUtil.setNewCourseNotification(isChecked);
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
