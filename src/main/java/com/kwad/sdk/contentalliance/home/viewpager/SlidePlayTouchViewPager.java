package com.kwad.sdk.contentalliance.home.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager whose pages go up and down: a swipe up shows the next page. It tells its touch listeners
 * of a touch and of a scroll, and its swipe listener of a swipe up past the last page or down past
 * the first.
 */
public class SlidePlayTouchViewPager extends ViewPager {
    private final List<OnPageTouchListener> touchListeners = new ArrayList<>();
    private final int touchSlop;
    private SwipeListener swipeListener;
    private float downY;

    public interface OnPageTouchListener {
        void onTouchDown();

        void onTouchScroll();
    }

    public interface SwipeListener {
        void onSwipeAtStart();

        void onSwipeAtEnd();
    }

    public SlidePlayTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOverScrollMode(OVER_SCROLL_NEVER);
        // each page is drawn where a vertical pager has it: the side step becomes an up or down one
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(-position * page.getWidth());
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    public void addOnPageTouchListener(OnPageTouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeOnPageTouchListener(OnPageTouchListener listener) {
        touchListeners.remove(listener);
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                for (OnPageTouchListener listener : new ArrayList<>(touchListeners)) {
                    listener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    for (OnPageTouchListener listener : new ArrayList<>(touchListeners)) {
                        listener.onTouchScroll();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                onSwipeEnd(event.getY() - downY);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void onSwipeEnd(float distanceY) {
        if (swipeListener == null || getAdapter() == null || Math.abs(distanceY) <= touchSlop) {
            return;
        }
        if (distanceY < 0 && getCurrentItem() == getAdapter().getCount() - 1) {
            swipeListener.onSwipeAtEnd();
        } else if (distanceY > 0 && getCurrentItem() == 0) {
            swipeListener.onSwipeAtStart();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }

    /** The event with its x and y swapped, in this view's size: an up or down move becomes a side one. */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            event.setLocation(event.getY() / height * width, event.getX() / width * height);
        }
        return event;
    }
}
