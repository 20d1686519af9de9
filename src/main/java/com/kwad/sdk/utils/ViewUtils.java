package com.kwad.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.core.deviceinfo.DeviceInfoContainer;
import com.kwad.sdk.core.response.model.PhotoInfo;

public class ViewUtils {
    private static long lastClickTime;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("ksadsdk_device_id", Context.MODE_PRIVATE);
    }

    /** The OAID saved by an earlier run, empty when none. */
    public static String getStoredOaid(Context context) {
        return preferences(context).getString("oaid", "");
    }

    public static void saveOaid(Context context, String oaid) {
        preferences(context).edit().putString("oaid", oaid).apply();
    }

    /** The device snapshot that requests carry, as JSON text. */
    public static String getDeviceInfo(Context context) {
        return DeviceInfoContainer.create().toJson().toString();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDimensionPixelSize(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(context, 24f);
    }

    /** How far content is kept down from the top of the screen: the status bar's height. */
    public static int getTopOffset(Context context) {
        return getStatusBarHeight(context);
    }

    /** A screen taller than 16:9, whose feed pages fill it whole. */
    public static boolean matchesFullMode(Context context) {
        return screenRatio(context) > 16f / 9f;
    }

    /** A screen of 16:9 or less, where a page has no room to spare. */
    public static boolean matchesLimitedMode(Context context) {
        return screenRatio(context) <= 16f / 9f;
    }

    /** The screen's long side over its short side. */
    private static float screenRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide == 0 ? 0f : (float) Math.max(metrics.widthPixels, metrics.heightPixels) / shortSide;
    }

    public static View inflate(ViewGroup parent, int layoutId, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attachToRoot);
    }

    /** The layout inflated with no parent. */
    public static View inflate(Context context, int layoutId, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, null, attachToRoot);
    }

    /** True for a click that follows the last one within half a second. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500L;
        lastClickTime = now;
        return fast;
    }

    /**
     * True when the view is shown on screen with at least percent of its area visible; with
     * checkWindowFocus its window must have the focus too.
     */
    public static boolean isVisible(View view, int percent, boolean checkWindowFocus) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0
                || (checkWindowFocus && !view.hasWindowFocus())) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long visibleArea = (long) rect.width() * rect.height();
        return visibleArea * 100 >= (long) percent * view.getWidth() * view.getHeight();
    }

    /**
     * Whether a video fills a width x height view cropped at its centre: a portrait video does (as
     * the feed shows its videos), a landscape one or one of unknown size is fitted to the width.
     */
    public static boolean shouldCenterCrop(Context context, int width, int height, PhotoInfo.VideoInfo videoInfo) {
        return videoInfo != null && videoInfo.width > 0 && videoInfo.height > videoInfo.width;
    }

    /** The activity the view lives in, else the view's own context. */
    public static Context findContext(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return view.getContext();
    }
}
