/*
 * Checks the server's rules for posts, agrees and replies by calling MelrovanAPI through
 * Session.call, switching between the student and teacher logins to see what each may do. The
 * tests treat a reply code of 0 as accepted and any other code as refused. Ids come back as JSON
 * inside the reply's data. Whether a user sees a post is judged by the same first-page
 * organisation sync that BackStage runs, so a post counts as visible only when that page lists it.
 */
package com.melrovan.edu.circle;

import static com.melrovan.edu.circle.Circle.DB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;

import java.util.Collections;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.backend.Store;
import stubs.storage.StorageServer;

/** The server rules the feed rests on, through the app's http layer. */
@RunWith(AppTestRunner.class)
public class DiscussRulesTest {

    /**
     * The cast assumes that every request made here answers with a ResponseEntity.
     */
    private static ResponseEntity call(Consumer<QueryCallback> request) {
        return (ResponseEntity) Session.call(request);
    }

    /** The id the server hands back as text, as the app reads it. */
    private static String id(ResponseEntity reply) {
        // The reply's data is parsed as a JSON object, and the id is read back as text even if it
        // is numeric; a reply without an id field throws here and fails the test.
        return new JsonParser().parse(reply.getData()).getAsJsonObject().get("id").getAsString();
    }

    /** The post as the organisation sync that BackStage runs for the logged-in user carries it, or null. */
    private static JsonObject synced(String id) throws JSONException {
        // Only the first page of up to 100 posts is fetched, so a post beyond it would read as not
        // synced.
        JSONObject firstSync = new JSONObject().put("page", 1).put("sizeOfPage", 100);
        ResponseEntity page = call(cb -> MelrovanAPI.discussBackstage(firstSync, cb));
        for (JsonElement post : new JsonParser().parse(page.getData()).getAsJsonArray()) {
            if (post.getAsJsonObject().get("id").getAsString().equals(id)) return post.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void savedPostStaysWithItsAuthorUntilShared_onlyTheAuthorRecallsOrDeletesIt() throws JSONException {
        // The picture URL points into the storage stub's bucket; the server keeps it in picUrl as
        // a one-element JSON array, as the assertion on the shared post checks.
        String picture = StorageServer.current().url() + "/example-bucket/img/x.jpg";
        Session.login(Session.STUDENT);
        // The first post is sent with 0 as its third argument and the second with 2; the teacher's
        // sync below sees only the second.
        String saved = id(call(cb -> MelrovanAPI.discussPublish("只给自己看", 1, 0, null, cb)));
        String shared = id(call(cb -> MelrovanAPI.discussPublish("", 2, 2, Collections.singletonList(picture), cb)));
        assertEquals("[\"" + picture + "\"]", Store.text(DB.find("discuss", "id", shared), "picUrl"));
        // Empty text with no pictures must be refused, while the same empty text with one picture
        // was accepted above.
        assertNotEquals(0, call(cb -> MelrovanAPI.discussPublish("", 1, 2, null, cb)).getCode());
        assertNotNull(synced(saved));

        // Under the teacher's login the kept post is hidden and the shared one visible, but the
        // teacher, not its author, may neither delete nor recall it.
        Session.login(Session.TEACHER);
        assertNull(synced(saved));
        assertNotNull(synced(shared));
        assertNotEquals(0, call(cb -> MelrovanAPI.discussDel(shared, cb)).getCode());
        assertNotEquals(0, call(cb -> MelrovanAPI.discussRecall(shared, cb)).getCode());

        // These two replies are not checked; the teacher's sync below confirms that the share and
        // the recall took effect.
        Session.login(Session.STUDENT);
        call(cb -> MelrovanAPI.shareDiscuss(saved, cb));
        call(cb -> MelrovanAPI.discussRecall(shared, cb));
        Session.login(Session.TEACHER);
        assertNotNull(synced(saved));
        // A recalled post still travels in the sync, with its auditStatus back to 0.
        assertEquals("0", Store.text(synced(shared), "auditStatus"));

        Session.login(Session.STUDENT);
        // Deleting is accepted for the author and marks the post with status 1 rather than
        // dropping it, so the teacher's sync still carries it.
        assertEquals(0, call(cb -> MelrovanAPI.discussDel(saved, cb)).getCode());
        Session.login(Session.TEACHER);
        assertEquals("1", Store.text(synced(saved), "status"));
    }

    @Test
    public void oneAgreeEachRemovedOnlyByItsUser_repliesAnswerACommentOfTheSamePost() {
        // The teacher's shared post is written straight into the server store, so its id is read
        // from the inserted row.
        String other = Store.text(Circle.post(2, "另一个帖子", 2, 1, "[]"), "id");
        Session.login(Session.STUDENT);
        // The first agree returns the agree's own id, which the removal calls below use; a second
        // agree on the same post is refused while the first stands, and so is an agree on the
        // other id.
        String agree = id(call(cb -> MelrovanAPI.discussAgree(other, cb)));
        assertNotEquals(0, call(cb -> MelrovanAPI.discussAgree(other, cb)).getCode());
        assertNotEquals(0, call(cb -> MelrovanAPI.discussAgree("501000", cb)).getCode());
        Session.login(Session.TEACHER);
        // The teacher may not remove the student's agree, and the teacher's reply on post 501 is
        // refused too.
        assertNotEquals(0, call(cb -> MelrovanAPI.discussAgreeDel(agree, cb)).getCode());
        assertNotEquals(0, call(cb -> MelrovanAPI.discussReply("501", null, null, "看不到的帖子", cb)).getCode());
        Session.login(Session.STUDENT);
        // Removing marks the agree row with status 1 instead of deleting it, and afterwards the
        // same user may agree again.
        assertEquals(0, call(cb -> MelrovanAPI.discussAgreeDel(agree, cb)).getCode());
        assertEquals("1", Store.text(DB.find("discussAgree", "id", agree), "status"));
        assertEquals(0, call(cb -> MelrovanAPI.discussAgree(other, cb)).getCode());

        // A reply that names comment 500 under a different post is refused, as is a reply whose
        // text is only a space.
        assertNotEquals(0, call(cb -> MelrovanAPI.discussReply(other, "500", "2", "答非所问", cb)).getCode());
        assertNotEquals(0, call(cb -> MelrovanAPI.discussReply("500", null, null, " ", cb)).getCode());
        // The stored reply records the logged-in student as user 1, with the answered comment and
        // its user taken from the call.
        String reply = id(call(cb -> MelrovanAPI.discussReply("500", "500", "2", "明白了", cb)));
        JsonObject row = DB.find("discussReply", "id", reply);
        assertEquals("1", Store.text(row, "userId"));
        assertEquals("2", Store.text(row, "replyUserId"));
        assertEquals("500", Store.text(row, "replyId"));
        Session.login(Session.TEACHER);
        // Only the reply's writer may delete it.
        assertNotEquals(0, call(cb -> MelrovanAPI.discussDeleteReply(reply, cb)).getCode());
    }
}
