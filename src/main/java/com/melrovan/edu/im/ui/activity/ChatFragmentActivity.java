/*
 * Sets the chat layout as the content view on top of the IM base fragment activity, and adds no
 * other logic of its own.
 */
package com.melrovan.edu.im.ui.activity;

import android.os.Bundle;

import com.melrovan.edu.R;
import com.melrovan.edu.im.ui.base.ImBaseFragmentActivity;

public class ChatFragmentActivity extends ImBaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_fragment_activity_chat);
    }
}
