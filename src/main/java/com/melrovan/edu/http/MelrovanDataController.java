/*
 * Merges course records into their course groups and shapes the group list for display, working in
 * place on the caller's list. mixCourseAndGroup runs three steps in a fixed order. First it
 * attaches every course whose group id equals a group's id. Next it drops groups whose course list
 * is null or empty. Last, it can add marker courses at both ends of each group. Pruning runs
 * before the markers are added, because a group holding only markers would otherwise count as
 * non-empty. getCourseList turns a JSON array into the course list that feeds this merge.
 */
package com.melrovan.edu.http;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.CourseGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:课程数据处理类
 */
public class MelrovanDataController {

    private static String TAG = MelrovanDataController.class.getSimpleName();

    /**
     * Returns the same list object it was given, now modified. Any exception in the steps, for
     * example a course whose group id is null, is printed and null is returned instead.
     */
    public static List<CourseGroup> mixCourseAndGroup(List<Course> courseList, List<CourseGroup> courseGroupList, boolean bGroupHead) {
        try {
            /** 将所有课程放入相应小组中 */
            addCourseToGroup(courseGroupList, courseList);
            /** 删除分组中课程为空的分组 */
            deleteEmptyGroup(courseGroupList);
            /** 增加头部和尾部元素 */
            if (bGroupHead) {
                addLastElement(courseGroupList);
                addFirstElement(courseGroupList);
            }
            return courseGroupList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 增加头数据，头元素为分组名称
     *
     * @param courseGroupList
     */
    public static void addFirstElement(List<CourseGroup> courseGroupList) {
        for (CourseGroup courseGroup : courseGroupList) {
            // The head course takes the group name as its first constructor argument, so the group
            // title becomes element 0 of each course list.
            courseGroup.getCourseList().addFirst(new Course(courseGroup.getName(), "", ""));
        }
    }

    public static void addLastElement(List<CourseGroup> courseGroupList) {
        for (CourseGroup courseGroup : courseGroupList) {
            // The tail course carries the group id in its third argument and sits after all real
            // courses.
            courseGroup.getCourseList().addLast(new Course("", "", courseGroup.getId()));
        }
    }

    /**
     * 删除课程列表为空的分组
     *
     * @param courseGroupList
     */
    public static void deleteEmptyGroup(List<CourseGroup> courseGroupList) {
        // Kept groups are collected first, and the caller's list is then cleared and refilled,
        // because removing from it inside the for-each loop would throw
        // ConcurrentModificationException.
        ArrayList<CourseGroup> courseGroupI = new ArrayList<>();
        for (CourseGroup courseGroup : courseGroupList) {
            if (courseGroup.getCourseList() != null && courseGroup.getCourseList().size() > 0) {
                courseGroupI.add(courseGroup);
            }
        }
        courseGroupList.clear();
        courseGroupList.addAll(courseGroupI);
    }

    /**
     * 将课程列表中所有课程添加到相应分组里
     *
     * @param courseGroupList
     * @param courseList
     */
    private static void addCourseToGroup(List<CourseGroup> courseGroupList, List<Course> courseList) {
        for (CourseGroup courseGroup : courseGroupList) {
            for (Course course : courseList) {
                // Every course is checked against every group, so a course matching no group id is
                // left out and a course matching several groups is added to each.
                if (course.getGroupId().equals(courseGroup.getId())) {
                    courseGroup.getCourseList().add(course);
                }
            }
        }
    }

    public static LinkedList<Course> getCourseList(String data) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type LinkedList<Course> at runtime so
        // Gson builds that exact list type.
        LinkedList<Course> courseList = gson.fromJson(data, new TypeToken< LinkedList<Course>>() {
        }.getType());
        return courseList;
    }

    /**
     * Removes only the first group whose id is "1". The index is saved and removal waits until
     * after the loop, so the list is not changed while it is being iterated.
     */
    public static void removeRootGroup(ArrayList<CourseGroup> courseGroupList) {
        int deleteIndex = -1;
        for (CourseGroup courseGroup : courseGroupList) {
            if (courseGroup.getId().equals("1")) {
                deleteIndex = courseGroupList.indexOf(courseGroup);
                break;
            }
        }
        if (deleteIndex != -1) {
            courseGroupList.remove(deleteIndex);
        }
    }
}
