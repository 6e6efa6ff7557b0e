/*
 * Lets the user send a friend request, with an optional remark, to the peer whose id arrives in
 * the fragment arguments. rootView binds the views, registers with EventBus, reads the id and
 * wires the clicks. The send button passes the trimmed remark to the contact manager. The outcome
 * comes back later as a FriendEvent on the main thread: success shows a toast and closes the host
 * activity, while failure is only logged. onDestroyView ends the EventBus registration.
 */
package com.melrovan.edu.im.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.im.imservice.event.FriendEvent;
import com.melrovan.edu.im.imservice.manager.IMContactManager;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Desciption: 添加好友申请发送
 */
public class NewFriendAddReqFragment extends BaseFragment {
    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.add_req_remark_edt)
    EditText remarkEdt;
    @BindView(R.id.send_req_btn)
    View sendReqBtn;

    // 服务或管理
    private IMContactManager imContactManager;

    // 变量
    private int targetId;//申请添加的好友id

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_new_friend_add_req, null);

        // Service or Manager
        imContactManager = SysApplication.imService.getContactManager();

        // Bind
        ButterKnife.bind(this, rootView);
        // Registering before any send is possible makes sure the FriendEvent that answers the
        // request reaches onEventMainThread.
        EventBus.getDefault().register(this);

        // The views are bound by this point, so initView and initEvent can touch the fields
        // without them being null.
        getArgumentsData();
        initView();
        initEvent();

        return rootView;
    }

    /**
     * 获取参数
     */
    private void getArgumentsData() {
        // If the key is missing, getInt returns 0 and that 0 becomes the target of the request.
        this.targetId = getArguments().getInt("key_peerid");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only unregistering when registered avoids EventBus complaining if the view is destroyed
        // twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        titleText.setText("发送申请");
    }

    @Override
    protected void initEvent() {
        backpress.setOnClickListener(this);
        sendReqBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                // Finishing closes the whole host activity, not only this fragment, so any
                // fragments stacked beneath it are dropped too.
                activity.finish();
                break;
            case R.id.send_req_btn:
                reqAddNewFriend();
                break;
        }
    }

    /**
     * 发送申请
     */
    private void reqAddNewFriend() {
        // The remark is trimmed, so a blank field is sent as an empty string rather than blocking
        // the request.
        String remark = remarkEdt.getText().toString().trim();

        // Nothing is returned here; the result only arrives through the FriendEvent handled in
        // onEventMainThread.
        imContactManager.reqFriendAdd(this.targetId, remark);
    }



    /**
     * 添加好友申请的回调
     * @param event
     */
    public void onEventMainThread(FriendEvent event){
        // The event is switched on as an enum; constants other than the two send results fall
        // through and are ignored.
        switch (event){
            case ADD_REQ_SEND_SUCCESS:
                ToastUtil.showToastShort(activity, "添加好友申请已发送！");
                LogUtil.e(TAG, "ADD_REQ_SEND_SUCCESS");
                activity.finish();
                break;
            case ADD_REQ_SEND_FAIL:
                // On failure the screen stays open with the remark intact, so the user can press
                // send again.
                LogUtil.e(TAG, "ADD_REQ_SEND_FAIL");
                break;
        }
    }
}
