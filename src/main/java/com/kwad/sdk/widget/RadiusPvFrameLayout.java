package com.kwad.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.kwad.sdk.core.view.AdBasePvFrameLayout;

/** A card's root that tells its listener each time it becomes visible (a page view). */
public class RadiusPvFrameLayout extends AdBasePvFrameLayout {

    public interface VisibleListener extends com.kwad.sdk.widget.VisibleListener {
    }

    public RadiusPvFrameLayout(Context context) {
        super(context);
    }

    public RadiusPvFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearVisibleListener() {
        setVisibleListener(null);
    }
}
