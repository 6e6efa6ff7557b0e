/*
 * Two int flags that mark whether an item heads a group of child items.
 */
package com.melrovan.edu.Bean.item.field;

import java.io.Serializable;

public class ItemGroup implements Serializable{
    //item下次是否有分组，如：item1->item1-1->item1-2->item2
    public static final int IS_NOT_GROUP = 0;//没有
    public static final int IS_GROUP = 1;//有
}
