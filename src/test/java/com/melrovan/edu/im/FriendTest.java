/*
 * Checks friend requests between the app's user and ImPeer users. The test goes through
 * NewFriendSearchActivity, through IMContactManager, and through raw buddy-list commands sent by
 * the peer. Each outcome is then confirmed in the store's imfriendreq and imfriend tables. request
 * sends a FriendAddReq from a peer and blocks for its response. Events keeps the last FriendEvent
 * posted on EventBus. expect clears it, runs one request and waits for the next event, so each
 * call tests exactly one request.
 */
package com.melrovan.edu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.im.imservice.event.FriendEvent;
import com.melrovan.edu.im.imservice.manager.IMContactManager;
import com.melrovan.edu.im.protobuf.IMBaseDefine.BuddyListCmdID;
import com.melrovan.edu.im.protobuf.IMBuddy;
import com.melrovan.edu.im.ui.activity.NewFriendSearchActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class FriendTest {
    /**
     * The store of the current backend server, read when the test instance is built.
     */
    private final Store db = BackendServer.current().store();

    @Before
    public void noAutoLogin() {
        MelrovanAPI.lastAutoLoginTime = System.currentTimeMillis();
    }

    private static View top(Activity a, int id) {
        // Finds a view inside whichever fragment currently fills the screen's root container.
        return a.getFragmentManager().findFragmentById(R.id.new_friend_search_activity_root_view).getView().findViewById(id);
    }

    private static IMBuddy.FriendAddRsp request(ImPeer from, int to, String remark) throws Exception {
        from.send(BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ADD_REQUEST_VALUE,
                IMBuddy.FriendAddReq.newBuilder().setTargetId(to).setRemark(remark).build());
        return IMBuddy.FriendAddRsp.parseFrom(from.await(BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ADD_RESPONSE_VALUE));
    }

    @Test
    public void acceptingAPendingRequestMakesBothFriends() throws Exception {
        String me = ImPeer.newUser("庚");
        ImPeer peer = new ImPeer(ImPeer.newUser("辛"));
        int myId = ImPeer.loginApp(me).getPeerId();
        // Result code 0 means the server accepted the request.
        assertEquals(0, request(peer, myId, "我是辛").getResultCode());
        Activity screen = Robolectric.buildActivity(NewFriendSearchActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.friend_user_add_req_listview);
        // The pending request shows as a single row with the sender's name and remark.
        Wait.until(() -> list.getChildCount() == 1);
        assertEquals("辛", ((TextView) list.getChildAt(0).findViewById(R.id.new_friend_name_text)).getText().toString());
        assertEquals("我是辛", ((TextView) list.getChildAt(0).findViewById(R.id.new_friend_remark_text)).getText().toString());
        list.getChildAt(0).findViewById(R.id.accept_req).performClick();
        // Accepting toasts a success text, adds the peer to the contact manager's friends, and
        // removes the row from the list.
        Wait.until(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
        Wait.until(() -> !IMContactManager.instance().getContactFriendsList().isEmpty());
        assertEquals(peer.id, IMContactManager.instance().getContactFriendsList().get(0).getPeerId());
        assertEquals(0, list.getAdapter().getCount());
        // The peer asks for its own friend list to show that the friendship holds on both sides.
        peer.send(BuddyListCmdID.CID_BUDDY_LIST_FRIEND_LIST_REQUEST_VALUE, IMBuddy.FriendListReq.getDefaultInstance());
        IMBuddy.FriendListRsp theirs = IMBuddy.FriendListRsp.parseFrom(peer.await(BuddyListCmdID.CID_BUDDY_LIST_FRIEND_LIST_RESPONSE_VALUE));
        assertEquals(myId, theirs.getFriendList(0).getUserId());
        peer.close();
    }

    @Test
    public void searchAUserSeeTheProfileAndSendARequestWithARemark() {
        String phone = ImPeer.newUser("癸");
        int myId = ImPeer.loginApp(ImPeer.newUser("壬")).getPeerId();
        Activity screen = Robolectric.buildActivity(NewFriendSearchActivity.class).setup().get();
        // The activity's search button opens the search fragment. The second button, with the same
        // id, is the fragment's own.
        screen.findViewById(R.id.search_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) top(screen, R.id.search_keyword_edt)).setText(phone);
        top(screen, R.id.search_btn).performClick();
        ListView found = (ListView) top(screen, R.id.new_friend_listview);
        Wait.until(() -> found.getChildCount() == 1);
        found.performItemClick(found.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("癸", ((TextView) top(screen, R.id.new_friend_name_text)).getText().toString());
        top(screen, R.id.add_friend_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) top(screen, R.id.add_req_remark_edt)).setText("一起学习");
        top(screen, R.id.send_req_btn).performClick();
        // Sending the request finishes the screen after its toast.
        Wait.until(screen::isFinishing);
        assertEquals("添加好友申请已发送！", ShadowToast.getTextOfLatestToast());
        int target = ImPeer.idOf(phone);
        // The request is stored with status 0 and the typed remark.
        assertEquals("一起学习", Store.text(db.find("imfriendreq", "fromId", myId, "toId", target, "status", 0), "remark"));
    }

    public static class Events {
        /**
         * Written on the main thread by EventBus and polled by Wait.until.
         */
        FriendEvent last;

        // the login's own friend-list sync may answer late: not one of the answers awaited here
        public void onEventMainThread(FriendEvent event) {
            if (event != FriendEvent.FRIEND_LIST_OK) last = event;
        }
    }

    private static void expect(Events events, FriendEvent event, Runnable request) {
        events.last = null;
        request.run();
        // Waits for any event other than FRIEND_LIST_OK, then checks that it is the expected one.
        Wait.until(() -> events.last != null);
        assertEquals(event, events.last);
    }

    /** not myself, not a friend twice; a request sent again replaces the remark; only a pending request is accepted */
    @Test
    public void friendRequestRules() throws Exception {
        int myId = ImPeer.loginApp(ImPeer.newUser("子")).getPeerId();
        ImPeer other = new ImPeer(ImPeer.newUser("丑"));
        IMContactManager contacts = IMContactManager.instance();
        Events events = new Events();
        EventBus.getDefault().register(events);
        // A request to the user's own id fails.
        expect(events, FriendEvent.ADD_REQ_SEND_FAIL, () -> contacts.reqFriendAdd(myId, "我"));
        expect(events, FriendEvent.ADD_REQ_SEND_SUCCESS, () -> contacts.reqFriendAdd(other.id, "一"));
        // A repeated request keeps a single row and replaces its remark with 二.
        expect(events, FriendEvent.ADD_REQ_SEND_SUCCESS, () -> contacts.reqFriendAdd(other.id, "二"));
        assertEquals(1, db.all("imfriendreq", "fromId", myId, "toId", other.id).size());
        assertEquals("二", Store.text(db.find("imfriendreq", "fromId", myId), "remark"));
        // Accepting fails because the only pending request runs from this user to other, not the
        // other way round.
        expect(events, FriendEvent.FRIEND_ACCEPT_FAIL, () -> contacts.reqFriendAccept(other.id));
        assertNull(db.find("imfriend", "userId", myId));

        // The other user accepts the request through the raw command, which creates the imfriend
        // row.
        other.send(BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ACCEPT_REQUEST_VALUE, IMBuddy.FriendAcceptReq.newBuilder().setFromUserId(myId).build());
        other.await(BuddyListCmdID.CID_BUDDY_LIST_FRIEND_ACCEPT_RESPONSE_VALUE);
        assertNotNull(db.find("imfriend", "userId", myId, "friendId", other.id));
        // Once they are friends, a new request fails.
        expect(events, FriendEvent.ADD_REQ_SEND_FAIL, () -> contacts.reqFriendAdd(other.id, "三"));
        // With the one request already accepted, the request for incoming requests answers that
        // there are none.
        expect(events, FriendEvent.NO_FRIEND_USERS_ADD_REQUEST, contacts::reqFriendUserAdd);
        // Unregistered so that later events do not reach this collector.
        EventBus.getDefault().unregister(events);
        other.close();
    }
}
