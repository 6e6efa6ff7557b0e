/*
 * Single event value, signalling that a course subscription succeeded.
 */
package com.melrovan.edu.Bean.Event;

/**
 * 课程订阅事件
 */
public enum CourseSubscribeEvent {
    COURSE_SUBSCRIBE_SUCCESS,
}
