package com.kwad.sdk.utils;

import android.graphics.Rect;
import android.view.View;

/** Helpers over the SDK's views. */
public class ViewUtils2 {

    /**
     * True when at least percent of the view's area is on the screen (and, when
     * requireWindowFocus, its window has the focus).
     */
    public static boolean isVisible(View view, int percent, boolean requireWindowFocus) {
        if (view == null || !view.isShown() || (requireWindowFocus && !view.hasWindowFocus())) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        return area > 0 && (long) rect.width() * rect.height() * 100 >= area * percent;
    }
}
