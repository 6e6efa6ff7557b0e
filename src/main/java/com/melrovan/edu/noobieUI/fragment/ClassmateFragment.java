/*
 * Shows classmate groups in a pull-to-refresh expandable list, with each group expanded to its
 * member users from the local database. initData first shows any cached groups and then always
 * queries the server. Server results replace the contents of classmateList, get their members
 * filled in by queryClassmateFromDb (which also writes the cache) and are shown through
 * adaptListview. Tapping a member opens UserInfoActivity for that user's peer id.
 */
package com.melrovan.edu.noobieUI.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Classmate;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.DB.entity.GroupEntity;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.ui.activity.UserInfoActivity;
import com.melrovan.edu.noobieUI.adapter.ClassmateExpandableListAdapter;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshBase;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshExpandableListView;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassmateFragment extends BaseFragment {

    @BindView(R.id.classmate_ptr_expandableListView) PullToRefreshExpandableListView ptrListview;
    private ExpandableListView expListview;
    private ClassmateExpandableListAdapter listAdapter;
    /**
     * One instance for the fragment's whole life. The adapter keeps a reference to it, so it is
     * cleared and refilled in place rather than replaced, and notifyDataSetChanged then shows the
     * new contents.
     */
    private ArrayList<Classmate> classmateList = new ArrayList<Classmate>();


    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_classmate, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hide/show transitions do not call onResume, so the data is also reloaded whenever the
        // fragment becomes visible again.
        if (!hidden) initData();
    }

    @Override
    protected void initData() {

        List<Classmate> groupCacheList = CacheUtil.getClassmateGroup();
        // Cached groups appear at once, with their members re-read from the database. The server
        // query runs in both branches, so the list is refreshed either way.
        if (groupCacheList != null && groupCacheList.size() > 0) {
            classmateList.clear();
            classmateList.addAll(groupCacheList);
            queryClassmateFromDb(classmateList);
            adaptListview(classmateList);
            queryClassmateGroup();
        } else {
            queryClassmateGroup();
        }

    }

    private void adaptListview(List<Classmate> classmatesList) {

        // Stops any refresh indicator first, because this method is also reached after a pull-down
        // refresh.
        if (ptrListview != null) ptrListview.onRefreshComplete();
        // The adapter is created once around the list passed in. Later calls only notify it, which
        // works because every caller passes classmateList.
        if (listAdapter == null) {
            listAdapter = new ClassmateExpandableListAdapter(classmatesList, context);
            expListview = ptrListview.getRefreshableView();
            expListview.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }

        // Both listeners are set again on every call, and each call replaces the previous
        // listener. Pull-up does nothing.
        ptrListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                queryClassmateGroup();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {}
        });

        expListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // The group index selects from the list passed in here, and the child index
                // selects from that group's member list as filled by queryClassmateFromDb.
                UserEntity classmate = classmatesList.get(groupPosition).getClassmateList().get(childPosition);
                LogUtil.i(TAG, "classmate = " + classmate.toString());
                int user_id = classmate.getPeerId();

                Intent user_intent = new Intent(context, UserInfoActivity.class);
                user_intent.putExtra("key_peerid", user_id);
                startActivity(user_intent);

                return false;
            }
        });
    }

    private void queryClassmateGroup() {

        MelrovanAPI.getClassmateGroupList(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity responseEntity) throws Exception {

                // Ends the refresh animation whether or not the response holds any groups.
                ptrListview.onRefreshComplete();
                Gson gson = new Gson();
                Type type = new TypeToken<List<Classmate>>(){}.getType();
                // The response message carries the groups as a JSON array.
                List<Classmate> list = gson.fromJson(responseEntity.getMsg(), type);
                if (list != null && list.size() > 0) {
                    classmateList.clear();
                    classmateList.addAll(list);
                    queryClassmateFromDb(classmateList);
                    adaptListview(classmateList);
                } else {
                    // A missing or empty list goes to the error path, which leaves the current
                    // list on screen.
                    this.onError("");
                }

            }

            @Override
            public void onFailure(ResponseEntity entity) {
                // A server-side failure is handled the same way as an error.
                this.onError("");
            }

            @Override
            public void onError(String msg) {

                ptrListview.onRefreshComplete();
                int size = classmateList.size();
            }
        });
    }

    private void queryClassmateFromDb(List<Classmate> list) {

        // Collects the numeric chat ids for a single database query. Groups without a chat id are
        // skipped. A chat id that is not numeric throws NumberFormatException here.
        List<Integer> chatIdList = new ArrayList<>();
        for (Classmate entity : list) {
            String chatId = entity.getChatId();
            if (!TextUtils.isEmpty(chatId)) {
                chatIdList.add(Integer.parseInt(chatId));
            }
        }

        List<GroupEntity> groupEntityList = null;

        // If loading the groups throws, the map stays empty and every group ends up with no
        // members.
        try {
            groupEntityList = DBInterface.instance().loadGroupsByIds(chatIdList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 1.将群聊的数据放置到hashMap中
        Map<String, GroupEntity> dbGroupMap = new HashMap<>();
        if (groupEntityList != null && groupEntityList.size() > 0) {
            for (GroupEntity dbGroup : groupEntityList) {
                // Keyed by the trimmed peer id as a string, so that it matches the trimmed chat id
                // used as the lookup key below.
                dbGroupMap.put(String.valueOf(dbGroup.getPeerId()).trim(), dbGroup);
            }
        }

        // 2.整理数据
        List<UserEntity> userEntityList = DBInterface.instance().loadAllUser();
        for (Classmate classmate : list) {

            // Members are rebuilt from scratch on every call, so repeated calls do not stack up
            // duplicate users.
            if (classmate.getClassmateList() != null) {
                classmate.getClassmateList().clear();      // 清空原有数据
            } else {
                classmate.setClassmateList(new ArrayList<UserEntity>());
            }

            String key = classmate.getChatId() == null ? "" : classmate.getChatId().trim();
            if (!TextUtils.isEmpty(key) && dbGroupMap.containsKey(key)) {
                String idStr = dbGroupMap.get(key).getUserList();    // 0,10037,10039
                if (!TextUtils.isEmpty(idStr)) {
                    // The user-list string holds comma-separated ids. Each id is compared with
                    // every loaded user, so "10037,10039" adds the users with peer ids 10037 and
                    // 10039, in that order.
                    String[] userIdArr = idStr.split(",");
                    for (String userIdStr : userIdArr) {
                        for (UserEntity entity : userEntityList) {
                            int userId = entity.getPeerId();
                            // The id is parsed again for each user. An id that appears twice in
                            // the string adds the same user twice.
                            if (userId == Integer.parseInt(userIdStr)) {
                                classmate.getClassmateList().add(entity);   // 获取组内成员
                            }
                        }
                    }
                }
            }
        }

        // 3.存储到cache
        CacheUtil.saveClassmateGroup(list);
    }

    @Override
    public void onClick(View v) {

    }
}
