/*
 * Shows the training organizations the user has joined: onCreate binds views, sets the title and
 * back listener, then requests the list from the server. A non-empty list parsed from the response
 * replaces the contents of orgList and is shown through MyAddedOrgListAdapter; an empty list,
 * failure or error shows one toast.
 */
package com.melrovan.edu.noobieUI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Organization;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.adapter.MyAddedOrgListAdapter;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyAddedOrgActivity extends BaseActivity {

    @BindView(R.id.backpress)
    View backpress;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.my_org_listview)
    ListView orgListview;

    /**
     * The same instance is kept across reloads: it is cleared and refilled in place, and it is the
     * instance handed to the adapter on first load.
     */
    private List<Organization> orgList = new ArrayList<Organization>();
    private MyAddedOrgListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_edu_org);

        ButterKnife.bind(this);

        initView();
        initEvent();

        getMyEduOrg();
    }

    private void initEvent() {
        // The activity itself is the click listener; onClick finishes the screen when the back
        // view is clicked.
        backpress.setOnClickListener(this);
    }

    private void initView() {
        titleText.setText("已加入的培训机构");
    }

    private void getMyEduOrg() {
        MelrovanAPI.getEduList(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                // Parsed from the response's message text; a null or empty result is treated like
                // a failure and reported through onError.
                List<Organization> organizations = new Gson().fromJson(
                        responseEntity.getMsg(),
                        new TypeToken<List<Organization>>() {
                        }.getType());
                if (organizations != null && organizations.size() > 0) {
                    orgList.clear();
                    orgList.addAll(organizations);

                    adaptOrgList(orgList);
                } else {
                    onError("");
                }
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {
                onError("");
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToastShort(context, "无已加入的机构！");
            }
        });
    }

    private void adaptOrgList(List<Organization> orgList) {
        // The first load creates the adapter over orgList; later loads only notify it, relying on
        // orgList having been refilled in place.
        if (adapter == null) {
            adapter = new MyAddedOrgListAdapter(orgList, context);
            orgListview.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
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
