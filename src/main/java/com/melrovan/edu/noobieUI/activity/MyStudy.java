/*
 * Hosts one FriendCircleFragment, started with the argument KEY_ACITON set to ACTION_PRIVATE,
 * inside R.id.fragment_layout. It also reads the cached account to get the signed-in user's id.
 * initData asks BackStage.discussStudy for page 1 of entries for that id, and the success callback
 * parses the response data as a list of CircleItemV2. getDiscussStudy needs loginUserId to be set,
 * which onCreate does only when an account is cached.
 */
package com.melrovan.edu.noobieUI.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.R;
import com.melrovan.edu.backstage.BackStage;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.noobieUI.fragment.entrance.FriendCircleFragment;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.FragmentHelper;
import com.melrovan.edu.utils.GsonUtil;
import com.quasavan.friendcircle.model.CircleItemV2;

import java.util.ArrayList;

public class MyStudy extends BaseActivity {

    private String loginUserId;
    private Account account;

    /**
     * Passed to FragmentHelper together with the fragment to show. Here it holds only the one
     * friend-circle fragment.
     */
    public ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_study);
        FriendCircleFragment mfragment = new FriendCircleFragment();
        Bundle args = new Bundle();
        // The key is spelled exactly as written here, KEY_ACITON.
        args.putString("KEY_ACITON", "ACTION_PRIVATE");
        mfragment.setArguments(args);
        fragmentList.add(mfragment);
        FragmentHelper.switchFragmentWithShowAndHide(R.id.fragment_layout, fragmentManager, mfragment, fragmentList);
        // CacheUtil returns null when nothing is cached, and then loginUserId stays null.
        account = CacheUtil.getAccount();
        if (account != null) {
            loginUserId = account.getId();
        }
    }

    protected void initView() {



    }

    protected void initData() {

        getDiscussStudy(1);
    }

    private void getDiscussStudy(int page) {
        // The id goes through Integer.valueOf, so it must hold a decimal number. The fourth
        // argument is fixed at 0.
        BackStage.discussStudy(context, page, Integer.valueOf(loginUserId), 0, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                GsonUtil.fromJsonToList(entity.getData(), CircleItemV2.class);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFailure(ResponseEntity entity) {

            }
        });
    }

    @Override
    public void onClick(View v) {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }



}
