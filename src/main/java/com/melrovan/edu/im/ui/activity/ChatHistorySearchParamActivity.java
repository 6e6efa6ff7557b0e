/*
 * Runs keyword search over one group chat's stored messages and offers two routes into per-member
 * history browsing. onCreate binds views, reads the GroupEntity from the Intent and wires
 * listeners. Typing mirrors the text into a tappable hint row. The search button, the hint row or
 * the keyboard's search action all call keywordSearch, which refills keywordSearchMsgList from the
 * database. adaptListview then shows that list, and tapping a result opens ChatHistoryListActivity
 * at that message. The two option rows open ChatHistorySelectMemberActivity with option 0 or 1.
 */
package com.melrovan.edu.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.DB.entity.GroupEntity;
import com.melrovan.edu.im.DB.entity.MessageEntity;
import com.melrovan.edu.im.DB.entity.SessionEntity;
import com.melrovan.edu.im.config.IntentConstant;
import com.melrovan.edu.im.imservice.manager.IMSessionManager;
import com.melrovan.edu.im.ui.adapter.ChatHistorySearchListAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.StringUtil;
import com.melrovan.edu.utils.SystemUtil;
import com.melrovan.edu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout must define every id bound below, and onClick relies on this class being registered
 * as the click listener in initEvent.
 */
public class ChatHistorySearchParamActivity extends BaseActivity {

    @BindView(R.id.backpress)
    View backpress;
    @BindView(R.id.search_keyword_edt)
    EditText searchEdt;
    @BindView(R.id.search_btn)
    View searchBtn;
    @BindView(R.id.search_hint_view)
    View searchHintView;
    @BindView(R.id.search_hint_content_text)
    TextView searchHinContent;
    @BindView(R.id.chat_history_member_and_me)
    View memberAndMyChatRecord;
    @BindView(R.id.chat_history_member)
    View memberChatRecord;
    @BindView(R.id.search_option_layout)
    View searchOptionView;
    @BindView(R.id.search_result_view)
    View searchResultView;
    @BindView(R.id.no_search_result_text)
    TextView noSearchResultText;
    @BindView(R.id.keyword_search_listview)
    ListView keywordSearchListview;

    /*keyword搜索结果列表*/
    private List<MessageEntity> keywordSearchMsgList = new ArrayList<>();
    /**
     * Comes from the launching Intent; keywordSearch and every outgoing Intent depend on it being
     * present.
     */
    private GroupEntity groupEntity;
    /**
     * Created on the first adaptListview call and reused afterwards, so it keeps the same list
     * reference for the life of the screen.
     */
    private ChatHistorySearchListAdapter keywordSearchListAdapter;

    /**
     * The adapter is built only once around the list passed in. keywordSearch always passes
     * keywordSearchMsgList, so its clear and addAll show up through notifyDataSetChanged without a
     * new adapter.
     */
    private void adaptListview(final List<MessageEntity> msgList) {
        if (keywordSearchListAdapter == null) {
            keywordSearchListAdapter = new ChatHistorySearchListAdapter(msgList, ChatHistorySearchParamActivity.this);
            keywordSearchListview.setAdapter(keywordSearchListAdapter);
        }else {
            keywordSearchListAdapter.notifyDataSetChanged();
        }

        // Re-registered on every call, replacing the previous listener; the position indexes the
        // same list the adapter displays.
        keywordSearchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, ChatHistoryListActivity.class);
                intent.putExtra(IntentConstant.KEY_GROUP_ENTITY, groupEntity);
                // Only the message id is sent, so the next screen must locate that message within
                // the group's history itself.
                intent.putExtra("KEY_MSG_ID", msgList.get(position).getMsgId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history_search_param);
        ButterKnife.bind(this);
        // The group must be read before any search can run, because keywordSearch uses its session
        // key.
        getIntentData();
        initView();
        initEvent();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        this.groupEntity = (GroupEntity) intent.getSerializableExtra(IntentConstant.KEY_GROUP_ENTITY);
        // Without a group there is no session to search, so the user is told and the screen is
        // closed.
        if (this.groupEntity == null) {
            ToastUtil.showToastShort(this, "获取群组相关信息失败");
            finish();
        }
    }

    private void initView() {
    }

    /**
     * Back, search, hint row and both option rows all route through onClick below.
     */
    private void initEvent() {
        backpress.setOnClickListener(this);
        searchEdt.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchHintView.setOnClickListener(this);
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; returning true marks the event as
                // consumed, while other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywordSearch();
                    return true;
                }
                return false;
            }
        });
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears an old "no result" message as soon as the keyword is edited, so it never
                // describes text that is no longer in the box.
                if(noSearchResultText.getVisibility() == View.VISIBLE) {
                    noSearchResultText.setText(null);
                }
                String keyword = s.toString();
                // A non-empty keyword shows the hint row echoing the text, for example typing
                // "exam" shows "exam" in the row, which is tappable to search.
                if (!TextUtils.isEmpty(keyword)) {
                    searchHintView.setVisibility(View.VISIBLE);
                    searchHinContent.setText(keyword);
                }else {
                    searchHinContent.setText(null);
                    searchHintView.setVisibility(View.GONE);
                }
                //搜索框无内容显示筛选项
                if(TextUtils.isEmpty(keyword)) {
                    searchResultView.setVisibility(View.GONE);
                    if(searchOptionView.getVisibility() == View.GONE) {
                        searchOptionView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        memberAndMyChatRecord.setOnClickListener(this);
        memberChatRecord.setOnClickListener(this);
    }

    /**
     * Switches the layout from options to results and hides the keyboard before querying, so the
     * results panel is visible even when the keyword turns out blank.
     */
    private void keywordSearch() {
        searchHinContent.setText(null);
        searchHintView.setVisibility(View.GONE);
        searchOptionView.setVisibility(View.GONE);
        searchResultView.setVisibility(View.VISIBLE);
        SystemUtil.hideSoftInput(activity);

        String keywordText = searchEdt.getText().toString().trim();
        // Emptied before every query, so a blank keyword leaves an empty list and old results
        // never mix with new ones.
        this.keywordSearchMsgList.clear();    //每次请求前先清空
        if(!TextUtils.isEmpty(keywordText)) {
            SessionEntity sessionEntity = IMSessionManager.instance().findSession(groupEntity.getSessionKey());
            // Upper bound passed to the query when no session is found; otherwise the session's
            // latest message id is used.
            int lastMsgId = 99999999;
            if(sessionEntity == null) {
                LogUtil.i(TAG, "#loadHistoryMsg# sessionEntity is null");
            }else {
                lastMsgId = sessionEntity.getLatestMsgId();
            }
            //查询数据库
            List<MessageEntity> msgList = getHistoryMsg(lastMsgId, groupEntity.getSessionKey(), keywordText);
            // A null or empty result shows the message with the keyword colored and hides the
            // list.
            if(msgList == null || msgList.size() == 0) {
                //无结果
                String noResultHint = "没有找到\"" + StringUtil.toSpannableString(keywordText, context) + "\"相关结果";
                // Finds the span between the two quote marks. If the inserted text is abc, the
                // first quote is at index 4, startPos becomes 5 and endPos 8, so characters 5 to 7
                // are colored.
                int startPos = noResultHint.indexOf("\"", 0);
                int endPos = noResultHint.indexOf("\"", ++startPos);
                StringUtil.setForegroundColorSpan(noSearchResultText, noResultHint, startPos,
                        endPos, getResources().getColor(R.color.theme_blue_dark));
                keywordSearchListview.setVisibility(View.GONE);

            }else {
                // Results go into the shared field, not a new list, so the existing adapter sees
                // them.
                keywordSearchMsgList.addAll(msgList);
                keywordSearchListview.setVisibility(View.VISIBLE);
                noSearchResultText.setText(null);
            }

        }

        // Runs in every branch, including a blank keyword, so the list always reflects the
        // just-cleared or refilled data.
        adaptListview(keywordSearchMsgList);

    }

    /**
     * Splits the keyword on single spaces, so "math exam" becomes two terms for loadMsgByKeywords,
     * bounded by lastMsgId within that session.
     */
    private List<MessageEntity> getHistoryMsg(int lastMsgId, String sessionId, String keyword) {
        String[] keywords = keyword.split(" ");
        return DBInterface.instance().loadMsgByKeywords(sessionId, lastMsgId, keywords);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress: {
                finish();
                break;
            }
            // The hint row and the search button share one action, both searching the current
            // text.
            case R.id.search_hint_view:
            case R.id.search_btn: {
                keywordSearch();
                break;
            }
            case R.id.chat_history_member: {
                //查询群组成员聊天记录
                Intent intent = new Intent(this, ChatHistorySelectMemberActivity.class);
                // Option 0 selects the "member" record type; ChatHistorySelectMemberActivity uses
                // it to choose its title and forwards it on item tap.
                intent.putExtra("KEY_CHAT_RECORD_OPTION", 0);
                intent.putExtra(IntentConstant.KEY_GROUP_ENTITY, groupEntity);
                startActivity(intent);
                break;
            }
            case R.id.chat_history_member_and_me: {
                //查询与我聊天记录
                Intent intent = new Intent(this, ChatHistorySelectMemberActivity.class);
                // Option 1 selects the "member and me" record type, with the same group passed
                // along.
                intent.putExtra("KEY_CHAT_RECORD_OPTION", 1);
                intent.putExtra(IntentConstant.KEY_GROUP_ENTITY, groupEntity);
                startActivity(intent);
                break;
            }
            default: {
                break;
            }

        }
    }


}
