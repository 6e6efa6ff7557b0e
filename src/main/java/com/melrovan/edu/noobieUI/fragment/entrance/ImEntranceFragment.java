/*
 * Runs the instant-messaging entrance screen: a radio tab bar swaps four child fragments inside
 * one container, and a header block shows the signed-in user's study and teaching points. rootView
 * inflates and binds the layout, then initView builds the children and their list before initEvent
 * wires the listeners that use them, and onActivityCreated selects the first tab. Both onResume
 * and a ClickIMModel event re-check login: signed out hides the header, signed in lets isTeacher
 * shape it before loadIntergralData fills it from the server. The EventBus registration made in
 * initEvent is released in onDestroyView.
 */
package com.melrovan.edu.noobieUI.fragment.entrance;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.Bean.Intergral.Intergral;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.im.imservice.event.ClickModelEvent;
import com.melrovan.edu.im.ui.fragment.ChatFragment;
import com.melrovan.edu.im.ui.fragment.ContactFragment;
import com.melrovan.edu.noobieUI.activity.IntergralActivity;
import com.melrovan.edu.noobieUI.base.BaseFragment;
import com.melrovan.edu.noobieUI.fragment.ClassmateFragment;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.FragmentHelper;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ImEntranceFragment extends BaseFragment {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.right_img)
    ImageView titleRightImage;
    @BindView(R.id.im_navi_tab_bar)
    RadioGroup imNaviRadioGroup;
    @BindView(R.id.recent_chat)
    RadioButton recentChatBtn;
    @BindView(R.id.jifeng_backview)
    LinearLayout intergralBackView;
    @BindView(R.id.vline)
    View vLineView;
    @BindView(R.id.hline)
    View hLineView;
    @BindView(R.id.teach_intergraltextView)
    TextView teachTV;
    @BindView(R.id.study_intergraltextView)
    TextView studyTV;
    @BindView(R.id.jifeng_textView)
    TextView jifengTV;

    private ChatFragment chatFragment;
    private ContactFragment contactFragment;
    private ClassmateFragment classmateFragment;
    private FriendCircleFragment friendCircleFragment;

    private ArrayList<Fragment> fragmentList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after rootView has set the tab listener, so if this changes the checked button the
        // listener shows chatFragment just as a tap on the first tab would.
        recentChatBtn.setChecked(true);
    }

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_im_entrance, null);
        // Binding must come before initView and initEvent, which touch the bound fields at once.
        ButterKnife.bind(ImEntranceFragment.this,rootView);
        initView();
        initEvent();
        return rootView;
    }

    @Override
    protected void initView() {
        title.setText("聚点");
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/SIYUANST-Bold.otf");
        title.setTypeface(tf);
        // The right image serves only the friend circle tab, so it starts hidden until that tab is
        // picked.
        titleRightImage.setVisibility(View.GONE);
        chatFragment = new ChatFragment();
        contactFragment = new ContactFragment();
        classmateFragment  = new ClassmateFragment();
        friendCircleFragment = new FriendCircleFragment();

        // The action argument is set here, before switchFragment first adds the child, since a
        // fragment's arguments are meant to be fixed before it becomes active.
        Bundle args = new Bundle();
        args.putString("KEY_ACITON", "ACTION_PRIVATE");
        friendCircleFragment.setArguments(args);

        // Every child goes into this list.
        // The list is what switchFragment hands to the helper.
        fragmentList = new ArrayList<>();
        fragmentList.add(chatFragment);
        fragmentList.add(contactFragment);
        fragmentList.add(classmateFragment);
        fragmentList.add(friendCircleFragment);
    }

    @Override
    protected void initEvent() {
        // Lets onEventMainThread receive ClickModelEvent values; undone in onDestroyView.
        EventBus.getDefault().register(this);

        // friendCircleFragment must already exist here, so initView has to run first; taps on the
        // right image go straight to that child.
        titleRightImage.setOnClickListener(friendCircleFragment);

        imNaviRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab sets the right image's visibility and then shows its child; only
                // rb_acquaintance shows the image, and unknown ids do nothing.
                switch (checkedId) {
                    case R.id.recent_chat:
                        titleRightImage.setVisibility(View.GONE);
                        switchFragment(chatFragment);
                        break;
                    case R.id.common_contacts:
                        titleRightImage.setVisibility(View.GONE);
                        switchFragment(contactFragment);
                        break;
                    case R.id.rb_classmate:
                        titleRightImage.setVisibility(View.GONE);
                        switchFragment(classmateFragment);
                        break;
                    case R.id.rb_acquaintance:
                        titleRightImage.setVisibility(View.VISIBLE);
                        switchFragment(friendCircleFragment);
                        break;
                    default:
                        break;
                }
            }
        });
        intergralBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity , IntergralActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Gives the helper the container id, this fragment's manager, the child to bring forward and
     * the full list, so it can act on all four children together.
     */
    private void switchFragment(Fragment fragment) {
        FragmentHelper.switchFragmentWithShowAndHide(R.id.chat_list_fragment_layout, fragmentManager, fragment, fragmentList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Re-checks on every return to the foreground, so a login or logout made elsewhere shows up in
     * the header.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(CacheUtil.isLogined()){
            intergralBackView.setVisibility(View.VISIBLE);
            isTeacher();
        }else {
            intergralBackView.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls this on the main thread, which the view changes below need; only ClickIMModel
     * repeats the onResume check.
     */
    public void onEventMainThread(ClickModelEvent event) {
        switch (event) {
            case ClickIMModel:
                if(CacheUtil.isLogined()){
                    intergralBackView.setVisibility(View.VISIBLE);
                    isTeacher();
                }else {
                    intergralBackView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Picks the header layout from the cached account's flag: "1" shows both point labels and both
     * divider lines at 12sp with a 10sp caption, while any other value hides the teaching label
     * and lines, enlarges the study value to 23sp and shrinks the caption to 8sp. It writes the
     * chosen flag back to the account, then starts the points request.
     */
    private void isTeacher(){
        Account account = CacheUtil.getAccount();
        if(account.getIsTeacher().equals("1")){
            account.setIsTeacher("1");
            vLineView.setVisibility(View.VISIBLE);
            hLineView.setVisibility(View.VISIBLE);
            teachTV.setVisibility(View.VISIBLE);
            studyTV.setVisibility(View.VISIBLE);
            studyTV.setTextSize(12);
            teachTV.setTextSize(12);
            jifengTV.setTextSize(10);
        }else {
            account.setIsTeacher("0");
            vLineView.setVisibility(View.GONE);
            hLineView.setVisibility(View.GONE);
            teachTV.setVisibility(View.GONE);
            studyTV.setVisibility(View.VISIBLE);
            studyTV.setTextSize(23);
            jifengTV.setTextSize(8);
        }
        loadIntergralData();
    }
    /**
     * The callbacks re-read the teacher flag from the cache when the reply arrives instead of
     * relying on the layout chosen earlier.
     */
    private void loadIntergralData(){
        MelrovanAPI.getUserIntergralValue(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) throws Exception {
                Gson gson = new Gson();
                // Both values stay "0" unless the response code is 0, so a success carrying any
                // other code still shows zeros. With code 0, study 15 and teaching 3, a teacher
                // sees the two labelled texts ending in 3 and 15, a non-teacher just "15".
                String studyValue = "0";
                String teachValue = "0";
                if (entity.getCode()== 0 ){
                    Intergral intergral = gson.fromJson(entity.getData(),Intergral.class);
                    studyValue = String.valueOf(intergral.getStudyIntegral());
                    teachValue = String.valueOf(intergral.getTeachingIntegral());
                }
                if (CacheUtil.getAccount().getIsTeacher().equals("1")){
                    teachTV.setText("教 " + teachValue);
                    studyTV.setText("学 " + studyValue);
                }else {
                    studyTV.setText(studyValue);
                }
            }

            @Override
            public void onFailure(ResponseEntity entity) {
                if (CacheUtil.getAccount().getIsTeacher().equals("1")){
                    teachTV.setText("教 0");
                    studyTV.setText("学 0");
                }else {
                    studyTV.setText("0");
                }
            }

            @Override
            public void onError(String msg) {
                if (CacheUtil.getAccount().getIsTeacher().equals("1")){
                    teachTV.setText("教 0");
                    studyTV.setText("学 0");
                }else {
                    studyTV.setText("0");
                }
            }
        });
    }
}
