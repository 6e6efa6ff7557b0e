/*
 * Shows one user's nickname and avatar, taken from a UserEntity passed as JSON under
 * "KEY_USER_ENTITY" in the arguments. rootView binds the views, decodes the JSON, fills the views
 * and wires the clicks. The add button opens NewFriendAddReqFragment for the user's peer id,
 * stacked over this fragment in the search activity's root container with a back stack entry. Back
 * goes through the activity's own back handling, so a stacked fragment is popped before the
 * activity closes.
 */
package com.melrovan.edu.im.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.utils.GsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Desciption: 查看用户详细资料
 */
public class NewFriendProfileFragment extends BaseFragment {
    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.new_friend_avata_img)
    ImageView newFriendAvata;
    @BindView(R.id.new_friend_name_text)
    TextView newFriendName;
    @BindView(R.id.add_friend_btn)
    View addFriendBtn;

    // Others
    private ImageLoader imageLoader = ImageLoaderUtil.getImageLoaderInstance();
    /**
     * The avatar image view uses the same display options as contact icons.
     */
    private DisplayImageOptions displayImageOptions = ImageLoaderUtil.getContactIconDisplayOption();
    // 变量
    private UserEntity userEntity;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_new_friend_profile, null);

        // Bind
        ButterKnife.bind(this, rootView);

        getArgumentsData();
        initView();
        initEvent();

        return rootView;
    }

    private void getArgumentsData() {
        String userJson = getArguments().getString("KEY_USER_ENTITY");
        // If the JSON is missing or empty, userEntity stays null and initView only sets the title.
        if(!TextUtils.isEmpty(userJson)) {
            this.userEntity = GsonUtil.fromJson(userJson, UserEntity.class);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        titleText.setText("详细资料");
        // 初始化资料
        if(userEntity != null){
            newFriendName.setText(userEntity.getNickName());
            String avatar = userEntity.getAvatar();
            // With no avatar URL nothing is loaded, and the image view keeps whatever image the
            // layout gives it.
            if (!TextUtils.isEmpty(avatar)) {
                imageLoader.displayImage(avatar, newFriendAvata, displayImageOptions);
            }
        }
    }

    @Override
    protected void initEvent() {
        backpress.setOnClickListener(this);
        addFriendBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                // Delegating to the activity pops this fragment's back stack entry when there is
                // one, instead of always closing the activity.
                activity.onBackPressed();
                break;
            case R.id.add_friend_btn:
                NewFriendAddReqFragment addReqFragment = new NewFriendAddReqFragment();
                Bundle bundle = new Bundle();
                // This key must match the one NewFriendAddReqFragment reads in getArgumentsData,
                // or the request targets peer id 0.
                bundle.putInt("key_peerid", userEntity.getPeerId());
                addReqFragment.setArguments(bundle);
                // add keeps this profile underneath rather than replacing it, and the back stack
                // entry lets back return to it. The request fragment's own back button finishes
                // the activity outright.
                fragmentManager.beginTransaction().
                        add(R.id.new_friend_search_activity_root_view, addReqFragment).addToBackStack(null).commit();
                break;
        }
    }
}
