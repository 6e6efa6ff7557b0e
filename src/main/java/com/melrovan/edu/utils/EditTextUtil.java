/*
 * Installs input filters on an EditText that replace typed text matching a regex with a mapped
 * substitute. One filter is built per map key, and each filter tests only the newly inserted text,
 * never what is already in the field.
 */
package com.melrovan.edu.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextUtil {

    /**
     * 设置输入屏蔽
     * @param filterMap 关键字与替换符的对应
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText, final Map<String,String> filterMap){

        if (filterMap == null || filterMap.size() <= 0){
            return;
        }

        List<InputFilter> fiterList = new ArrayList<>();

        for (final String key:filterMap.keySet()){
            InputFilter filter =  new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // The key is used as a regex and recompiled on each edit. A match anywhere in
                    // the inserted chunk replaces the whole chunk, while null keeps the input
                    // unchanged.
                    Pattern pattern = Pattern.compile(key);
                    Matcher matcher = pattern.matcher(source.toString());
                    if(matcher.find()){
                        return filterMap.get(key);
                    }
                    return null;
                }
            };

            fiterList.add(filter);
        }


        // setFilters replaces any filters already on the view, such as a length limit set in XML.
        editText.setFilters((InputFilter[])fiterList.toArray(new InputFilter[fiterList.size()]));

    }
}
