/*
 * Lists a group's stored messages filtered to one member, or to that member plus the logged-in
 * user, chosen by the KEY_CHAT_RECORD_OPTION extra. getIntentData reads the login user, the
 * option, the group and the member. getDbData then picks the database query for that option, and
 * adaptListview shows the result. initView sets a title matching the option. Tapping a result
 * opens ChatHistoryListActivity on the same group, scrolled to that message. A missing group or
 * member yields a null list.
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
import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.DB.entity.GroupEntity;
import com.melrovan.edu.im.DB.entity.MessageEntity;
import com.melrovan.edu.im.DB.entity.SessionEntity;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.config.IntentConstant;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.im.imservice.manager.IMSessionManager;
import com.melrovan.edu.im.ui.adapter.ChatHistorySearchListAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.LogUtil;

import java.util.List;

public class ChatHistorySearchListActivity extends BaseActivity {

    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.chat_history_search_listview)
    ListView historyMsgListview;

    /**
     * Carries HISTORY_SEARCH_OPTION_MEMBER (0) or HISTORY_SEARCH_OPTION_MEMBER_AND_ME (1). Any
     * other value gets the generic title, and no query runs.
     */
    public static final String KEY_CHAT_RECORD_OPTION = "KEY_CHAT_RECORD_OPTION";
    private int chatRecordOption;

    private ChatHistorySearchListAdapter keywordSearchListAdapter;
    private String loginUserNickname;
    private UserEntity loginUser;
    private int loginId;
    /**
     * Stays -1 unless the intent carries a member entity; getDbData returns null for both options
     * while it is -1.
     */
    private int memberId = -1;
    private UserEntity memberEntity;
    private String memberNickname;
    private GroupEntity groupEntity;
    public static final int HISTORY_SEARCH_OPTION_MEMBER = 0;
    public static final int HISTORY_SEARCH_OPTION_MEMBER_AND_ME = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history_search_list);
        ButterKnife.bind(this);
        getIntentData();

        initView();
        initEvent();
    }

    private void initView(){
        switch (chatRecordOption){
            case HISTORY_SEARCH_OPTION_MEMBER:
                title.setText(getString(R.string.chat_history_member));
                break;
            case HISTORY_SEARCH_OPTION_MEMBER_AND_ME:
                title.setText(getString(R.string.chat_history_member_and_me));
                break;
            default:
                title.setText("聊天记录");
                break;
        }
    }

    private void initEvent() {
        backpress.setOnClickListener(this);
    }


    private void getIntentData() {
        loginUser = IMLoginManager.instance().getLoginInfo();
        // The login info is used without a null check, so a logged-in user is required here.
        loginId = loginUser.getPeerId();
        loginUserNickname = loginUser.getNickName();

        Intent intent = getIntent();
        // When the extra is absent, the option defaults to the member-only search.
        chatRecordOption = intent.getIntExtra(KEY_CHAT_RECORD_OPTION, HISTORY_SEARCH_OPTION_MEMBER);
        groupEntity = (GroupEntity)intent.getSerializableExtra(IntentConstant.KEY_GROUP_ENTITY);
        memberEntity = (UserEntity)intent.getSerializableExtra("KEY_GROUP_MEMBER_ENTITY");
        if (memberEntity != null) {
            memberId = memberEntity.getPeerId();
            memberNickname = memberEntity.getNickName();
        }
        adaptListview(getDbData());
    }

    private List<MessageEntity> getDbData() {
        if (groupEntity == null) {
            return null;
        }
        // Fallback value passed as the last message id when no session is found for the group's
        // key.
        int lastMsgId = 99999999;
        SessionEntity sessionEntity = IMSessionManager.instance().findSession(groupEntity.getSessionKey());
        if (sessionEntity != null) {
            LogUtil.i(TAG, "#loadHistoryMsg# sessionEntity is null");
            lastMsgId = sessionEntity.getLatestMsgId();
        }
        String sessionKey = groupEntity.getSessionKey();
        List<MessageEntity> msgList;
        switch (chatRecordOption) {
            case HISTORY_SEARCH_OPTION_MEMBER:
                if (memberId == -1) {
                    return null;
                }
                msgList = DBInterface.instance().loadMemberMsg(sessionKey, lastMsgId,memberId);
                break;
            case HISTORY_SEARCH_OPTION_MEMBER_AND_ME:
                if (memberId == -1) {
                    return null;
                }
                // The member-and-me query gets both peer ids and both nicknames, the member's
                // first and then the login user's.
                msgList = DBInterface.instance().loadMemberAndMyMsg(sessionKey, lastMsgId,memberId ,memberNickname,loginId,loginUserNickname);
                break;

            default:
               msgList=null;
                break;
        }
       return msgList;
    }


    private void adaptListview(final List<MessageEntity> msgList) {
        // The first call creates the adapter with msgList and attaches it. Later calls only notify
        // the existing adapter and do not hand it the new list.
        if(keywordSearchListAdapter ==null) {
            keywordSearchListAdapter = new ChatHistorySearchListAdapter(msgList,this);
            historyMsgListview.setAdapter(keywordSearchListAdapter);
        }else {
            keywordSearchListAdapter.notifyDataSetChanged();
        }

        // The listener is set again on each call, so it captures the latest msgList, and position
        // indexes that list directly.
        historyMsgListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, ChatHistoryListActivity.class);
                intent.putExtra(IntentConstant.KEY_GROUP_ENTITY, groupEntity);
                // The "KEY_MSG_ID" key must match the one ChatHistoryListActivity reads to pick
                // the message to scroll to.
                intent.putExtra("KEY_MSG_ID",msgList.get(position).getMsgId());
                startActivity(intent);
            }
        });
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
             finish();
                break;
        }
    }
}
