package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

/** A model that AdInfoJsonParser reads and writes. */
public class AdInfo extends JsonModelBase {
    public AdBaseInfo adBaseInfo = new AdBaseInfo();
    public AdvertiserInfo advertiserInfo = new AdvertiserInfo();
    public AdConversionInfo adConversionInfo = new AdConversionInfo();
    public AdMaterialInfo adMaterialInfo = new AdMaterialInfo();
    public List<AdTrackInfo> adTrackInfoList = new ArrayList<>();
    public DownloadSafeInfo downloadSafeInfo = new DownloadSafeInfo();
    public int status;
    public int progress;
    public long soFarBytes;
    public long totalBytes;
    public String downloadFilePath;
    public String downloadId;
    public AdPreloadInfo adPreloadInfo = new AdPreloadInfo();
    public AdSplashInfo adSplashInfo = new AdSplashInfo();
    public AdStyleInfo adStyleInfo = new AdStyleInfo();
    public AdAggregateInfo adAggregateInfo = new AdAggregateInfo();

    /** A model that AdAggregateInfoConverter reads and writes. */
    public static class AdAggregateInfo extends JsonModelBase {
        public int adAggregateInfo;
    }

    /** A model that AdBaseInfoParser reads and writes. */
    public static class AdBaseInfo extends JsonModelBase {
        public long creativeId;
        public int adSourceType;
        public int industryFirstLevelId;
        public String adDescription;
        public String installAppLabel;
        public String openAppLabel;
        public String adMarkIcon;
        public String adGrayMarkIcon;
        public String adSourceDescription;
        public int adOperationType;
        public String adActionDescription;
        public String adActionBarColor;
        public int adShowDuration;
        public String appName;
        public String appIconUrl;
        public String appPackageName;
        public int appScore;
        public String appDownloadCountDesc;
        public String appCategory;
        public String appVersion;
        public String corporationName;
        public long packageSize;
        public List<String> appImageUrl = new ArrayList<>();
        public MaterialSize appImageSize = new MaterialSize();
        public String appDescription;
        public int enableSkipAd;
        public int skipSecond;
        public int ecpm;
        public String videoPlayedNS;
        public String productName;
        public ABParams mABParams = new ABParams();
        public String showUrl;
        public String clickUrl;
        public String convUrl;
    }

    /** A model that AdConversionInfoParser reads and writes. */
    public static class AdConversionInfo extends JsonModelBase {
        public String h5Url;
        public int h5Type;
        public String deeplinkUrl;
        public String appDownloadUrl;
        public String marketUrl;
        public int retryH5TimeStep;
        public String playableUrl;
        public PlayableStyleInfo playableStyleInfo = new PlayableStyleInfo();
        public String callbackUrl;
    }

    /** A model that AdMaterialInfoJsonParser reads and writes. */
    public static class AdMaterialInfo extends JsonModelBase {
        public int materialType;
        public boolean videoVoice;
        public List<MaterialFeature> materialFeatureList = new ArrayList<>();

        /** A model that MaterialFeatureJsonParser reads and writes. */
        public static class MaterialFeature extends JsonModelBase {
            public int featureType;
            public String materialUrl;
            public long photoId;
            public String coverUrl;
            public int videoDuration;
            public String firstFrame;
            public String blurBackgroundUrl;
            public String webpCoverUrl;
            public int videoWidth;
            public int videoHeight;
            /** The cover size; the adapter carries no keys for them. */
            public int width;
            public int height;
            public long likeCount;
            public long commentCount;
            public int source;
            public String ruleId;
        }
    }

    /** A model that AdPreloadInfoJsonParser reads and writes. */
    public static class AdPreloadInfo extends JsonModelBase {
        public String preloadId;
        public int preloadType;
        public String preloadTips;
        public int validityPeriod;
    }

    /** A model that AdSplashInfoJsonParser reads and writes. */
    public static class AdSplashInfo extends JsonModelBase {
        public int logoPosition;
        public int skipSecond;
        public int mute;
        public String skipTips;
        public String speakerMuteIconUrl;
        public String speakerIconUrl;
        public int imageDisplaySecond;
    }

    /** A model that AdTrackInfoParser reads and writes. */
    public static class AdTrackInfo extends JsonModelBase {
        public int type;
        public List<String> urls = new ArrayList<>();
    }

    /** A model that AdvertiserInfoParser reads and writes. */
    public static class AdvertiserInfo extends JsonModelBase {
        public long userId;
        public String userName;
        public String rawUserName;
        public String userGender;
        public String portraitUrl;
        public String adAuthorText;
        public String authorIconGuide;
    }

    /** A model that DownloadSafeInfoJsonParser reads and writes. */
    public static class DownloadSafeInfo extends JsonModelBase {
        public String permissionInfo;
        public String appPrivacyUrl;
        public int windowPopType;
        public boolean downloadPauseEnable;
        public String windowPopUrl;
        public boolean webPageTipbarSwitch;
        public String webPageTipbarText;
        public String autoDownloadUrl;
    }

    /** A model that MaterialSizeJsonParser reads and writes. */
    public static class MaterialSize extends JsonModelBase {
        public int width;
        public int height;
    }

    /** A model that PlayableStyleInfoParser reads and writes. */
    public static class PlayableStyleInfo extends JsonModelBase {
        public int playableOrientation;
    }
}
