/*
 * Drives the friend-circle feed screen end to end: each test seeds posts in the backend store,
 * logs in through Circle so BackStage's first sync has run, opens the feed and acts on the rows
 * the RecyclerView lays out. Results are checked both in the server store and in the local
 * database or on screen. Often the test logs in again, as the teacher or the same student, to see
 * what a fresh sync brings. Wait.until polls the asynchronous requests and syncs, and row() itself
 * waits until its text shows. TEACHER_POST is the teacher's post that the server store starts
 * with, kept under id 500 as the agree and reply lookups use it.
 */
package com.melrovan.edu.circle;

import static com.melrovan.edu.circle.Circle.DB;
import static com.melrovan.edu.circle.Circle.action;
import static com.melrovan.edu.circle.Circle.list;
import static com.melrovan.edu.circle.Circle.row;
import static com.melrovan.edu.circle.Circle.rows;
import static com.melrovan.edu.circle.Circle.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.R;
import com.melrovan.edu.greendao.dao.DBInterfaceDao;
import com.melrovan.edu.noobieUI.activity.CoverPreviewActivity;
import com.melrovan.edu.noobieUI.fragment.entrance.FriendCircleFragment;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.quasavan.friendcircle.ui.VideoActivity;
import com.quasavan.friendcircle.ui.ZoomImageActivity;
import com.quasavan.friendcircle.ui.adapter.viewholder.CircleViewHolderV2;
import com.quasavan.friendcircle.ui.adapter.viewholder.ImageViewHolderV2;
import com.quasavan.friendcircle.ui.adapter.viewholder.VideoViewHolderV2;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class FeedTest {

    private static final String TEACHER_POST = "下周一开始期中复习，有问题在这里留言。";

    /**
     * Every feed test starts as the student, after the first sync, on the public feed.
     */
    private FriendCircleFragment openFeed() {
        Circle.login(Session.STUDENT);
        return Circle.open(FriendCircleFragment.ACTION_PUBLIC);
    }

    @Test
    public void feedShowsSharedPostsOfTheOrganisationPageByPage() {
        // With the post the store starts with, these give at least 22 shared posts, more than the
        // first page holds.
        for (int i = 0; i < 21; i++) Circle.post(2, "分页帖子" + i, 2, 1, "[]").addProperty("createAt", 1690000000 + i);
        // Counted from the server, since other shared rows may exist; this bounds the size of the
        // second page below.
        int shared = DB.all("discuss", "orgId", 1, "auditStatus", 2, "status", 0).size();
        FriendCircleFragment feed = openFeed();
        RecyclerView list = list(feed);
        assertEquals("李老师", row(feed, TEACHER_POST).nameTv.getText().toString());
        // 21 items are the first page of 20 posts plus the list's header (the cover).
        assertEquals(21, list.getAdapter().getItemCount());
        // A 40000-pixel height lays out every loaded row, so the check covers the whole first
        // page, not just the visible part.
        assertTrue(rows(list, 40000).stream().noneMatch(r -> text(r).startsWith("第三章学习笔记")));

        // Scrolling to the last item, laying out a short 800-pixel window and reporting the scroll
        // as idle loads the next page. The feed then holds up to 40 posts plus the header; for
        // example, 22 shared posts give 23 items.
        list.scrollToPosition(20);
        rows(list, 800);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Wait.until(() -> list.getAdapter().getItemCount() == Math.min(shared, 40) + 1);
    }

    @Test
    public void likeThenUnlike() {
        FriendCircleFragment feed = openFeed();
        // Action 0 in the row's popup is like, and the praise line then names the student.
        action(row(feed, TEACHER_POST), 0);
        // The row is looked up again on each poll because layout can rebind a different holder.
        Wait.until(() -> row(feed, TEACHER_POST).praiseListViewV2.getText().toString().equals("♥ 小明"));
        assertNotNull(DB.find("discussAgree", "discussId", 500, "userId", 1, "status", 0));
        // Waiting for the like to reach the local database first keeps the relaunch's wait for its
        // removal meaningful; otherwise that wait would pass before any sync had run.
        BooleanSupplier stored = () -> DBInterfaceDao.queryDiscussAgreePaging(Circle.app(), 500L).stream().anyMatch(a -> a.getUserId() == 1);
        Wait.until(stored);
        CircleViewHolderV2 liked = row(feed, TEACHER_POST);

        // Action 0 again turns the like off; after that no agree with status 0 remains for this
        // user.
        action(liked, 0);
        Wait.until(() -> DB.find("discussAgree", "discussId", 500, "userId", 1, "status", 0) == null);
        assertEquals(View.GONE, row(feed, TEACHER_POST).praiseListViewV2.getVisibility());
        // The teacher's relaunch waits until sync has dropped the agree locally, and the teacher's
        // feed must then show no praise line either.
        FriendCircleFragment teachers = Circle.relaunch(Session.TEACHER, () -> !stored.getAsBoolean());
        assertEquals(View.GONE, row(teachers, TEACHER_POST).praiseListViewV2.getVisibility());
    }

    @Test
    public void commentReplyToAComment_thenDeleteMine() {
        FriendCircleFragment feed = openFeed();
        EditText box = feed.getView().findViewById(R.id.circleEt);
        // Action 1 opens the comment box at the bottom of the feed instead of sending anything.
        action(row(feed, TEACHER_POST), 1);
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.editTextBodyLl).getVisibility());
        box.setText("谢谢老师");
        feed.getView().findViewById(R.id.sendIv).performClick();
        Wait.until(() -> comment(feed, "小明: 谢谢老师") != null);
        assertNotNull(DB.find("discussReply", "discussId", 500, "content", "谢谢老师"));

        // The first comment line is the teacher's, and tapping it makes the next send a reply to
        // it: shown as "小明 回复 李老师" and stored with replyId 500 and replyUserId 2.
        row(feed, TEACHER_POST).commentListViewV2.getChildAt(0).performClick();
        box.setText("资料收到了");
        feed.getView().findViewById(R.id.sendIv).performClick();
        Wait.until(() -> comment(feed, "小明 回复 李老师: 资料收到了") != null);
        JsonObject reply = DB.find("discussReply", "content", "资料收到了");
        assertEquals("500", Store.text(reply, "replyId"));
        assertEquals("2", Store.text(reply, "replyUserId"));

        BooleanSupplier stored = () -> DBInterfaceDao.queryDiscussReplyPaging(Circle.app(), 500L).stream().anyMatch(c -> c.getContent().equals("谢谢老师"));
        // Waiting for the comment to be stored locally first keeps the relaunch's wait for its
        // removal meaningful.
        Wait.until(stored);
        // Tapping one's own comment opens a dialog whose "删除" entry deletes it.
        comment(feed, "小明: 谢谢老师").performClick();
        Circle.tapInDialog("删除");
        Wait.until(() -> DB.find("discussReply", "content", "谢谢老师", "status", 0) == null);
        assertNull(comment(feed, "小明: 谢谢老师"));
        assertNull(comment(Circle.relaunch(Session.STUDENT, () -> !stored.getAsBoolean()), "小明: 谢谢老师"));
    }

    /** The teacher's post's comment line showing this text, or null (other tests may comment on the post too). */
    private static View comment(FriendCircleFragment feed, String text) {
        // The row is found afresh so that its comment lines match the latest binding; each child
        // is a TextView holding one rendered comment.
        ViewGroup comments = row(feed, TEACHER_POST).commentListViewV2;
        for (int i = 0; i < comments.getChildCount(); i++) {
            if (((TextView) comments.getChildAt(i)).getText().toString().equals(text)) return comments.getChildAt(i);
        }
        return null;
    }

    @Test
    public void recallMyPostFromTheFeed() {
        // The post's author is the student (user 1), so its row shows a delete button, while the
        // teacher's row hides it.
        JsonObject mine = Circle.post(1, "我分享的学习心得", 2, 1, "[]");
        FriendCircleFragment feed = openFeed();
        CircleViewHolderV2 row = row(feed, "我分享的学习心得");
        assertEquals(View.GONE, row(feed, TEACHER_POST).deleteBtn.getVisibility());
        // Delete on one's own shared post asks for confirmation and then recalls it, setting the
        // stored auditStatus back to 0.
        row.deleteBtn.performClick();
        Circle.confirm();
        Wait.until(() -> Store.text(mine, "auditStatus").equals("0"));
        assertTrue(rows(list(feed), 40000).stream().noneMatch(r -> text(r).equals("我分享的学习心得")));
        // Finding the teacher's post first waits for the feed to fill, so the absence check cannot
        // pass on an empty list.
        FriendCircleFragment teachers = Circle.relaunch(Session.TEACHER, () -> !Circle.stored("我分享的学习心得"));
        row(teachers, TEACHER_POST);
        assertTrue(rows(list(teachers), 40000).stream().noneMatch(r -> text(r).equals("我分享的学习心得")));
    }

    @Test
    public void tapTheCoverToChangeIt() {
        FriendCircleFragment feed = openFeed();
        row(feed, TEACHER_POST);
        // The cover lives in the list's header.
        list(feed).findViewById(R.id.iv_cover).performClick();
        // The main looper is run so that any work posted by the click is done before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        Intent cover = shadowOf(feed.getActivity().getApplication()).getNextStartedActivity();
        assertEquals(CoverPreviewActivity.class.getName(), cover.getComponent().getClassName());
    }

    @Test
    public void aPostThatHoldsTheWordNullShowsAsWritten() {
        // The text holds "null" as a word and inside a longer word; the row must still match this
        // exact text.
        Circle.post(2, "返回 null 时提示 annulled", 2, 1, "[]");
        assertEquals("李老师", row(openFeed(), "返回 null 时提示 annulled").nameTv.getText().toString());
    }

    @Test
    public void aPullThatStartsOnTheCoverRefreshesTheFeed() {
        FriendCircleFragment feed = openFeed();
        row(feed, TEACHER_POST);
        // The post is added after the feed has loaded, so only a refresh can bring it in.
        Circle.post(2, "实验课改到周三下午", 2, 1, "[]");
        RecyclerView list = list(feed);
        int[] at = new int[2], cover = new int[2];
        list.getLocationInWindow(at);
        list.findViewById(R.id.iv_cover).getLocationInWindow(cover);
        // The touch starts 10 pixels inside the cover, in the list's coordinates (the cover's
        // window position minus the list's).
        float x = cover[0] - at[0] + 10, y = cover[1] - at[1] + 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Fifteen moves of 20 pixels drag 300 pixels down over 300 ms before the release at 320
        // ms.
        for (int dy = 20; dy <= 300; dy += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, x, y + 300, 0));
        assertEquals("李老师", row(feed, "实验课改到周三下午").nameTv.getText().toString());
    }

    @Test
    public void openAPostsVideoItsImagesAndItsAuthor() throws Exception {
        // Uploading through the app's uploader makes the URLs point at stored files. The type-6
        // post lists the cover first and then the clip, and the type-2 post lists one photo.
        List<String> urls = Circle.upload("cover.jpg", "clip.mp4", "photo.jpg");
        Circle.post(2, "实验操作视频", 2, 6, "[\"" + urls.get(0) + "\",\"" + urls.get(1) + "\"]");
        Circle.post(2, "板书照片", 2, 2, "[\"" + urls.get(2) + "\"]");
        FriendCircleFragment feed = openFeed();
        ShadowActivity host = shadowOf(feed.getActivity());

        ((VideoViewHolderV2) row(feed, "实验操作视频")).videoView.performClick();
        // The player is started with the second URL as the video and the first as its image.
        Intent video = host.getNextStartedActivity();
        assertEquals(urls.get(1), video.getStringExtra("videoUrl"));
        assertEquals(urls.get(0), video.getStringExtra("videoImage"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        ViewGroup stage = player.findViewById(R.id.activity_video);
        // After tapping child 2 of the player's stage, the VideoView at child 0 must hold the
        // clip's path.
        stage.getChildAt(2).performClick();
        assertEquals(urls.get(1), shadowOf((VideoView) stage.getChildAt(0)).getVideoPath());

        ViewGroup grid = ((ImageViewHolderV2) row(feed, "板书照片")).multiImageView;
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        // The first image of the grid opens the zoom gallery, which pages through the post's
        // single picture.
        Intent zoom = host.getNextStartedActivity();
        ZoomImageActivity gallery = Robolectric.buildActivity(ZoomImageActivity.class, zoom).setup().get();
        ViewPager pager = gallery.findViewById(R.id.banner_view_pager_fixed);
        assertEquals(1, pager.getAdapter().getCount());

        // Tapping the author's avatar broadcasts im.view.userInfo with the author's id 2, and the
        // last broadcast sent is the one checked.
        row(feed, "板书照片").headIv.performClick();
        List<Intent> sent = shadowOf(feed.getActivity().getApplication()).getBroadcastIntents();
        Intent profile = sent.get(sent.size() - 1);
        assertEquals("im.view.userInfo", profile.getAction());
        assertEquals(2, profile.getIntExtra("key_peerid", 0));
    }
}
