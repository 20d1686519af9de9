/*
 * Implements the ad download proxy by passing start, pause and cancel to DownloadController, keyed
 * by the caller's download id. The destination file name is built from the URL plus a fixed suffix
 * by one helper, so startDownload writes to the same name that getDownloadFilePath reports.
 * startDownload also sets the notification visibility from the constructor flag and attaches the
 * params as the request's tag.
 */
package com.kwad.sdk.core.download.proxy;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.ksad.download.DownloadContextProvider;
import com.ksad.download.DownloadTask;
import com.ksad.download.control.DownloadController;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.export.proxy.AdDownloadProxy;
import com.kwad.sdk.utils.UrlUtils;

import java.io.File;

public class DownloadProxyImpl implements AdDownloadProxy {
    private static short[] encoded = {6090, 6021, 6036, 6031};
    /**
     * Fixed at construction and turned into the request's notification visibility: 3 when true, 0
     * when false.
     */
    private boolean showNotification;

    // Decodes an XOR-obfuscated string from the table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        int index;
        for(index = 0; index < end - start; ++index) {
            chars[index] = ((char)(encoded[index + start] ^ key));
        }

        return new String(chars);
    }

    public DownloadProxyImpl(boolean showNotification) {
        this.showNotification = showNotification;
    }

    /**
     * Shared by startDownload and getDownloadFilePath, so the reported path and the requested
     * destination name agree.
     */
    private String buildFileName(String url) {
        return UrlUtils.toFileName(url) + decode(0, 4, 6116);
    }

    @Override
    public void cancelDownload(Context context, String downloadId, DownloadParams params) {
        // Only the id reaches the controller; params is not used.
        DownloadController.cancel(context, downloadId);
    }

    @Override
    public String getDownloadFilePath(DownloadParams params) {
        // Returns null for a null or empty URL. Otherwise the path is the download directory, a
        // separator and the built name.
        return TextUtils.isEmpty(params.mFileUrl) ? null : (DownloadContextProvider.getDownloadDir() + File.separator + this.buildFileName(params.mFileUrl));
    }

    @Override
    public void pauseDownload(Context context, String downloadId, DownloadParams params) {
        DownloadController.pause(context, downloadId);
    }

    @Override
    public void startDownload(Context context, String downloadId, DownloadParams params) {
        String fileUrl = params.mFileUrl;
        // A null, empty or non-http(s) URL is dropped silently, with no download started and no
        // error raised.
        if(!TextUtils.isEmpty(fileUrl) && URLUtil.isNetworkUrl(fileUrl)) {
            DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(params.mFileUrl);
            request.setDestinationFileName(this.buildFileName(params.mFileUrl));
            // The whole params object travels with the request as its tag.
            request.setTag(params);
            int visibility = this.showNotification ? 3 : 0;
            request.setNotificationVisibility(visibility);
            DownloadController.start(context, downloadId, request);
        }
    }
}
