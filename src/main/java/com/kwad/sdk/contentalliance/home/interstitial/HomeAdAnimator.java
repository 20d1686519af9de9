/*
 * Runs an entrance animation and an exit animation on one view with Android AnimatorSets, and
 * passes their start and end to an optional callback. show() plays three ObjectAnimators together:
 * two go from 0.8 to 1.0 over 700 ms and one goes from 0 to 1 over 500 ms, and the view is made
 * visible when the set starts. hide() plays the reverse in 400 ms and sets the view GONE when the
 * set ends. Each call replaces the stored set, so cancel() reaches only the latest show set and
 * the latest hide set.
 */
package com.kwad.sdk.contentalliance.home.interstitial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class HomeAdAnimator {
    /**
     * Table that decode reads in slices; show and hide each take three consecutive slices, which
     * together cover indices 0 to 34.
     */
    private static short[] encoded = {8157, 8141, 8143, 8130, 8139, 8182, 6343, 6359, 6357, 6360, 6353, 6381, 5092, 5097,
            5109, 5101, 5092, 1727, 1711, 1709, 1696, 1705, 1684, 1802, 1818, 1816, 1813, 1820, 1824, 1791, 1778, 1774,
            1782, 1791};

    /**
     * Set built by the latest show() call; null until show() runs with a non-null view.
     */
    private AnimatorSet showAnimator = null;

    /**
     * Set built by the latest hide() call; null until hide() runs with a non-null view.
     */
    private AnimatorSet hideAnimator = null;

    /**
     * Both methods are called from the AnimatorSet listener, onStart when the set begins and onEnd
     * when it finishes.
     */
    public interface AnimationCallback {
        void onEnd();

        void onStart();
    }

    // Restores a string from the XOR-encoded table.
    private static String decode(int start, int end, int key) {
        // end must not be less than start, or the array size is negative. Each entry is XORed with
        // key and then cut to a 16-bit char.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Android's Animator.cancel() also delivers onAnimationEnd. Cancelling a running hide set
     * therefore still sets the view GONE, and either set still calls the callback's onEnd.
     */
    public void cancel() {
        if (this.showAnimator != null) {
            this.showAnimator.cancel();
        }
        if (this.hideAnimator != null) {
            this.hideAnimator.cancel();
        }
    }

    /**
     * A null view does nothing, and the callback is never called.
     */
    public void show(final View view, final AnimationCallback animationCallback) {
        if (view != null) {
            // A previous show set is overwritten, not cancelled, so two calls in a row can leave
            // two sets running on the same view.
            this.showAnimator = new AnimatorSet();
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, decode(0, 6, 8110), new float[]{0.8f, 1.0f});
            ofFloat.setDuration(700L);
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, decode(6, 12, 6324), new float[]{0.8f, 1.0f});
            ofFloat2.setDuration(700L);
            ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(view, decode(12, 17, 4997), new float[]{0.0f, 1.0f});
            ofFloat3.setDuration(500L);
            // All three start at once. The 500 ms animator ends 200 ms before the two 700 ms ones,
            // so the set lasts 700 ms.
            this.showAnimator.playTogether(new Animator[]{ofFloat, ofFloat2, ofFloat3});
            this.showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The view becomes visible when the set starts, so a view left GONE by hide()
                    // can animate back in.
                    view.setVisibility(View.VISIBLE);
                    if (animationCallback != null) {
                        animationCallback.onStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (animationCallback != null) {
                        animationCallback.onEnd();
                    }
                }
            });
            this.showAnimator.start();
        }
    }

    public void hide(final View view, final AnimationCallback animationCallback) {
        if (view != null) {
            this.hideAnimator = new AnimatorSet();
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, decode(17, 23, 1740), new float[]{1.0f, 0.8f});
            ofFloat.setDuration(400L);
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, decode(23, 29, 1913), new float[]{1.0f, 0.8f});
            ofFloat2.setDuration(400L);
            ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(view, decode(29, 34, 1694), new float[]{1.0f, 0.0f});
            ofFloat3.setDuration(200L);
            // The 200 ms delay plus the 200 ms duration ends this animator at 400 ms, the same
            // moment the other two end, so the whole set lasts 400 ms.
            ofFloat3.setStartDelay(200L);
            this.hideAnimator.playTogether(new Animator[]{ofFloat, ofFloat2, ofFloat3});
            this.hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (animationCallback != null) {
                        animationCallback.onStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The view is set GONE only after the set ends (or is cancelled), so it stays
                    // on screen for the whole exit animation.
                    view.setVisibility(View.GONE);
                    if (animationCallback != null) {
                        animationCallback.onEnd();
                    }
                }
            });
            this.hideAnimator.start();
        }
    }
}
