package com.melrovan.edu.app;

import android.app.Application;

import com.melrovan.edu.greendao.dao.DBInterfaceDao;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.quasavan.mmkv.MmkvCacheUtil;

/**
 * The application: the process-wide instance, and the stores and loaders set up at start.
 */
public class SysApplication extends Application {

    private static SysApplication instance;

    public static SysApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MmkvCacheUtil.init(this);
        DBInterfaceDao.init(this);
        ImageLoaderUtil.initImageLoader(this);
    }
}
