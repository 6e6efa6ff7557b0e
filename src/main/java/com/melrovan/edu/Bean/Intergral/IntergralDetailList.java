/*
 * Gathers one calendar entry's point total, its progress ratio, the list of detail items and the
 * date string used to place a mark.
 */
package com.melrovan.edu.Bean.Intergral;

import java.util.ArrayList;
import java.util.List;

public class IntergralDetailList {
    /**
     * This is a boxed Integer that starts at 0, so the getter returns 0 rather than null unless
     * null is passed to the setter.
     */
    private Integer sumIntergral = 0;
    private double percent = 0;// 进度比率
    /**
     * Starts as an empty list, so callers can loop over it at once; the setter stores the list it
     * is given, null included.
     */
    private List<IntergralDetailListItem> detailIntergralList = new ArrayList<>();;
    private String date ;// 时间，用于日历上显示标记

    public Integer getSumIntergral() {
        return sumIntergral;
    }

    public void setSumIntergral(Integer sumIntergral) {
        this.sumIntergral = sumIntergral;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public List<IntergralDetailListItem> getDetailIntergralList() {
        return detailIntergralList;
    }

    public void setDetailIntergralList(
            List<IntergralDetailListItem> detailIntergralList) {
        this.detailIntergralList = detailIntergralList;
    }

    public String getDate() {
return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
