/*
 * Shows the friend-add requests waiting for the current user, lets the user accept them, and opens
 * a search screen. On creation it binds views, subscribes to EventBus and asks the contact manager
 * for pending requests. The manager answers with FriendEvent values that `onEventMainThread` turns
 * into list updates. Accepting a row records its index in `acceptListIndex`. The accept-success
 * event then removes that entry from the manager's shared `newFriendAddReqList` and refreshes the
 * friend list.
 */
package com.melrovan.edu.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.imservice.event.FriendEvent;
import com.melrovan.edu.im.imservice.manager.IMContactManager;
import com.melrovan.edu.im.ui.adapter.NewFriendAddReqListAdapter;
import com.melrovan.edu.im.ui.fragment.NewFriendSearchFragment;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.melrovan.edu.view.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewFriendSearchActivity extends BaseActivity {
    /**
     * Fetched from the application-wide IM service; its `newFriendAddReqList` is the data the
     * adapter displays.
     */
    private IMContactManager imContactManager;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.search_keyword_edt)
    EditText searchEdt;
    @BindView(R.id.search_btn)
    View searchBtn;
    @BindView(R.id.friend_user_add_req_listview)
    ListView friendAddListview;

    private NewFriendAddReqListAdapter addReqListAdapter;
    private ProgressDialog progressDialog;
    /**
     * Row index of the request last accepted, remembered until the accept result arrives as an
     * event.
     */
    private int acceptListIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_search);
        // Binding must come before `initView` and `initEvent`, which dereference the bound fields.
        ButterKnife.bind(this);

        // Subscribing before `initData` sends its request means an event posted in reply already
        // finds this activity registered.
        EventBus.getDefault().register(this);
        imContactManager = SysApplication.imService.getContactManager();

        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check makes unregistering conditional, so teardown only touches the bus when this
        // activity is still subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        titleText.setText("新的朋友");
    }

    private void initEvent() {
        backpress.setOnClickListener(this);
        searchEdt.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
    }

    private void initData() {
        imContactManager.reqFriendUserAdd();
    }

    /**
     * EventBus calls methods with this name on the main thread, so the adapter and toasts can be
     * touched directly.
     */
    public void onEventMainThread(FriendEvent friendEvent) {
        switch (friendEvent) {
            case NEW_FRIEND_USERS_ADD_REQUEST:
                LogUtil.i(TAG, "NEW_FRIEND_USERS_ADD_REQUEST");
                // The adapter is given the manager's own list rather than a copy, so later
                // removals from it show up after `notifyDataSetChanged`.
                List<UserEntity> friendAddReqList = imContactManager.newFriendAddReqList;
                adaptFriendUserAddListview(friendAddReqList);

                break;

            case NO_FRIEND_USERS_ADD_REQUEST:
                LogUtil.i(TAG, "NO_FRIEND_USERS_ADD_REQUEST");
                break;

            case FRIEND_ACCEEPT_SUCCESS:
                ProgressDialog.dismissProgressDialog(progressDialog);
                // The removal runs only when the manager's list is non-null, and it uses the index
                // saved at click time. Accepting row 2 of 5 leaves 4 rows, and rows 3 and 4 move
                // up to 2 and 3.
                if (imContactManager.newFriendAddReqList != null && imContactManager.newFriendAddReqList.contains(imContactManager.newFriendAddReqList.get(acceptListIndex))) {
                    imContactManager.newFriendAddReqList.remove(acceptListIndex);
                    addReqListAdapter.notifyDataSetChanged();

                    imContactManager.reqFriendUsers(0);
                }
                ToastUtil.showToastShort(context, "添加成功！");
                break;
            case FRIEND_ACCEPT_FAIL:
                ProgressDialog.dismissProgressDialog(progressDialog);
                ToastUtil.showToastShort(context, "添加失败！");
                break;
        }
    }

    /**
     * Only the first call creates the adapter and listener. Later calls ignore their argument and
     * just notify, so the rows shown always come from the list passed the first time.
     */
    private void adaptFriendUserAddListview(final List<UserEntity> friendAddReqList) {
        if (addReqListAdapter == null) {
            addReqListAdapter = new NewFriendAddReqListAdapter(friendAddReqList, context);
            addReqListAdapter.setOnFriendAddReqListClickListener(new NewFriendAddReqListAdapter.FriendAddReqListClickListener() {
                @Override
                public void onAcceptButtonClick(int index) {
                    // Saved before the request so the success handler knows which row to drop.
                    acceptListIndex = index;
                    acceptFriendAdd(friendAddReqList.get(index));
                }

                @Override
                public void onItemClick(int index) {

                }
            });
            friendAddListview.setAdapter(addReqListAdapter);
        } else {
            addReqListAdapter.notifyDataSetChanged();
        }
    }

    private void acceptFriendAdd(UserEntity userEntity) {
        // The accept request is addressed by the requester's peer id.
        int relateId = userEntity.getPeerId();
        int targetId = relateId;
        LogUtil.i(TAG, "acceptFriendAdd  -> targetId = " + targetId);

        // The dialog stays up until a FRIEND_ACCEEPT_SUCCESS or FRIEND_ACCEPT_FAIL event dismisses
        // it.
        progressDialog = ProgressDialog.showHudProgress(activity);
        imContactManager.reqFriendAccept(targetId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                NewFriendSearchActivity.this.finish();
                break;
            // Tapping the search box or the button pushes the search fragment over the root view.
            // Adding it to the back stack lets Back pop it rather than close the activity.
            case R.id.search_btn:
            case R.id.search_keyword_edt:
                fragmentManager.beginTransaction().
                        add(R.id.new_friend_search_activity_root_view, new NewFriendSearchFragment())
                        .addToBackStack(null)
                        .commit();
                break;
        }
    }
}
