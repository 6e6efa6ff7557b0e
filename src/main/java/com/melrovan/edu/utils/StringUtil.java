/*
 * Helpers for random alphanumeric strings, empty checks over several strings, and spans that show
 * text in a color.
 */
package com.melrovan.edu.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Random;

public class StringUtil {

    /**
     * Holds 62 characters, each of which nextInt picks with equal chance.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Length 0 gives "", and a negative length throws from the StringBuilder capacity.
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * True when any of the texts is null or empty.
     */
    public static boolean isTextEmpty(String... texts) {
        // Stops at the first null or "" element, so ("a", "", null) gives true. Calling it with no
        // arguments gives false.
        for (String text : texts) {
            if (TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    public static SpannableString toSpannableString(String text, Context context) {
        // A null text becomes an empty span string rather than an exception.
        return new SpannableString(text == null ? "" : text);
    }

    /**
     * Shows text in textView with the characters from start (inclusive) to end (exclusive) in color.
     */
    public static void setForegroundColorSpan(TextView textView, String text, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // A range outside the text, or with start after end, makes setSpan throw
        // IndexOutOfBoundsException. For "abcdef" with 1 and 3, "bc" is colored.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
