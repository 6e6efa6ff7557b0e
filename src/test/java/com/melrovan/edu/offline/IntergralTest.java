/*
 * Robolectric tests of the points screens. Setup creates a fresh teacher in organisation 1 with
 * five point records at fixed offsets from the stub server's clock, then logs in. The totals the
 * tests expect follow from those records: study (type 1) 2+2+4 = 8 and teaching (type 2) 5+7 = 12.
 * Today holds 2+2 study points and 5 teaching points, 9 in all, and three days ago holds 4.
 */
package com.melrovan.edu.offline;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.noobieUI.activity.IntergralActivity;
import com.melrovan.edu.noobieUI.activity.IntergralDetailActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.AccountApi;
import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class IntergralTest {
    private final Store db = BackendServer.current().store();
    /**
     * Server time in seconds; it is multiplied by 1000 wherever a Date is built.
     */
    private final long now = BackendServer.now();
    private String userId;

    /** A fresh teacher of organisation 1 with points today, three days ago and forty days ago. */
    @Before
    public void teacherWithPoints() {
        JsonObject u = new JsonObject();
        // An 11-digit phone, e.g. next id 5 gives "13910000005".
        String phone = "139" + (10000000 + db.nextId("user"));
        u.addProperty("account", phone);
        u.addProperty("password", AccountApi.md5(Session.PASSWORD));
        u.addProperty("isTeacher", "1");
        u.addProperty("compOrgId", 1);
        userId = db.insert("user", u).get("id").getAsString();
        // Columns: type, points, time in seconds, reason. Two study records fall in the last
        // seconds before now, one is three days back, and the teaching record forty days back lies
        // outside the 30-day window.
        Object[][] records = {{1, 2, now - 2, "学习课时"}, {1, 2, now - 1, "学习课时"}, {2, 5, now, "发布课程"},
                {1, 4, now - 3 * 86400, "学习课时"}, {2, 7, now - 40 * 86400, "发布课程"}};
        for (Object[] r : records) {
            JsonObject p = new JsonObject();
            p.addProperty("userId", userId);
            p.addProperty("type", (int) r[0]);
            p.addProperty("points", (int) r[1]);
            p.addProperty("time", (long) r[2]);
            p.addProperty("reason", (String) r[3]);
            db.insert("pointRecord", p);
        }
        // Logs in first, then stamps the auto-login time so the API sees a fresh one.
        Session.login(phone);
        MelrovanAPI.lastAutoLoginTime = System.currentTimeMillis();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsPanelShowsStudyAndTeachingTotalsAndTodaysRuleProgress() {
        IntergralActivity a = Robolectric.buildActivity(IntergralActivity.class, new Intent()).setup().get();
        RecyclerView list = a.findViewById(R.id.intergral_recyclerView);
        // Waits for rows beyond the header and for the teaching total 5+7 = 12; the study total
        // below is 2+2+4 = 8.
        Wait.until(() -> list.getAdapter().getItemCount() > 1 && text(a.getWindow().getDecorView(), R.id.teach_intergraltv).equals("12"));
        assertEquals("8", text(list, R.id.study_intergraltv));
        // Header, then the study rules of the organisation: 学习课时 2 points, at most 10 a day; 每日登录 counted.
        assertEquals("学习课时", text(list.getChildAt(1), R.id.regular_name_tv));
        // Only today's study points count: 2+2 = 4; the 4 from three days ago does not.
        assertEquals("已获得4分/每日上限20分", text(list.getChildAt(1), R.id.intergral_value_tv));
        // The user has no record for this rule, so the count is 0.
        assertEquals("已操作0次/每日上限1次", text(list.getChildAt(2), R.id.intergral_value_tv));

        // Tapping the teaching total switches the list to teaching rules: 5 today, with the 7 from
        // forty days ago left out.
        a.findViewById(R.id.teach_intergraltv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("发布课程", text(list.getChildAt(1), R.id.regular_name_tv));
        assertEquals("已获得5分/每日上限20分", text(list.getChildAt(1), R.id.intergral_value_tv));
    }

    @Test
    public void detailSumsTheMonthByDay() {
        IntergralDetailActivity a = Robolectric.buildActivity(IntergralDetailActivity.class, new Intent()).setup().get();
        RecyclerView days = a.findViewById(R.id.intergarl_detail_headerview);
        // The day strip holds 30 entries.
        Wait.until(() -> days.getAdapter().getItemCount() == 30);
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
        // Today's total is 2+2+5 = 9, and the matching list below has three items.
        assertEquals("当日积分: 9", text(a.getWindow().getDecorView(), R.id.current_intergral));
        assertEquals(f.format(new Date(now * 1000)), text(a.getWindow().getDecorView(), R.id.current_date));
        RecyclerView items = a.findViewById(R.id.intergral_recyclerView);
        assertEquals(3, items.getAdapter().getItemCount());

        // A holder exists only for laid-out positions, so position 26 is scrolled into view and
        // laid out before it is looked up.
        days.scrollToPosition(26);
        ShadowLooper.idleMainLooper();
        // The day picked is expected to be three days back, the one holding the single 4-point
        // record.
        days.findViewHolderForAdapterPosition(26).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("当日积分: 4", text(a.getWindow().getDecorView(), R.id.current_intergral));
        assertEquals(f.format(new Date((now - 3 * 86400) * 1000)), text(a.getWindow().getDecorView(), R.id.current_date));
        assertEquals("+4分", text(items.getChildAt(0), R.id.regular_value_tv));
    }
}
