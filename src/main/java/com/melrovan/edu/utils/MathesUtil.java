/*
 * Checks mobile numbers and formats doubles as text.
 */
package com.melrovan.edu.utils;

import java.util.Locale;
import java.util.regex.Pattern;

public class MathesUtil {

    /**
     * Anchored at both ends: a 1 followed by exactly ten digits. Ten or twelve digits in all fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean phoneNumMatch(String phoneNum) {
        return phoneNum != null && MOBILE.matcher(phoneNum).matches();
    }

    public static boolean isMobileNum(String phoneNum) {
        return phoneNumMatch(phoneNum);
    }

    /**
     * 4.0 gives "4", 4.5 gives "4.5".
     */
    public static String removeDecimalPoint(double value) {
        // Whole values print without ".0", e.g. 4.0 gives "4". NaN fails the equality, and
        // infinities are excluded before the long cast, so both fall through to String.valueOf.
        if (value == Math.rint(value) && !Double.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    public static String formatDoubleTwoDecimalPoint(double value) {
        // Locale.US keeps "." as the separator on every device locale, e.g. 3 gives "3.00".
        return String.format(Locale.US, "%.2f", value);
    }
}
