/*
 * Searches for an organisation, applies to join it and checks that only accepted memberships
 * appear among the user's organisations. A new student searches by keyword and applies from the
 * result row; the request is stored as an orgmember row with status 0. A second apply to the same
 * organisation fails with an error toast. myOrgs rebuilds the "my organisations" screen each time,
 * so its count reflects the store at that moment.
 */
package com.melrovan.edu.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.EduOrgSearchActivity;
import com.melrovan.edu.noobieUI.activity.MyAddedOrgActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class OrganizationTest {

    private static String name(ListAdapter list, int row) {
        // Inflates the row with no parent or recycled view and reads the organisation name from
        // it.
        return ((TextView) list.getView(row, null, null).findViewById(R.id.org_name)).getText().toString();
    }

    private static ListAdapter myOrgs() {
        MyAddedOrgActivity mine = Robolectric.buildActivity(MyAddedOrgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAddedOrgActivity.class)).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.my_org_listview);
        // The adapter is set only once the backend answers, so the test waits for it before
        // reading rows.
        Wait.until(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    @Test
    public void searchAskToJoinAndListMine() {
        JsonObject me = Users.newStudent(false);
        EduOrgSearchActivity search = Robolectric.buildActivity(EduOrgSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EduOrgSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.search_keyword_edt)).setText("外语");
        search.findViewById(R.id.search_btn).performClick();
        ListView found = (ListView) search.findViewById(R.id.org_search_listview);
        Wait.until(() -> found.getAdapter() != null);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("星辰外语培训学校", name(found.getAdapter(), 0));
        // The row loads the organisation's image, so its ImageView holds a drawable.
        assertNotNull(((ImageView) found.getAdapter().getView(0, null, found).findViewById(R.id.org_img)).getDrawable());

        found.getAdapter().getView(0, null, found).findViewById(R.id.apply_add).performClick();
        Wait.until(() -> "申请发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful application leaves a pending membership row with status "0" for
        // organisation 902.
        assertNotNull(Users.db().find("orgmember", "userId", Store.text(me, "id"), "orgId", "902", "status", "0"));
        // Runs queued main-looper work before the second click so the first toast is not mistaken
        // for the second result.
        ShadowLooper.idleMainLooper();
        found.getAdapter().getView(0, null, found).findViewById(R.id.apply_add).performClick();
        Wait.until(() -> "申请发送失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));

        // a request is not a membership: only the home organisation is listed until it is accepted
        assertEquals(1, myOrgs().getCount());
        // Setting status "1" on the found row marks the request accepted, and a fresh screen then
        // lists 902 second.
        Users.db().find("orgmember", "userId", Store.text(me, "id"), "orgId", "902").addProperty("status", "1");
        ListAdapter mine = myOrgs();
        assertEquals(2, mine.getCount());
        assertEquals("星辰外语培训学校", name(mine, 1));
    }
}
