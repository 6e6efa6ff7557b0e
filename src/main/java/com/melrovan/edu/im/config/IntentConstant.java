package com.melrovan.edu.im.config;

/**
 * Intent extra keys of the IM screens.
 */
public class IntentConstant {
    public static final String KEY_GROUP_ENTITY = "KEY_GROUP_ENTITY";
    public static final String KEY_MEMBER_NICK_NAME = "KEY_MEMBER_NICK_NAME";
    public static final String KEY_SESSION_KEY = "KEY_SESSION_KEY";
    /** the chat opens with the study group's theme shown in full */
    public static final String KEY_EXPAND_SUBJECT = "KEY_EXPAND_SUBJECT";
    /** a user's id, as ClassmateFragment and the friend circle send it */
    public static final String KEY_PEERID = "key_peerid";
}
