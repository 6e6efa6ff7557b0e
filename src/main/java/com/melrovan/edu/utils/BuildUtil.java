/*
 * Reads device identity from android.os.Build and reads the app's debuggable flag. getBrand and
 * getModel upper-case the raw Build values so they match the uppercase brand constants, and they
 * fall back to UNKNOW when a value is null or empty. getDeviceInfo joins many Build fields into
 * one labelled string.
 */
package com.melrovan.edu.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

/**
 * Build信息
 */

public class BuildUtil {

    /**
     * Uppercase brand names for comparing with getBrand's result: a device reporting "Xiaomi"
     * yields "XIAOMI", which equals XIAOMI.
     */
    public static final String HUAWEI = "HUAWEI";
    public static final String MEIZU = "MEIZU";
    public static final String XIAOMI = "XIAOMI";
    public static final String SAMSUNG = "SAMSUNG";
    public static final String UNKNOW = "UNKNOW";

    public static String getBrand(){
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)){
            return brand.toUpperCase();
        }else{
            return UNKNOW;
        }

    }

    public static String getModel(){
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)){
            return model.toUpperCase();
        }else{
            return UNKNOW;
        }
    }


    public static String getDeviceInfo() {
        // Several labels are appended with no leading space, so fields run together in one line
        // rather than forming a parseable record.
        StringBuffer sb = new StringBuffer();
        sb.append("主板："+ Build.BOARD);
        sb.append("系统启动程序版本号： " + Build.BOOTLOADER);
        sb.append(" 系统定制商： " + Build.BRAND);
        sb.append(" 系统定制商： " + Build.CPU_ABI);
        sb.append(" 系统定制商： " + Build.CPU_ABI2);
        sb.append(" 设置参数："+ Build.DEVICE);
        sb.append(" 显示屏参数："+ Build.DISPLAY);
        sb.append("无线电固件版本："+Build.getRadioVersion());
        sb.append("硬件识别码： " + Build.FINGERPRINT);
        sb.append("硬件名称："+Build.HARDWARE);
        sb.append(" HOST:"+Build.HOST);
        sb.append("修订版本列表："+ Build.ID);
        sb.append(" 硬件制造商："+Build.MANUFACTURER);
        sb.append(" 版本："+Build.MODEL);
        sb.append("硬件序列号："+Build.SERIAL);
        sb.append("手机制造商："+Build.PRODUCT);
        sb.append(" 描述Build的标签："+Build.TAGS);
        sb.append("TIME:"+Build.TIME);
        sb.append("builder类型："+Build.TYPE);
        sb.append("USER:"+Build.USER);
        return sb.toString();
    }

    public static boolean isApkInDebug(Context context){
        try{
            ApplicationInfo info = context.getApplicationInfo();
            // The flag is set when the app is built debuggable. Any exception, such as a null
            // context, is reported as false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }catch (Exception e){
            return false;
        }

    }
}
