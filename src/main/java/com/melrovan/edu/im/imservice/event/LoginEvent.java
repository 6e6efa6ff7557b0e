package com.melrovan.edu.im.imservice.event;

/**
 * IM login states, posted on EventBus as they are reached.
 */
public enum LoginEvent {
    NONE,
    LOGINING,
    LOGIN_OK,
    // offline start: logged in locally with the last identity
    LOCAL_LOGIN_SUCCESS,
    // after a local login, while the message server login goes on
    LOCAL_LOGIN_MSG_SERVICE,
    LOGIN_AUTH_FAILED,
    LOGIN_ID_ILLEGAL,
    LOGIN_INNER_FAILED
}
