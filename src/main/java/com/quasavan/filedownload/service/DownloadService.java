/*
 * download picks the target file under the app's external files folder and queues a task on a
 * single worker thread, so files download one at a time in call order. Each task streams the body
 * to the file in fetch. Progress and the final result go through post onto the main thread, where
 * the listener set at that moment, if any, receives them. A failed download deletes the partial
 * file.
 */
package com.quasavan.filedownload.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.quasavan.filedownload.binder.DownLoadBinder;
import com.quasavan.filedownload.listener.DownLoadStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files one after another on a worker thread and tells the bound screen how each ends.
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    /**
     * A single thread, so tasks never overlap. shutdownNow in onDestroy drops the queued tasks and
     * interrupts the running one.
     */
    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read when each posted message runs, not when it is posted, so a later setListener receives
     * the messages still pending.
     */
    private volatile DownLoadStatusListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return new DownLoadBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        queue.shutdownNow();
    }

    public void setListener(DownLoadStatusListener listener) {
        this.listener = listener;
    }

    public void download(final String url, String dirName, String fileName) {
        File dir = new File(getExternalFilesDir(null), dirName);
        // Separators in fileName become '_', so "a/b.mp4" is saved as "a_b.mp4" directly inside
        // dir.
        final File target = new File(dir, fileName.replace(File.separatorChar, '_'));
        queue.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, target);
                    // A percent of -1 together with a path marks success.
                    post(target.getAbsolutePath(), -1);
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "download failed: " + url, e);
                    // Removes any partly written file, so a failed download leaves nothing at
                    // target.
                    target.delete();
                    post(null, -1);
                }
            }
        });
    }

    private void fetch(String url, File target) throws IOException {
        target.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            // Any status outside 200 to 299, such as 404 or 304, fails the download before the
            // body is read.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // This is -1 when the server sends no length, which turns progress messages off for
            // this file.
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buf = new byte[8192];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // Posts only when the whole percent changes, so a file posts at most 101
                    // progress messages (0 to 100) however many reads it takes.
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        if (percent >= 0) post(null, percent);
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Progress when percent >= 0, else the end: finished at path, or failed when path is null. */
    private void post(final String path, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Copied once, so a concurrent setListener cannot swap the listener between the
                // null check and the call.
                DownLoadStatusListener l = listener;
                if (l == null) return;
                if (percent >= 0) {
                    l.onProgress(percent);
                } else if (path != null) {
                    l.onFinish(path);
                } else {
                    l.onFail();
                }
            }
        });
    }
}
