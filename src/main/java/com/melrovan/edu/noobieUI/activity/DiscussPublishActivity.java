/*
 * Screen for writing a discussion post in a rich text editor, under a white header whose left text
 * cancels and right text confirms. Confirming turns the editor's blocks into a single HTML-like
 * string and logs it.
 */
package com.melrovan.edu.noobieUI.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.utils.LogUtil;
import com.sendtion.xrichtext.RichTextEditor;

import java.util.List;

public class DiscussPublishActivity extends BaseActivity {

    @BindView(R.id.head_bar_rootview)
    View vHeadRootView;
    @BindView(R.id.backpress)
    View vBackpress;
    @BindView(R.id.tv_left_text)
    TextView tvLeftTitle;
    @BindView(R.id.right_text)
    TextView tvRightTitle;
    @BindView(R.id.right_btn)
    View vRightBtn;
    @BindView(R.id.rte_circle)
    RichTextEditor richTextEditor;

    /**
     * Launcher that starts this screen and puts the caller's int under the "type" extra.
     */
    public static void startActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, DiscussPublishActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_publish);
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    private void initView() {
        // The header colours are set in code: a white background with black left and right texts,
        // whose labels come from string resources.
        vHeadRootView.setBackgroundColor(Color.WHITE);
        tvLeftTitle.setVisibility(View.VISIBLE);
        tvLeftTitle.setTextColor(Color.BLACK);
        tvRightTitle.setVisibility(View.VISIBLE);
        tvRightTitle.setTextColor(Color.BLACK);
        tvLeftTitle.setText(R.string.discuss_publish_cancel);
        tvRightTitle.setText(R.string.discuss_publish_confirm);
    }

    /**
     * The left title cancels and closes the screen. The right title acts as the confirm button and
     * builds the content string from the editor.
     */
    private void initEvent() {
        tvLeftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editData = getEditData();
                LogUtil.d(TAG, editData);
            }
        });
    }

    /**
     * Walks the editor blocks in order, appending text as it is and each image as an img tag
     * holding its path; when a block has both, the text wins. For example, a text block "Hi"
     * followed by an image /a.jpg gives Hi<img src="/a.jpg"/>, and an empty editor gives an empty
     * string.
     */
    private String getEditData() {
        List<RichTextEditor.EditData> editList = richTextEditor.buildEditData();
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {//文本
                content.append(itemData.inputStr);
            } else if (itemData.imagePath != null) {//图片
                content.append("<img src=\"").append(itemData.imagePath).append("\"/>");
            }
        }
        return content.toString();
    }


    /**
     * Header clicks are handled by the listeners set in initEvent; this override does nothing.
     */
    @Override
    public void onClick(View v) {

    }
}
