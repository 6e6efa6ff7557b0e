/*
 * Outcomes that IMContactManager posts on EventBus for the friend list, friend requests, accepts
 * and user search.
 */
package com.melrovan.edu.im.imservice.event;

/**
 * Results of IMContactManager's friend requests.
 */
public enum FriendEvent {
    FRIEND_LIST_OK,
    NEW_FRIEND_USERS_ADD_REQUEST,
    NO_FRIEND_USERS_ADD_REQUEST,
    FRIEND_ACCEEPT_SUCCESS,
    FRIEND_ACCEPT_FAIL,
    ADD_REQ_SEND_SUCCESS,
    ADD_REQ_SEND_FAIL,
    QUERY_NEW_FRIEND_SUCCESS,
    QUERY_NO_NEW_FRIEND_RESULT
}
