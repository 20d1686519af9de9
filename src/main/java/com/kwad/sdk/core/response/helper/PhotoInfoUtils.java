/*
 * Accessors that read the nested parts of a PhotoInfo (tubeEpisode, videoInfo, coverInfo,
 * baseInfo, authorInfo, trendInfo, photoAd), plus two methods that choose which image to show.
 * getVideoCoverInfo prefers the video's first frame and falls back to the cover, while
 * getCoverInfo does the reverse. Both pack URL, width, height and an isCover flag into an
 * ImageInfo. No accessor checks for null, so a null PhotoInfo or nested part throws
 * NullPointerException. A character table decoded by XOR supplies the text of one debug log entry.
 */
package com.kwad.sdk.core.response.helper;

import android.text.TextUtils;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.ImageInfo;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.TrendInfo;
import com.kwad.sdk.utils.StringUtils;

public class PhotoInfoUtils {
    /**
     * Read only by decode. getVideoCoverInfo's log call consumes all of it in four slices.
     */
    private static short[] ENCODED_CHARS = new short[]{1290, 1310, 1293, 1281, 1289, 1337,
            1310, 1280, 1361, 3886, 3963, 3965, 3947, 3917, 3937, 3960, 3947, 3964, 3891, 646,
            719, 725, 743, 706, 667, 8856, 8864, 8871, 8892, 8871, 8833, 8870, 8878, 8871,
            8832, 8877, 8868, 8888, 8877, 8890,};

    // XOR-decodes the slice [start, end) of ENCODED_CHARS with the given key
    private static String decode(int start, int end, int key) {
        // The slice length is end - start. An end below start throws NegativeArraySizeException,
        // and a slice past the table end throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char)(ENCODED_CHARS[start + i] ^ key);
        }
        return new String(chars);
    }

    public static boolean isTubeAvailable(PhotoInfo photoInfo) {
        // A null tubeEpisode throws here and in every tube accessor below.
        return photoInfo.tubeEpisode.hasTube;
    }

    public static PhotoInfo.TubeEpisode getTubeEpisode(PhotoInfo photoInfo) {
        return photoInfo.tubeEpisode;
    }

    public static long getTubeId(PhotoInfo photoInfo) {
        return photoInfo.tubeEpisode.tubeId;
    }

    public static String getTubeName(PhotoInfo photoInfo) {
        return photoInfo.tubeEpisode.tubeName;
    }

    public static String getEpisodeName(PhotoInfo photoInfo) {
        return photoInfo.tubeEpisode.episodeName;
    }

    public static long getTubePlayCount(PhotoInfo photoInfo) {
        return photoInfo.tubeEpisode.playCount;
    }

    /**
     * The first frame is used with the video size only when its URL is neither null nor blank and
     * both video dimensions are non-zero. Otherwise the cover URL and cover size are used and
     * isCover is true. Example: a frame URL with width 0 falls to the cover branch. The cover
     * values are not validated themselves.
     */
    public static ImageInfo getVideoCoverInfo(PhotoInfo photoInfo) {
        String coverUrl;
        int coverWidth;
        int coverHeight;
        boolean isCover;
        String firstFrame = getFirstFrame(photoInfo);
        int videoWidth = getVideoWidth(photoInfo);
        int videoHeight = getVideoHeight(photoInfo);
        if ((StringUtils.isNullString(firstFrame))
                || (StringUtils.isBlankString(firstFrame))
                || (videoWidth == 0) || (videoHeight == 0)) {
            isCover = true;
            coverUrl = getCoverUrl(photoInfo);
            coverWidth = getCoverWidth(photoInfo);
            coverHeight = getCoverHeight(photoInfo);
        } else {
            isCover = false;
            coverWidth = videoWidth;
            coverHeight = videoHeight;
            coverUrl = firstFrame;
        }
        // Each label comes from its own table slice and key. The trailing literal "false" is the
        // same value passed as the fourth ImageInfo argument.
        String text = decode(0, 9, 1388)
                + coverUrl + decode(9, 19, 3854)
                + isCover + decode(19, 25, 678) + "false";
        KsLogger.debug(decode(25, 40,
                8904), text);
        // The fourth argument is false here and in getCoverInfo.
        return new ImageInfo(coverUrl, coverWidth, coverHeight, false, isCover);
    }

    /**
     * The reverse priority of getVideoCoverInfo: the cover comes first and the first frame is the
     * fallback. The URL test here is only isNullString, with no blank check. isCover is true only when
     * the cover is used. The first-frame fallback is not checked, so the result can carry an empty
     * URL or a zero size.
     */
    public static ImageInfo getCoverInfo(PhotoInfo photoInfo) {
        String firstFrame;
        int videoWidth;
        int videoHeight;
        boolean isCover = false;
        String coverUrl = getCoverUrl(photoInfo);
        int coverWidth = getCoverWidth(photoInfo);
        int coverHeight = getCoverHeight(photoInfo);
        // Any one failure switches to the first frame. Example: a non-null cover URL with width
        // 720 and height 0 still takes the first-frame branch.
        if (StringUtils.isNullString(coverUrl)
                || (coverWidth == 0) || (coverHeight == 0))
        {
            firstFrame = getFirstFrame(photoInfo);
            videoWidth = getVideoWidth(photoInfo);
            videoHeight = getVideoHeight(photoInfo);
        } else {
            videoHeight = coverHeight;
            videoWidth = coverWidth;
            firstFrame = coverUrl;
            isCover = true;
        }
        return new ImageInfo(firstFrame, videoWidth, videoHeight, false, isCover);
    }

    public static boolean hasTrendName(PhotoInfo photoInfo) {
        // TextUtils.isEmpty treats null and zero length alike, so a missing name gives false,
        // while a null trendInfo throws.
        return !TextUtils.isEmpty(photoInfo.trendInfo.name);
    }

    public static long getVideoUrlCacheTime(PhotoInfo photoInfo) {
        return photoInfo.baseInfo.videoUrlCacheTime;
    }

    public static boolean isPatchAdRequested(PhotoInfo photoInfo) {
        return photoInfo.photoAd.requestPatchAd;
    }

    public static boolean isRewardContentAdRequested(PhotoInfo photoInfo) {
        return photoInfo.photoAd.requestRewardContentAd;
    }

    public static long getTrendId(PhotoInfo photoInfo) {
        return photoInfo.trendInfo.trendId;
    }

    public static String getTrendName(PhotoInfo photoInfo) {
        return photoInfo.trendInfo.name;
    }

    public static TrendInfo getTrendInfo(PhotoInfo photoInfo) {
        return photoInfo.trendInfo;
    }

    public static String getWebpCoverUrl(PhotoInfo photoInfo) {
        return photoInfo.coverInfo.webpCoverUrl;
    }

    public static String getTitle(PhotoInfo photoInfo) {
        return photoInfo.baseInfo.title;
    }

    public static String getVideoUrl(PhotoInfo photoInfo) {
        return photoInfo.videoInfo.videoUrl;
    }

    public static String getManifest(PhotoInfo photoInfo) {
        return photoInfo.videoInfo.manifest;
    }

    /**
     * The value is returned boxed, and a caller that unboxes a null Long throws.
     */
    public static Long getDuration(PhotoInfo photoInfo) {
        return photoInfo.videoInfo.duration;
    }

    public static String getFirstFrame(PhotoInfo photoInfo) {
        return photoInfo.videoInfo.firstFrame;
    }

    public static int getVideoWidth(PhotoInfo photoInfo) {
        return photoInfo.videoInfo.width;
    }

    public static int getVideoHeight(PhotoInfo photoInfo) {
        return photoInfo.videoInfo.height;
    }

    public static String getCoverUrl(PhotoInfo photoInfo) {
        return photoInfo.coverInfo.coverUrl;
    }

    public static String getBlurBackgroundUrl(PhotoInfo photoInfo) {
        return photoInfo.coverInfo.blurBackgroundUrl;
    }

    public static int getCoverWidth(PhotoInfo photoInfo) {
        return photoInfo.coverInfo.width;
    }

    public static int getCoverHeight(PhotoInfo photoInfo) {
        return photoInfo.coverInfo.height;
    }

    public static long getPhotoId(PhotoInfo photoInfo) {
        return photoInfo.baseInfo.photoId;
    }

    public static String getRecoExt(PhotoInfo photoInfo) {
        return photoInfo.baseInfo.recoExt;
    }

    public static long getLikeCount(PhotoInfo photoInfo) {
        return photoInfo.baseInfo.likeCount;
    }

    public static long getViewCount(PhotoInfo photoInfo) {
        return photoInfo.baseInfo.viewCount;
    }

    public static long getCommentCount(PhotoInfo photoInfo) {
        return photoInfo.baseInfo.commentCount;
    }

    public static long getCreateTime(PhotoInfo photoInfo) {
        return photoInfo.baseInfo.createTime;
    }

    public static long getAuthorId(PhotoInfo photoInfo) {
        return photoInfo.authorInfo.authorId;
    }

    public static String getAuthorName(PhotoInfo photoInfo) {
        return photoInfo.authorInfo.authorName;
    }

    public static String getRawAuthorName(PhotoInfo photoInfo) {
        return photoInfo.authorInfo.rawAuthorName;
    }

    public static String getAuthorIcon(PhotoInfo photoInfo) {
        return photoInfo.authorInfo.authorIcon;
    }

    public static String getAuthorIconGuide(PhotoInfo photoInfo) {
        return photoInfo.authorInfo.authorIconGuide;
    }

    public static String getAuthorText(PhotoInfo photoInfo) {
        return photoInfo.authorInfo.authorText;
    }

    public static String getVideoDesc(PhotoInfo photoInfo) {
        return photoInfo.baseInfo.videoDesc;
    }

    public static boolean hasWaterMark(PhotoInfo photoInfo) {
        // Any non-zero position counts as a watermark, negative values included.
        return photoInfo.baseInfo.waterMarkPosition != 0;
    }

    public static int getWaterMarkPosition(PhotoInfo photoInfo) {
        return photoInfo.baseInfo.waterMarkPosition;
    }
}
