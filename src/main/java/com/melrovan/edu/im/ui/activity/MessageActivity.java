/*
 * Shows one chat, given by its session key, and sends from it through IMMessageManager. Each
 * message sent is added to the list at once and updated later by the ACK events. Received
 * messages, history and group or user details arrive as EventBus events and refresh the list or
 * the title. While on screen, the chat is set as the current session, so its messages are read as
 * they arrive. Voice is recorded to a file while the button is held and sent on release. A photo
 * is stored, shown and handed to LoadImageService, and IMMessageManager sends it once the upload
 * ends.
 */
package com.melrovan.edu.im.ui.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.R;
import com.melrovan.edu.app.SysApplication;
import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.DB.entity.GroupEntity;
import com.melrovan.edu.im.DB.entity.MessageEntity;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.config.DBConstant;
import com.melrovan.edu.im.config.IntentConstant;
import com.melrovan.edu.im.imservice.entity.ImageMessage;
import com.melrovan.edu.im.imservice.event.GroupEvent;
import com.melrovan.edu.im.imservice.event.MessageEvent;
import com.melrovan.edu.im.imservice.event.UserInfoEvent;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.im.imservice.manager.IMMessageManager;
import com.melrovan.edu.im.imservice.service.LoadImageService;
import com.melrovan.edu.im.ui.adapter.MessageAdapter;
import com.melrovan.edu.im.ui.widget.CustomEditView;
import com.melrovan.edu.im.ui.widget.EmoGridView;
import com.melrovan.edu.im.ui.widget.YayaEmoGridView;
import com.melrovan.edu.im.utils.IMUIHelper;
import com.melrovan.edu.noobieUI.base.BaseActivity;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshBase;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshListView;
import com.melrovan.edu.utils.SystemUtil;
import com.melrovan.edu.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * A chat with a user or a group (IntentConstant.KEY_SESSION_KEY): its messages, newest at the bottom and older ones
 * on pulling down; sends text with emoticons, a big emoticon, a photo, a voice message; in a group "@" picks a
 * member to mention, and a study group's theme stands above the messages.
 */
public class MessageActivity extends BaseActivity {

    /**
     * Messages loaded at a time, both at first and on each pull-down.
     */
    private static final int PAGE = 20;
    /**
     * Request code for the photo picker, checked in onActivityResult.
     */
    private static final int REQ_CODE_PHOTO = 3009;

    @BindView(R.id.tt_activity_rootview)
    View rootview;
    @BindView(R.id.left_btn)
    View backpress;
    @BindView(R.id.msg_activity_title)
    TextView title;
    @BindView(R.id.chat_profile_btn)
    View chatProfileBtn;
    @BindView(R.id.message_list)
    PullToRefreshListView lvPTR;
    @BindView(R.id.message_text)
    CustomEditView messageEdt;
    @BindView(R.id.send_message_btn)
    TextView sendBtn;
    @BindView(R.id.record_voice_btn)
    Button recordAudioBtn;
    @BindView(R.id.show_keyboard_btn)
    ImageView keyboardInputImg;
    @BindView(R.id.voice_btn)
    ImageView audioInputImg;
    @BindView(R.id.show_add_photo_btn)
    ImageView addPhotoBtn;
    @BindView(R.id.show_emo_btn)
    ImageView addEmoBtn;
    @BindView(R.id.ultra_add_emo_btn)
    View ultraAddEmoBtn;
    @BindView(R.id.emo_layout)
    LinearLayout emoLayout;
    @BindView(R.id.emo_gridview)
    EmoGridView emoGridView;
    @BindView(R.id.yaya_emo_gridview)
    YayaEmoGridView yayaEmoGridView;
    @BindView(R.id.tt_new_msg_tip)
    TextView textView_new_msg_tip;
    @BindView(R.id.study_group_title_preview_layout)
    View studyGroupTitlePreviewLayout;
    @BindView(R.id.study_group_intro_detail_layout)
    View studyGroupIntroDetailLayout;
    @BindView(R.id.study_group_intro_detail_text)
    TextView studyGroupIntroDetailText;
    @BindView(R.id.study_group_intro_preview_text)
    TextView studyGroupIntroPreviewText;
    @BindView(R.id.click_to_show_study_group_detail)
    TextView showDiscussTheme;

    private String sessionKey;
    private boolean isGroup;
    private int peerId;
    private boolean subjectExpanded;
    private MessageAdapter adapter;
    private IMMessageManager messageManager;
    private MediaRecorder recorder;
    private String audioSavePath;
    /**
     * Uptime in ms when recording began, used to work out the voice length.
     */
    private long recordStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        sessionKey = getIntent().getStringExtra(IntentConstant.KEY_SESSION_KEY);
        // Decides whether the group's subject opens as the full text or as the one-line preview.
        subjectExpanded = getIntent().getBooleanExtra(IntentConstant.KEY_EXPAND_SUBJECT, false);
        isGroup = DBConstant.sessionType(sessionKey) == DBConstant.SESSION_TYPE_GROUP;
        peerId = DBConstant.peerId(sessionKey);
        messageManager = SysApplication.imService.getMessageManager();
        EventBus.getDefault().register(this);
        // A group not yet known locally is requested; its GroupEvent then calls initView again. A
        // single chat always asks for the peer's details.
        if (isGroup && group() == null) {
            SysApplication.imService.getGroupManager().reqGroupDetailInfo(peerId);
        } else if (!isGroup) {
            SysApplication.imService.getContactManager().reqGetDetaillUsers(Collections.singleton(peerId));
        }
        initView();
        initEvent();
        loadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the current session also reads it, so its unread count goes to 0 while it is
        // shown.
        SysApplication.imService.getSessionManager().setCurrentSession(sessionKey);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so messages arriving while the chat is hidden count as unread.
        SysApplication.imService.getSessionManager().setCurrentSession(null);
        if (recorder != null) {
            // A recording still running when the screen is left is dropped, not sent.
            recorder.release();
            recorder = null;
            recordAudioBtn.setText("按住 说话");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private GroupEntity group() {
        return SysApplication.imService.getGroupManager().findGroup(peerId);
    }

    private void initView() {
        // Called again on group and user events, so the title and subject fill in once the details
        // arrive and stay empty until then.
        GroupEntity group = isGroup ? group() : null;
        if (isGroup) {
            title.setText(group == null ? "" : group.getMainName());
        } else {
            UserEntity user = SysApplication.imService.getContactManager().findAllUserContact(peerId);
            title.setText(user == null ? "" : user.getMainName());
        }
        String subject = group == null ? null : group.getSubject();
        boolean hasSubject = !TextUtils.isEmpty(subject);
        studyGroupIntroPreviewText.setText(subject);
        studyGroupIntroDetailText.setText(subject);
        // With a subject, exactly one of the preview and the full text is shown; without one,
        // neither is.
        studyGroupTitlePreviewLayout.setVisibility(hasSubject && !subjectExpanded ? View.VISIBLE : View.GONE);
        studyGroupIntroDetailLayout.setVisibility(hasSubject && subjectExpanded ? View.VISIBLE : View.GONE);
    }

    private void initEvent() {
        for (View v : new View[]{backpress, chatProfileBtn, sendBtn, keyboardInputImg, audioInputImg, addPhotoBtn,
                addEmoBtn, ultraAddEmoBtn, textView_new_msg_tip, showDiscussTheme, studyGroupIntroDetailLayout}) {
            // The activity itself handles all these clicks in onClick.
            v.setOnClickListener(this);
        }
        // A small emoticon goes into the text, while a big one is sent at once as a text message
        // of its own.
        emoGridView.setOnEmoGridViewItemClick(code -> messageEdt.insert(code));
        yayaEmoGridView.setOnEmoGridViewItemClick(code -> adapterAdd(messageManager.sendText(sessionKey, code)));
        messageEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means one character was typed, so only a typed "@" opens the member
                // picker; a pasted "@abc" does not.
                if (isGroup && count == 1 && s.charAt(start) == '@' && group() != null) {
                    Intent intent = new Intent(activity, AtMemberListActivity.class);
                    intent.putExtra(IntentConstant.KEY_GROUP_ENTITY, group());
                    startActivityForResult(intent, AtMemberListActivity.REQ_CODE_AT_MEMBER_DATA);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows the photo button; any text swaps it for the send button.
                boolean empty = s.length() == 0;
                sendBtn.setVisibility(empty ? View.GONE : View.VISIBLE);
                addPhotoBtn.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
        recordAudioBtn.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startRecord();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                stopRecordAndSend();
            }
            // Returning true claims the gesture, so the up or cancel that stops the recording
            // reaches this listener.
            return true;
        });
        lvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page older than the top message is loaded from the store. With no message
                // shown there is nothing to page from, and the refresh just ends.
                MessageEntity top = adapter.getTopMsgEntity();
                if (top != null) {
                    adapter.loadHistoryList(DBInterface.instance().getHistoryMsg(sessionKey, top.getId(), PAGE));
                }
                lvPTR.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    /** the latest messages stored, as many as shown now and at least a page */
    private void loadMessages() {
        // The reload keeps at least as many messages as were shown. With 35 shown, 35 are loaded;
        // with 5 shown, a full page of 20.
        int shown = adapter == null ? 0 : adapter.getCount();
        GroupEntity group = isGroup ? group() : null;
        // A fresh adapter replaces the old one; 0 is passed as the creator when the group is not
        // known yet.
        adapter = new MessageAdapter(this, isGroup, group == null ? 0 : group.getCreatorId());
        adapter.setImService(SysApplication.imService, IMLoginManager.instance().getLoginInfo());
        adapter.loadHistoryList(DBInterface.instance().getHistoryMsg(sessionKey, null, Math.max(PAGE, shown)));
        lvPTR.setAdapter(adapter);
        scrollToBottom();
    }

    private void scrollToBottom() {
        ListView list = lvPTR.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        // At the bottom every message is seen, so the new-message tip is hidden.
        textView_new_msg_tip.setVisibility(View.GONE);
    }

    private void adapterAdd(MessageEntity msg) {
        adapter.addItem(msg);
        scrollToBottom();
    }

    private void sendText() {
        String text = messageEdt.getText().toString();
        // Text made only of whitespace is refused, but other text is sent as typed, without
        // trimming.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtil.showToastShort(this, "不能发送空消息");
            return;
        }
        adapterAdd(messageManager.sendText(sessionKey, text));
        messageEdt.setText("");
    }

    private void startRecord() {
        // Each recording gets its own file, named by the current time in ms.
        File file = new File(getFilesDir(), "audio/rec_" + System.currentTimeMillis() + ".amr");
        file.getParentFile().mkdirs();
        audioSavePath = file.getPath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioSavePath);
            file.createNewFile();
            recorder.prepare();
            recorder.start();
            // Uptime is used, so a change of the wall clock during recording does not change the
            // length.
            recordStart = SystemClock.uptimeMillis();
            recordAudioBtn.setText("松开 发送");
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            ToastUtil.showToastShort(this, "录音失败");
        }
    }

    private void stopRecordAndSend() {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws when nothing was recorded; the empty file is then caught below.
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing was recorded
        }
        recorder.release();
        recorder = null;
        recordAudioBtn.setText("按住 说话");
        // Whole seconds, rounded down: 1.9 s gives 1, and 0.8 s gives 0, which is refused as too
        // short.
        int seconds = (int) ((SystemClock.uptimeMillis() - recordStart) / 1000);
        byte[] audio;
        try {
            audio = Files.readAllBytes(new File(audioSavePath).toPath());
        } catch (IOException e) {
            // An unreadable file counts as empty and is reported as a failed recording.
            audio = new byte[0];
        }
        if (seconds < 1) {
            ToastUtil.showToastShort(this, "说话时间太短");
        } else if (audio.length == 0) {
            ToastUtil.showToastShort(this, "录音失败");
        } else {
            // The file's path is stored as the local content, and its bytes are what goes to the
            // server.
            adapterAdd(messageManager.sendVoice(sessionKey, audioSavePath, seconds, audio));
        }
    }

    private void showAudioInput(boolean audio) {
        recordAudioBtn.setVisibility(audio ? View.VISIBLE : View.GONE);
        keyboardInputImg.setVisibility(audio ? View.VISIBLE : View.GONE);
        messageEdt.setVisibility(audio ? View.GONE : View.VISIBLE);
        audioInputImg.setVisibility(audio ? View.GONE : View.VISIBLE);
        // Switching input mode always closes the emoticon panel and the keyboard.
        emoLayout.setVisibility(View.GONE);
        SystemUtil.hideSoftInput(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.chat_profile_btn:
                if (isGroup) {
                    startActivity(new Intent(this, GroupManagermentActivity.class).putExtra(IntentConstant.KEY_SESSION_KEY, sessionKey));
                } else {
                    IMUIHelper.openUserProfileActivity(this, peerId);
                }
                break;
            case R.id.send_message_btn:
                sendText();
                break;
            case R.id.voice_btn:
                showAudioInput(true);
                break;
            case R.id.show_keyboard_btn:
                showAudioInput(false);
                break;
            case R.id.show_add_photo_btn:
                // One photo, with the camera offered; the result comes back under REQ_CODE_PHOTO.
                MultiImageSelector.create().showCamera(true).single().start(this, REQ_CODE_PHOTO);
                break;
            case R.id.show_emo_btn:
                SystemUtil.hideSoftInput(this);
                emoLayout.setVisibility(emoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.ultra_add_emo_btn:
                // Flips between the big and the small emoticon grid; exactly one of them is
                // visible.
                boolean yaya = yayaEmoGridView.getVisibility() != View.VISIBLE;
                yayaEmoGridView.setVisibility(yaya ? View.VISIBLE : View.GONE);
                emoGridView.setVisibility(yaya ? View.GONE : View.VISIBLE);
                break;
            case R.id.tt_new_msg_tip:
                scrollToBottom();
                break;
            case R.id.click_to_show_study_group_detail:
            case R.id.study_group_intro_detail_layout:
                // Both the link and the full text toggle between preview and full subject.
                subjectExpanded = !subjectExpanded;
                initView();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one returning no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == AtMemberListActivity.REQ_CODE_AT_MEMBER_DATA) {
            // The nickname goes after the "@" already typed, followed by a space.
            messageEdt.insert(data.getStringExtra(IntentConstant.KEY_MEMBER_NICK_NAME) + " ");
        } else if (requestCode == REQ_CODE_PHOTO) {
            List<String> paths = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            for (String path : paths == null ? new ArrayList<String>() : paths) {
                // The photo is stored as being sent and shown before the upload; IMMessageManager
                // sends it once LoadImageService reports the upload done.
                ImageMessage image = new ImageMessage(messageManager.buildMessage(sessionKey, DBConstant.MSG_TYPE_IMAGE, path), path);
                adapterAdd(image);
                startService(new Intent(this, LoadImageService.class).putExtra("com.quasavan.im.upload.image.intent", image));
            }
        }
    }

    public void onEventMainThread(MessageEvent event) {
        MessageEntity msg = event.getMessageEntity();
        // Events for other chats are skipped. History events carry no message, so they pass for
        // every chat.
        if (msg != null && !sessionKey.equals(msg.getSessionKey())) {
            return;
        }
        switch (event.getEvent()) {
            case ACK_SEND_MESSAGE_OK:
            case ACK_SEND_MESSAGE_FAILURE:
                adapter.updateItemState(msg);
                break;
            case HANDLER_MSG_RECEIVED:
                ListView list = lvPTR.getRefreshableView();
                // The list counts as at the bottom when the last visible row is one of the last
                // two. With 30 rows, a last visible position of 28 scrolls down and 27 shows the
                // tip.
                boolean atBottom = list.getLastVisiblePosition() >= list.getCount() - 2;
                adapter.addItem(msg);
                if (atBottom) {
                    scrollToBottom();
                } else {
                    textView_new_msg_tip.setVisibility(View.VISIBLE);
                }
                break;
            case HISTORY_MSG_OBTAIN:
                // History was stored, so the list is rebuilt from the store, keeping as many rows
                // as were shown.
                loadMessages();
                break;
        }
    }

    public void onEventMainThread(GroupEvent event) {
        if (event.getGroupEntity() != null && event.getGroupEntity().getPeerId() == peerId) {
            initView();
        }
    }

    public void onEventMainThread(UserInfoEvent event) {
        // Any user's details may change a name here: the peer in the title, or a sender in the
        // list.
        initView();
        adapter.notifyDataSetChanged();
    }
}
