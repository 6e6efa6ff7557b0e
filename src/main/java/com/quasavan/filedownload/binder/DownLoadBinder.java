package com.quasavan.filedownload.binder;

import android.os.Binder;

import com.quasavan.filedownload.listener.DownLoadStatusListener;
import com.quasavan.filedownload.service.DownloadService;

/**
 * What a screen bound to DownloadService may ask of it.
 */
public class DownLoadBinder extends Binder {

    private final DownloadService service;

    public DownLoadBinder(DownloadService service) {
        this.service = service;
    }

    /**
     * Queues the download of url to the file fileName in the folder dirName of the app's files.
     */
    public void startDownLoadTask(String url, String dirName, String fileName) {
        service.download(url, dirName, fileName);
    }

    public void setDownLoadStatusListener(DownLoadStatusListener listener) {
        service.setListener(listener);
    }
}
