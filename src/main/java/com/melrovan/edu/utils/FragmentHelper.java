/*
 * Shows one fragment in a container and hides the other visible fragments in the list, all in one
 * transaction, adding the target first if it was never added.
 */
package com.melrovan.edu.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.List;

public class FragmentHelper {

    public static void switchFragmentWithShowAndHide(int containerViewId,
                                                     FragmentManager fm, Fragment toFragment,
                                                     List<Fragment> fragmentList){
        FragmentTransaction ft = fm.beginTransaction();
        if(toFragment.isAdded()){
            ft.show(toFragment);
        }else{
            ft.add(containerViewId,toFragment);
        }
        for(Fragment f:fragmentList){
            if(!toFragment.equals(f)){
                if(f.isVisible()){
                    ft.hide(f);
                }
            }
        }
        // commitAllowingStateLoss lets the switch run after state has been saved without throwing,
        // but the change can be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }
}
