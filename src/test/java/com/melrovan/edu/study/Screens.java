package com.melrovan.edu.study;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

import org.robolectric.Shadows;

/** Finds what a screen shows. */
final class Screens {

    private Screens() {
    }

    /** The first shown TextView under root whose text passes the test, or null. */
    static TextView text(View root, Predicate<String> test) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        if (root instanceof TextView && root.isShown() && test.test(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView text(View root, String text) {
        return text(root, text::equals);
    }

    /** The nearest view at or above v that takes clicks. */
    static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }
}
