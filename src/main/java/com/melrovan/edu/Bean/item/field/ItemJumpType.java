/*
 * Defines item jump codes and opens a screen for an item according to its code. Only code 3 (web
 * page) and code 5 (unsubscribed course detail) start anything; other codes and a null item return
 * without action. courseToItem builds a minimal Item from a Course so courses can take the same
 * path.
 */
package com.melrovan.edu.Bean.item.field;

import android.app.Activity;
import android.text.TextUtils;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.noobieUI.activity.WebViewActivity;
import com.melrovan.edu.noobieUI.activity.course.UnSubscribeCourseDetailActivity;

import java.io.Serializable;

/**
 * 模块跳转方式
 */
public class ItemJumpType implements Serializable {
    //跳转方式：
    public static final int JUMP_TYPE_1 = 1; //跳转到指定界面（显示某一Activity）
    public static final int JUMP_TYPE_2 = 2; //跳转到下一层级，列表添加数据的方式（效果同添加分组）
    public static final int JUMP_TYPE_3 = 3; //跳转到web界面
    public static final int JUMP_TYPE_4 = 4; //跳转到下一层级，启动一个Activity的方式(效果同跳转功能模块)
    public static final int JUMP_TYPE_5 = 5; //跳转到课程详情页

    public static void startActivityByJumpType(final Activity activity, Item item) {
        if (item == null) {
            return;
        }
        int jumpType = item.getJumpType();
        String itemName = item.getName();
        switch (jumpType) {
            case ItemJumpType.JUMP_TYPE_3: //打开web界面
                String url = item.getUrl();
                // Drops one leading slash before APP_URL is put in front; for example "/a/b"
                // becomes "a/b".
                if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
                    url = url.replaceFirst("/", "");
                }
                url = MelrovanAPI.APP_URL + url;
                // The item's name becomes the page title.
                WebViewActivity.startActivity(activity, itemName, url);
                break;

            case ItemJumpType.JUMP_TYPE_5: //跳转到课程详情
                //跳到未订阅的课程详情界面
                UnSubscribeCourseDetailActivity.startActivity(activity, item);
                break;

            // Codes 1, 2 and 4, as well as unknown codes, reach this case and start nothing.
            default:

                break;
        }
    }


    /**
     * Copies only the id, picture, name, group id and jump type; other Item fields keep their
     * defaults, and course must not be null.
     */
    public static Item courseToItem(Course course) {
        Item item = new Item();
        item.setId(course.getId());
        item.setPic(course.getPic());
        item.setName(course.getName());
        item.setGroupId(course.getGroupId());
        item.setJumpType(course.getJumpType());

        return item;
    }

}
