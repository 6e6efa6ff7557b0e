/*
 * Describes one points rule: its name, tier, how many users earned it, period and limit units with
 * a numeric cap, the user's score, whether the task is complete, and its type and owner; it is
 * Serializable so whole objects can be written out.
 */
package com.melrovan.edu.Bean.Intergral;

import java.io.Serializable;

/**
 * 积分规则
 */
public class IntergralRegular implements Serializable {

    private String name;    //规则名
    /**
     * This is a String rather than a number, so any counting or comparing needs parsing first.
     */
    private String userCount; //获得人数
    private String grade;     //层级
    /**
     * periodUnit and limitUnit are free strings, and nothing in this class checks them against
     * day, week or month.
     */
    private String periodUnit; //周期单位 day/week/月
    /**
     * This is the only numeric limit field, and it is 0 until set.
     */
    private int upperLimit; //上限
    private String limitUnit; //限制单位 day/week/月
    /**
     * Like userCount, the score is stored as a String.
     */
    private String userIntegral; //用户得分
    /**
     * This is false until setComplete(true) is called.
     */
    private boolean complete; //任务是否已完成
    private String extType; //规则类型
    private String remarks; //规则所属

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(int upperLimit) {
        this.upperLimit = upperLimit;
    }

    public String getLimitUnit() {
        return limitUnit;
    }

    public void setLimitUnit(String limitUnit) {
        this.limitUnit = limitUnit;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(String userIntegral) {
        this.userIntegral = userIntegral;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getExtType() {
        return extType;
    }

    public void setExtType(String extType) {
        this.extType = extType;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }
}
