/*
 * Calls the feedback chat API directly, the way the feedback screen does, for a freshly created
 * student. session fetches the chat list as JSON text and parses it. The test sends a question,
 * reads the support reply added after it, ends the session and checks that a new empty session
 * replaces it and that the old one rejects messages.
 */
package com.melrovan.edu.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;


import org.junit.Test;
import org.junit.runner.RunWith;

/** The feedback chat's calls as AdviceFeedbackActivity makes them (the screen waits for ZoomImageActivity). */
@RunWith(AppTestRunner.class)
public class FeedbackTest {

    private ResponseEntity call(java.util.function.Consumer<QueryCallback> request) {
        // Session.call runs the request with a callback and returns what it delivered, cast to
        // ResponseEntity.
        return (ResponseEntity) Session.call(request);
    }

    private JsonObject session() {
        // Page 1 with size 1000 fetches the whole current session; getData carries the JSON as
        // text.
        return new JsonParser().parse(call(cb -> MelrovanAPI.getAdviceSessionList(1, 1000, cb)).getData()).getAsJsonObject();
    }

    @Test
    public void supportRepliesAndSolvedQuestionClosesTheSession() {
        Users.newStudent(false);
        JsonObject first = session();
        assertEquals("客服小助手", first.get("userName").getAsString());
        String fmId = first.get("fmId").getAsString();
        // Code 0 means the question was accepted.
        assertEquals(0, call(cb -> MelrovanAPI.sendAdvice(fmId, first.get("createTime").getAsString(), "忘记密码怎么办", "0", cb)).getCode());

        JsonObject page = session().getAsJsonObject("page");
        // The question plus an automatic support reply make two records, the reply at index 1 with
        // isUser "0".
        assertEquals(2, page.get("total").getAsInt());
        JsonObject reply = page.getAsJsonArray("records").get(1).getAsJsonObject();
        assertEquals("0", reply.get("isUser").getAsString());
        assertEquals("客服小助手", reply.get("userName").getAsString());
        assertEquals("忘记密码可在 设置 > 重置密码 中通过短信验证码重置。", reply.get("messageContent").getAsString());

        call(cb -> MelrovanAPI.endAdviceSession(fmId, cb));
        JsonObject next = session();
        // Ending the session starts another with a new fmId and no messages, and sending to the
        // old fmId fails with the message "会话已结束".
        assertNotEquals(fmId, next.get("fmId").getAsString());
        assertEquals(0, next.getAsJsonObject("page").get("total").getAsInt());
        assertEquals("会话已结束", call(cb -> MelrovanAPI.sendAdvice(fmId, "", "还在吗", "0", cb)).getMsg());
    }
}
