/*
 * Success or failure of a user info update.
 */
package com.melrovan.edu.im.imservice.event;

public enum UcUserInfoEvent {
    UC_USER_INFO_UPDATE_SUCCESS,
    UC_USER_INFO_UPDATE_FAIL
}
