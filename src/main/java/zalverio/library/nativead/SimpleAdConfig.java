package zalverio.library.nativead;

import android.content.Context;
import android.view.View;

import java.util.List;

import zalverio.library.ad.listener.VideoAdListener;
import zalverio.library.ad.model.IAdmNativeVideoAd;
import zalverio.library.sdk.AdReporter;
import zalverio.library.video.VideoPlayerView;

/**
 * A video ad: the video's URL and the trackers of its playback, and the view that plays it.
 */
public class SimpleAdConfig extends NativeAdImpl implements IAdmNativeVideoAd {

    private String videoUrl;
    private int videoDuration;
    private List<String> startTrackers;
    private List<String> closeTrackers;
    private List<String> errorTrackers;
    private List<String> completedTrackers;
    private VideoAdListener videoListener;

    public SimpleAdConfig(String imageUrl, String adId, List<String> clickUrls, List<String> exposureUrls, String key,
                          String packageName, List<String> closeUrls, List<String> openUrls, List<String> installUrls,
                          List<String> downloadUrls, String appName, List<String> imageList, List<String> videoUrls,
                          boolean supportExpand, String ecpm, String creativeId, int creativeMd5) {
        super(imageUrl, adId, clickUrls, exposureUrls, key, packageName, closeUrls, openUrls, installUrls, downloadUrls,
                appName, imageList, videoUrls, supportExpand, ecpm, creativeId, creativeMd5);
    }

    /**
     * The video and its trackers. The size and the page, end, progress and mute trackers are read from
     * the answer but used by nothing here.
     */
    public void setVideoInfo(String videoUrl, int duration, long size, List<String> startTrackers,
                             List<String> pageTrackers, List<String> endTrackers, List<String> progressTrackers,
                             List<String> muteTrackers, List<String> closeTrackers, List<String> errorTrackers,
                             List<String> completedTrackers) {
        this.videoUrl = videoUrl;
        this.videoDuration = duration;
        this.startTrackers = startTrackers;
        this.closeTrackers = closeTrackers;
        this.errorTrackers = errorTrackers;
        this.completedTrackers = completedTrackers;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    @Override
    public void registerVideoListener(VideoAdListener listener) {
        this.videoListener = listener;
    }

    /** A muted player of the video, started at once when {@code autoPlay}. */
    @Override
    public View getAdView(Context context, boolean autoPlay) {
        final VideoPlayerView player = new VideoPlayerView(context, videoUrl, false, true, false);
        player.setAdmobileVideoListener(new VideoPlayerView.VideoListener() {
            @Override
            public void onVideoPrepared(long duration) {
                onVideoStarted();
                if (videoListener != null) {
                    videoListener.onVideStart(SimpleAdConfig.this);
                }
            }

            @Override
            public void onVideoCompletion() {
                onVideoCompleted();
                if (videoListener != null) {
                    videoListener.onVideoFinish(SimpleAdConfig.this);
                }
            }

            @Override
            public void onVideoPosition(int position, int duration) {
            }

            @Override
            public void onVideoError() {
                onVideoFailed();
                if (videoListener != null) {
                    videoListener.onVideoError(SimpleAdConfig.this);
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public boolean onVideoInfoChanged(int what, int extra) {
                return false;
            }
        });
        if (autoPlay) {
            player.play();
        }
        return player;
    }

    public void onVideoStarted() {
        AdReporter.getInstance().reportUrls(startTrackers, false);
    }

    public void onVideoCompleted() {
        AdReporter.getInstance().reportUrls(completedTrackers, false);
    }

    public void onVideoFailed() {
        AdReporter.getInstance().reportUrls(errorTrackers, false);
    }

    public void onVideoClosed() {
        AdReporter.getInstance().reportUrls(closeTrackers, false);
    }
}
