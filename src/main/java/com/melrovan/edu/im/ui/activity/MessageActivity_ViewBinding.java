/*
 * Copies views from an inflated chat layout into the matching fields of a MessageActivity, and
 * later clears those fields again. The constructor looks up each view by resource id in `source`
 * and assigns it straight onto the target. `unbind` reverses this by nulling every field it set,
 * so the activity stops holding those views. `unbind` works once per binding; the constructor must
 * run first.
 */
package com.melrovan.edu.im.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrovan.edu.R;
import com.melrovan.edu.im.ui.widget.CustomEditView;
import com.melrovan.edu.im.ui.widget.EmoGridView;
import com.melrovan.edu.im.ui.widget.YayaEmoGridView;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshListView;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
    /**
     * Kept only so `unbind` can reach the same activity; it also serves as the already-unbound
     * flag once set to null.
     */
    protected T target;

    /**
     * Must run on the UI thread. It needs a `source` view whose subtree contains every id below.
     * ButterKnife's required lookups throw an IllegalStateException naming the quoted field when
     * an id is absent, so one missing view stops the whole binding.
     */
    @UiThread
    public MessageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The untyped lookup hands back a plain View, so these fields need no cast and accept any
        // view class the layout uses for that id.
        target.rootview = Utils.findRequiredView(source, R.id.tt_activity_rootview, "field 'rootview'");
        target.backpress = Utils.findRequiredView(source, R.id.left_btn, "field 'backpress'");
        // The typed lookup also casts to the given class and throws if the view found there has a
        // different type, e.g. if `msg_activity_title` were an ImageView.
        target.title = Utils.findRequiredViewAsType(source, R.id.msg_activity_title, "field 'title'", TextView.class);
        target.chatProfileBtn = Utils.findRequiredView(source, R.id.chat_profile_btn, "field 'chatProfileBtn'");
        target.lvPTR = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'lvPTR'", PullToRefreshListView.class);
        target.messageEdt = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageEdt'", CustomEditView.class);
        target.sendBtn = Utils.findRequiredViewAsType(source, R.id.send_message_btn, "field 'sendBtn'", TextView.class);
        target.recordAudioBtn = Utils.findRequiredViewAsType(source, R.id.record_voice_btn, "field 'recordAudioBtn'", Button.class);
        target.keyboardInputImg = Utils.findRequiredViewAsType(source, R.id.show_keyboard_btn, "field 'keyboardInputImg'", ImageView.class);
        target.audioInputImg = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'audioInputImg'", ImageView.class);
        target.addPhotoBtn = Utils.findRequiredViewAsType(source, R.id.show_add_photo_btn, "field 'addPhotoBtn'", ImageView.class);
        target.addEmoBtn = Utils.findRequiredViewAsType(source, R.id.show_emo_btn, "field 'addEmoBtn'", ImageView.class);
        target.ultraAddEmoBtn = Utils.findRequiredView(source, R.id.ultra_add_emo_btn, "field 'ultraAddEmoBtn'");
        target.emoLayout = Utils.findRequiredViewAsType(source, R.id.emo_layout, "field 'emoLayout'", LinearLayout.class);
        target.emoGridView = Utils.findRequiredViewAsType(source, R.id.emo_gridview, "field 'emoGridView'", EmoGridView.class);
        target.yayaEmoGridView = Utils.findRequiredViewAsType(source, R.id.yaya_emo_gridview, "field 'yayaEmoGridView'", YayaEmoGridView.class);
        target.textView_new_msg_tip = Utils.findRequiredViewAsType(source, R.id.tt_new_msg_tip, "field 'textView_new_msg_tip'", TextView.class);

        // The study-group header views are required like the rest, so every layout this binding is
        // used with must include them even when the chat is not a group chat.
        target.studyGroupTitlePreviewLayout = Utils.findRequiredView(source, R.id.study_group_title_preview_layout, "field 'studyGroupTitlePreviewLayout'");
        target.studyGroupIntroDetailLayout = Utils.findRequiredView(source, R.id.study_group_intro_detail_layout, "field 'studyGroupIntroDetailLayout'");
        target.studyGroupIntroDetailText = Utils.findRequiredViewAsType(source, R.id.study_group_intro_detail_text, "field 'studyGroupIntroDetailText'", TextView.class);
        target.studyGroupIntroPreviewText = Utils.findRequiredViewAsType(source, R.id.study_group_intro_preview_text, "field 'studyGroupIntroPreviewText'", TextView.class);
        target.showDiscussTheme = Utils.findRequiredViewAsType(source, R.id.click_to_show_study_group_detail, "field 'showDiscussTheme'", TextView.class);
    }

    /**
     * Subclasses that override this must call through, because only this method clears the fields
     * below.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds `target` already null and fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rootview = null;
        target.backpress = null;
        target.title = null;
        target.chatProfileBtn = null;
        target.lvPTR = null;
        target.messageEdt = null;
        target.sendBtn = null;
        target.recordAudioBtn = null;
        target.keyboardInputImg = null;
        target.audioInputImg = null;
        target.addPhotoBtn = null;
        target.addEmoBtn = null;
        target.ultraAddEmoBtn = null;
        target.emoLayout = null;
        target.emoGridView = null;
        target.yayaEmoGridView = null;
        target.textView_new_msg_tip = null;

        target.studyGroupTitlePreviewLayout = null;
        target.studyGroupIntroDetailLayout = null;
        target.studyGroupIntroDetailText = null;
        target.studyGroupIntroPreviewText = null;
        target.showDiscussTheme = null;

        // Dropping the reference both releases the activity and arms the guard above.
        this.target = null;
    }
}
