/*
 * Exercises the IM screens and managers against the stub backend, with ImPeer acting as the other
 * user. Each test creates users and logs the app in as one of them. The peer sends with
 * say(session type, target, text), where 1 is a single chat and 2 a group, matching the session
 * keys "1_" + id and "2_" + id. The test then checks the peer's received messages, the screens'
 * rows, IMSessionManager's unread counts and the store's tables. Screens are hosted as the app
 * hosts them: imTab puts ImEntranceFragment on a bare Activity, and started intents are taken from
 * the shadow and built with Robolectric. Every test closes its peer at the end.
 */
package com.melrovan.edu.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.DB.entity.SessionEntity;
import com.melrovan.edu.im.config.DBConstant;
import com.melrovan.edu.im.config.IntentConstant;
import com.melrovan.edu.im.imservice.manager.IMMessageManager;
import com.melrovan.edu.im.imservice.manager.IMSessionManager;
import com.melrovan.edu.im.imservice.service.LoadImageService;
import com.melrovan.edu.im.protobuf.IMBaseDefine;
import com.melrovan.edu.im.protobuf.IMMessage;
import com.melrovan.edu.im.ui.activity.AtMemberListActivity;
import com.melrovan.edu.im.ui.activity.MessageActivity;
import com.melrovan.edu.im.ui.widget.CustomEditView;
import com.melrovan.edu.im.ui.widget.EmoGridView;
import com.melrovan.edu.noobieUI.fragment.entrance.ImEntranceFragment;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshListView;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.im.imservice.manager.IMContactManager;
import com.melrovan.edu.testing.Wait;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import me.nereo.multi_image_selector.MultiImageSelector;
import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class ChatTest {

    @Before
    public void noAutoLogin() {
        // A fresh timestamp keeps the API from starting a login of its own during the test.
        MelrovanAPI.lastAutoLoginTime = System.currentTimeMillis();
    }

    /** the 聚点 tab as MainActivity shows it */
    private static Activity imTab() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new ImEntranceFragment()).commitNow();
        // Runs the work the fragment posted while starting, before the test reads its views.
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recentChatsShowAnotherUsersMessageUnreadUntilOpened() throws Exception {
        String me = ImPeer.newUser("甲");
        ImPeer peer = new ImPeer(ImPeer.newUser("乙"));
        // The message is sent only after the app has logged in, so it reaches a live session.
        int myId = ImPeer.loginApp(me).getPeerId();
        peer.say(1, myId, "你好[微笑]");
        Activity host = imTab();
        ListView list = host.findViewById(R.id.chat_list);
        // Waits for a single recent-chat row that carries the peer's name.
        Wait.until(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.chat_name).equals("乙"));
        View row = list.getChildAt(0);
        assertEquals("你好[微笑]", text(row, R.id.chat_content));
        // The peer's one message counts as unread before the chat is opened.
        assertEquals("1", text(row, R.id.chat_unread_count));

        list.performItemClick(row, 0, 0);
        // The row click starts MessageActivity, and the test builds that screen from the same
        // intent.
        Intent chat = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MessageActivity.class, chat).setup().get();
        assertEquals("乙", ((TextView) screen.findViewById(R.id.msg_activity_title)).getText().toString());
        // Opening the chat records on the server that this user has read message 1.
        Wait.until(() -> BackendServer.current().store().find("imread", "userId", myId, "msgId", 1) != null);
        // Back on the list, the unread badge is hidden once the read is handled.
        Wait.until(() -> list.getChildAt(0).findViewById(R.id.chat_unread_count).getVisibility() == View.GONE);
        peer.close();
    }

    @Test
    public void groupChatFromContactsSendsMentionWithEmoticonAndVoiceToTheOtherMember() throws Exception {
        String me = ImPeer.newUser("丙");
        ImPeer peer = new ImPeer(ImPeer.newUser("丁"));
        // newGroup takes a name, an empty string and the member ids, and returns the group's id.
        int myId = ImPeer.idOf(me), group = ImPeer.newGroup("读书会", "", peer.id, myId);
        ImPeer.loginApp(me);
        Activity contacts = imTab();
        contacts.findViewById(R.id.common_contacts).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = contacts.findViewById(R.id.contact_list);
        // The wait checks that there are more than two rows and that the row at index 2 is the
        // group.
        Wait.until(() -> list.getCount() > 2 && "读书会".equals(text(list.getChildAt(2), R.id.group_member_name)));
        list.performItemClick(list.getChildAt(2), 2, 2);
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class,
                Shadows.shadowOf(contacts).getNextStartedActivity()).setup().get();
        Wait.until(() -> "读书会".equals(((TextView) chat.findViewById(R.id.msg_activity_title)).getText().toString()));

        CustomEditView edit = chat.findViewById(R.id.message_text);
        // The @ picker reads members from the contact manager, which fills the peer's entry from
        // the login's user list.
        Wait.until(() -> IMContactManager.instance().findAllUserContact(peer.id) != null); // the login's user list
        edit.append("@");
        // Typing @ starts AtMemberListActivity for a result.
        ShadowActivity.IntentForResult at = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        Activity members = Robolectric.buildActivity(AtMemberListActivity.class, at.intent).setup().get();
        ListView memberList = members.findViewById(R.id.at_member_listview);
        // The group has two members, and one row is listed, so the logged-in user is left out of
        // the picker.
        assertEquals(1, memberList.getCount());
        memberList.performItemClick(memberList.getChildAt(0), 0, 0);
        // The picker's result is handed back to the chat, which inserts the mention.
        Shadows.shadowOf(chat).receiveResult(at.intent, Activity.RESULT_OK, Shadows.shadowOf(members).getResultIntent());
        EmoGridView emo = chat.findViewById(R.id.emo_gridview);
        emo.performItemClick(emo.getChildAt(0), 0, 0);
        chat.findViewById(R.id.send_message_btn).performClick();
        IMMessage.MsgData heard = peer.heard();
        // The text holds the mention, a space and the first emoticon's code.
        assertEquals("@丁 [微笑]", heard.getMsgData().toStringUtf8());
        assertEquals(myId, heard.getFromUserId());
        assertEquals(group, heard.getToSessionId());

        chat.findViewById(R.id.voice_btn).performClick();
        View record = chat.findViewById(R.id.record_voice_btn);
        // Pressing the record button creates a file under files/audio whose name starts with rec_.
        // The test then writes three bytes into it.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        File[] recording = new File(chat.getFilesDir(), "audio").listFiles((d, n) -> n.startsWith("rec_"));
        Files.write(recording[0].toPath(), new byte[]{1, 2, 3});
        // The button is held for two seconds before release sends the voice message.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        heard = peer.heard();
        assertEquals(IMBaseDefine.MsgType.MSG_TYPE_AUDIO, heard.getMsgType());
        // The payload begins with the four bytes 0,0,0,2, followed by the file's bytes 1,2,3. The
        // 2 matches the two seconds the button was held.
        assertEquals(ByteString.copyFrom(new byte[]{0, 0, 0, 2, 1, 2, 3}), heard.getMsgData());

        peer.say(2, group, "收到");
        ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.message_list)).getRefreshableView();
        // The reply is read from the child second from the end of the list.
        Wait.until(() -> messages.getAdapter().getCount() > 0 && text(messages.getChildAt(messages.getChildCount() - 2),
                R.id.message_content).equals("收到"));
        // A message that arrives while the group chat is open leaves its unread count at 0.
        assertEquals(0, IMSessionManager.instance().findSession("2_" + group).getUnreadCnt());
        // The test reads the sent text four children from the end and the reply two children from
        // the end.
        View mine = messages.getChildAt(messages.getChildCount() - 4), theirs = messages.getChildAt(messages.getChildCount() - 2);
        assertEquals("@丁 [微笑]", text(mine, R.id.message_content));
        // The sender's avatar sits in the right half of its row, and the other member's in the
        // left half.
        assertTrue(mine.findViewById(R.id.message_avatar).getLeft() > mine.getWidth() / 2);
        assertTrue(theirs.findViewById(R.id.message_avatar).getLeft() < theirs.getWidth() / 2);
        peer.close();
    }

    private static SessionEntity session(String key) {
        return IMSessionManager.instance().findSession(key);
    }

    /** the others' messages count until the chat is read; mine and those that come while it is open do not */
    @Test
    public void unreadCounts() throws Exception {
        String me = ImPeer.newUser("未");
        ImPeer peer = new ImPeer(ImPeer.newUser("申"));
        int myId = ImPeer.idOf(me);
        String key = "1_" + peer.id;
        // Both messages arrive before the app logs in, so the count of 2 comes from the login's
        // sync.
        peer.say(1, myId, "一");
        peer.say(1, myId, "二");
        ImPeer.loginApp(me);
        Wait.until(() -> session(key) != null && session(key).getUnreadCnt() == 2);
        // The user's own reply is sent and reaches the peer, but it does not add to the unread
        // count.
        IMMessageManager.instance().sendText(key, "我回来了");
        assertEquals("我回来了", peer.heard().getMsgData().toStringUtf8());
        peer.say(1, myId, "三");
        // Ids run across both sides of the session: 一 and 二 are 1 and 2, the reply is 3, and 三 is
        // 4.
        Wait.until(() -> session(key).getLatestMsgId() == 4);
        // The unread count is 2 + 1 = 3, since the reply is left out.
        assertEquals(3, session(key).getUnreadCnt());
        // Marking the session as current plays the part of an open chat. After 四 (id 5) arrives,
        // the count reads 0.
        IMSessionManager.instance().setCurrentSession(key);
        peer.say(1, myId, "四");
        Wait.until(() -> session(key).getLatestMsgId() == 5);
        assertEquals(0, session(key).getUnreadCnt());
        IMSessionManager.instance().setCurrentSession(null);
        // Once no session is current, 五 (id 6) counts again, so the unread count is 1.
        peer.say(1, myId, "五");
        Wait.until(() -> session(key).getLatestMsgId() == 6);
        assertEquals(1, session(key).getUnreadCnt());
        // The server's read mark is message 5, the last one that came while the chat was open. 五
        // stays unread.
        Wait.until(() -> "5".equals(Store.text(BackendServer.current().store().find("imread", "userId", myId), "msgId")));
        peer.close();
    }

    /** the user leaves the chat while its photos upload: the one uploaded is sent, the one lost is marked failed */
    @Test
    public void aPhotoIsUploadedThenSentAsItsAddress() throws Exception {
        String me = ImPeer.newUser("酉");
        ImPeer peer = new ImPeer(ImPeer.newUser("戌"));
        ImPeer.loginApp(me);
        ActivityController<MessageActivity> open = Robolectric.buildActivity(MessageActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), MessageActivity.class).putExtra(IntentConstant.KEY_SESSION_KEY, "1_" + peer.id)).setup();
        MessageActivity chat = open.get();
        // The add-photo button starts the image picker for a result.
        chat.findViewById(R.id.show_add_photo_btn).performClick();
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        File photo = new File(chat.getFilesDir(), "photo.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(photo.toPath(), bytes);
        // The picker returns two paths, and the second names a file that does not exist.
        Shadows.shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelector.EXTRA_RESULT, new ArrayList<>(List.of(photo.getPath(), photo.getPath() + ".gone"))));
        // Each picked photo starts its own LoadImageService intent, in the order they were picked.
        Intent sent = Shadows.shadowOf(chat).getNextStartedService(), lost = Shadows.shadowOf(chat).getNextStartedService();
        // The chat is destroyed before either upload runs.
        open.pause().stop().destroy();
        Robolectric.buildIntentService(LoadImageService.class, sent).create().handleIntent();
        Robolectric.buildIntentService(LoadImageService.class, lost).create().handleIntent();
        // Of the two history messages, the first gets server id 1 once its upload is sent, and the
        // second is marked failed.
        Wait.until(() -> DBInterface.instance().getHistoryMsg("1_" + peer.id, null, 2).get(0).getMsgId() == 1);
        assertEquals(DBConstant.MSG_STATUS_FAILURE, DBInterface.instance().getHistoryMsg("1_" + peer.id, null, 2).get(1).getStatus());
        IMMessage.MsgData heard = peer.heard();
        assertEquals(IMBaseDefine.MsgType.MSG_TYPE_IMAGE, heard.getMsgType());
        // The image message carries a URL, and fetching it returns the bytes that were written.
        try (InputStream in = new URL(heard.getMsgData().toStringUtf8()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        peer.close();
    }
}
