/*
 * Holds two fixed tables from emoticon code to drawable resource, filled once when the class
 * loads, and a single process-wide instance that turns text into spans. Small codes in EMO are
 * found anywhere in a message by a bracket pattern and drawn inline. Big codes in YAYA match only
 * when the whole message equals the code. Both maps are LinkedHashMaps, so iterating them follows
 * insertion order, which the emoticon grids use as their cell order.
 */
package com.melrovan.edu.im.ui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.melrovan.edu.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emoticons: small ones ("[微笑]") stand in the text, a big one ("[牙牙1]") is a message of its own.
 */
public class Emoparser {

    public static final Map<String, Integer> EMO = new LinkedHashMap<>();
    /**
     * Its keys are built below from the loop index plus one, running from "[牙牙1]" to "[牙牙4]".
     */
    public static final Map<String, Integer> YAYA = new LinkedHashMap<>();

    static {
        // emo and emoRes are paired by index; emoRes must be at least as long as emo, or class
        // loading fails with an index error.
        String[] emo = {"[微笑]", "[大笑]", "[难过]", "[生气]", "[惊讶]", "[点赞]", "[鼓掌]", "[爱心]"};
        int[] emoRes = {R.drawable.im_emo_0, R.drawable.im_emo_1, R.drawable.im_emo_2, R.drawable.im_emo_3,
                R.drawable.im_emo_4, R.drawable.im_emo_5, R.drawable.im_emo_6, R.drawable.im_emo_7};
        for (int i = 0; i < emo.length; i++) {
            EMO.put(emo[i], emoRes[i]);
        }
        int[] yayaRes = {R.drawable.im_yaya_0, R.drawable.im_yaya_1, R.drawable.im_yaya_2, R.drawable.im_yaya_3};
        for (int i = 0; i < yayaRes.length; i++) {
            YAYA.put("[牙牙" + (i + 1) + "]", yayaRes[i]);
        }
    }

    /**
     * Matches any bracketed run with no bracket inside; for example, in "hi[微笑]!" it finds indexes
     * 2 to 6, and bracketed text that is not in EMO is left as plain text.
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static Emoparser instance;

    private final Context context;

    private Emoparser(Context context) {
        // Keeps the application context, so the long-lived singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so concurrent first calls create only one instance; the context of the first
     * call is kept and later contexts are ignored.
     */
    public static synchronized Emoparser getInstance(Context context) {
        if (instance == null) {
            instance = new Emoparser(context);
        }
        return instance;
    }

    /** the text with each small emoticon's code drawn as its picture */
    public CharSequence emoCharsequence(String content) {
        if (content == null) {
            return "";
        }
        SpannableString text = new SpannableString(content);
        // A 20 dp square, so a density of 2.0 gives 40 px.
        int size = Math.round(20 * context.getResources().getDisplayMetrics().density);
        Matcher m = CODE.matcher(content);
        // A match cannot contain '[', so in "[a[微笑]" the search fails from index 0 and then
        // matches "[微笑]" from index 2.
        while (m.find()) {
            Integer res = EMO.get(m.group());
            if (res != null) {
                // Each match gets its own Drawable, and setBounds fixes its drawn size.
                Drawable d = context.getResources().getDrawable(res);
                d.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /** the big emoticon's picture when the message is one, else 0 */
    public int getYayaEmoRes(String content) {
        Integer res = YAYA.get(content);
        // Looks up the whole string exactly, so "[牙牙1] " with a trailing space returns 0.
        return res == null ? 0 : res;
    }
}
