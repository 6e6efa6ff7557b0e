package com.melrovan.edu.circle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrovan.edu.Bean.discuss.DataSynch;
import com.melrovan.edu.R;
import com.melrovan.edu.backstage.BackStage;
import com.melrovan.edu.greendao.dao.DBInterfaceDao;
import com.melrovan.edu.noobieUI.fragment.entrance.FriendCircleFragment;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.quasavan.friendcircle.ui.adapter.viewholder.CircleViewHolderV2;
import com.quasavan.mmkv.MmkvCacheUtil;

import com.rensaren.sdk.android.BmdUploadFile;
import com.rensaren.sdk.android.callback.NewCallBack;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;
import stubs.backend.Store;

/** The friend-circle screens as the app shows them, and the server behind them. */
final class Circle {
    static final Store DB = BackendServer.current().store();
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private Circle() {
    }

    /** Logs in and waits for BackStage's first sync of the organisation's posts and comments to the local database. */
    static void login(String phone) {
        Session.login(phone);
        BackStage.getBackStage(app());
        Wait.until(() -> synced("User") && synced("Discuss") && synced("DiscussReply"));
    }

    private static boolean synced(String model) {
        DataSynch s = new DataSynch();
        s.setCompOrgId(MmkvCacheUtil.getIntegerValue("DICKEY_LOGIN", "COMP_ORG_ID"));
        s.setModelName(model);
        return s.getCompOrgId() != 0 && DBInterfaceDao.queryDataSynch(app(), s) != null;
    }

    /** Logs in again (a relaunch, or another member on this device); once its sync has left out what is gone, the public feed. */
    static FriendCircleFragment relaunch(String phone, BooleanSupplier gone) {
        login(phone);
        Wait.until(gone);
        return open(FriendCircleFragment.ACTION_PUBLIC);
    }

    /** Whether the organisation's shared posts in the local store hold this text. */
    static boolean stored(String content) {
        return DBInterfaceDao.queryDiscussPaging(app(), 100, 1, 1).stream().anyMatch(d -> d.getContent().equals(content));
    }

    /** The feed in a host with the main screen's bottom bar, as MainActivity (public) or ImEntranceFragment (private) shows it. */
    static FriendCircleFragment open(String action) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.fragment_layout);
        root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        for (int id : new int[]{R.id.radio_group_navigate_bar, R.id.radio_group_navigate_bar_hint}) {
            View bar = new View(host);
            bar.setId(id);
            root.addView(bar, new LinearLayout.LayoutParams(-1, 50));
        }
        host.setContentView(root);
        FriendCircleFragment fragment = new FriendCircleFragment();
        Bundle args = new Bundle();
        args.putString(FriendCircleFragment.KEY_ACITON, action);
        fragment.setArguments(args);
        host.getFragmentManager().beginTransaction().add(R.id.fragment_layout, fragment).commitNow();
        return fragment;
    }

    static RecyclerView list(FriendCircleFragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView_friend_circle);
    }

    /** The rows on screen, the list laid out at the given height. */
    static List<CircleViewHolderV2> rows(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        List<CircleViewHolderV2> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h instanceof CircleViewHolderV2) out.add((CircleViewHolderV2) h);
        }
        return out;
    }

    static String text(CircleViewHolderV2 row) {
        return ((TextView) row.contentTv.getChildAt(0)).getText().toString();
    }

    /** The row showing this text, once the feed shows it. */
    static CircleViewHolderV2 row(FriendCircleFragment fragment, String content) {
        AtomicReference<CircleViewHolderV2> found = new AtomicReference<>();
        Wait.until(() -> {
            for (CircleViewHolderV2 r : rows(list(fragment), 40000)) if (text(r).equals(content)) found.set(r);
            return found.get() != null;
        });
        return found.get();
    }

    /** Opens the row's action popup and taps the action at this position. */
    static void action(CircleViewHolderV2 row, int position) {
        row.snsBtn.performClick();
        ((ViewGroup) row.snsPopupWindow.getContentView()).getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
    }

    /** Taps the text in the latest dialog: the touch goes to the view that handles clicks. */
    static void tapInDialog(String text) {
        ShadowLooper.idleMainLooper();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View tapped = found.get(0);
        while (!tapped.hasOnClickListeners() && tapped.getParent() instanceof View) tapped = (View) tapped.getParent();
        tapped.performClick();
    }

    /** A post stored on the server, as discussPublish stores one: stamped later than any post before it, as the app's sync expects. */
    static JsonObject post(int author, String content, int auditStatus, int type, String picUrl) {
        long t = BackendServer.now();
        for (JsonObject o : DB.table("discuss")) t = Math.max(t, o.get("createAt").getAsLong() + 1);
        JsonObject d = new JsonObject();
        d.addProperty("content", content);
        d.addProperty("picUrl", picUrl);
        d.addProperty("author", author);
        d.addProperty("type", type);
        d.addProperty("orgId", 1);
        d.addProperty("status", 0);
        d.addProperty("auditStatus", auditStatus);
        d.addProperty("createAt", t);
        d.addProperty("operDate", t);
        return DB.insert("discuss", d);
    }

    /** Files of these names, each holding its name, stored through the app's uploader; their URLs in order. */
    static List<String> upload(String... names) throws IOException {
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            File f = new File(app().getCacheDir(), name);
            Files.write(f.toPath(), name.getBytes(StandardCharsets.UTF_8));
            paths.add(f.getPath());
        }
        AtomicReference<List<String>> urls = new AtomicReference<>();
        new BmdUploadFile(app()).upload(paths, new NewCallBack() {
            @Override
            public void onSuccess(List<String> complete) {
                urls.set(complete);
            }

            @Override
            public void onFailure(String fail) {
                throw new AssertionError(fail);
            }

            @Override
            public void onProgress(Integer finishPercent) {
            }
        });
        Wait.until(() -> urls.get() != null);
        return urls.get();
    }
}
