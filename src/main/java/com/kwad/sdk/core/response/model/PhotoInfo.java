package com.kwad.sdk.core.response.model;

import com.kwad.sdk.live.mode.LiveInfo;

/** A model that PhotoInfoParser reads and writes. */
public class PhotoInfo extends JsonModelBase {
    public BaseInfo baseInfo = new BaseInfo();
    public VideoInfo videoInfo = new VideoInfo();
    public CoverInfo coverInfo = new CoverInfo();
    public AuthorInfo authorInfo = new AuthorInfo();
    public TrendInfo trendInfo = new TrendInfo();
    public PhotoAd photoAd = new PhotoAd();
    public LiveInfo liveInfo = new LiveInfo();
    public TubeEpisode tubeEpisode = new TubeEpisode();

    /** A model that CoverInfoJsonParser reads and writes. */
    public static class CoverInfo extends JsonModelBase {
        public String coverUrl;
        public int width;
        public int height;
        public String webpCoverUrl;
        public String blurCoverUrl;
        public String blurBackgroundUrl;
    }

    /** A model that PhotoAdJsonParser reads and writes. */
    public static class PhotoAd extends JsonModelBase {
        public boolean requestPatchAd;
        public int requestAdWidgetWithPosition;
        public boolean requestRewardContentAd;
    }

    /** A model that PhotoAuthorInfoParser reads and writes. */
    public static class AuthorInfo extends JsonModelBase {
        public long authorId;
        public String kwaiId;
        public String authorName;
        public String rawAuthorName;
        public String authorIcon;
        public String authorGender;
        public String authorText;
        public String authorIconGuide;
    }

    /** A model that PhotoBaseInfoParser reads and writes. */
    public static class BaseInfo extends JsonModelBase {
        public long photoId;
        public int industryFirstLevelId;
        public String title;
        public String shareUrl;
        public int waterMarkPosition;
        public String recoExt;
        public long likeCount;
        public long commentCount;
        public long viewCount;
        public long createTime;
        public String videoDesc;
        public long videoUrlCacheTime;
        public int contentSourceType;
    }

    /** A model that TubeEpisodeParser reads and writes. */
    public static class TubeEpisode extends JsonModelBase {
        public long tubeId;
        public String tubeName;
        public String episodeName;
        public long playCount;
        public boolean hasTube;
    }

    /** A model that VideoInfoParser reads and writes. */
    public static class VideoInfo extends JsonModelBase {
        public String videoUrl;
        public String manifest;
        public String firstFrame;
        public long duration;
        public int size;
        public int width;
        public int height;
        public double leftRatio;
        public double topRatio;
        public double widthRatio;
        public double heightRatio;
    }
}
