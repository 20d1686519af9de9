package com.huawei.hms.update.net;

/**
 * A download stopped by its cancel.
 */
public class DownloadCancelledException extends Exception {
    public DownloadCancelledException(String message) {
        super(message);
    }
}
