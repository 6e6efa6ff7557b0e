/*
 * Lets the user search training organizations by keyword and send a join request to one of them.
 * Typing echoes the text in a hint row. The search button, the hint row or the keyboard's search
 * action run searchOrg, which queries the server and refills orgList. adaptOrgList shows orgList
 * in the list view, and each row's add button calls joinOrg for that organization.
 */
package com.melrovan.edu.noobieUI.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Organization;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.OrgSearchListAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EduOrgSearchActivity extends BaseActivity {

    @BindView(R.id.backpress)
    View     backpress;
    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.search_keyword_edt)
    EditText     searchEdt;
    @BindView(R.id.search_btn)
    View         searchBtn;
    @BindView(R.id.org_search_listview)
    ListView     orgListview;
    /**
     * Shared with the adapter: it is refilled in place, so the adapter built on it shows new
     * results after notifyDataSetChanged.
     */
    private List<Organization> orgList = new ArrayList<>();

    @BindView(R.id.search_hint_view)
    View     searchHintView;
    @BindView(R.id.search_hint_content_text)
    TextView searchHinContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_org_search);
        ButterKnife.bind(this);

        initView();
        initEvent();
    }

    private void initView() {

        titleText.setText("搜索培训机构");
    }

    private void initEvent() {

        // searchEdt also reports clicks to onClick, which has no case for it, so tapping the field
        // does nothing there.
        backpress.setOnClickListener(this);
        searchEdt.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchHintView.setOnClickListener(this);

        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchOrg();
                    return true;                 //消耗掉
                }
                return false;            //不消耗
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
                // Non-empty text shows the hint row with the same text; clearing the field hides
                // it.
                String editContent = s.toString();
                if (!TextUtils.isEmpty(editContent)) {
                    searchHintView.setVisibility(View.VISIBLE);
                    searchHinContent.setText(editContent);
                } else {
                    searchHinContent.setText(null);
                    searchHintView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void searchOrg() {
        // The hint row is hidden before searching; an empty or whitespace-only keyword stops here
        // with no request.
        searchHinContent.setText(null);
        searchHintView.setVisibility(View.GONE);
        String key = searchEdt.getText().toString().trim();
        LogUtil.e(TAG, "keyword = " + key);
        if (!TextUtils.isEmpty(key)) {
            MelrovanAPI.queryEduOrg(key,
                    new QueryCallback() {
                        @Override
                        public void onSuccess(ResponseEntity responseEntity) throws Exception {
                            String jsonData = responseEntity.getData();
                            Gson gson = new Gson();
                            List<Organization> dataList = gson.fromJson(jsonData,
                                    new TypeToken<List<Organization>>() {
                                    }.getType());
                            // Only a non-empty result replaces the old list; an empty or null
                            // result shows the no-results toast and leaves the previous rows on
                            // screen.
                            if (dataList != null && dataList.size() > 0) {
                                orgList.clear();
                                orgList.addAll(dataList);
                                adaptOrgList(orgList);
                            } else {
                                // Calls this callback's own onError, so every unsuccessful path
                                // ends in the same toast.
                                onError("");
                            }
                        }

                        @Override
                        public void onFailure(ResponseEntity responseEntity) {
                            onError("");
                        }

                        @Override
                        public void onError(String s) {
                            ToastUtil.showToastShort(context, "无搜索结果！");
                        }
                    }
            );
        }
    }


    /**
     * Created on the first non-empty result and reused afterwards.
     */
    private OrgSearchListAdapter adapter;

    private void adaptOrgList(final List<Organization> dataList) {

        // The first result builds the adapter on the passed list; later ones only notify, which
        // works because searchOrg always passes the same orgList.
        if (adapter == null) {
            adapter = new OrgSearchListAdapter(dataList, context);
            orgListview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The listener is set again on every result; the add button looks up the organization at
        // the tapped position in dataList.
        adapter.setOnOrgListClickListener(new OrgSearchListAdapter.OrgListClickListener() {
            @Override
            public void onAddButtonClick(int position) {
                joinOrg(dataList.get(position));
            }

            @Override
            public void onItemClick(int position) {

            }
        });
    }

    private void joinOrg(Organization organization) {
        // Sends the organization's id; success and failure each show a toast and nothing else
        // changes.
        MelrovanAPI.joinOrg(organization.getId(),
                new QueryCallback() {
                    @Override
                    public void onSuccess(ResponseEntity responseEntity) throws Exception {
                        ToastUtil.showToastShort(context, "申请发送成功！");

                    }

                    @Override
                    public void onFailure(ResponseEntity responseEntity) {
                        onError("");
                    }

                    @Override
                    public void onError(String s) {
                        ToastUtil.showToastShort(context, "申请发送失败，请重试！");
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the search button and the hint row both start a search.
        switch (v.getId()) {
            case R.id.backpress:
                finish();
                break;
            case R.id.search_btn:
            case R.id.search_hint_view:
                searchOrg();
                break;
        }
    }
}
