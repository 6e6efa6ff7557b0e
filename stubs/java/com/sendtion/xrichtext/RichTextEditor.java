// Stand-in for XRichText's RichTextEditor: a column of text boxes and images, built back into text and image parts.
package com.sendtion.xrichtext;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RichTextEditor extends ScrollView {

    public static class EditData {
        public String inputStr;
        public String imagePath;
    }

    private final LinearLayout allLayout;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        allLayout.addView(newEditText());
    }

    private EditText newEditText() {
        EditText et = new EditText(getContext());
        et.setBackground(null);
        return et;
    }

    /** Adds the image after the last part, followed by a new text box. */
    public void insertImage(String imagePath, int width) {
        ImageView iv = new ImageView(getContext());
        iv.setTag(imagePath);
        iv.setAdjustViewBounds(true);
        iv.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        allLayout.addView(iv, new LinearLayout.LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        allLayout.addView(newEditText());
    }

    /** The parts in order: each text box as inputStr, each image as imagePath. */
    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) data.inputStr = ((EditText) child).getText().toString();
            else data.imagePath = (String) child.getTag();
            list.add(data);
        }
        return list;
    }
}
