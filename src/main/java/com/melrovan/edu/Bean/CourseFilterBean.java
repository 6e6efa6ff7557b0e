/*
 * Holds the chosen sort key plus one ascending flag per key; because each key has its own flag,
 * switching keys leaves the other keys' directions as they were.
 */
package com.melrovan.edu.Bean;

/**
 * 课程列表的排序状态：filterType 0 创建时间，1 学习人数，2 学习时间；每种各有升降序
 */
public class CourseFilterBean {

    /**
     * Defaults to 0, so a new bean starts on creation time; nothing here limits the value to 0 to
     * 2.
     */
    private int filterType;
    /**
     * All three flags start false and change only through their setters.
     */
    private boolean creatTimeUpSort;
    private boolean studyCountUpSort;
    private boolean studyTimeUpSort;

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public boolean getCreatTimeUpSort() {
        return creatTimeUpSort;
    }

    public void setCreatTimeUpSort(boolean creatTimeUpSort) {
        this.creatTimeUpSort = creatTimeUpSort;
    }

    public boolean getStudyCountUpSort() {
        return studyCountUpSort;
    }

    public void setStudyCountUpSort(boolean studyCountUpSort) {
        this.studyCountUpSort = studyCountUpSort;
    }

    public boolean getStudyTimeUpSort() {
        return studyTimeUpSort;
    }

    public void setStudyTimeUpSort(boolean studyTimeUpSort) {
        this.studyTimeUpSort = studyTimeUpSort;
    }
}
