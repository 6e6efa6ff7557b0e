/*
 * Hosts the group-management layout in a plain FragmentActivity and returns early from any
 * activity result that is not RESULT_OK.
 */
package com.melrovan.edu.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melrovan.edu.R;

public class GroupManagermentActivity extends FragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_groupmanage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results stop here, and an OK result is not processed further either.
        if(RESULT_OK != resultCode){
            return;
        }

    }
}
