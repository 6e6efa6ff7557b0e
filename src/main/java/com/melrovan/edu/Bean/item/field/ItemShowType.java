/*
 * Layout codes for items: 1 to 4 choose a list or grid arrangement of image and text, while 99 and
 * 98 mark first-level and second-level group headers that each fill a full row.
 */
package com.melrovan.edu.Bean.item.field;

import java.io.Serializable;

/**
 * 模块显示方式
 *
 * 如果为99则item无分组，layout采用第一级分组样式，line 占一行
 * 如果为98则item无分组，layout采用第二级分组样式，line占一行
 * 如果为1则item无分组，layout采用线性布局，图片在左，文字在右
 * 如果为2则item无分组，layout采用线性布局，文字在左，图片在右
 * 如果为3则item无分组，layout采用格子布局，图片在上，文字在下
 * 如果为4则item无分组，layout采用线性布局，无图片，只有文字
 */
public class ItemShowType implements Serializable {

    public static final int LINEAR_IMAGE_TEXT_HORIZONTAL = 1;           //显示方式1
    public static final int LINEAR_TEXT_IMAGE_HORIZONTAL = 2;           //显示方式2
    public static final int GRID_IMAGE_TEXT_VERTICAL = 3;               //显示方式3
    public static final int LINEAR_NO_IMAGE = 4;
    public static final int BIG_TITLE = 99;                             //分组特殊显示：一级
    public static final int SMALL_TITLE = 98;                           //分组特殊显示：二级

}
