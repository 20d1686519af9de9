package com.kwad.sdk.contentalliance.home.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's frame that follows sideways swipes over it for its slide controller: one to the right,
 * when the controller allows it, past a quarter of its width is done (onSwiped), a shorter one is
 * canceled; a drag to the left moves the controller's side panel, and while it is open one to the right too.
 */
public class SwipeLayout extends FrameLayout {
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private SlideController touchDetector;
    private float downX;
    private float downY;
    private boolean swiping;

    public interface SwipeListener {
        void onSwiped();

        void onSwipeCanceled();
    }

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchDetector(SlideController touchDetector) {
        this.touchDetector = touchDetector;
    }

    public void addListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public boolean hasListener(SwipeListener listener) {
        return listeners.contains(listener);
    }

    public void removeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    /** Forgets a swipe under way. */
    public void reset() {
        swiping = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchDetector == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                boolean sideways = Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(event.getRawY() - downY);
                if (sideways && (dx > 0 ? touchDetector.isSwipeEnabled() || touchDetector.isOpened() : touchDetector.getSwipeCallback() != null)) {
                    swiping = true;
                }
                break;
            default:
                break;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (touchDetector == null) {
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE && (event.getRawX() < downX || touchDetector.isOpened())) {
            touchDetector.onDrag(event.getRawX() - downX);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (touchDetector.isSliding()) {
                touchDetector.onRelease();
                swiping = false;
                return true;
            }
            boolean swiped = swiping && action == MotionEvent.ACTION_UP && event.getRawX() - downX > getWidth() / 4f;
            swiping = false;
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                if (swiped) {
                    listener.onSwiped();
                } else {
                    listener.onSwipeCanceled();
                }
            }
        }
        return true;
    }
}
