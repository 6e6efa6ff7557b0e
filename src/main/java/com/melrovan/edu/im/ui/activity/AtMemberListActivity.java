/*
 * Shows the members of the group passed in the launching intent so one can be picked for a reply
 * mention. The logged-in user is left out, and the picked member's nickname goes back to the
 * caller. onCreate binds the views, then reads the group and builds memberList with the creator
 * first, then sets the title, side bar and back button. Tapping a row returns RESULT_OK with that
 * member's nickname and closes the screen. Touching a side-bar letter scrolls to the first row of
 * that letter's section. If the intent carries no group, a toast is shown and the screen closes.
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
import com.melrovan.edu.im.DB.entity.GroupEntity;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.config.IntentConstant;
import com.melrovan.edu.im.imservice.manager.IMContactManager;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.im.ui.adapter.AtMemberListAdapter;
import com.melrovan.edu.im.ui.widget.SortSideBar;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AtMemberListActivity extends BaseActivity implements SortSideBar.OnTouchingLetterChangedListener {
    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.at_member_listview)
    ListView memberListview;
    @BindView(R.id.sidrbar)
    SortSideBar sortSideBar;
    @BindView(R.id.dialog)
    TextView letterDialog;

    private AtMemberListAdapter listAdapter;

    /**
     * Stays -1 unless the creator's id resolves to a contact; it then holds the creator's peer id.
     */
    private int groupCreatorId = -1;
    private List<UserEntity> memberList = new ArrayList<>();
    public static final int REQ_CODE_AT_MEMBER_DATA = 3008;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_member_list);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because initGroupMember reaches adaptListview, which
        // touches sortSideBar and memberListview.
        getIntentData();
        initView();

        initEvent();
    }

    private void getIntentData() {
        GroupEntity databaseGroup = (GroupEntity)getIntent().getSerializableExtra(IntentConstant.KEY_GROUP_ENTITY);
        if (databaseGroup != null) {
            initGroupMember(databaseGroup);
        } else {
            ToastUtil.showToastShort(this,"获取群组成员信息失败");
            finish();
        }
    }

    /**
     * Skips the login user's own id and looks up each remaining id, dropping ids with no contact.
     * The creator is inserted at index 0; the others keep the order of the id list. Example: ids
     * [5, 7, 9], login id 7, creator 9 gives memberList [9, 5].
     */
    private void initGroupMember(GroupEntity entity) {

        int loginUserPeerId = IMLoginManager.instance().getLoginId();
        int creatorPeerId = entity.getCreatorId();
        IMContactManager contactManager = IMContactManager.instance();
        List<Integer> memberIds = entity.getlistGroupMemberIds();

        for (Integer id : memberIds) {
            if (loginUserPeerId == id) { // add 部分，是不考虑登录用户自身的
                continue;
            }
            UserEntity contact = contactManager.findAllUserContact(id);
            if (contact != null) {
                if (creatorPeerId == contact.getPeerId()) {
                    groupCreatorId = creatorPeerId;
                    memberList.add(0, contact);
                } else {
                    memberList.add(contact);
                }
            }
        }
        // The adapter and side bar are set only when at least one member remains; with none, the
        // list gets no adapter.
        if (memberList.size() > 0) {
            adaptListview(memberList);
        }

    }



    private void adaptListview(final List<UserEntity> memberList) {
        sortSideBar.setVisibility(View.VISIBLE);
        listAdapter = new AtMemberListAdapter(memberList,context);
        memberListview.setAdapter(listAdapter);
        memberListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The clicked position is used directly as an index into memberList, so adapter
                // rows must follow the list's order one to one.
                intent.putExtra(IntentConstant.KEY_MEMBER_NICK_NAME, memberList.get(position).getNickName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initView() {

        title.setText("选择回复的人");
        sortSideBar.setTextView(letterDialog);
        sortSideBar.setOnTouchingLetterChangedListener(this);

    }
    private void initEvent(){
        backpress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backpress:
                finish();
            break;
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of the touched letter is used as the section key. A result of
        // -1 means no member falls under that letter, and the list is left where it is.
        int position = listAdapter.getPositionForSection(s.charAt(0));
        if(position != -1){

            memberListview.setSelection(position);
        }
    }
}
