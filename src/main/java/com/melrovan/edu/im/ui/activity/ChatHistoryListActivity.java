/*
 * Shows the stored messages of the group session passed in the intent and, when a message id is
 * also given, scrolls to that message. getIntentData reads the login user, the group and the
 * optional "KEY_MSG_ID". getDbData then loads the session's messages and records the target's
 * index in selectionIndex, and initAdapter uses that index. The adapter builds its own row list,
 * which can hold non-message rows, so the target is matched again by message id. With no group,
 * nothing is loaded and the list stays empty.
 */
package com.melrovan.edu.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.DB.entity.GroupEntity;
import com.melrovan.edu.im.DB.entity.MessageEntity;
import com.melrovan.edu.im.DB.entity.SessionEntity;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.config.IntentConstant;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.im.imservice.manager.IMSessionManager;
import com.melrovan.edu.im.ui.adapter.MessageAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.LogUtil;

import java.util.List;

public class ChatHistoryListActivity extends BaseActivity {
    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.history_msg_list)
    ListView historyMsgListview;
    private MessageAdapter adapter;
    private UserEntity loginUser;
    /**
     * Index into the database list, not into adapter rows; -1 means no target id was given or none
     * matched.
     */
    private int selectionIndex = -1;
    private GroupEntity groupEntity;
    /**
     * Stays -1 when the intent has no "KEY_MSG_ID" extra.
     */
    private int msgId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history_list);
        ButterKnife.bind(this);
        getIntentData();
        initView();
        initEvent();
    }

    private void getIntentData() {
        loginUser = IMLoginManager.instance().getLoginInfo();
        Intent intent = getIntent();
        groupEntity = (GroupEntity)intent.getSerializableExtra(IntentConstant.KEY_GROUP_ENTITY);
        msgId = intent.getIntExtra("KEY_MSG_ID", -1);
        // Java evaluates arguments left to right, so selectionIndex is read after getDbData() has
        // already set it.
        initAdapter(getDbData(), selectionIndex);
    }

    private List<MessageEntity> getDbData() {
        if (groupEntity == null) {
            return null;
        }
        // Fallback value passed as the last message id when the session manager has no session for
        // this key.
        int lastMsgId = 99999999;
        SessionEntity sessionEntity = IMSessionManager.instance().findSession(groupEntity.getSessionKey());
        if (sessionEntity != null) {
            LogUtil.i(TAG, "#loadHistoryMsg# sessionEntity is null");
            lastMsgId = sessionEntity.getLatestMsgId();
        }
        String sessionKey = groupEntity.getSessionKey();
        List<MessageEntity> msgList = DBInterface.instance().loadMsgBySessionKey(sessionKey, lastMsgId);

        // The loop keeps scanning after a match, so if an id repeats, the last match wins.
        // Example: ids [10, 11, 12] with msgId 11 give selectionIndex 1.
        if (msgId != -1) {
            for (MessageEntity entity : msgList) {
                if (entity.getMsgId() == msgId) {
                    selectionIndex = msgList.indexOf(entity);
                    LogUtil.i(TAG,"selectionIndex = "+selectionIndex);
                }
            }

        }
        return msgList;
    }


    /**
     * Returns early on a null list, so no adapter is set. Otherwise it builds a fresh adapter with
     * the group creator's id, fills it from the database list and picks the row to show.
     */
    private void initAdapter(List<MessageEntity> originDbList, int position) {
        if(originDbList==null){
            return;
        }
        adapter = new MessageAdapter(activity,true,groupEntity.getCreatorId());
        adapter.setImService(SysApplication.imService, loginUser);
        adapter.clearItem();
        adapter.loadHistoryList(originDbList);
        historyMsgListview.setAdapter(adapter);
        if (historyMsgListview != null) {
            // With no target, the selection aims past the last row, at the bottom of the history.
            if (position == -1) {
                historyMsgListview.setSelection(adapter.getCount() + 1);
            } else {
                List<Object> content = adapter.getMsgObjectList();
                int index = -1;
                if (content != null && content.size() > 0) {
                    // The target is taken from the database list by position, then searched for by
                    // msgId in the adapter's own rows.
                    MessageEntity entity = originDbList.get(position);
                    for (Object obj : content) {
                        if (obj instanceof MessageEntity) {
                            MessageEntity msg = (MessageEntity) obj;
                            if (entity.getMsgId() == msg.getMsgId()) {
                                // Example: adapter rows [header, msgA, header, msgB] with target
                                // msgB found at index 3 give index 2, because row 2 is not a
                                // MessageEntity.
                                index = content.indexOf(obj);
                                // select the preceding non-message row (e.g. a time header) if there is one
                                if (index > 0) {
                                    if (!(content.get(index - 1) instanceof MessageEntity)) {
                                        index = index - 1;
                                    }
                                }
                            }
                        }
                    }
                    // index stays -1 if no adapter row carries the target's message id.
                    historyMsgListview.setSelection(index);
                } else {
                    historyMsgListview.setSelection(adapter.getCount() + 1);
                }

            }
        }
    }


    private void initView() {
        title.setText("聊天记录");
    }

    private void initEvent() {
        // The activity itself is the listener, and onClick closes the screen for the back button.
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
}
