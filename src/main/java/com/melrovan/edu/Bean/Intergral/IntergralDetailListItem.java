/*
 * Holds one points record as four mutable strings: a name, a grade, a type code and a creation
 * time, all kept as text and each null until set.
 */
package com.melrovan.edu.Bean.Intergral;

public class IntergralDetailListItem {

    private String name;
    /**
     * Text, so any arithmetic on it needs parsing first.
     */
    private String grade;
    private String integralType;
    /**
     * Also text, not a numeric timestamp, so it is shown or parsed as stored.
     */
    private String createTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getIntegralType() {
        return integralType;
    }

    public void setIntegralType(String integralType) {
        this.integralType = integralType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
