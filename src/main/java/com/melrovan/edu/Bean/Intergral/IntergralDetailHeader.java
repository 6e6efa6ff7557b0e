package com.melrovan.edu.Bean.Intergral;

/**
 * One bar of the points chart: a day, its points and the bar's share of the full height.
 */
public class IntergralDetailHeader {

    private Integer value = 0;
    private String date;
    private double percent;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
