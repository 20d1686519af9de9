package com.kwad.sdk.contentalliance.detail.video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video player of one item page: it plays the template's video on the page's DetailVideoView
 * through a MediaPlayer. As a listener of the page's lifecycle it prepares the video when the page
 * becomes the pager's current one, plays it while the page plays (over and over) and pauses it when
 * the page stops; its listeners hear each step through the play listener.
 */
public class VideoPlayer extends AdDetailLifecycleAdapter {
    private static final String TAG = "VideoPlayer";
    /** The player kernel, as the template reports it: Android's own MediaPlayer. */
    private static final int MEDIA_PLAYER_TYPE = 0;
    private static final long PROGRESS_INTERVAL = 500;

    private final DetailVideoView videoView;
    private final AdTemplate adTemplate;
    private final List<VideoPlayListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean preparing;
    private boolean prepared;
    /** Set while the page plays: the video starts once prepared and replays after each completion. */
    private boolean playWhenReady;
    /** The next start plays from the beginning (the first one, and each after a completion). */
    private boolean fromStart = true;
    private long prepareStartTime;
    private long prepareDuration;
    /** The URL a config gave to play instead of the template's own (the video cache's for it). */
    private String videoUrl;
    /** An item page's video plays again after its end; a config's (the landscape page's) stops there. */
    private boolean replay = true;
    private String sessionId = "";
    private boolean paused;
    private int bufferPercent;

    private final VideoPlayListener playListener = new VideoPlayListener() {
        @Override
        public void onVideoPreparing() {
            for (VideoPlayListener listener : listeners) {
                listener.onVideoPreparing();
            }
        }

        @Override
        public void onVideoPrepared() {
            for (VideoPlayListener listener : listeners) {
                listener.onVideoPrepared();
            }
        }

        @Override
        public void onVideoPlayStart() {
            for (VideoPlayListener listener : listeners) {
                listener.onVideoPlayStart();
            }
        }

        @Override
        public void onVideoPlaying() {
            for (VideoPlayListener listener : listeners) {
                listener.onVideoPlaying();
            }
        }

        @Override
        public void onVideoPlayPaused() {
            for (VideoPlayListener listener : listeners) {
                listener.onVideoPlayPaused();
            }
        }

        @Override
        public void onVideoPlayBufferingStart() {
            for (VideoPlayListener listener : listeners) {
                listener.onVideoPlayBufferingStart();
            }
        }

        @Override
        public void onVideoPlayBufferingEnd() {
            for (VideoPlayListener listener : listeners) {
                listener.onVideoPlayBufferingEnd();
            }
        }

        @Override
        public void onVideoPlayCompleted() {
            for (VideoPlayListener listener : listeners) {
                listener.onVideoPlayCompleted();
            }
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            for (VideoPlayListener listener : listeners) {
                listener.onVideoPlayError(what, extra);
            }
        }

        @Override
        public void onVideoPlayProgress(long duration, long position) {
            for (VideoPlayListener listener : listeners) {
                listener.onVideoPlayProgress(duration, position);
            }
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                playListener.onVideoPlayProgress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoPlayer(KsFragment fragment, SlidePlayViewPager viewPager, DetailVideoView videoView, AdTemplate adTemplate, int index) {
        this.videoView = videoView;
        this.adTemplate = adTemplate;
    }

    /** The listener through which the player tells every listener added to it. */
    public VideoPlayListener getPlayListener() {
        return playListener;
    }

    public void addVideoPlayListener(VideoPlayListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeVideoPlayListener(VideoPlayListener listener) {
        listeners.remove(listener);
    }

    /** The playing video's size, 0 until it is prepared. */
    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPreparing() {
        return preparing;
    }

    public int getMediaPlayerType() {
        return MEDIA_PLAYER_TYPE;
    }

    /** What the play-start report carries about the player: the video's URL and how long it took to prepare. */
    public String getPlayInfo() {
        JSONObject playInfo = new JSONObject();
        try {
            playInfo.put("url", AdTemplateUtils.getVideoUrl(adTemplate));
            playInfo.put("prepareTime", prepareDuration);
            playInfo.put("mediaPlayerType", MEDIA_PLAYER_TYPE);
        } catch (JSONException e) {
            KsLogger.printException(e);
        }
        return playInfo.toString();
    }

    /** Plays the config's URL from now on: prepare loads it. */
    public void prepare(VideoPlayConfig config, boolean hideControl) {
        videoUrl = config.videoUrl;
        replay = false;
        prepare();
    }

    /** Loads the template's video and prepares it; a video without a URL fails at once. */
    public void prepare() {
        if (preparing || prepared) {
            return;
        }
        String url = videoUrl != null ? videoUrl : AdTemplateUtils.getVideoUrl(adTemplate);
        if (TextUtils.isEmpty(url)) {
            KsLogger.warn(TAG, "no video to play");
            playListener.onVideoPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    preparing = false;
                    prepared = true;
                    prepareDuration = SystemClock.elapsedRealtime() - prepareStartTime;
                    playListener.onVideoPrepared();
                    if (playWhenReady) {
                        start();
                    }
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer player, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        playListener.onVideoPlayBufferingStart();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        playListener.onVideoPlayBufferingEnd();
                    }
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    handler.removeCallbacks(progressTask);
                    fromStart = true;
                    playListener.onVideoPlayCompleted();
                    if (playWhenReady && replay) {
                        start();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    KsLogger.warn(TAG, "video error " + what + "/" + extra);
                    handler.removeCallbacks(progressTask);
                    preparing = false;
                    prepared = false;
                    player.reset();
                    playListener.onVideoPlayError(what, extra);
                    return true;
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer player, int percent) {
                    bufferPercent = percent;
                }
            });
            if (videoView != null) {
                videoView.setMediaPlayer(mediaPlayer);
            }
        }
        try {
            sessionId = UUID.randomUUID().toString();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(false);
            preparing = true;
            prepareStartTime = SystemClock.elapsedRealtime();
            playListener.onVideoPreparing();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            KsLogger.printException(e);
            preparing = false;
            mediaPlayer.reset();
            playListener.onVideoPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void start() {
        if (!prepared || mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.start();
        paused = false;
        if (fromStart) {
            fromStart = false;
            playListener.onVideoPlayStart();
        }
        playListener.onVideoPlaying();
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /** Goes on playing a prepared video where it was paused. */
    public void resume() {
        start();
    }

    public void pause() {
        handler.removeCallbacks(progressTask);
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            playListener.onVideoPlayPaused();
        }
    }

    /** Frees the MediaPlayer; the next prepare loads the video again. */
    public void release() {
        playWhenReady = false;
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            if (videoView != null) {
                videoView.setMediaPlayer(null);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        preparing = false;
        prepared = false;
        fromStart = true;
        paused = false;
    }

    /** Paused by a call, not yet resumed. */
    public boolean isPaused() {
        return paused;
    }

    public void seekTo(long position) {
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** How much of the video is loaded, in percent. */
    public int getProgress() {
        return bufferPercent;
    }

    /** The id of the current load of the video, new at each prepare. */
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void onPageAttached() {
        prepare();
    }

    @Override
    public void notifyPlayStart() {
        playWhenReady = true;
        if (prepared) {
            start();
        } else {
            prepare();
        }
    }

    @Override
    public void notifyPlayStop() {
        playWhenReady = false;
        pause();
    }
}
