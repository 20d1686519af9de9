package com.kwad.sdk.contentalliance.detail;

/** What an item page does by the page scene it is shown in. */
public class DetailSceneHelper {
    /** The content feed's own page scene. */
    private static final int SCENE_CONTENT_FEED = 1;

    /** Repeated plays are reported in the content feed, where videos replay in place. */
    public static boolean isRepeatReportScene(int pageScene) {
        return pageScene == SCENE_CONTENT_FEED;
    }
}
