/*
 * Holds a course group's id, name, image and color with its courses in an ordered linked list.
 */
package com.melrovan.edu.Bean;

import java.io.Serializable;
import java.util.LinkedList;

public class CourseGroup implements Serializable {

    /**
     * Fixed at 1L so that serialized groups stay readable for as long as this value is left
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String image;
    private String color;
    /**
     * Starts as an empty list rather than null, so a new group can be iterated and added to at
     * once; setCourseList can still replace it, null included.
     */
    private LinkedList<Course> courseList = new LinkedList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public LinkedList<Course> getCourseList() {
        return courseList;
    }

    public void setCourseList(LinkedList<Course> courseList) {
        this.courseList = courseList;
    }
}
