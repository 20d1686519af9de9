/*
 * Tracks one package's loading with two counters, one bumped per finished emotion entry and one
 * per finished image. It reports the package to the listener once both counters reach the emotion
 * count, or reports it as failed through fail. finish and fail share the active flag under lock,
 * so whichever runs first decides and the other does nothing. Only that first call runs onFinish.
 */
package com.kwad.sdk.emotion.loader;

import com.kwad.sdk.emotion.EmotionPackageListener;
import com.kwad.sdk.emotion.model.EmotionPackage;
import com.kwad.sdk.utils.CheckUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 两个计数都达到表情数量时, 只通知一次完成
 */
public class PackageLoadCallback extends CountProvider {
    private static short[] encodedStrings = {25590, 26316, 22083, 22209, 23831, 22474, 1209, 1201, 1203, 1206, 1205,
            1276, 1196, 1213, 1215, 1207, 1213, 1211, 1209, 19354, -30497, 29172, 19034, 1211, 1209, 1192, 25831,
            25004, 1266, 7798, 7805, 7781, 7804, 7806, 7805, 7795, 7798, 7730, 7795, 7806, 7806, 7730, 7793, 7798,
            7804, 7730, 7796, 7795, 7803, 7806, 7740};
    private final AtomicInteger packageDoneCount = new AtomicInteger(0);
    private final AtomicInteger imageDoneCount = new AtomicInteger(0);
    private final Object lock = new Object();
    private final EmotionPackage emotionPackage;
    private final EmotionPackageListener listener;
    /**
     * The checks outside lock are only a fast path; the check that decides is repeated inside
     * lock.
     */
    private boolean active;
    private final Runnable onFinish;


    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }


    PackageLoadCallback(EmotionPackage emotionPackage,
                        EmotionPackageListener listener,
                        Runnable onFinish) {
        this.listener = listener;
        this.emotionPackage = emotionPackage;
        this.onFinish = onFinish;
        active = true;
    }


    /**
     * Exceptions from onFinish are printed and swallowed, so the caller of finish or fail never
     * sees them and the listener call already made stands.
     */
    private void runFinishTask() {
        try {
            onFinish.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns 0 when checkNotNull hands back null for the package. With a count of 0, the first
     * done event of either kind satisfies both comparisons and finishes.
     */
    @Override
    public int getEmotionCount() {
        String message = decodeString(0, 29, 1244);
        if (CheckUtils.checkNotNull(emotionPackage,
                message)
                == null) {
            return 0;
        }
        CheckUtils.checkNotNull(emotionPackage.emotions,
                message);
        return emotionPackage.emotions.size();
    }


    /**
     * Both counters must reach the count. With 3 emotions, three package events and two image
     * events wait until the third image event, whose onImageDone sees both at 3. Events after that
     * only raise the counters, because active is already false.
     */
    void onPackageDone() {
        if (packageDoneCount.incrementAndGet() >= getEmotionCount() &&
                imageDoneCount.get() >= getEmotionCount() && active) {
            finish();
        }
    }


    void onImageDone() {
        if (imageDoneCount.incrementAndGet() >= getEmotionCount() &&
                packageDoneCount.get() >= getEmotionCount() && active) {
            finish();
        }
    }


    /**
     * Reached from whichever done call sees both counters full; the recheck under lock keeps two
     * racing threads from notifying twice.
     */
    void finish() {
        if (!active) {
            return;
        }
        synchronized (lock) {
            if (active) {
                if (listener != null) {
                    listener.onPackageLoaded(emotionPackage);
                }
                active = false;
                runFinishTask();
            }
        }
    }


    /**
     * Has the same once-only rule as finish, so a failure reported after completion is ignored,
     * and the reverse also holds.
     */
    void fail() {
        if (!active) {
            return;
        }
        synchronized (lock) {
            if (active) {
                if (listener != null) {
                    listener.onPackageFailed(emotionPackage, new IllegalStateException(decodeString(29, 51, 7698)));
                }
                active = false;
                runFinishTask();
            }
        }
    }
}
