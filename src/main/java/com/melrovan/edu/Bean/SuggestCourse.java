/*
 * Wraps a single Course, null until set, through one getter and setter.
 */
package com.melrovan.edu.Bean;

public class SuggestCourse {

    private Course course;

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }
}
