/*
 * Persists app state through PrefBaseUtil under fixed string keys: the logged-in account, several
 * course and classmate lists, screen and status-bar sizes, a countdown length, notification
 * switches and a push client id. Objects and lists are stored as JSON written by GsonUtil.toJson
 * and read back with Gson, so each save/get pair must use the same key and element type. Login
 * state depends only on whether the ACCOUNT entry deserializes to a non-null Account.
 * clearAllCache wipes most keys and the OSS cache, while the screen sizes, countdown time and
 * client id survive it.
 */
package com.melrovan.edu.utils;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.Bean.Classmate;
import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.CourseGroup;
import com.melrovan.edu.Bean.SuggestCourse;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.app.SysApplication;
import com.rensaren.sdk.android.util.OssCacheUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CacheUtil {

    public static final String ACCOUNT = "ACCOUNT";  //登陆账户信息
    private static final String PUB_COURSES_CACHE = "PUB_COURSES_CACHE"; //公开课缓存
    private static final String INNER_PUB_COURSES_CACHE = "INNER_PUB_COURSES_CACHE";  //内部公开课缓存
    private static final String MY_SUBSCRIBE_COURSE_CACHE = "MY_SUBSCRIBE_COURSE_CACHE"; //我的订阅课程
    private static final String MY_SUBSCRIBE_GROUP_CACHE = "MY_SUBSCRIBE_GROUP_CACHE";   //我的订阅课程分组
    private static final String SUGGEST_COURSES_CACHE = "SUGGEST_COURSES_CACHE";  //推荐课程缓存
    private static final String MY_TEACH_COURSE_CACHE = "MY_TEACH_COURSE_CACHE";//我的授课课程
    private static final String ALL_UNSUBSCRIBE_COURSES_CACHE = "ALL_UNSUBSCRIBE_COURSES_CACHE";  //所有未订阅课程

    public static final String TIME_OF_COUNT_DOWN_TO_ENTER_STUDY_GROUP = "TIME_OF_COUNT_DOWN_TO_ENTER_STUDY_GROUP";
    /**
     * The screen-size and status-bar keys are not in clearAllCache's list, so saved dimensions
     * persist after a full clear.
     */
    public static String APP_HEIGHT = "APP_HEIGHT";
    public static String APP_WIDTH = "APP_WIDTH";
    public static String STATUS_BAR_HEIGHT = "STATUS_BAR_HEIGHT";

    public static final String CLASSMATE_GROUP = "CLASSMATE_GROUP"; //同学组

    /**
     * This key is cleared by clearAllCache. After that, getNewImMsgNotification falls back to its
     * default of true.
     */
    private static String NEW_IM_MSG_NOTIFICATION = "NEW_IM_MSG_NOTIFICATION";  //获取新消息通知

    private static String NEW_COURSE_NOTIFICATION = "NEW_COURSE_NOTIFICATION";  //获取新课通知

    /**
     * Not cleared by clearAllCache. getCid returns the empty default until saveCid has run.
     */
    public static final String GE_TUI_CID = "GE_TUI_CID";  //gt cid

    /**
     * 判断是否已经登陆
     * @return
     */
    public static boolean isLogined(){
        // Becomes true once saveAccount has stored an account. When getString yields the empty
        // default, GsonUtil.fromJson returns null, so a cleared record reads as logged out.
        return getAccount() != null;
    }


    public static void unregister(){
        // Removes only the account record, which is enough to make isLogined false. Cached course
        // lists and every other key stay in place.
        PrefBaseUtil.clearRecord(ACCOUNT);
    }


    public static void clearAllCache(){
        // These keys are wiped on a full clear. A new cache key must be added here, or it will
        // outlive the clear.
        String[] cacheList = {
                ACCOUNT,
                PUB_COURSES_CACHE,
                INNER_PUB_COURSES_CACHE,
                MY_SUBSCRIBE_COURSE_CACHE,
                MY_SUBSCRIBE_GROUP_CACHE,
                SUGGEST_COURSES_CACHE,
                MY_TEACH_COURSE_CACHE,
                ALL_UNSUBSCRIBE_COURSES_CACHE,
                CLASSMATE_GROUP,
                NEW_COURSE_NOTIFICATION,
                NEW_IM_MSG_NOTIFICATION,
        };

        for (int i = 0; i < cacheList.length; i++){
            PrefBaseUtil.clearRecord(cacheList[i]);
        }

        // Also clears the OSS SDK's own cache, using the application instance as the context.
        OssCacheUtil.clearAllCache(SysApplication.getInstance());
    }

    /**
     * 存储屏幕高度
     * @param height
     */
    public static void saveScreenHeight(int height){
        PrefBaseUtil.saveInt(APP_HEIGHT, height);
    }

    /**
     * 获取屏幕高度
     * @return
     */
    public static int getScreenHeight(){
        // Returns 1920 until saveScreenHeight has been called. Together with getScreenWidth's
        // default this gives a 1080x1920 portrait screen.
        return PrefBaseUtil.getInt(APP_HEIGHT, 1920);
    }

    public static void saveScreenWidth(int width){
        PrefBaseUtil.saveInt(APP_WIDTH, width);
    }

    public static int getScreenWidth(){
        return PrefBaseUtil.getInt(APP_WIDTH, 1080);
    }


    public static void saveStatusBarHeight(int height){
        PrefBaseUtil.saveInt(STATUS_BAR_HEIGHT, height);
    }

    public static int getStatusBarHeight(){
        // Returns 50 when no status-bar height was saved.
        return PrefBaseUtil.getInt(STATUS_BAR_HEIGHT, 50);
    }

    public static void saveAccount(Account account){
        // The Account is stored as a JSON string, and getAccount reverses this through
        // GsonUtil.fromJson.
        PrefBaseUtil.saveString(ACCOUNT, GsonUtil.toJson(account));
    }

    public static Account getAccount(){
        return GsonUtil.fromJson(PrefBaseUtil.getString(ACCOUNT,""), Account.class);
    }


    public static void saveCid(String cid){
        PrefBaseUtil.saveString(GE_TUI_CID, cid);
    }

    public static String getCid(){
        return PrefBaseUtil.getString(GE_TUI_CID,"");
    }

    public static void savePubCourses(List<CourseGroup> courseGroups){
        PrefBaseUtil.saveString(PUB_COURSES_CACHE, GsonUtil.toJson(courseGroups));
    }

    public static ArrayList<CourseGroup> getPubCourses(){
        String pubCourses = PrefBaseUtil.getString(PUB_COURSES_CACHE, "");
        Type pubCourseType = new TypeToken<List<CourseGroup>>() {}.getType();
        // For a List type token, Gson builds an ArrayList, which is why the cast holds. Gson
        // returns null for empty input, so before the first save callers get null, not an empty
        // list.
        return (ArrayList<CourseGroup>) (new Gson().fromJson(pubCourses, pubCourseType));
    }

    public static void saveInnerPubCourses(List<CourseGroup> courseGroups){
        PrefBaseUtil.saveString(INNER_PUB_COURSES_CACHE, GsonUtil.toJson(courseGroups));
    }

    public static ArrayList<CourseGroup> getInnerPubCourses(){
        String content = PrefBaseUtil.getString(INNER_PUB_COURSES_CACHE,"");
        Type pubCourseType = new TypeToken<List<CourseGroup>>() {}.getType();
        return (ArrayList<CourseGroup>) (new Gson().fromJson(content, pubCourseType));
    }

    public static void saveSuggestCourse(List<SuggestCourse> courses){
        PrefBaseUtil.saveString(SUGGEST_COURSES_CACHE, GsonUtil.toJson(courses));
    }

    public static ArrayList<SuggestCourse> getSuggestCourses(){
        String courses = PrefBaseUtil.getString(SUGGEST_COURSES_CACHE, "");
        Type suggestType = new TypeToken<List<SuggestCourse>>() {}.getType();
        return (ArrayList<SuggestCourse>) (new Gson().fromJson(courses, suggestType));
    }

    public static void saveAllUnsubceribeCourses(List<Item> courses){
        PrefBaseUtil.saveString(ALL_UNSUBSCRIBE_COURSES_CACHE, GsonUtil.toJson(courses));
    }

    public static List<Item> getAllUnsubscribeCourses(){
        String courses = PrefBaseUtil.getString(ALL_UNSUBSCRIBE_COURSES_CACHE, "");
        Type businessType = new TypeToken<List<Item>>() {}.getType();
        // Unlike the CourseGroup getters, this one returns a List without narrowing it to
        // ArrayList. It still returns null when nothing was saved.
        return (List<Item>) (new Gson().fromJson(courses, businessType));
    }

    public static void saveMySubscribeCourse(List<Course> courses){
        PrefBaseUtil.saveString(MY_SUBSCRIBE_COURSE_CACHE, GsonUtil.toJson(courses));
    }

    public static List<Course> getMySubscribeCourse(){
        String courses = PrefBaseUtil.getString(MY_SUBSCRIBE_COURSE_CACHE, "");
        Type businessType = new TypeToken<List<Course>>() {}.getType();
        return (List<Course>) (new Gson().fromJson(courses, businessType));
    }


    public static void saveMySubscribeGroup(List<CourseGroup> courseGroups){
        PrefBaseUtil.saveString(MY_SUBSCRIBE_GROUP_CACHE, GsonUtil.toJson(courseGroups));
    }

    public static ArrayList<CourseGroup> getMySubscribeGroup(){
        String content = PrefBaseUtil.getString(MY_SUBSCRIBE_GROUP_CACHE, "");
        Type pubCourseType = new TypeToken<List<CourseGroup>>() {}.getType();
        return (ArrayList<CourseGroup>) (new Gson().fromJson(content, pubCourseType));
    }

    public static void saveMyTeachCourse(List<Course> courses){
        PrefBaseUtil.saveString(MY_TEACH_COURSE_CACHE, GsonUtil.toJson(courses));
    }

    public static List<Course> getMyTeachCourse(){
        String courses = PrefBaseUtil.getString(MY_TEACH_COURSE_CACHE, "");
        Type businessType = new TypeToken<List<Course>>() {}.getType();
        return (List<Course>) (new Gson().fromJson(courses, businessType));
    }


    /**
     * 保存倒计时时间
     * @param time
     */
    public static void savaCountdownTime(int time){
        // getCountdownTime returns 30 until a value is saved, and clearAllCache does not reset
        // this key.
        PrefBaseUtil.saveInt(TIME_OF_COUNT_DOWN_TO_ENTER_STUDY_GROUP, time);
    }


    /**
     * 获取倒计时时间
     */
    public static int getCountdownTime(){
        return PrefBaseUtil.getInt(TIME_OF_COUNT_DOWN_TO_ENTER_STUDY_GROUP, 30);
    }

    public static void saveClassmateGroup(List<Classmate> classmates){
        PrefBaseUtil.saveString(CLASSMATE_GROUP, GsonUtil.toJson(classmates));
    }

    public static List<Classmate> getClassmateGroup(){
        String content = PrefBaseUtil.getString(CLASSMATE_GROUP, "");
        Type classmateType = new TypeToken<List<Classmate>>() {}.getType();
        // Returns null when no classmate group was saved or after clearAllCache, so callers must
        // check before iterating.
        return (List<Classmate>) (new Gson().fromJson(content, classmateType));
    }

    /**
     * 设置新消息通知状态
     * @param enable
     */
    public static void setNewImMsgNotification(boolean enable){
        PrefBaseUtil.saveBoolean(NEW_IM_MSG_NOTIFICATION, enable);
    }

    public static boolean getNewImMsgNotification(){
        // Defaults to true, so notifications are on for a fresh install and after clearAllCache
        // removes the key.
        return PrefBaseUtil.getBoolean(NEW_IM_MSG_NOTIFICATION, true);
    }

    /**
     * 设置新课程消息通知状态
     * @param enable
     */
    public static void setNewCourseNotification(boolean enable){
        PrefBaseUtil.saveBoolean(NEW_COURSE_NOTIFICATION, enable);
    }

    public static boolean getNewCourseNotification(){
        // Like the IM switch, this defaults to true when the key is absent.
        return PrefBaseUtil.getBoolean(NEW_COURSE_NOTIFICATION, true);
    }
    
}
