package com.ksad.download;

/** A download of the SDK's download engine. */
public class DownloadTask {
}
