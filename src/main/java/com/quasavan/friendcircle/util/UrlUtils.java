/*
 * Turns plain text into a Spannable in which each match of Android's WEB_URL pattern becomes a
 * clickable span tied to the given activity.
 */
package com.quasavan.friendcircle.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Patterns;
import android.view.View;

import com.quasavan.friendcircle.spannable.SpannableClickable;

import java.util.regex.Matcher;

public class UrlUtils {

    /**
     * The text with each web address made a link that opens in the browser.
     */
    public static CharSequence formatUrlString(String content, final Activity activity) {
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        while (matcher.find()) {
            // A final local is needed so each click handler keeps its own match's text after the
            // loop moves on.
            final String url = matcher.group();
            text.setSpan(new SpannableClickable(activity) {
                @Override
                public void onClick(View widget) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.matches("(?s)^[a-zA-Z][a-zA-Z0-9+.-]*://.*") ? url : "http://" + url)));
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
