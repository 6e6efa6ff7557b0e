package com.melrovan.edu.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melrovan.edu.im.ui.helper.Emoparser;

/**
 * The chat's input: emoticon codes typed or inserted show as their pictures.
 */
public class CustomEditView extends EditText {

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** puts the text at the cursor */
    public void insert(String text) {
        int start = Math.max(getSelectionStart(), 0);
        getText().insert(start, text);
        String all = getText().toString();
        setText(Emoparser.getInstance(getContext()).emoCharsequence(all));
        setSelection(start + text.length());
    }
}
