/*
 * Full-screen image gallery. startActivity serialises the URL list to JSON in the Intent, along
 * with a start index. onCreate reads both back through getIntentData and hands them to an
 * AutoViewpagerFragment placed in image_gallery_fragment_layout. Tapping any page closes the
 * activity.
 */
package com.quasavan.friendcircle.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.quasavan.friendcircle.R;
import com.quasavan.friendcircle.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import module.autoviewpager.fragment.AutoViewpagerFragment;
import module.autoviewpager.lintener.OnPageClickListener;

public class ZoomImageActivity extends AppCompatActivity{

    /** 图片url列表  **/
    private ArrayList<String> picUrlList = new ArrayList<>();

    private int selectIndex ;

    /**
     * index is passed through unchecked, so it should be a valid position in picUrlList.
     */
    public static void startActivity(Activity activity, List<String> picUrlList,int index){
        Intent intent = new Intent(activity,ZoomImageActivity.class);
        Gson gson = new Gson();
        // The list travels as a JSON string; getIntentData parses it back with GsonUtil.
        intent.putExtra("picUrlList",gson.toJson(picUrlList));
        intent.putExtra("selectIndex",index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);

        // Must run before the fragment is built, because picUrlList and selectIndex are read right
        // after.
        getIntentData();

        AutoViewpagerFragment fragment = new AutoViewpagerFragment();

        fragment.setOnPageClickListener(new OnPageClickListener() {
            @Override
            public void onClick(int position) {
                ZoomImageActivity.this.finish();
            }
        });

        AutoViewpagerFragment.replaceFragment(getSupportFragmentManager(), fragment, R.id.image_gallery_fragment_layout,
                picUrlList, null, false, selectIndex);
    }

    /**
     * If the picUrlList extra is absent or empty, the initial empty list stays in place. A missing
     * selectIndex defaults to 0.
     */
    private void getIntentData() {
        Intent intentIn = getIntent();
        if (intentIn != null) {
            String picUrlListStr = intentIn.getStringExtra("picUrlList");
            if (!TextUtils.isEmpty(picUrlListStr)) {
                picUrlList = (ArrayList<String>) GsonUtil.fromJsonToList(picUrlListStr, String.class);
            }
            selectIndex = intentIn.getIntExtra("selectIndex",0);
        }
    }
}
