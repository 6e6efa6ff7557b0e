/*
 * Single event value, used for a custom module jump.
 */
package com.melrovan.edu.Bean.Event;

/**
 * 模块跳转事件
 */
public enum ModuleJumpEvent {
    MODULE_JUMP_EVENT_CUSTOM;

}
