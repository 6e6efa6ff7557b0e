package com.melrovan.edu.im.imservice.event;

/**
 * The bottom tab the user picked in MainActivity.
 */
public enum ClickModelEvent {
    ClickStudyModel,
    ClickFriendCircleModel,
    ClickIMModel,
    ClickCustomInfoModel
}
