/*
 * Shows the user's own columns ahead of every organization's column groups in a ChannelView, lets
 * the view edit them, and reports the resulting list back to the calling screen. initData fetches
 * the groups, getIntentData puts the caller's columns in front as group 0, and bindData turns
 * dataList into the ordered data map that MyAdapter hands to the view. The back key, the back icon
 * and a column tap all go through saveEdit. saveEdit either returns the list unchanged or first
 * saves the new order of the non-fixed columns, then returns the list under "editdata" and the
 * chosen code under "selectCode".
 */
package com.melrovan.edu.noobieUI.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Column.Column;
import com.melrovan.edu.Bean.Column.ColumnGroup;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.ToastUtil;
import com.cheng.channel.Channel;
import com.cheng.channel.ChannelView;
import com.cheng.channel.ViewHolder;
import com.cheng.channel.adapter.BaseStyleAdapter;
import com.cheng.channel.adapter.ChannelListenerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑栏目管理
 */
public class EditColumnActivity extends BaseActivity {

    @BindView(R.id.backpress)
    ImageView backIV;
    @BindView(R.id.title_text)
    TextView   titleV;
    private ChannelView channelView;
    /**
     * Code of the selected column: read from the "selectCode" extra, replaced when a column is
     * tapped, and put back into the result Intent.
     */
    private String      selectCode;
    private String      TAG      = "EditColumnActivity";
    /**
     * Group name to channel list, read by MyAdapter.getChannelData. Insertion order is display
     * order, so the user's group comes first; a repeated group name replaces the earlier value but
     * keeps its first position.
     */
    private LinkedHashMap<String, List<Channel>> data     = new LinkedHashMap<>();
    /**
     * Number of leading fixed columns in the user's list, set in bindData as the index of the last
     * fixed column plus one; saveEdit uses it to split fixed from sortable entries.
     */
    private int                                  count    = 0;
    /**
     * Once loaded, index 0 holds the user's own columns and indexes from 1 hold the organization
     * groups in server order.
     */
    List<ColumnGroup>                             dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_column);
        // Binding has to come before initView and initEvent, which use titleV and backIV.
        ButterKnife.bind(this);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        titleV.setText("全部栏目");
        channelView = (ChannelView) findViewById(R.id.channelView);
    }


    private void initEvent() {
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon takes the same route as the system back key, so the edited list is
                // returned either way.
                saveEdit();
            }
        });
    }

    private void initData() {

        MelrovanAPI.getColumnEditList(
                new QueryCallback() {
                    @Override
                    public void onSuccess(ResponseEntity responseEntity) throws Exception {
                        // Code 0 is the only success case; any other code, a failure or an error
                        // shows the same retry toast and bindData is not called.
                        if (responseEntity.getCode() == 0) {
                            // Clearing first and then adding the user's group keeps that group at
                            // index 0, which bindData relies on.
                            dataList.clear();
                            getIntentData();
                            JSONArray jsonArray = new JSONArray(responseEntity.getData());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ColumnGroup columnEntity = new ColumnGroup();
                                JSONObject item = jsonArray.optJSONObject(i);
                                String orgName = item.optString("orgName");
                                String orgId = item.optString("orgId");
                                String originalOrgId = item.optString("originalOrgId");
                                columnEntity.setOrgName(orgName);
                                columnEntity.setOrgId(orgId);
                                columnEntity.setOriginalOrgId(originalOrgId);
                                // If GsonUtil gives null for the children field, an empty list is
                                // stored instead, so bindData can loop over it.
                                List<Column> list = GsonUtil.fromJsonToList(item.optString("children"), Column.class);
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                columnEntity.setColumnList(list);
                                columnEntity.setTipsText("点击添加栏目");
                                dataList.add(columnEntity);
                            }
                            // A size above 1 means at least one organization group arrived besides
                            // the user's own; with none, the channel view is never set up and data
                            // stays empty.
                            if (dataList.size() > 1) {
                                bindData();
                            } else {
                                ToastUtil.showToastShort(context,"获取失败,请刷新!");
                            }
                        } else {
                            ToastUtil.showToastShort(context,"获取失败,请刷新!");
                        }
                    }

                    @Override
                    public void onFailure(ResponseEntity responseEntity) {
                        ToastUtil.showToastShort(context,"获取失败,请刷新!");
                    }

                    @Override
                    public void onError(String s) {
                        ToastUtil.showToastShort(context,"获取失败,请刷新!");
                    }
                }
        );
    }

    /**
     * Builds the user's group from the "myColumn" extra with the fixed org id "000" and appends
     * it, so it must run right after dataList is cleared.
     */
    private void getIntentData() {

        selectCode = getIntent().getStringExtra("selectCode");
        List<Column> columnsList = (List<Column>) getIntent().getSerializableExtra("myColumn");
        ColumnGroup myColumnEntity = new ColumnGroup();
        myColumnEntity.setOrgName("我的栏目");
        myColumnEntity.setOrgId("000");
        myColumnEntity.setColumnList(columnsList);
        myColumnEntity.setTipsText("点击进入栏目");
        dataList.add(myColumnEntity);

    }

    /**
     * Walks dataList in order, fills data and count, then configures the ChannelView and its
     * listener.
     */
    private void bindData() {
        // count is rebuilt from scratch on every call.
        count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            ColumnGroup columnEntity = dataList.get(i);
            String orgName = columnEntity.getOrgName();
            List<Column> list = columnEntity.getColumnList();
            List<Channel> channelList = new ArrayList<>();
            //如果是我的栏目则加进channelList
            if (i == 0) {
                //我的栏目的数据处理
                for (int t = 0; t < list.size(); t++) {
                    Column columnEg = list.get(t);
                    String columnName = columnEg.getName();
                    Channel channel = null;
                    //是固定栏目
                    if (columnEg.getIsFixed().equals("1")) {
                        // Keeps the position after the last fixed column seen; with fixed columns
                        // at 0 and 1, count ends at 2.
                        count = t + 1;
                        channel = new Channel(columnName, columnEg);
                    } else {
                        // Finds the group this column belongs to by matching its originalOrgId
                        // when set, otherwise its orgId, against each group's orgId. The last
                        // matching index wins and 0 stays when none matches; for example, an
                        // originalOrgId equal to dataList.get(2).getOrgId() gives ti = 2.
                        int ti = 0;
                        for (int p = 0; p < dataList.size(); p++) {
                            String id = dataList.get(p).getOrgId();
                            if (columnEg.getOriginalOrgId() != null && columnEg.getOriginalOrgId().length() > 0) {
                                if (columnEg.getOriginalOrgId().equals(id)) {
                                    ti = p;
                                }
                            } else {
                                if (columnEg.getOrgId().equals(id)) {
                                    ti = p;
                                }
                            }

                        }
                        // Non-fixed channels carry that group index as well as the column.
                        channel = new Channel(columnName, ti, columnEg);
                    }
                    channelList.add(channel);
                }
                //put自己的栏目数据
                data.put(orgName, channelList);

            } else {
                //机构栏目处理

                //将机构栏目都加进channelList
                for (int t = 0; t < list.size(); t++) {
                    Column columnEg = list.get(t);
                    String columnName = columnEg.getName();
                    Channel channel = new Channel(columnName, columnEg);
                    channelList.add(channel);
                }
                //机构栏目是空的情况
                if (channelList.size() == 0) {
                    // An organization with no columns is stored with a null list rather than an
                    // empty one.
                    data.put(orgName, null);
                } else {
                    //非空栏目
                    data.put(orgName, channelList);
                }
            }
        }
        //设置标题的标题颜色和字体然后绑定数据
        channelView.setPlatesTitleBold(true);
        channelView.setPlatesTitleColor(getResources().getColor(R.color.black));
        channelView.setSubTitleName("点击进入栏目");
        channelView.setOtherSubTitleName("点击添加栏目");
        // Hands the view the fixed count computed above.
        channelView.setChannelFixedCount(count);
        channelView.setStyleAdapter(new MyAdapter());
        channelView.setOnChannelListener(new ChannelListenerAdapter() {
            @Override
            public void channelItemClick(int position, Channel channel) {
                //进行栏目切换
                Column column = (Column) channel.getObj();
                // A tap picks that column's code and leaves through saveEdit, so any edits are
                // saved before returning.
                selectCode = column.getCode();
                saveEdit();
                Log.i(TAG, position + ".." + channel);
            }

            @Override
            public void channelEditStateItemClick(int position, Channel channel) {
                Log.i(TAG + "EditState:", position + ".." + channel);
            }

            @Override
            public void channelEditFinish(List<Channel> list) {
                Log.i(TAG, list.toString());
                Log.i(TAG, channelView.isChange() + "");
                Log.i(TAG, channelView.getOtherChannel().toString());
            }

            @Override
            public void channelEditStart() {
                Log.i(TAG, "channelEditStart");
            }
        });
    }

    private void saveEdit() {
        //我现在的栏目状态
        if (data.isEmpty()) {
            // An empty data map means bindData never ran, so there is nothing to save and the
            // screen just closes.
            finish();
            return;
        }
        List<Channel> myState = channelView.getMyChannel();
        final List<Column> saveColumn = new ArrayList<>();
        //我的栏目list大小不小于 count 说明合法
        if (count <= myState.size()) {
            // saveColumn collects every column in its current order, while myOrderCloumn gets only
            // positions from count on. With count 2 and five channels, positions 2, 3 and 4 go to
            // myOrderCloumn.
            List<Channel> myOrderCloumn = new ArrayList<>();
            for (int i = 0; i < myState.size(); i++) {
                Channel channel = myState.get(i);
                saveColumn.add((Column) channel.getObj());
                if (i > count - 1) {
                    myOrderCloumn.add(channel);
                }
            }
            //  如果没改规则，直接返回
            List<Column> list = dataList.get(0).getColumnList();
            // Compares the toString() text of the new list with that of the list loaded from the
            // intent; if they match, the result is returned with no server call.
            if (saveColumn.toString().equals(list.toString())) {
                Intent intent = new Intent();
                intent.putExtra("editdata", (Serializable) saveColumn);
                intent.putExtra("selectCode", selectCode);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Each sortable column is sent with its code and its 0-based position among the
                // sortable columns. With count 2, the channel at list position 2 gets sortNo "0".
                final List<Map> params = new ArrayList<>();
                for (int i = 0; i < myOrderCloumn.size(); i++) {
                    Channel channel = myOrderCloumn.get(i);
                    Map param = new HashMap();
                    param.put("sortNo", String.valueOf(i));
                    param.put("code", ((Column) channel.getObj()).getCode());
                    params.add(param);
                }

                MelrovanAPI.saveColumnEditList(params,
                        new QueryCallback() {
                            @Override
                            public void onSuccess(ResponseEntity responseEntity) throws Exception {
                                // Only a successful save sets RESULT_OK with the edited list;
                                // failure and error close the screen without setting a result.
                                Intent intent = new Intent();
                                intent.putExtra("editdata", (Serializable) saveColumn);
                                intent.putExtra("selectCode", selectCode);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onFailure(ResponseEntity responseEntity) {
                                ToastUtil.showToastShort(context,"修改失败!");
                                finish();
                            }

                            @Override
                            public void onError(String s) {
                                ToastUtil.showToastShort(context,"修改失败!");
                                finish();
                            }
                        }
                );
            }

        } else {
            // A list shorter than the fixed count is not saved and the screen closes without a
            // result.
            finish();
        }
    }

    /*点击返回的时候就调用*/
    @Override
    public void onBackPressed() {
        // Does not call super, so back always goes through saveEdit, which decides when to finish,
        // possibly only after the save request answers.
        saveEdit();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Supplies channel views and their per-state styles to the ChannelView and gives it the same
     * data map that bindData filled.
     */
    class MyAdapter extends BaseStyleAdapter<MyAdapter.MyViewHolder> {


        @Override
        public MyViewHolder createStyleView(ViewGroup viewGroup, String s) {
            // Inflated with a null parent; the channel title passed in as s is set on the text
            // view.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_custom_channel, null);
            MyViewHolder viewHolder = new MyViewHolder(inflate);
            viewHolder.tv.setText(s);
            return viewHolder;
        }

        @Override
        public LinkedHashMap<String, List<Channel>> getChannelData() {
            return data;
        }

        @Override
        public void setNormalStyle(MyViewHolder viewHolder) {
            // INVISIBLE hides the delete icon but keeps its space, whereas the fixed style uses
            // GONE to drop it.
            viewHolder.iv.setVisibility(View.INVISIBLE);
        }

        @Override
        public void setFixedStyle(MyViewHolder viewHolder) {
            // Fixed channels are greyed out and never show a delete icon.
            viewHolder.tv.setTextColor(Color.parseColor("#838383"));
            viewHolder.iv.setVisibility(View.GONE);
        }

        @Override
        public void setFocusedStyle(MyViewHolder viewHolder) {

        }

        @Override
        public void setEditStyle(MyViewHolder viewHolder) {
            // In edit state the delete icon is shown.
            viewHolder.iv.setVisibility(View.VISIBLE);
        }

        /**
         * Holds the title text and delete icon found in layout_custom_channel.
         */
        class MyViewHolder extends ViewHolder {

            TextView  tv;
            ImageView iv;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.tv_channel);
                iv = (ImageView) itemView.findViewById(R.id.iv_delete);
            }
        }
    }
}
