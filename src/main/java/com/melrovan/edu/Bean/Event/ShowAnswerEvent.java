/*
 * Two event values that either show or hide exercise answers.
 */
package com.melrovan.edu.Bean.Event;

/**
 * 显示答案事件
 */
public enum ShowAnswerEvent {

    SHOW_ANSWER,

    HIDE_ANSWER,
}
