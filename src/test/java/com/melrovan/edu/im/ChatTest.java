package com.melrovan.edu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.im.ui.activity.ChatFragmentActivity;
import com.melrovan.edu.im.ui.activity.MessageActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.backend.BackendServer;

@RunWith(AppTestRunner.class)
public class ChatTest {

    @Before
    public void noAutoLogin() {
        MelrovanAPI.lastAutoLoginTime = System.currentTimeMillis();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recentChatsShowAnotherUsersMessageUnreadUntilOpened() throws Exception {
        String me = ImPeer.newUser("甲");
        ImPeer peer = new ImPeer(ImPeer.newUser("乙"));
        int myId = ImPeer.loginApp(me).getPeerId();
        peer.say(1, myId, "你好[微笑]");
        Activity host = Robolectric.buildActivity(ChatFragmentActivity.class).setup().get();
        ListView list = host.findViewById(R.id.chat_list);
        Wait.until(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.chat_name).equals("乙"));
        View row = list.getChildAt(0);
        assertEquals("你好[微笑]", text(row, R.id.chat_content));
        assertEquals("1", text(row, R.id.chat_unread_count));

        list.performItemClick(row, 0, 0);
        Intent chat = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MessageActivity.class, chat).setup().get();
        assertEquals("乙", ((TextView) screen.findViewById(R.id.msg_activity_title)).getText().toString());
        Wait.until(() -> BackendServer.current().store().find("imread", "userId", myId, "msgId", 1) != null);
        Wait.until(() -> list.getChildAt(0).findViewById(R.id.chat_unread_count).getVisibility() == View.GONE);
        peer.close();
    }
}
