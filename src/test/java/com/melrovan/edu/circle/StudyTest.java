/*
 * Drives the private my-study feed as a logged-in student under Robolectric. openMyStudy logs in,
 * builds the MyStudy activity and takes its first fragment. Each test then acts on rows found by
 * text through the Circle helpers and checks the backend store. The first test shares and then
 * recalls a saved post, waiting for each toast before reading auditStatus. The second deletes a
 * post, then reopens the feed as a teacher and again as the student to check the post is gone from
 * both.
 */
package com.melrovan.edu.circle;

import static com.melrovan.edu.circle.Circle.action;
import static com.melrovan.edu.circle.Circle.list;
import static com.melrovan.edu.circle.Circle.row;
import static com.melrovan.edu.circle.Circle.rows;
import static com.melrovan.edu.circle.Circle.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import com.google.gson.JsonObject;
import com.melrovan.edu.noobieUI.activity.MyStudy;
import com.melrovan.edu.noobieUI.fragment.entrance.FriendCircleFragment;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.quasavan.friendcircle.ui.adapter.viewholder.CircleViewHolderV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class StudyTest {

    private static final String SAVED = "第三章学习笔记：先理解概念再做练习。";

    /** My study posts, in the stand-alone screen that hosts the feed in private mode. */
    private FriendCircleFragment openMyStudy() {
        Circle.login(Session.STUDENT);
        MyStudy screen = Robolectric.buildActivity(MyStudy.class).setup().get();
        // The cast assumes the first entry of fragmentList is the feed fragment; any other
        // fragment there makes the cast throw.
        Fragment feed = screen.fragmentList.get(0);
        return (FriendCircleFragment) feed;
    }

    @Test
    public void listsMyPostsSavedOnesToo_sharesThenRecallsOne() {
        // The row with id 501 is looked up once, before acting, and the assertions below read
        // auditStatus from this same object after each action.
        JsonObject saved = Circle.DB.find("discuss", "id", 501);
        FriendCircleFragment study = openMyStudy();
        CircleViewHolderV2 row = row(study, SAVED);
        // No row in the private feed may start with this text.
        assertTrue(rows(list(study), 40000).stream().noneMatch(r -> text(r).startsWith("下周一开始期中复习")));

        // Action index 1 on the saved post shares it. The wait on the toast comes before the store
        // check, so the request has completed when auditStatus is read.
        action(row, 1);
        Wait.until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", Store.text(saved, "auditStatus"));

        // The row is found again after the share and given the same action index, which now
        // recalls the post and sets auditStatus back to 0.
        action(row(study, SAVED), 1);
        Wait.until(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", Store.text(saved, "auditStatus"));
    }

    @Test
    public void deletesMyPost() {
        // Two posts are made so the kept one can be waited for in each later feed: once its row is
        // found, the list has loaded and the deleted post's absence means something.
        Circle.post(1, "要删除的草稿", 2, 1, "[]");
        Circle.post(1, "留下的心得", 2, 1, "[]");
        FriendCircleFragment study = openMyStudy();
        // Action 0 asks to delete, Circle.confirm accepts the prompt, and the wait polls the store
        // until no row with this content and status 0 remains.
        action(row(study, "要删除的草稿"), 0);
        Circle.confirm();
        Wait.until(() -> Circle.DB.find("discuss", "content", "要删除的草稿", "status", 0) == null);
        assertTrue(rows(list(study), 40000).stream().noneMatch(r -> text(r).equals("要删除的草稿")));

        // Relaunches as a teacher once the store no longer holds the post, so the deleted draft is
        // checked against another user's view too.
        FriendCircleFragment teachers = Circle.relaunch(Session.TEACHER, () -> !Circle.stored("要删除的草稿"));
        row(teachers, "留下的心得");
        assertTrue(rows(list(teachers), 40000).stream().noneMatch(r -> text(r).equals("要删除的草稿")));
        study = openMyStudy();
        row(study, "留下的心得");
        assertTrue(rows(list(study), 40000).stream().noneMatch(r -> text(r).equals("要删除的草稿")));
    }
}
