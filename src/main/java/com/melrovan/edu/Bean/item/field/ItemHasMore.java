/*
 * Two int flags, plus a check, for whether an item has more data.
 */
package com.melrovan.edu.Bean.item.field;

import java.io.Serializable;

public class ItemHasMore implements Serializable {
    //当前item是否有更多数据，如：item1->item1-1->item1-2->item2
    public static final int HAS_MORE = 1;//有
    public static final int HAS_NO_MORE = 0;//没有

    public static boolean hasMore(int whatHasMore) {
        // Uses >= rather than ==, so any value of 1 or more counts as having more; 0 and negative
        // values do not.
        if (whatHasMore >= HAS_MORE) {
            return true;
        }
        return false;
    }
}
