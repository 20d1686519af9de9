/*
 * Lets a scrollable first child inside a ViewPager2 keep the drags it can scroll, by switching the
 * parent's disallow-intercept flag while this host sees each intercepted event. It finds the
 * nearest ViewPager2 ancestor and checks whether the child can scroll along that pager's
 * orientation. On ACTION_DOWN it records the touch point and blocks interception. On ACTION_MOVE,
 * once the scaled movement passes the touch slop, it keeps or releases that block based on the
 * drag's direction and whether the child can still scroll that way.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * A layout that deals with receiving pointer events that should be
 * handled by a child instead.
 */
public final class NestedScrollableHost extends FrameLayout {

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Scaled distance a finger must travel before a move counts as a drag;
        // handleInterceptTouchEvent compares the scaled deltas against it.
        touchSlop = configuration.getScaledTouchSlop();
    }

    private ViewPager2 getParentViewPager() {
        ViewParent viewParent = getParent();
        View v = viewParent instanceof View ? (View) viewParent : null;
        // Climbs the ancestors until one is a ViewPager2 or a parent is not a View; returns null
        // when no pager encloses this host.
        while (v != null && !(v instanceof ViewPager2)) {
            final ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent: null;
        }
        return v instanceof ViewPager2 ? (ViewPager2) v : null;
    }

    private View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private int touchSlop = 0;
    private float lastTouchX = 0f;
    private float lastTouchY = 0f;

    private boolean canChildScroll(int orientation, float delta) {
        // Finger delta and scroll direction have opposite signs, e.g. delta 12 (finger moving
        // right or down) gives direction -1, asking whether the child can scroll back toward its
        // start.
        int direction = (int) -Math.signum(delta);

        switch (orientation) {
            // The cases match ViewPager2.ORIENTATION_HORIZONTAL (0) and ORIENTATION_VERTICAL (1);
            // any other value throws.
            case 0:
                View hTarget = getChild();
                return hTarget != null && hTarget.canScrollHorizontally(direction);
            case 1:
                View vTarget = getChild();
                return vTarget != null && vTarget.canScrollVertically(direction);
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent e) {
        // Only the ancestors' intercept flag changes; the return value still comes from
        // FrameLayout.
        handleInterceptTouchEvent(e);
        return super.onInterceptTouchEvent(e);
    }

    private void handleInterceptTouchEvent(MotionEvent e) {
        ViewPager2 parentViewPager = getParentViewPager();
        if (parentViewPager == null) {
            return;
        }
        int orientation = parentViewPager.getOrientation();
        // A child that can scroll neither way along the pager's axis leaves the pager's normal
        // handling untouched.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return;
        }

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = e.getX();
            lastTouchY = e.getY();
            // Blocking at down stops the pager claiming the gesture before its direction is known;
            // the request passes on up through the ancestors.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = e.getX() - lastTouchX;
            float dy = e.getY() - lastTouchY;
            boolean isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
            // Deltas run from the down point because lastTouch is not updated on moves. Movement
            // along the pager axis is halved, e.g. horizontal pager, dx 20, dy 12 gives 10 and 12,
            // so the drag counts as cross-axis.
            float scaleDx = Math.abs(dx) * (isVpHorizontal ? .5f : 1f);
            float scaleDy = Math.abs(dy) * (isVpHorizontal ? 1f : .5f);

            if (scaleDx > touchSlop || scaleDy > touchSlop) {
                // True when the drag is mostly perpendicular to the pager axis; interception is
                // then handed back to the ancestors.
                if (isVpHorizontal == (scaleDy > scaleDx)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // Along the pager axis the child keeps the drag only if it can still scroll
                    // that way; otherwise the pager may take over and page.
                    if (canChildScroll(orientation, isVpHorizontal ? dx : dy)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
    }
}
