/*
 * IMContactManager posts USER_INFO_UPDATE after fetched users are stored.
 */
package com.melrovan.edu.im.imservice.event;

public enum UserInfoEvent {
    USER_INFO_UPDATE,
    USER_INFO_OK
}
