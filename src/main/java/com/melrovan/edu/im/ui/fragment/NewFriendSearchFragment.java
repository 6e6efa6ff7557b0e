/*
 * Runs the search screen for finding new friends. Typing shows a tappable hint that echoes the
 * keyword. The hint, the search button or the keyboard's search action each send the trimmed
 * keyword to the contact manager. Results come back later as FriendEvent posts on the EventBus,
 * which is registered while the view is built and unregistered when it is destroyed. On success
 * the manager's result list is shown in the ListView, and tapping a row opens a profile fragment
 * on top of this one, carrying that user as JSON.
 */
package com.melrovan.edu.im.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import com.melrovan.edu.im.ui.adapter.NewFriendSearchResultListAdapter;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.SystemUtil;
import com.melrovan.edu.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 新朋友发现的搜索界面
 */

public class NewFriendSearchFragment extends BaseFragment {
    /**
     * These view fields are filled by ButterKnife.bind in rootView, so they are null until that
     * call has run.
     */
    @BindView(R.id.search_keyword_edt)
    EditText searchEdt;
    @BindView(R.id.search_btn)
    View searchBtn;
    @BindView(R.id.new_friend_listview)
    ListView newFriendListview;
    @BindView(R.id.search_hint_view)
    View searchHintView;
    @BindView(R.id.search_hint_content_text)
    TextView searchHinContent;
    private IMContactManager imContactManager;
    private NewFriendSearchResultListAdapter newFriendAdapter;
    /**
     * Set to the trimmed keyword of the most recent search that got past the empty check.
     */
    String oldKeyWord;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_friend_search, null);
        ButterKnife.bind(this, rootView);
        // Can stay null; searchNewFriend checks it before sending any query.
        imContactManager = SysApplication.imService.getContactManager();
        // Registering before any search can run lets the result events reach onEventMainThread.
        // Each registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered check skips unregistering when this instance is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initView() {
        searchEdt.requestFocus();
    }

    @Override
    protected void initEvent() {
        searchHintView.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        // 设置edit的回车事件
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for any other action
                // leaves it to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchNewFriend();
                    return true;
                }

                return false;
            }
        });
        // 动态监控搜索框
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // 判断搜索框变化的情况
            @Override
            public void afterTextChanged(Editable s) {
                // The hint shows the raw, untrimmed text. For example, typing two spaces shows the
                // hint, but tapping it trims the text to "" and searchNewFriend returns without a
                // query.
                String keyWord = s.toString();
                if (!TextUtils.isEmpty(keyWord)) {
                    searchHintView.setVisibility(View.VISIBLE);
                    searchHinContent.setText(keyWord);
                } else {
                    searchHinContent.setText(null);
                    searchHintView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The hint row and the search button both start the same search.
        switch (v.getId()) {
            case R.id.search_hint_view:
            case R.id.search_btn:
                searchNewFriend();
                break;
        }
    }

    /**
     * <p>
     * 在输入框中输入关键字搜索时
     * 1.收起键盘
     * 2.调用服务器，发起搜索请求
     * 3.如果有且下面的好友信息被点击，就跳转到好友个人详情界面
     */
    private void searchNewFriend() {
        // The hint is cleared first, so it disappears even when the keyword turns out to be empty.
        searchHinContent.setText(null);
        searchHintView.setVisibility(View.GONE);
        // 获取关键字的内容
        String keyWord = searchEdt.getText().toString().trim();
        // Input that is empty or only whitespace does nothing more.
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        oldKeyWord = keyWord;
        // 收起键盘
        SystemUtil.hideSoftInput(activity);
        // With no manager the keyboard is already hidden, and the search ends without any message.
        if (imContactManager == null) {
            return;
        }
        LogUtil.i(TAG, "im新朋友搜索");
        // 发起搜索search
        imContactManager.reqFriendQuery(keyWord);
    }

    /**
     * EventBus calls methods with this name on the main thread, so touching views here is allowed.
     */
    public void onEventMainThread(FriendEvent event) {
        switch (event) {
            case QUERY_NEW_FRIEND_SUCCESS:
                LogUtil.e(TAG, "QUERY_NEW_FRIEND_SUCCESS");
                // Reads the manager's shared result list field instead of data carried in the
                // event.
                adaptFriendListview(imContactManager.newFriendSearchResultList);
                break;
            case QUERY_NO_NEW_FRIEND_RESULT:
                LogUtil.e(TAG, "QUERY_NO_NEW_FRIEND_RESULT");
                ToastUtil.showToastShort(activity, "该用户不存在");
                break;
            default:
                break;
        }
    }

    private void adaptFriendListview(final List<UserEntity> newFriendList) {
        // The adapter is built once around the first list. Later results show only if they arrive
        // in that same list object, because the else branch only calls notifyDataSetChanged.
        if (newFriendAdapter == null) {
            newFriendAdapter = new NewFriendSearchResultListAdapter(newFriendList, activity);
            newFriendListview.setAdapter(newFriendAdapter);
        } else {
            newFriendAdapter.notifyDataSetChanged();
        }
        // The listener is set again on each result, so a click position indexes into the
        // newFriendList passed most recently.
        newFriendListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 在fragment中启动fragment的话：
                NewFriendProfileFragment profileFragment = new NewFriendProfileFragment();
                Bundle bundle = new Bundle();
                // The profile fragment receives the clicked user as a JSON string under
                // "KEY_USER_ENTITY".
                bundle.putString("KEY_USER_ENTITY", GsonUtil.toJson(newFriendList.get(position)));
                profileFragment.setArguments(bundle);
                // add keeps this search fragment underneath the profile. addToBackStack lets Back
                // pop the profile and return to the results.
                fragmentManager
                        .beginTransaction()
                        .add(R.id.new_friend_search_activity_root_view, profileFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

}
