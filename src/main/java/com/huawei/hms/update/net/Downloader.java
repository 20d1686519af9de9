package com.huawei.hms.update.net;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Copies a URL, from a byte offset up to an end, into a stream; answers the HTTP status.
 */
public interface Downloader {
    int download(String url, OutputStream out, int startOff, int endOff, Context context)
            throws IOException, DownloadCancelledException;

    void cancel();

    void disconnect();
}
