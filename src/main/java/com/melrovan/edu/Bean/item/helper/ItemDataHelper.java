/*
 * Flattens a tree of items into one list in depth-first order. An item with children is added as a
 * childless copy marked as a group header, followed by its descendants; a leaf is added as itself
 * and marked as non-group. Each entry gets its depth as its level, with the top level as 1.
 */
package com.melrovan.edu.Bean.item.helper;

import android.text.TextUtils;

import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.Bean.item.field.ItemGroup;
import com.melrovan.edu.Bean.item.field.ItemHasMore;
import com.melrovan.edu.utils.GsonUtil;

import java.util.List;

public class ItemDataHelper {

    public static void mixItemGroupData(List<Item> itemList,
           List<Item> mixItemList) {
        // Appends to mixItemList without clearing it. For example, A with children A1 and A2,
        // followed by B, gives: the A copy (group, level 1), A1 (level 2), A2 (level 2), B (level
        // 1).
        mixItemGroupData(itemList, 1, mixItemList);
    }

    private static void mixItemGroupData(List<Item> itemList, int level,
                                        List<Item> mixItemList) {

        for (Item item : itemList) {

            List<Item> itemDataList = item.getData();
            // A null child list and an empty child list are both treated as a leaf.
            if (itemDataList != null && itemDataList.size() > 0) {
                //item1-1->item1-2
                addItem(item, true, level, mixItemList);
                //等级 + 1
                int nextLevel = level + 1;
                //递归处理
                mixItemGroupData(itemDataList, nextLevel, mixItemList);
            }else {
                //做直接添加处理,同时记录分组标记（此处不用处理子项，因最后一级子项，已被item本身包括）
                addItem(item, false, level, mixItemList);
            }
        }
    }

    /**
     * Group headers are copies, so the caller's tree keeps its children; leaves are the original
     * objects, and their isGroup and level are changed in place.
     */
    private static void addItem(Item item, boolean isGroup, int level, List<Item> mixItemList) {

        if (isGroup) {
            //分组时添加不含子项的副本
            Item copyItem = removeChildData(item);
            copyItem.setIsGroup(ItemGroup.IS_GROUP);//分组
            //设置是否有更多数据
            String moreUri = item.getMoreUri();
            // hasMore is set only on group headers, and is true when moreUri is non-empty.
            boolean hasMore = TextUtils.isEmpty(moreUri) ? false : true;
            copyItem.setHasMore(hasMore ? ItemHasMore.HAS_MORE : ItemHasMore.HAS_NO_MORE);
            item = copyItem;
        }else {
            item.setIsGroup(ItemGroup.IS_NOT_GROUP);//非分组
        }
        item.setLevel(level); //设置其等级

        mixItemList.add(item);
    }

    private static Item removeChildData(Item item) {
        // 复制item
        Item copyItem = GsonUtil.fromJson(GsonUtil.toJson(item), Item.class);
        if (copyItem != null) {
            copyItem.setData(null);
        }
        return copyItem;
    }
}
