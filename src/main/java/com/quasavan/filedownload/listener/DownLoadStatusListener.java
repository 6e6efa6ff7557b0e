package com.quasavan.filedownload.listener;

/**
 * Outcome of a download task, told on the main thread.
 */
public abstract class DownLoadStatusListener {

    /** The file is complete at path. */
    public abstract void onFinish(String path);

    public abstract void onFail();

    /** Percent received so far, when the size is known. */
    public void onProgress(int percent) {
    }
}
