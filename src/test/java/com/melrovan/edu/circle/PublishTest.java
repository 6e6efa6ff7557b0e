/*
 * Runs the publish flow that starts from the feed's "+" button. choose() picks a titled option in
 * the dialog and captures the screen it starts, compose() builds PostImagesActivityV2 from that
 * intent, and send() types, taps the right-hand button and reads the newest row of the server's
 * discuss table. The tests check the stored type, auditStatus and picUrl, then report the compose
 * result back to the feed and wait for the new row. Pictures are real JPEG files in the cache
 * directory, so the uploaded bytes can be compared end to end.
 */
package com.melrovan.edu.circle;

import static com.melrovan.edu.circle.Circle.DB;
import static com.melrovan.edu.circle.Circle.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrovan.edu.R;
import com.melrovan.edu.noobieUI.activity.MyStudy;
import com.melrovan.edu.noobieUI.activity.PostImagesActivityV2;
import com.melrovan.edu.noobieUI.fragment.entrance.FriendCircleFragment;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubs.backend.Store;
import stubs.storage.StorageServer;

@RunWith(AppTestRunner.class)
public class PublishTest {

    /** Taps the feed's "+" and the publish option with this title; the screen that opens. */
    private static Intent choose(FriendCircleFragment feed, String option) {
        // The fragment's click handler is called directly with the "+" view; the option dialog it
        // opens is then searched by title.
        feed.onClick(feed.getView().findViewById(R.id.right_img));
        Circle.tapInDialog(option);
        // This is the activity the option started, or null if none was started.
        return shadowOf(feed.getActivity()).getNextStartedActivity();
    }

    private static PostImagesActivityV2 compose(Intent intent) {
        return Robolectric.buildActivity(PostImagesActivityV2.class, intent).setup().get();
    }

    /** The post's pictures as the screen will upload them (compressed copies), the add button last. */
    private static List<String> pictures(PostImagesActivityV2 screen) {
        // Reflection returns the same list object the screen held at the moment of the call, so
        // polling it later can see it fill.
        return ReflectionHelpers.getField(screen, "dragImages");
    }

    /** Writes the text, taps the right button (checking its word), and returns the post the server then holds. */
    private static JsonObject send(PostImagesActivityV2 screen, String content, String button) {
        // A null content leaves the text untouched; the text box is the first child of the first
        // child of the rte_circle editor.
        if (content != null) ((EditText) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.rte_circle)).getChildAt(0)).getChildAt(0)).setText(content);
        TextView right = screen.findViewById(R.id.tv_right_text);
        assertEquals(button, right.getText().toString());
        right.performClick();
        // The screen must finish with RESULT_OK. The last row of the discuss table is taken as the
        // post just sent, which holds only if nothing else inserted in between.
        Wait.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<JsonObject> posts = DB.table("discuss");
        return posts.get(posts.size() - 1);
    }

    /**
     * The file is a 40x30 solid-colour JPEG at quality 90, a real image that the screen's
     * compression step can read.
     */
    private static String image(String name) throws Exception {
        File f = new File(Circle.app().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    @Test
    public void publishesTextWithPicturesFromTheAlbum() throws Exception {
        Circle.login(Session.STUDENT);
        FriendCircleFragment feed = Circle.open(FriendCircleFragment.ACTION_PUBLIC);
        Intent picker = choose(feed, "从相册选择");
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The album option opens the multi-image picker with a limit of 9 pictures.
        assertEquals(9, picker.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(image("a.jpg"), image("b.jpg")));
        // Request code 2 hands the picked paths back as the picker would, and the fragment then
        // starts the compose screen.
        feed.onActivityResult(2, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        PostImagesActivityV2 screen = compose(shadowOf(feed.getActivity()).getNextStartedActivity());
        List<String> pictures = pictures(screen);
        // Both pictures must have compressed copies under /Dongle/images/; the list also holds the
        // add button.
        Wait.until(() -> pictures.stream().filter(p -> p.contains("/Dongle/images/")).count() == 2);

        // Text with pictures is stored as type 3, with auditStatus 2, and with both URLs.
        JsonObject post = send(screen, "实训课的两张照片", "发布");
        assertEquals("3", Store.text(post, "type"));
        assertEquals("2", Store.text(post, "auditStatus"));
        JsonArray urls = new JsonParser().parse(Store.text(post, "picUrl")).getAsJsonArray();
        assertEquals(2, urls.size());
        for (int i = 0; i < 2; i++) {
            // The key is the URL from "img/" onward, because the +1 drops the slash; for example,
            // ".../example-bucket/img/x.jpg" gives "img/x.jpg". The stored bytes must equal the
            // compressed copy, not the original file.
            String url = urls.get(i).getAsString(), key = url.substring(url.indexOf("/img/") + 1);
            assertArrayEquals(Files.readAllBytes(new File(pictures.get(i)).toPath()), StorageServer.current().get("example-bucket", key));
        }

        // Reporting the compose screen's result to the feed lets it show the new post.
        feed.onActivityResult(PostImagesActivityV2.POST_REQUEST_CODE_START + 2, Activity.RESULT_OK, null);
        row(feed, "实训课的两张照片");
    }

    @Test
    public void savesATextPostForMyselfFromMyStudy() {
        shadowOf(Circle.app()).grantPermissions(Manifest.permission.CAMERA);
        Circle.login(Session.STUDENT);
        // MyStudy's first fragment is a FriendCircleFragment whose text option saves rather than
        // publishes.
        FriendCircleFragment study = (FriendCircleFragment) Robolectric.buildActivity(MyStudy.class).setup().get().fragmentList.get(0);
        JsonObject post = send(compose(choose(study, "文字")), "今天整理了错题本", "保存");
        // A saved post is kept for its author with auditStatus 0, as type 1 and with an empty
        // picture list.
        assertEquals("0", Store.text(post, "auditStatus"));
        assertEquals("1", Store.text(post, "type"));
        assertEquals("[]", Store.text(post, "picUrl"));

        study.onActivityResult(PostImagesActivityV2.POST_REQUEST_CODE_START, Activity.RESULT_OK, null);
        row(study, "今天整理了错题本");
    }

    @Test
    public void publishesACameraPhoto() {
        shadowOf(Circle.app()).grantPermissions(Manifest.permission.CAMERA);
        Circle.login(Session.STUDENT);
        PostImagesActivityV2 screen = compose(choose(Circle.open(FriendCircleFragment.ACTION_PUBLIC), "拍摄"));
        View camera = screen.findViewById(R.id.jcameraview);
        ArrayList<View> shutter = new ArrayList<>();
        camera.findViewsWithText(shutter, "拍照", View.FIND_VIEWS_WITH_TEXT);
        shutter.get(0).performClick();
        // Taking a photo hides the camera view. The picture list then holds the photo and the add
        // button, hence a size of 2.
        assertEquals(View.GONE, camera.getVisibility());
        Wait.until(() -> pictures(screen).size() == 2);

        // No text is typed, so the post is stored as type 2 with a single picture URL.
        JsonObject post = send(screen, null, "发布");
        assertEquals("2", Store.text(post, "type"));
        assertEquals(1, new JsonParser().parse(Store.text(post, "picUrl")).getAsJsonArray().size());
    }
}
