package com.kwad.sdk.contentalliance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A frame whose touches also go to the gesture detectors added to it (taps and double taps on a player). */
public class KsAdFrameLayout extends FrameLayout {
    private final List<GestureDetector> gestureDetectors = new CopyOnWriteArrayList<>();

    public KsAdFrameLayout(Context context) {
        super(context);
    }

    public KsAdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addGestureDetector(GestureDetector detector) {
        if (!gestureDetectors.contains(detector)) {
            gestureDetectors.add(detector);
        }
    }

    public void removeGestureDetector(GestureDetector detector) {
        gestureDetectors.remove(detector);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (GestureDetector detector : gestureDetectors) {
            detector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
