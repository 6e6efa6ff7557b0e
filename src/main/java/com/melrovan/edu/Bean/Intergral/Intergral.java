/*
 * Holds a user's two point totals, study points and teaching points, as plain ints that are 0
 * until they are set.
 */
package com.melrovan.edu.Bean.Intergral;

/**
 * 积分详情
 */
public class Intergral {
    private int studyIntegral;    //学习积分
    private int teachingIntegral;   //教学积分

    public int getTeachingIntegral() {
        return teachingIntegral;
    }

    public void setTeachingIntegral(int teachingIntegral) {
        this.teachingIntegral = teachingIntegral;
    }

    public int getStudyIntegral() {
        return studyIntegral;
    }

    public void setStudyIntegral(int studyIntegral) {
        this.studyIntegral = studyIntegral;
    }
}
