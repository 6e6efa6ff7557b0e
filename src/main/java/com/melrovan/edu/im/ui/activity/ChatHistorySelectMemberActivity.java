/*
 * Lists a group's members, other than the logged-in user, so one can be picked for chat-history
 * browsing. getIntentData reads the group and the option flag and builds the member list before
 * initView sets the title from that flag. Contacts that resolve are added with the group creator
 * moved to the front. A letter sidebar scrolls the list through the adapter's section lookup.
 * Tapping a member opens ChatHistorySearchListActivity with the group, that member and the same
 * option.
 */
package com.melrovan.edu.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.im.DB.entity.GroupEntity;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.config.IntentConstant;
import com.melrovan.edu.im.imservice.manager.IMContactManager;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.im.ui.adapter.AtMemberListAdapter;
import com.melrovan.edu.im.ui.widget.SortSideBar;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 群成员选择
 * </p>
 */
public class ChatHistorySelectMemberActivity extends BaseActivity implements SortSideBar.OnTouchingLetterChangedListener {

    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.select_member_listview)
    ListView memberListview;
    @BindView(R.id.sidrbar)
    SortSideBar sortSideBar;
    @BindView(R.id.dialog)
    TextView letterDialog;

    /**
     * 0 or 1 from the previous screen, defaulting to 0; it picks the title and is forwarded
     * unchanged on item tap.
     */
    private int option;
    /**
     * Filled once in initGroupMember; the adapter and the click handler both index this list.
     */
    private List<UserEntity> memberList = new ArrayList<>();
    private GroupEntity groupEntity;
    private AtMemberListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history_select_member);
        ButterKnife.bind(this);
        getIntentData();
        initView();
        initEvent();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        groupEntity = (GroupEntity) intent.getSerializableExtra(IntentConstant.KEY_GROUP_ENTITY);
        // Read before initView runs, which is why initView can switch on it.
        option = intent.getIntExtra("KEY_CHAT_RECORD_OPTION", 0);
        if (groupEntity != null) {
            initGroupMember(groupEntity);
        }else {
            ToastUtil.showToastShort(this, "获取群组成员信息失败");
            finish();
        }
    }

    /**
     * Walks the group's member ids and looks each up in the contact manager. The logged-in user
     * and ids with no contact are skipped.
     */
    private void initGroupMember(GroupEntity groupEntity) {
        groupEntity.getlistGroupMemberIds();

        int loginId = IMLoginManager.instance().getLoginId();
        int ownerId = groupEntity.getCreatorId();
        IMContactManager contactMgr = SysApplication.imService.getContactManager();

        for(Integer memberId : groupEntity.getlistGroupMemberIds()) {
            //过滤当前用户
            if(loginId == memberId) continue;

            UserEntity userEntity = contactMgr.findAllUserContact(memberId);
            if(userEntity == null) continue;
            // The creator is inserted at index 0, so for members creator, A and B in that order
            // the list becomes creator, A, B. The others keep their member-id order.
            if(ownerId == userEntity.getPeerId()) {
                this.memberList.add(0, userEntity);
            }else {
                this.memberList.add(userEntity);
            }

        }

        // The adapter and click listener are only set when at least one member was found.
        if(this.memberList.size() > 0) {
            adaptListview(this.memberList);
        }

    }
    /**
     * Shows the sidebar only once there is data to jump through.
     */
    private void adaptListview(final List<UserEntity> memberList) {

        sortSideBar.setVisibility(View.VISIBLE);
        listAdapter = new AtMemberListAdapter(memberList, this.context);
        memberListview.setAdapter(listAdapter);

        memberListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击
                Intent intent = new Intent(ChatHistorySelectMemberActivity.this.activity, ChatHistorySearchListActivity.class);
                intent.putExtra(IntentConstant.KEY_GROUP_ENTITY, groupEntity);
                // The selected UserEntity is cast to Serializable so it can travel in the Intent.
                intent.putExtra("KEY_GROUP_MEMBER_ENTITY", (Serializable) memberList.get(position));
                intent.putExtra("KEY_CHAT_RECORD_OPTION", option);
                startActivity(intent);
            }
        });
    }

    private void initView() {

        // Values other than 1 fall back to the same title as 0.
        switch (option) {
            case 0: {
                title.setText(getString(R.string.chat_history_member));
                break;
            }
            case 1: {
                title.setText(getString(R.string.chat_history_member_and_me));
                break;
            }
            default: {
                title.setText(getString(R.string.chat_history_member));
                break;
            }
        }

        // The sidebar shows the touched letter in this dialog view and reports changes to
        // onTouchingLetterChanged.
        sortSideBar.setTextView(letterDialog);
        sortSideBar.setOnTouchingLetterChangedListener(this);


    }

    private void initEvent() {
        backpress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress: {
                finish();
                break;
            }

        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Uses the first character of the touched letter; -1 means no member falls under it, so
        // the list is left where it is.
        int position = listAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            memberListview.setSelection(position);
        }
    }
}
