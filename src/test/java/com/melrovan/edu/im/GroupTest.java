/*
 * Robolectric tests of the app's group features. Each test seeds users and groups straight into
 * the backend stub's store through ImPeer, logs the app in, then builds activities or the entrance
 * fragment. It then checks what the views show and which intents they start. Loading after login
 * happens off the test thread, so Wait.until polls for the expected state before any view is read.
 * The classmates tab is always reached through classmatesTab, which mounts a new entrance fragment
 * on the host it is given.
 */
package com.melrovan.edu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.im.config.IntentConstant;
import com.melrovan.edu.im.imservice.manager.IMContactManager;
import com.melrovan.edu.im.imservice.manager.IMGroupManager;
import com.melrovan.edu.im.ui.activity.GroupMemberSelectActivity;
import com.melrovan.edu.im.ui.activity.MessageActivity;
import com.melrovan.edu.im.ui.activity.UserInfoActivity;
import com.melrovan.edu.im.utils.IMUIHelper;
import com.melrovan.edu.noobieUI.fragment.entrance.ImEntranceFragment;
import com.melrovan.edu.opensource.PullToRefresh.PullToRefreshExpandableListView;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class GroupTest {
    /**
     * Store of the current backend server; rows written here are what the app later fetches over
     * HTTP and IM.
     */
    private final Store db = BackendServer.current().store();

    @Before
    public void noAutoLogin() {
        // Stamps the API's last auto-login time with the current clock before every test; each
        // test then logs the app in explicitly through ImPeer.loginApp.
        MelrovanAPI.lastAutoLoginTime = System.currentTimeMillis();
    }

    /**
     * Unchecked cast: only pass views that are TextViews, or this throws ClassCastException.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void classmatesTabListsMyClassesWithTheirMembersAndOpensAProfile() {
        String me = ImPeer.newUser("寅");
        int myId = ImPeer.idOf(me), mate = ImPeer.idOf(ImPeer.newUser("卯"));
        // Added before login, so the profile the app loads already carries it; it is later
        // asserted as the classmate's intro line.
        db.find("user", "id", mate).addProperty("signInfo", "爱读书");
        // The mate is listed first and so becomes the creator; the empty string leaves the group
        // without a subject.
        int group = ImPeer.newGroup("化学 2 班", "", mate, myId);
        ImPeer.loginApp(me);
        // The tab resolves member names from the contact manager, so the classmate must be known
        // before the tab is built.
        Wait.until(() -> IMContactManager.instance().findAllUserContact(mate) != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableListView list = classmatesTab(host);
        // One collapsed group row is the only visible child, while the adapter already reports two
        // children for group 0: the two members.
        Wait.until(() -> list.getChildCount() == 1 && list.getExpandableListAdapter().getChildrenCount(0) == 2);
        assertEquals("化学 2 班", text(list.getChildAt(0).findViewById(R.id.class_name)));
        list.expandGroup(0);
        // Expanding only schedules layout; idling the main looper lays out the member rows, so
        // index 1 is the first row under the group header.
        ShadowLooper.idleMainLooper();
        assertEquals("卯", text(list.getChildAt(1).findViewById(R.id.classmate_name)));
        assertEquals("爱读书", text(list.getChildAt(1).findViewById(R.id.classmate_intro)));

        // Flat position 1 is the classmate row just read; the click must start a profile intent
        // carrying the mate's peer id.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent profile = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(mate, profile.getIntExtra(IntentConstant.KEY_PEERID, 0));
        Activity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        assertEquals("卯", text(info.findViewById(R.id.user_info_nick)));
        info.findViewById(R.id.user_info_send_msg).performClick();
        // A one-to-one session key is "1_" plus the peer id, e.g. peer 5 gives "1_5"; group
        // sessions use "2_" instead.
        assertEquals("1_" + mate, Shadows.shadowOf(info).getNextStartedActivity().getStringExtra(IntentConstant.KEY_SESSION_KEY));
        // The same profile screen can also be reached by this broadcast; the start it causes is
        // read from the application's shadow rather than the host's.
        host.sendBroadcast(new Intent("im.view.userInfo").putExtra(IntentConstant.KEY_PEERID, mate));
        ShadowLooper.idleMainLooper();
        Intent fromCircle = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), fromCircle.getComponent().getClassName());
        assertEquals(mate, fromCircle.getIntExtra(IntentConstant.KEY_PEERID, 0));
    }

    /**
     * commitNow makes the fragment's views exist at once, so the classmate radio button can be
     * found and clicked right away. The looper is then idled so the tab switch is handled, and the
     * inner list of the pull-to-refresh wrapper is returned. Each call adds another fragment, so
     * callers pass a fresh host.
     */
    private static ExpandableListView classmatesTab(Activity host) {
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new ImEntranceFragment()).commitNow();
        host.findViewById(R.id.rb_classmate).performClick();
        ShadowLooper.idleMainLooper();
        return ((PullToRefreshExpandableListView) host.findViewById(R.id.classmate_ptr_expandableListView)).getRefreshableView();
    }

    @Test
    public void classmatesTabShowsTheServersClassesAfterTheCachedOnes() {
        String me = ImPeer.newUser("巳");
        int myId = ImPeer.idOf(me);
        ImPeer.newGroup("物理 1 班", "", myId);
        ImPeer.loginApp(me);
        ExpandableListView first = classmatesTab(Robolectric.buildActivity(Activity.class).setup().get());
        // The first tab must settle on the one group before a second one exists, so that group is
        // what the app has cached.
        Wait.until(() -> first.getChildCount() == 1);
        // This group exists only on the server, so the second tab shows two rows only if it loads
        // the server's list after the cached one.
        ImPeer.newGroup("物理 2 班", "", myId);
        ExpandableListView again = classmatesTab(Robolectric.buildActivity(Activity.class).setup().get());
        Wait.until(() -> again.getChildCount() == 2);
    }

    @Test
    public void memberSelectionAddsAFriendToTheGroup() {
        String me = ImPeer.newUser("辰");
        int myId = ImPeer.idOf(me), friend = ImPeer.idOf(ImPeer.newUser("巳"));
        // Friendship is stored as two directed rows, one per direction.
        for (int[] pair : new int[][]{{myId, friend}, {friend, myId}}) {
            JsonObject f = new JsonObject();
            f.addProperty("userId", pair[0]);
            f.addProperty("friendId", pair[1]);
            db.table("imfriend").add(f);
        }
        int group = ImPeer.newGroup("兴趣小组", "", myId);
        ImPeer.loginApp(me);
        // The selection screen builds its list when created, so both the group and the friend list
        // must be loaded first.
        Wait.until(() -> IMGroupManager.instance().findGroup(group) != null && !IMContactManager.instance().getContactFriendsList().isEmpty());
        Activity select = Robolectric.buildActivity(GroupMemberSelectActivity.class, new Intent()
                .putExtra(IntentConstant.KEY_SESSION_KEY, "2_" + group)).setup().get();
        ListView list = select.findViewById(R.id.group_select_list);
        // Exactly one candidate row is expected: the friend.
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        select.findViewById(R.id.group_select_confirm).performClick();
        Wait.until(select::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(select).getResultCode());
        // Members are stored as comma-joined ids in order, e.g. creator 7 and friend 8 give "7,8".
        assertEquals(myId + "," + friend, Store.text(db.find("imgroup", "id", group), "members"));
        // The app's cached group must also include the friend, not only the server's row.
        assertTrue(IMGroupManager.instance().findGroup(group).getlistGroupMemberIds().contains(friend));
    }

    @Test
    public void lessonStudyGroupOpensWithItsThemeShownInFull() {
        // The returned login user supplies the id that becomes the study group's only member.
        int myId = ImPeer.loginApp(ImPeer.newUser("午")).getPeerId();
        int group = ImPeer.newGroup("第一课 学习小组", "说说你对变量的理解", myId);
        Activity lesson = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper starts the chat from the lesson activity; that started intent is what builds
        // MessageActivity below.
        IMUIHelper.openGroupChatActivityAndExpandSubject(lesson, String.valueOf(group));
        Activity chat = Robolectric.buildActivity(MessageActivity.class, Shadows.shadowOf(lesson).getNextStartedActivity()).setup().get();
        // The title is filled in after the group loads, so it is polled for.
        Wait.until(() -> "第一课 学习小组".equals(text(chat.findViewById(R.id.msg_activity_title))));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.study_group_intro_detail_layout).getVisibility());
        assertEquals("说说你对变量的理解", text(chat.findViewById(R.id.study_group_intro_detail_text)));
        // Tapping the expanded subject collapses it: the title preview shows and the detail layout
        // is gone.
        chat.findViewById(R.id.study_group_intro_detail_layout).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.study_group_title_preview_layout).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.study_group_intro_detail_layout).getVisibility());
    }
}
