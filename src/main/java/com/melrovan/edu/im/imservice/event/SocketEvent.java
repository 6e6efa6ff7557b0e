/*
 * Failures and the kick-out of the message server connection.
 */
package com.melrovan.edu.im.imservice.event;

public enum SocketEvent {
    REQ_MSG_SERVER_ADDRS_FAILED,
    CONNECT_MSG_SERVER_FAILED,
    MSG_SERVER_KICK_OUT
}
