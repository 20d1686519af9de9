package com.kwad.sdk.contentalliance.refreshview;

import android.content.Context;

import com.kwad.sdk.utils.ViewUtils;

/** The feed's pull: the view follows half the drag, up to twice the 60 dp that refresh. */
public class ShootRefreshHeader implements RefreshHeader {
    private final float refreshDistance;

    public ShootRefreshHeader(Context context) {
        refreshDistance = ViewUtils.dip2px(context, 60f);
    }

    @Override
    public float getPullDistance(float dragDistance) {
        return Math.min(dragDistance / 2, refreshDistance * 2);
    }

    @Override
    public float getRefreshDistance() {
        return refreshDistance;
    }
}
