package com.kwad.sdk.contentalliance.detail.playtime;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;

import com.kwad.sdk.KsAdSDKImpl;

/**
 * The sound and the screen a page's video plays with, as seen at each change of its play or
 * buffering state since the last reset: a state is 1 while it was on at every change, 2 once it
 * was off at one, 0 before any change.
 */
public class PlayStatusTracker {
    private final PlayStatus playStatus = new PlayStatus();

    /** The states the play-duration report carries. */
    public static class PlayStatus {
        private int volumeState;
        private int screenState;

        public int getVolumeState() {
            return volumeState;
        }

        public int getScreenState() {
            return screenState;
        }
    }

    public void onPlayStateChanged() {
        track();
    }

    public void onBufferingChanged() {
        track();
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    public void reset() {
        playStatus.volumeState = 0;
        playStatus.screenState = 0;
    }

    private void track() {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        playStatus.volumeState = merge(playStatus.volumeState, audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        playStatus.screenState = merge(playStatus.screenState, powerManager != null && powerManager.isInteractive());
    }

    private static int merge(int state, boolean on) {
        return (state == 2 || !on) ? 2 : 1;
    }
}
