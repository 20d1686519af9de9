package com.kwad.sdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** The root container of an ad's views. */
public class AdBaseFrameLayout extends FrameLayout {

    public AdBaseFrameLayout(Context context) {
        super(context);
    }

    public AdBaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Where the last touch on the ad went down (x, y), for the click reports. */
    private final int[] touchCoords = new int[2];

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchCoords[0] = (int) event.getX();
            touchCoords[1] = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public int[] getTouchCoords() {
        return touchCoords.clone();
    }
}
