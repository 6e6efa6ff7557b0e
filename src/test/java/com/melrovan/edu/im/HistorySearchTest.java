/*
 * Robolectric tests of group chat history search. Setup creates a two-member group whose members
 * talk over live IM sockets through ImPeer. The app then logs in as 己 and waits until its local
 * database holds all 16 messages and the group is cached. One test goes from group management
 * through keyword search into the history list. The other searches by member through the member
 * picker.
 */
package com.melrovan.edu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.im.DB.DBInterface;
import com.melrovan.edu.im.config.IntentConstant;
import com.melrovan.edu.im.imservice.manager.IMGroupManager;
import com.melrovan.edu.im.ui.activity.ChatHistoryListActivity;
import com.melrovan.edu.im.ui.activity.ChatHistorySearchListActivity;
import com.melrovan.edu.im.ui.activity.ChatHistorySearchParamActivity;
import com.melrovan.edu.im.ui.activity.ChatHistorySelectMemberActivity;
import com.melrovan.edu.im.ui.activity.GroupManagermentActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A group's history: the member 戊 and I (己) talked before the app logged in; the app gets it from the server. */
@RunWith(AppTestRunner.class)
public class HistorySearchTest {
    /**
     * Id of the group made in setup; both tests search it.
     */
    private int group;

    @Before
    public void talkThenLogIn() throws Exception {
        // Stamps the API's last auto-login time; the app is logged in explicitly further down.
        MelrovanAPI.lastAutoLoginTime = System.currentTimeMillis();
        String me = ImPeer.newUser("己");
        ImPeer other = new ImPeer(ImPeer.newUser("戊"));
        ImPeer mine = new ImPeer(me);
        // 戊 is listed first and so is the creator.
        group = ImPeer.newGroup("学习群", "", other.id, mine.id);
        // 3 messages, then 12 numbered ones, then 1 more: 16 in all. The first, "类型与变量", is
        // expected later to carry message id 1.
        other.say(2, group, "类型与变量");
        other.say(2, group, "@己 你来回答");
        mine.say(2, group, "@戊 好的，变量是容器");
        for (int i = 0; i < 12; i++) mine.say(2, group, "第" + i + "句");
        other.say(2, group, "今天讨论变量");
        // Closing the sockets makes readInt in each reader thread throw, which ends those threads.
        mine.close();
        other.close();
        ImPeer.loginApp(me);
        // Exactly 16 stored messages for session "2_" plus the group id means the whole history
        // has been synced.
        Wait.until(() -> DBInterface.instance().loadMsgBySessionKey("2_" + group, 99999999).size() == 16
                && IMGroupManager.instance().findGroup(group) != null);
    }

    /**
     * Only rows attached to the list are read, not every adapter item, so results must be laid out
     * first.
     */
    private static List<String> contents(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.chat_content)).getText().toString());
        return out;
    }

    @Test
    public void keywordSearchFromGroupManagementOpensHistoryAtTheMessage() {
        // Management is opened by session key; its search entry starts the search screen read back
        // from its shadow.
        Activity manage = Robolectric.buildActivity(GroupManagermentActivity.class, new Intent()
                .putExtra(IntentConstant.KEY_SESSION_KEY, "2_" + group)).setup().get();
        manage.findViewById(R.id.group_search_history).performClick();
        Activity search = Robolectric.buildActivity(ChatHistorySearchParamActivity.class,
                Shadows.shadowOf(manage).getNextStartedActivity()).setup().get();
        EditText keyword = search.findViewById(R.id.search_keyword_edt);
        keyword.setText("火星");
        search.findViewById(R.id.search_btn).performClick();
        // A keyword with no match shows a message that quotes the keyword.
        assertEquals("没有找到\"火星\"相关结果", ((TextView) search.findViewById(R.id.no_search_result_text)).getText().toString());
        // Both words must match: "类型与变量" has both, while "@戊 好的，变量是容器" and "今天讨论变量" have only 变量,
        // so just one result.
        keyword.setText("变量 类型");
        search.findViewById(R.id.search_btn).performClick();
        ShadowLooper.idleMainLooper();
        ListView results = search.findViewById(R.id.keyword_search_listview);
        assertEquals(List.of("类型与变量"), contents(results));
        assertEquals("戊", ((TextView) results.getChildAt(0).findViewById(R.id.nick_name_text)).getText().toString());

        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent open = Shadows.shadowOf(search).getNextStartedActivity();
        // The clicked result passes its message id, 1 for the first message, to the history
        // screen.
        assertEquals(1, open.getIntExtra("KEY_MSG_ID", -1));
        ListView history = Robolectric.buildActivity(ChatHistoryListActivity.class, open).setup().get().findViewById(R.id.history_msg_list);
        assertEquals(17, history.getCount());
        // Opening at the first message leaves the history scrolled to the top.
        assertEquals(0, history.getFirstVisiblePosition());
        // With 变量 alone three messages match; opening the third result must leave the history
        // scrolled away from the top.
        keyword.setText("变量");
        search.findViewById(R.id.search_btn).performClick();
        ShadowLooper.idleMainLooper();
        results.performItemClick(results.getChildAt(2), 2, 2);
        history = Robolectric.buildActivity(ChatHistoryListActivity.class, Shadows.shadowOf(search).getNextStartedActivity())
                .setup().get().findViewById(R.id.history_msg_list);
        assertTrue(history.getFirstVisiblePosition() > 0);
        // The back button finishes the search screen.
        search.findViewById(R.id.backpress).performClick();
        assertTrue(search.isFinishing());
    }

    /** by member: all the member's messages; member and me: the member's to me and mine to the member */
    @Test
    public void memberSearchWithAndWithoutMyOwnMessages() {
        // Here the group entity itself is passed instead of a session key.
        Intent intent = new Intent().putExtra(IntentConstant.KEY_GROUP_ENTITY, IMGroupManager.instance().findGroup(group));
        Activity search = Robolectric.buildActivity(ChatHistorySearchParamActivity.class, intent).setup().get();
        // The two options run in turn, each through the picker and then the result list.
        int[] options = {R.id.chat_history_member, R.id.chat_history_member_and_me};
        List<List<String>> found = new ArrayList<>();
        for (int option : options) {
            search.findViewById(option).performClick();
            Activity select = Robolectric.buildActivity(ChatHistorySelectMemberActivity.class,
                    Shadows.shadowOf(search).getNextStartedActivity()).setup().get();
            ListView members = select.findViewById(R.id.select_member_listview);
            assertEquals(1, members.getCount());
            members.performItemClick(members.getChildAt(0), 0, 0);
            Activity list = Robolectric.buildActivity(ChatHistorySearchListActivity.class,
                    Shadows.shadowOf(select).getNextStartedActivity()).setup().get();
            found.add(contents(list.findViewById(R.id.chat_history_search_listview)));
        }
        // Member only: all three of 戊's messages in send order.
        assertEquals(List.of("类型与变量", "@己 你来回答", "今天讨论变量"), found.get(0));
        // Member and me: only the two messages in which one of us mentions the other; my twelve
        // numbered messages mention nobody and are left out.
        assertEquals(List.of("@己 你来回答", "@戊 好的，变量是容器"), found.get(1));
    }
}
