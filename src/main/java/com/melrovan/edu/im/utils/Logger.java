/*
 * Wraps LogUtil with a fixed tag, the simple name of the given class, and printf-style formatting
 * at info level.
 */
package com.melrovan.edu.im.utils;

import com.melrovan.edu.utils.LogUtil;

/**
 * A tagged logger with format arguments.
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public void i(String format, Object... args) {
        // Formats before LogUtil is called; a pattern that does not fit its arguments throws
        // IllegalFormatException here.
        LogUtil.i(tag, String.format(format, args));
    }
}
