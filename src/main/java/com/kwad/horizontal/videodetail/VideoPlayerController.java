/*
 * Wraps a VideoPlayer for one template on a detail page. The constructor takes the play URL and
 * photo id from the ad info for ad templates and from the photo info otherwise, then creates the
 * player on the given video view. startPlay builds a play configuration from that URL, routed
 * through the video cache when enabled, and from the template's manifest, player status and play
 * info, then prepares and starts the player. Most other methods forward straight to the player.
 */
package com.kwad.horizontal.videodetail;

import android.content.Context;
import android.view.ViewGroup;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayConfig;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayInfoHelper;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.videocache.manager.VideoCacheManager;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerController {
    private static short[] encodedChars = {3817, 3790, 3795, 3784, 3803, 3790, 3791, 3797, 3776, 3789, 3831, 3784, 3781, 3780,
            3790, 3825, 3789, 3776, 3800, 3820, 3790, 3781, 3796, 3789, 3780, 7715, 7730, 7717, 7713, 7732, 7717, 7696,
            7724, 7713, 7737, 7717, 7730, 7681, 7726, 7716, 7696, 7730, 7717, 7728, 7713, 7730, 7717, 7784, 7785};
    private Context context;
    private KsFragment fragment;
    private String playUrl;
    private AdTemplate adTemplate;
    private long photoId;

    private ViewGroup container;
    /**
     * Public and created in the constructor; most methods here call it directly.
     */
    public VideoPlayer player;

    public interface PlayCondition {
        boolean isReady();
    }

    /**
     * Conditions that can stop resumeIfReady from resuming. The list starts empty.
     */
    private List<PlayCondition> listeners = new ArrayList<>();

    // Rebuilds a string from the XOR-masked table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    public VideoPlayerController(KsFragment fragment, DetailVideoView videoView, AdTemplate adTemplate) {
        this.fragment = fragment;
        context = fragment.getContext();
        this.adTemplate = adTemplate;

        //获取播放地址和photoId
        if (AdTemplateUtils.isAdTemplate(adTemplate)) {
            AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
            playUrl = AdInfoHelper.getVideoUrl(adInfo);
            photoId = AdInfoHelper.getPhotoId(adInfo);
        } else {
            PhotoInfo photoInfo = AdTemplateUtils.getPhotoInfo(adTemplate);
            playUrl = PhotoInfoUtils.getVideoUrl(photoInfo);
            photoId = PhotoInfoUtils.getPhotoId(photoInfo);
        }
        player = new VideoPlayer(fragment, null, videoView, adTemplate, 0);
        // The video view's grandparent, so the view must already sit at least two levels deep in a
        // hierarchy when the controller is built.
        container = (ViewGroup) videoView.getParent().getParent();
    }

    /**
     * The cache setting is read on every call, so each startPlay picks up its current value. When
     * the cache is off, the raw URL is used.
     */
    private String getPlayUrl() {
        if (SdkConfigManager.isVideoCacheEnabled()) {
            return VideoCacheManager.getInstance(context.getApplicationContext()).getPlayUrl(playUrl);
        }
        return playUrl;
    }

    public void seekTo(long time) {
        player.seekTo(time);
    }

    public void addVideoListener(VideoPlayListener listener) {
        player.addVideoPlayListener(listener);
    }

    /**
     * A new configuration is built on each call, so the play URL and player status reflect their
     * state at the time of that call.
     */
    public void startPlay(boolean needHideControl) {
        KsLogger.debug(decode(0, 25, 3745), decode(25, 49, 7744));

        VideoPlayConfig playConfig = new VideoPlayConfig
                .Builder()
                .videoUrl(getPlayUrl())
                .manifest(PhotoInfoUtils.getManifest(AdTemplateUtils.getPhotoInfo(adTemplate)))
                .videoPlayerStatus(adTemplate.mVideoPlayerStatus)
                .playInfo(VideoPlayInfoHelper.create(adTemplate))
                .build();

        // The start is reported before the player is prepared and notified.
        ReportHelper.onStartPlay();

        player.prepare(playConfig, needHideControl);
        player.notifyPlayStart();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void removeVideoListener(VideoPlayListener listener) {
        player.removeVideoPlayListener(listener);
    }

    public boolean isPaused() {
        return player.isPaused();
    }

    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    /**
     * Only acts while the fragment is resumed. The player resumes when no condition answers true,
     * which includes the case of an empty list.
     */
    public void resumeIfReady() {
        if (fragment.isResumed()) {
            // Once a condition answers true the remaining ones are not asked.
            boolean intercepted = false;
            for (PlayCondition condition : listeners) {
                if (!intercepted && condition.isReady()) {
                    intercepted = true;
                }
            }

            if (!intercepted) {
                player.resume();
            }
        }
    }

    public void pausePlay() {
        player.pause();
    }

    /**
     * Releases the player without the null check that stopPlayer performs.
     */
    public void releasePlayer() {
        player.release();
    }

    public void stopPlayer() {
        // This is the only player call here that checks for null.
        if (player != null) {
            player.release();
        }
    }

    public String getSessionId() {
        return player.getSessionId();
    }

    public int getPlayerProgress() {
        return player.getProgress();
    }

    public int getMediaPlayerType() {
        return player.getMediaPlayerType();
    }
}
