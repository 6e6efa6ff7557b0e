/*
 * Base for the app's activities: it fills shared handles once in onCreate and implements
 * View.OnClickListener without an onClick, so every concrete subclass must supply one.
 */
package com.melrovan.edu.noobieUI.base.root;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melrovan.edu.app.SysApplication;

/**
 *
 * 基础配置类
 */
public abstract class BaseConfigActivity extends Activity implements View.OnClickListener {

    /** Global Variable start **/

    protected Context context;
    protected Activity activity;
    protected SysApplication sysApplication;        // 获取全局变量
    protected FragmentManager fragmentManager;
    /**
     * Set at construction from the runtime class, so each subclass logs under its own simple name.
     */
    protected String TAG = getClass().getSimpleName();

    /** Global Variable end **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are null until this runs, so subclasses must call super.onCreate before
        // using them.
        context = this;
        activity = this;
        sysApplication = SysApplication.getInstance();
        fragmentManager = getFragmentManager();
    }
}
