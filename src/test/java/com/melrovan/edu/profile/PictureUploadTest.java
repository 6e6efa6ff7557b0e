/*
 * Changes a user's avatar and cover through the preview screens and checks the upload end to end.
 * pickAndCrop clicks the edit button, answers the gallery request with a temp file holding fixed
 * bytes, runs the crop activity on the crop request and passes its result back. The tests then
 * wait for the cached account to hold the new URL, compare it with the user's stored field and
 * download it, expecting the exact bytes back.
 */
package com.melrovan.edu.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.AvatarPreviewActivity;
import com.melrovan.edu.noobieUI.activity.CoverPreviewActivity;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Wait;
import com.melrovan.edu.utils.CacheUtil;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class PictureUploadTest {

    /**
     * Fixed bytes written as the picked file; the test expects the served upload to match them
     * byte for byte.
     */
    private final byte[] image = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2, 3};

    /** Edit → gallery hands back the image → the crop screen hands it back → upload and modifyInfo. */
    private void pickAndCrop(Activity activity, int editButton) throws Exception {
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), image);
        activity.findViewById(editButton).performClick();
        ShadowActivity screen = shadowOf(activity);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked temp file's URI is passed back as the gallery result, which makes the screen
        // start the crop request next.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // The crop activity is only created, not fully set up; its result code and intent are
        // handed back to the preview screen as the crop answer.
        ShadowActivity cropped = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).create().get());
        screen.receiveResult(crop, cropped.getResultCode(), cropped.getResultIntent());
    }

    private byte[] served(String url) throws Exception {
        // Reads the whole body at the URL, closing the stream even on failure.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void newAvatarIsUploadedSavedAndShown() throws Exception {
        JsonObject user = Users.newStudent(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarPreviewActivity.class)
                .setAction(AvatarPreviewActivity.ACTION_EDIT_AVATAR).putExtra("KEY_USER_AVATAR", "");
        pickAndCrop(Robolectric.buildActivity(AvatarPreviewActivity.class, intent).setup().get(), R.id.edit_avatar);
        // Upload and the modifyInfo call finish in the background, so the test waits for the
        // cached account to change.
        Wait.until(() -> !CacheUtil.getAccount().getAvatar().isEmpty());
        assertEquals(CacheUtil.getAccount().getAvatar(), Store.text(user, "avatar"));
        assertArrayEquals(image, served(Store.text(user, "avatar")));
    }

    @Test
    public void newCoverIsUploadedAndSaved() throws Exception {
        JsonObject user = Users.newStudent(false);
        // The cover screen is reached by its own action string with the class set explicitly.
        Intent intent = new Intent("noobieui.view.coverImage").setClass(RuntimeEnvironment.getApplication(), CoverPreviewActivity.class);
        pickAndCrop(Robolectric.buildActivity(CoverPreviewActivity.class, intent).setup().get(), R.id.edit_cover);
        Wait.until(() -> !CacheUtil.getAccount().getCoverImage().isEmpty());
        assertEquals(CacheUtil.getAccount().getCoverImage(), Store.text(user, "coverImage"));
        assertArrayEquals(image, served(Store.text(user, "coverImage")));
    }
}
