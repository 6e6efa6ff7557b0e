/*
 * Holds the int codes the IM store uses for session types, message types and message states, and
 * builds and splits session keys.
 */
package com.melrovan.edu.im.config;

/**
 * Values stored by the IM database. A session key is "sessionType_peerId".
 */
public class DBConstant {

    /** as IMBaseDefine.SessionType */
    public static final int SESSION_TYPE_SINGLE = 1;
    public static final int SESSION_TYPE_GROUP = 2;

    /** as IMBaseDefine.MsgType */
    public static final int MSG_TYPE_TEXT = 1;
    public static final int MSG_TYPE_AUDIO = 2;
    public static final int MSG_TYPE_IMAGE = 3;

    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SUCCESS = 2;
    public static final int MSG_STATUS_FAILURE = 3;

    public static String sessionKey(int sessionType, int peerId) {
        // Example: sessionKey(2, 1005) gives "2_1005"; from that key, sessionType gives 2 and
        // peerId gives 1005.
        return sessionType + "_" + peerId;
    }

    public static int sessionType(String sessionKey) {
        // A key with no "_" makes indexOf return -1, and substring then throws.
        return Integer.parseInt(sessionKey.substring(0, sessionKey.indexOf('_')));
    }

    public static int peerId(String sessionKey) {
        return Integer.parseInt(sessionKey.substring(sessionKey.indexOf('_') + 1));
    }
}
