/*
 * Read-only pair of a category's name and its course path; unset values read as null.
 */
package com.melrovan.edu.Bean;

/**
 * 栏目下的课程分类：moreUri 是取该分类课程的接口路径
 */
public class CourseType {

    private String name;
    private String moreUri;

    public String getName() {
        return name;
    }

    public String getMoreUri() {
        return moreUri;
    }
}
