/*
 * Shows the contact screen by inflating its layout on top of the shared IM fragment activity base.
 */
package com.melrovan.edu.im.ui.activity;

import android.os.Bundle;

import com.melrovan.edu.R;
import com.melrovan.edu.im.ui.base.ImBaseFragmentActivity;

public class ContactFragmentActivity extends ImBaseFragmentActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class must run its setup before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_fragment_activity_contact);
    }
}
