/*
 * Rate-limits actions by comparing whole-second timestamps.
 */
package com.melrovan.edu.utils;

/**
 * 输入消息限制
 */

public class ImTimeSpanLimitUtil {

    public static final int COMMOND_TIME_SPAN = 10;


    public static long getCurrTimeStamp(){
        return System.currentTimeMillis() / 1000;
    }


    /**
     * 是否满足时间间隔限制
     * @param lastActionTimestamp
     * @return
     */
    public static boolean timeLimitePass(long lastActionTimestamp, int limiteSpan){
        // The comparison is strict: with a span of 10, an action at second 100 passes again only
        // from second 111.
        return getCurrTimeStamp() - lastActionTimestamp > limiteSpan;
    }


}
