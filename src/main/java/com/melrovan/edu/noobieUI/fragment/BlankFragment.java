/*
 * Fragment that shows the fragment_blank layout, binds it with ButterKnife and does nothing on
 * click.
 */
package com.melrovan.edu.noobieUI.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.base.BaseFragment;

public class BlankFragment extends BaseFragment {

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the layout parameters of the layout's root element are not taken
        // from any container.
        rootView = inflater.inflate(R.layout.fragment_blank, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

}
