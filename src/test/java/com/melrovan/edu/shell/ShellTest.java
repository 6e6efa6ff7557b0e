/*
 * Exercises app-wide services rather than a single screen. These are the IM login started when
 * DiscussPublishActivity opens, push alias binding, and the BackStage sync. That sync copies an
 * organisation's users, discussions, agrees and replies into the local database. Before each test
 * the IM login manager is reset to logged out with no kick-out flag. The sync tests wait for local
 * DataSynch rows or discussion counts, then compare local rows with the stub backend store.
 */
package com.melrovan.edu.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubs.backend.Store.text;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.Bean.discuss.DataSynch;
import com.melrovan.edu.Bean.discuss.Discuss;
import com.melrovan.edu.backstage.BackStage;
import com.melrovan.edu.greendao.dao.DBInterfaceDao;
import com.melrovan.edu.im.imservice.event.LoginEvent;
import com.melrovan.edu.im.imservice.manager.IMLoginManager;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.DiscussPublishActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GeTuiUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.AccountApi;
import stubs.backend.BackendServer;
import stubs.backend.Store;
import stubs.im.ImServer;

@RunWith(AppTestRunner.class)
public class ShellTest {

    /**
     * Both fields are set up again for every test, since JUnit creates a new instance for each
     * test method.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Store db = BackendServer.current().store();

    @Before
    public void imLoggedOut() {
        // Resets the kick-out flag and the login state left over from earlier tests.
        IMLoginManager.instance().setKickout(false);
        IMLoginManager.instance().logOut();
    }

    private DiscussPublishActivity startScreen() {
        return Robolectric.buildActivity(DiscussPublishActivity.class,
                new Intent(context, DiscussPublishActivity.class).putExtra("type", 1)).setup().get();
    }

    @Test
    public void screenStartLogsCachedUserInToImAndCancelClosesIt() {
        // The cached account id is the IM user id that must appear on the server's online list.
        int id = Integer.parseInt(Session.login(Session.STUDENT).getId());
        DiscussPublishActivity screen = startScreen();
        Wait.until(() -> IMLoginManager.instance().getLoginStatus() == LoginEvent.LOGIN_OK);
        assertTrue(ImServer.current().online().contains(id));
        assertEquals(id, IMLoginManager.instance().getLoginId());
        // The left title text acts as cancel; clicking it must finish the screen.
        screen.findViewById(R.id.tv_left_text).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongImPasswordLeavesLoginFailed() {
        Account account = Session.login(Session.STUDENT);
        // Only the cached copy's password is changed, so the IM login that starts with the screen
        // must fail with LOGIN_AUTH_FAILED.
        account.setPwd("654321");
        CacheUtil.saveAccount(account);
        startScreen();
        Wait.until(() -> IMLoginManager.instance().getLoginStatus() == LoginEvent.LOGIN_AUTH_FAILED);
        // After the failed login, the user must not stay on the IM server's online list.
        Wait.until(() -> !ImServer.current().online().contains(Integer.parseInt(account.getId())));
    }

    @Test
    public void logoutUnbindsTheAccountsPushAlias() {
        String id = Session.login(Session.STUDENT).getId();
        GeTuiUtil.bindAlias();
        assertEquals(id, PushManager.getInstance().getAlias());
        GeTuiUtil.unbindAlias();
        assertNull(PushManager.getInstance().getAlias());
    }

    /**
     * True only when each of the four model names has a DataSynch row for this organisation with
     * isPreviousFinish equal to 1. A missing row, or any other value, makes it false.
     */
    private boolean synced(int org) {
        for (String model : new String[]{"User", "Discuss", "DiscussAgree", "DiscussReply"}) {
            DataSynch q = new DataSynch();
            q.setCompOrgId(org);
            q.setModelName(model);
            DataSynch d = DBInterfaceDao.queryDataSynch(context, q);
            if (d == null || d.getIsPreviousFinish() != 1) return false;
        }
        return true;
    }

    @Test
    public void backStageStoresTheOrganisationsUsersDiscussionsAgreesAndReplies() {
        Session.login(Session.STUDENT);
        BackStage.getBackStage(context);
        Wait.until(() -> synced(1));
        // Every backend user of organisation 1 must be stored locally with the same nick.
        for (JsonObject u : db.all("user", "compOrgId", 1))
            assertEquals(text(u, "nick"), DBInterfaceDao.queryUserById(context, u.get("id").getAsInt()).getNick());
        // Discussion 1 must be in the stored paged list with the backend's content, and find fails
        // if discussion 2 is missing from the by-user list.
        Discuss shared = find(DBInterfaceDao.queryDiscussPaging(context, 100, 1, 1), 1L);
        assertEquals(text(db.find("discuss", "id", 1), "content"), shared.getContent());
        find(DBInterfaceDao.queryDiscussPagingByUser(context, 100, 1, 1), 2L);
        assertEquals(1, DBInterfaceDao.queryDiscussAgreePaging(context, 1L).get(0).getUserId());
        assertEquals(text(db.find("discussReply", "id", 1), "content"),
                DBInterfaceDao.queryDiscussReplyPaging(context, 1L).get(0).getContent());
    }

    /**
     * A linear search by id that throws AssertionError instead of returning null, so a missing
     * discussion fails the test and names its id.
     */
    private static Discuss find(List<Discuss> list, long id) {
        for (Discuss d : list) if (d.getId() == id) return d;
        throw new AssertionError("discussion " + id + " not stored");
    }

    /** More rows than three sync batches of 100, then one newer row. */
    @Test
    public void backStageSyncsEveryPageThenTheNewRows() {
        // The password is stored as AccountApi.md5 of Session.PASSWORD, so Session.login can sign
        // in with this account.
        JsonObject u = db.insert("user", BackendServer.GSON.fromJson("{account:'13900000250',compOrgId:250,password:'"
                + AccountApi.md5(Session.PASSWORD) + "'}", JsonObject.class));
        // 350 discussions with createAt values from 1001 to 1350, so the sync has to fetch pages
        // of 100, 100, 100 and then 50.
        for (int t = 1001; t <= 1350; t++) post(u, t);
        Session.login("13900000250");
        BackStage.getBackStage(context);
        Wait.until(() -> DBInterfaceDao.queryDiscussCount(context, 250) == 350);
        // createAt 9999 is later than every earlier row, so the second BackStage run must add it
        // as a new row, giving 351.
        post(u, 9999);
        BackStage.getBackStage(context);
        Wait.until(() -> DBInterfaceDao.queryDiscussCount(context, 250) == 351);
    }

    /**
     * Builds the row from a JSON literal parsed with the backend's Gson, using the author's id
     * from the store.
     */
    private void post(JsonObject author, int createAt) {
        db.insert("discuss", BackendServer.GSON.fromJson("{orgId:250,auditStatus:2,picUrl:'[]',author:"
                + text(author, "id") + ",createAt:" + createAt + "}", JsonObject.class));
    }
}
