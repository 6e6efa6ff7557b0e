package com.melrovan.edu.im.imservice.event;

/**
 * The recent chats or their unread counts changed.
 */
public enum SessionEvent {
    RECENT_SESSION_LIST_UPDATE
}
