/*
 * A level constant and a check for whether an item is at the top level, which is level 1.
 */
package com.melrovan.edu.Bean.item.field;

import java.io.Serializable;

public class ItemLevel implements Serializable {

    public static final int FIRST_LEVEL = 1;//一级单位数据


    public static boolean isFirstLevel(int itemLevel) {

        if (itemLevel == FIRST_LEVEL) {
            return true;
        }

        return false;
    }

}
