package com.kwad.sdk.contentalliance.refreshview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** The feed's refresh indicator: it turns with the pull and spins while the feed refreshes. */
public class ShootRefreshView extends View implements RefreshLayout.RefreshStatus {
    private ObjectAnimator spin;

    public ShootRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPull(float progress) {
        setRotation(progress * 360);
    }

    @Override
    public void onRefreshing() {
        spin = ObjectAnimator.ofFloat(this, View.ROTATION, getRotation(), getRotation() + 360);
        spin.setDuration(800);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spin.start();
    }

    @Override
    public void onReset() {
        if (spin != null) {
            spin.cancel();
            spin = null;
        }
        setRotation(0);
    }
}
