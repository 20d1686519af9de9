/*
 * Wraps a VideoView around one fixed video path and turns MediaPlayer callbacks into calls on a
 * single VideoListener. play sets the path and starts playback; onPrepared then marks the view
 * prepared, applies the looping and volume flags, reports the duration and starts a
 * once-per-second position loop on a main-looper Handler. pausePlayback stores the position that
 * resumePlayback seeks back to, and the two methods stop and restart the loop. The prepared flag
 * gates resumePlayback and setMuted; errors and suspendPlayback clear it, and release detaches
 * every listener before suspending and dropping the Handler.
 */
package zalverio.library.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.VideoView;

import java.lang.reflect.Field;

public class VideoPlayerView extends VideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Length in milliseconds, read from the MediaPlayer in onPrepared. It stays 0 until then and
     * is sent with every position report.
     */
    private int duration;
    /**
     * Set true only in onPrepared. onError and suspendPlayback reset it, so the player must be
     * prepared again before resumePlayback or setMuted act.
     */
    private boolean prepared;
    private final boolean reportProgress;
    /**
     * Position in milliseconds captured by pausePlayback. resumePlayback seeks here after
     * restarting.
     */
    private int savedPosition;
    private boolean muted;
    private boolean looping;
    private final String videoPath;
    private VideoListener listener;
    /**
     * Runs on the main thread and handles only message 0. Each message schedules the next one,
     * which keeps the progress loop going until callbacks are removed or the field is set to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                scheduleProgressUpdate();
            }
        }
    };


    /**
     * Registers itself for error, prepare and completion events here. The size-change and info
     * listeners need the MediaPlayer, so they are attached in onPrepared. Nothing loads until play
     * is called.
     */
    public VideoPlayerView(Context context, String videoPath, boolean looping, boolean muted, boolean reportProgress) {
        super(context);
        this.videoPath = videoPath;
        this.looping = looping;
        this.muted = muted;
        this.reportProgress = reportProgress;
        this.setOnErrorListener(this);
        this.setOnPreparedListener(this);
        this.setOnCompletionListener(this);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (this.listener != null) {
            this.listener.onVideoSizeChanged(width, height);
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i(decodeString(245, 262, -21250), decodeString(262, 279, -20351));
        this.prepared = true;

        // Player setup is wrapped so that if any of these calls fails, prepared stays true, the
        // listener is still notified and progress still starts.
        try {
            this.duration = mp.getDuration();
            mp.setOnVideoSizeChangedListener(this);
            mp.setOnInfoListener(this);
            mp.setLooping(this.looping);
            boolean ex = this.muted;
            // Volume 0 on both channels mutes and 1 restores full level. The choice follows the
            // muted flag given to the constructor or last applied by setMuted.
            mp.setVolume(ex ? 0.0F : 1.0F, ex ? 0.0F : 1.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.listener != null) {
            // The listener gets VideoView's own getDuration widened to long, not the stored field.
            this.listener.onVideoPrepared(this.getDuration());
        }

        this.scheduleProgressUpdate();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // With no listener this returns false, so the info event counts as unhandled.
        return this.listener != null && this.listener.onVideoInfoChanged(what, extra);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i(decodeString(172, 189, 16730), decodeString(189, 208, 26606));

        if (this.listener != null) {
            this.listener.onVideoCompletion();
        }

        // The Handler is nulled here, not just cleared. No further position reports arrive after
        // completion, even if playback is later restarted.
        this.releaseHandler();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The message joins two decoded pieces with the what and extra codes, each code placed
        // after its piece.
        String errorMsg = decodeString(208, 222, -20656) + what + decodeString(222, 228, -16569) + extra;
        Log.i(decodeString(228, 245, -22028), errorMsg);
        this.prepared = false;
        if (this.listener != null) {
            this.listener.onVideoError();
        }

        // Only pending messages are removed and the Handler is kept, unlike in onCompletion.
        this.removeHandlerCallbacks();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    /**
     * Does nothing when no path was given. Each call sets the path again, so the player is
     * prepared afresh and onPrepared runs again. start is issued before preparation finishes, and
     * VideoView begins playback once it does.
     */
    public void play() {
        if (this.videoPath != null) {
            try {
                Log.i(decodeString(0, 17, 5836), decodeString(17, 34, 6581));
                this.setVideoPath(this.videoPath);
                this.requestFocus();
                this.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true only when the video was playing and pausable and the pause went through. Any
     * exception is printed and gives false.
     */
    public boolean pausePlayback() {
        try {
            boolean playing = this.isPlaying();
            boolean canPause = this.canPause();
            if (playing && canPause) {
                // Saving the position before pausing keeps the exact point, for example 4200 ms,
                // for resumePlayback to seek back to.
                this.savedPosition = this.getCurrentPosition();
                Log.i(decodeString(70, 87, 6194), decodeString(87, 104, 6821));
                this.pause();
                // Stops the progress loop while paused; resumePlayback restarts it.
                this.removeHandlerCallbacks();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true only when the video is not already playing and is still prepared. It fails
     * after suspendPlayback or an error until onPrepared runs again.
     */
    public boolean resumePlayback() {
        try {
            boolean playing = this.isPlaying();
            if (!playing && this.isPrepared()) {
                Log.i(decodeString(104, 121, 2207), decodeString(121, 139, 8861));
                this.start();
                // Seeks to savedPosition after starting, so a pause at 4200 ms resumes at 4200 ms.
                // If pausePlayback never saved a position, this seeks to 0.
                this.seekTo(this.savedPosition);
                this.scheduleProgressUpdate();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * pausePlayback's result is ignored, so this works whether or not the video was playing.
     * Afterwards the view counts as unprepared, and it returns false only if an exception escapes.
     */
    public boolean suspendPlayback() {
        try {
            Log.i(decodeString(139, 156, 1096), decodeString(156, 172, 3223));
            this.pausePlayback();
            this.suspend();
            this.prepared = false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isMuted() {
        return this.muted;
    }

    /**
     * Only a prepared player is changed. Before preparation, or when the reflective lookup throws,
     * the call has no effect and the muted flag keeps its old value, which onPrepared later
     * applies.
     */
    public void setMuted(boolean muted) {
        if (this.isPrepared()) {
            try {
                // The VideoView keeps its MediaPlayer in a private field
                Field field = Class.forName(decodeString(34, 58, 5258)).getDeclaredField(decodeString(58, 70, 285));
                field.setAccessible(true);
                ((MediaPlayer) field.get(this)).setVolume(muted ? 0.0F : 1.0F, muted ? 0.0F : 1.0F);
                // The flag is updated only after setVolume succeeds, which keeps isMuted in line
                // with the player.
                this.muted = muted;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setAdmobileVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    /**
     * Listeners are cleared first so that suspending does not call back into the old
     * VideoListener. Dropping the Handler afterwards ends progress reports for good.
     */
    public void release() {
        this.setOnErrorListener(null);
        this.setOnPreparedListener(null);
        this.setOnCompletionListener(null);
        this.setAdmobileVideoListener(null);
        this.suspendPlayback();
        this.releaseHandler();
    }

    /**
     * After this call scheduleProgressUpdate does nothing, because it checks the Handler for null.
     */
    public void releaseHandler() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

    }

    private void removeHandlerCallbacks() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Does nothing unless reportProgress was set and the Handler still exists. Removing queued
     * messages first keeps only one pending tick, so repeated calls do not stack up. Each call
     * also reports the position at once, for example 2500 of 10000 ms, and the next report comes
     * about 1000 ms later.
     */
    private void scheduleProgressUpdate() {
        if (this.reportProgress && this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler.sendEmptyMessageDelayed(0, 1000L);
            if (this.listener != null) {
                int currentPosition = this.getCurrentPosition();
                this.listener.onVideoPosition(currentPosition, this.duration);
            }

        }
    }

    // Decodes a slice of encodedStrings by XOR with the given key
    private static String decodeString(int start, int end, int key) {
        // Each char is the low 16 bits of the sign-extended short XORed with the key. The result
        // has end minus start chars, for example 17 for the slice from 0 to 17.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Callbacks the view forwards, each skipped when no listener is set. The boolean from
     * onVideoInfoChanged becomes onInfo's return value.
     */
    public interface VideoListener {
        void onVideoPrepared(long duration);

        void onVideoCompletion();

        void onVideoPosition(int position, int duration);

        void onVideoError();

        void onVideoSizeChanged(int width, int height);

        boolean onVideoInfoChanged(int what, int extra);
    }

    /**
     * Read only through decodeString. Each caller names its own start, end and key, and the slices
     * used lie back to back.
     */
    private static short[] encodedStrings = new short[]{(short)5773, (short)5800, (short)5793, (short)5795, (short)5806, (short)5797, (short)5792, (short)5801, (short)5786, (short)5797, (short)5800, (short)5801, (short)5795, (short)5786, (short)5797, (short)5801, (short)5819, (short)6598, (short)6593, (short)6612, (short)6599, (short)6593, (short)6627, (short)6620, (short)6609, (short)6608, (short)6618, (short)6552, (short)6552, (short)6552, (short)6552, (short)6552, (short)6552, (short)6539, (short)5355, (short)5348, (short)5358, (short)5368, (short)5349, (short)5347, (short)5358, (short)5284, (short)5373, (short)5347, (short)5358, (short)5357, (short)5359, (short)5374, (short)5284, (short)5340, (short)5347, (short)5358, (short)5359, (short)5349, (short)5340, (short)5347, (short)5359, (short)5373, (short)368, (short)336, (short)376, (short)377, (short)372, (short)380, (short)333, (short)369, (short)380, (short)356, (short)376, (short)367, (short)6259, (short)6230, (short)6239, (short)6237, (short)6224, (short)6235, (short)6238, (short)6231, (short)6244, (short)6235, (short)6230, (short)6231, (short)6237, (short)6244, (short)6235, (short)6231, (short)6213, (short)6869, (short)6852, (short)6864, (short)6870, (short)6848, (short)6899, (short)6860, (short)6849, (short)6848, (short)6858, (short)6792, (short)6792, (short)6792, (short)6792, (short)6792, (short)6792, (short)6811, (short)2270, (short)2299, (short)2290, (short)2288, (short)2301, (short)2294, (short)2291, (short)2298, (short)2249, (short)2294, (short)2299, (short)2298, (short)2288, (short)2249, (short)2294, (short)2298, (short)2280, (short)8943, (short)8952, (short)8942, (short)8936, (short)8944, (short)8952, (short)8907, (short)8948, (short)8953, (short)8952, (short)8946, (short)8880, (short)8880, (short)8880, (short)8880, (short)8880, (short)8880, (short)8867, (short)1033, (short)1068, (short)1061, (short)1063, (short)1066, (short)1057, (short)1060, (short)1069, (short)1054, (short)1057, (short)1068, (short)1069, (short)1063, (short)1054, (short)1057, (short)1069, (short)1087, (short)3300, (short)3299, (short)3320, (short)3303, (short)3265, (short)3326, (short)3315, (short)3314, (short)3320, (short)3258, (short)3258, (short)3258, (short)3258, (short)3258, (short)3258, (short)3241, (short)16667, (short)16702, (short)16695, (short)16693, (short)16696, (short)16691, (short)16694, (short)16703, (short)16652, (short)16691, (short)16702, (short)16703, (short)16693, (short)16652, (short)16691, (short)16703, (short)16685, (short)26497, (short)26496, (short)26541, (short)26497, (short)26499, (short)26526, (short)26498, (short)26507, (short)26522, (short)26503, (short)26497, (short)26496, (short)26563, (short)26563, (short)26563, (short)26563, (short)26563, (short)26563, (short)26576, (short)-20673, (short)-20674, (short)-20715, (short)-20702, (short)-20702, (short)-20673, (short)-20702, (short)-20611, (short)-20611, (short)-20611, (short)-20611, (short)-20611, (short)-20611, (short)-20626, (short)-16534, (short)-16534, (short)-16534, (short)-16534, (short)-16534, (short)-16519, (short)-22091, (short)-22128, (short)-22119, (short)-22117, (short)-22122, (short)-22115, (short)-22120, (short)-22127, (short)-22110, (short)-22115, (short)-22128, (short)-22127, (short)-22117, (short)-22110, (short)-22115, (short)-22127, (short)-22141, (short)-21313, (short)-21350, (short)-21357, (short)-21359, (short)-21348, (short)-21353, (short)-21358, (short)-21349, (short)-21336, (short)-21353, (short)-21350, (short)-21349, (short)-21359, (short)-21336, (short)-21353, (short)-21349, (short)-21367, (short)-20242, (short)-20241, (short)-20271, (short)-20237, (short)-20252, (short)-20239, (short)-20256, (short)-20237, (short)-20252, (short)-20251, (short)-20308, (short)-20308, (short)-20308, (short)-20308, (short)-20308, (short)-20308, (short)-20289};
}
