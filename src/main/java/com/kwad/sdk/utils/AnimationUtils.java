package com.kwad.sdk.utils;

import android.animation.ValueAnimator;
import android.view.View;

public class AnimationUtils {

    /** Slides the leaving view out to the left by offset while the coming view slides in from the right. */
    public static ValueAnimator createTranslationAnimator(final View leaving, final View coming, final float offset) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                leaving.setTranslationX(-offset * fraction);
                coming.setTranslationX(offset * (1f - fraction));
            }
        });
        return animator;
    }
}
