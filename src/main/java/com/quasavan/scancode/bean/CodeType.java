/*
 * The kind of code a scan result carries; the scanner reports QR_CODE when none was given.
 */
package com.quasavan.scancode.bean;

/**
 * 扫码的类型：二维码或一维码（条形码）
 */
public enum CodeType {
    QR_CODE,
    BAR_CODE
}
