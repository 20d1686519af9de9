package com.kwad.sdk.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.kwad.sdk.widget.VisibleListener;

/** The root of an item page, which tells its listener each time it becomes visible (a page view). */
public class AdBasePvFrameLayout extends AdBaseFrameLayout {
    private VisibleListener visibleListener;

    public AdBasePvFrameLayout(Context context) {
        super(context);
    }

    public AdBasePvFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibleListener(VisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible && visibleListener != null) {
            visibleListener.onVisible();
        }
    }
}
