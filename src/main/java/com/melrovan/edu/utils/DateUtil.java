/*
 * Parses and formats dates with SimpleDateFormat and Calendar in the device's default zone and
 * locale. It also works out the current month's first and last day and builds compact date
 * strings. Each call creates its own formatter, so no formatter is shared between threads.
 */
package com.melrovan.edu.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 时间转date
     * @param dateStr
     * @return
     */
    public static Date stringToDate(String dateStr) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat formatter = new SimpleDateFormat(Pattern.yyyy_MM_dd_HH_mm_ss);
        // Parsing with a ParsePosition does not throw. When the text does not start with the
        // yyyy-MM-dd HH:mm:ss form it returns null, so callers must check the result.
        Date strtodate = formatter.parse(dateStr, pos);
        return strtodate;
    }

    public static String getTimeStamp() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }

    public static int getLastDayOfMonth() {
        Calendar backCal = Calendar.getInstance();
        backCal.set(Calendar.YEAR, getCurrYear());
        backCal.set(Calendar.MONTH, getCurrMonth() - 1);
        // Year and month are set to the values the Calendar already holds, so this yields the
        // current month's length, 28 to 31; a leap-year February gives 29.
        backCal.set(Calendar.DAY_OF_MONTH, backCal.getActualMaximum(Calendar.DATE));
        return Integer.parseInt(new SimpleDateFormat("dd").format(backCal.getTime()));
    }

    public static int getFirstDayOfMonth() {
        Calendar backCal = Calendar.getInstance();
        backCal.set(Calendar.YEAR, getCurrYear());
        backCal.set(Calendar.MONTH, getCurrMonth() - 1);
        backCal.set(Calendar.DAY_OF_MONTH, backCal.getActualMinimum(Calendar.DATE));
        // For a Gregorian calendar this is 1. Formatting through "dd" and parsing back turns "01"
        // into 1.
        return Integer.parseInt(new SimpleDateFormat("dd").format(backCal.getTime()));
    }

    public static boolean isLastDayAndLastMin() {
        Calendar calendar = Calendar.getInstance();
        int currDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currMin = calendar.get(Calendar.MINUTE);
        // True only during 23:59 on the month's last day.
        return currMin == 59 && currHour == 23 && currDay == getLastDayOfMonth();
    }


    public static int getCurrYear(){
        Calendar cal=Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    public static int getCurrMonth(){
        Calendar cal=Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. The month-boundary methods
        // subtract it again.
        return   cal.get(Calendar.MONTH) + 1;
    }

    public static String formatDate(int time) {
        // time is in seconds. Multiplying by the long 1000L avoids int overflow, since
        // 1,700,000,000 times 1000 would overflow an int.
        Date date = new Date(time * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(Pattern.yyyy_MM_dd);
        return sdf.format(date);
    }

    public static class Pattern {
        public static final String yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
        public static final String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
        public static final String yyyy_MM_dd = "yyyy-MM-dd";
        public static final String yyyy年MM月dd日_HH_mm_ss = "yyyy年MM月dd日 HH:mm:ss";
        public static final String MM_dd = "MM-dd";
        public static final String MM_dd_HH_mm = "MM-dd HH:mm";
        public static final String HH_mm_ss = "HH:mm:ss";
    }

    public static String getTodayDate() {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        String day = "";
        day += ca.get(Calendar.YEAR);
        // Month and day are zero-padded by hand to give yyyyMMdd: month index 2 becomes "03".
        day += (ca.get(Calendar.MONTH) + 1 < 10 ? "0" : "") + (ca.get(Calendar.MONTH) + 1);
        day += (ca.get(Calendar.DATE) < 10 ? "0" : "") + ca.get(Calendar.DATE);
        return day;
    }

    public static String formatHourAndMin(int realTime){
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // The int is formatted as epoch milliseconds in the local zone. For example, 125000 gives
        // "02:05" where the zone offset is whole hours, but minutes shift in zones with half-hour
        // offsets.
        return formatter.format(realTime);
    }


    // 根据long型，转换成日期格式的字符串
    public static String getDateToString(long millSec,String format){
        // millSec is epoch milliseconds, and format is any SimpleDateFormat pattern, such as those
        // in Pattern.
        Date date = new Date(millSec);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

}
