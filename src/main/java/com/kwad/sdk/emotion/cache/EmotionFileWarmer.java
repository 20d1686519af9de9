package com.kwad.sdk.emotion.cache;

import com.kwad.sdk.KsAdSDKImpl;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Readies the emoji file cache before the package list comes: the file downloader is set up, and
 * the images already under the root folder are indexed, so they are served before any download.
 */
public final class EmotionFileWarmer {
    private EmotionFileWarmer() {
    }

    public static void warmUp(String rootDir) {
        FileDownloader.setup(KsAdSDKImpl.get().getContext());
        EmotionFileCache.getInstance().init(rootDir);
    }
}
