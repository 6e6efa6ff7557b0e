/*
 * The three payment outcome events: success, failure and cancellation.
 */
package com.melrovan.edu.Bean.Event;

/**
 * 支付事件
 */
public enum PayEvent {

    WE_CHAT_PAY_SUCCESS,

    WE_CHAT_PAY_FAIL,

    WE_CHAT_PAY_CANCEL,
}
