/*
 * Tests the screen for editing a user's study columns, started with the current column list and
 * the selected code as extras. It checks both the screen's result intent and what the backend
 * keeps. myColumns fetches the list through MelrovanAPI.getColumnList, where "kc-zyjn" comes
 * before the user's own columns. restoreColumns sets user 1 back to the single "cms" column after
 * each test, since the store is shared.
 */
package com.melrovan.edu.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.melrovan.edu.Bean.Column.Column;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.noobieUI.activity.EditColumnActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.melrovan.edu.utils.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class EditColumnTest {

    private final Store db = BackendServer.current().store();

    @Before
    public void logIn() {
        Session.login(Session.STUDENT);
    }

    @After
    public void restoreColumns() {
        db.delete("userColumn", "userId", "1");
        JsonObject row = new JsonObject();
        row.addProperty("userId", 1);
        row.addProperty("code", "cms");
        row.addProperty("sortNo", 0);
        // The row goes straight into the table with sortNo 0, matching the fixture the tests start
        // from.
        db.table("userColumn").add(row);
    }

    /** The list getColumnList gives, as StudyCourseMainFragment keeps it. */
    static List<Column> myColumns() {
        String data = Session.ok(MelrovanAPI::getColumnList).getData();
        return GsonUtil.fromJsonToList(data, Column.class);
    }

    static List<String> codes(List<Column> columns) {
        List<String> out = new ArrayList<>();
        for (Column c : columns) out.add(c.getCode());
        return out;
    }

    private Activity open(String selectCode) {
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), EditColumnActivity.class);
        intent.putExtra("myColumn", (Serializable) myColumns());
        intent.putExtra("selectCode", selectCode);
        Activity activity = Robolectric.buildActivity(EditColumnActivity.class, intent).setup().get();
        // The screen is used only after the 刷题 column appears.
        Wait.until(() -> Screens.text(activity.getWindow().getDecorView(), "刷题") != null);
        return activity;
    }

    static void tap(Activity activity, String text) {
        Screens.clickable(Screens.text(activity.getWindow().getDecorView(), text)).performClick();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void addAndRemoveColumnsThenSaveTheNewList() {
        Activity activity = open("cms");
        // Tapping 刷题 adds it, 编辑 enters edit mode and tapping 短知识 there removes it. Back then
        // saves, leaving brush as the user's only row, at sortNo 0.
        tap(activity, "刷题");
        tap(activity, "编辑");
        tap(activity, "短知识");
        activity.onBackPressed();
        Wait.until(activity::isFinishing);

        assertEquals(1, db.all("userColumn", "userId", "1", "code", "brush", "sortNo", "0").size());
        assertEquals(1, db.all("userColumn", "userId", "1").size());
        assertEquals(List.of("kc-zyjn", "brush"), codes(myColumns()));
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(List.of("kc-zyjn", "brush"), codes((List<Column>) shadow.getResultIntent().getSerializableExtra("editdata")));
        // The selected code stays "cms" even though that column was removed.
        assertEquals("cms", shadow.getResultIntent().getStringExtra("selectCode"));
    }

    @Test
    public void tappingAColumnReturnsItUnsaved() {
        Activity activity = open("kc-zyjn");
        // Outside edit mode a tap picks the column and finishes at once, returning its code, and
        // the backend list stays as it was.
        tap(activity, "短知识");

        assertTrue(activity.isFinishing());
        assertEquals("cms", Shadows.shadowOf(activity).getResultIntent().getStringExtra("selectCode"));
        assertEquals(List.of("kc-zyjn", "cms"), codes(myColumns()));
    }
}
