package com.kwad.sdk;

/**
 * Where the SDK's requests go: plain paths under one host; sdkType 1 is the ad SDK, others the
 * content SDK.
 */
public class ApiEndpoints {
    public static int sdkType = 1;

    private static final String HOST = "https://open.kwad.invalid/ksad/";

    public static String getSdkConfigUrl() {
        return HOST + "config";
    }

    public static String getAdLoadUrl() {
        return HOST + "ad";
    }

    public static String getAdListReportUrl() {
        return HOST + "entry";
    }

    public static String getTrendFeedUrl() {
        return HOST + "trend/feed";
    }

    public static String getTrendListUrl() {
        return HOST + "trend/list";
    }

    public static String getAdSubmitUrl() {
        return HOST + "submit";
    }

    public static String getProfileUrl() {
        return HOST + "report/action";
    }

    public static String getReportUrl() {
        return HOST + "report";
    }

    public static String getCrashReportUrl() {
        return HOST + "crash";
    }

    public static String getPhotoSimpleUrl() {
        return HOST + "photo/share";
    }

    public static String getLiveUrl() {
        return HOST + "live/share";
    }

    public static String getRelatedFeedUrl() {
        return HOST + "photo/related";
    }

    public static String getTubeEpisodeUrl() {
        return HOST + "tube/episode";
    }

    public static String getTubeProfileUrl() {
        return HOST + "tube/profile";
    }

    public static String getLiveFeedUrl() {
        return HOST + "live/feed";
    }

    public static String getLiveIdUrl() {
        return HOST + "live/id";
    }

    public static String getCommentUrl() {
        return HOST + "comment";
    }

    public static String getEmotionUrl() {
        return HOST + "emotion";
    }
}
