package cn.zalretro.adsuyi.ad.expose;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 曝光检测：定时查看广告视图，展示在屏幕上时回调一次 onExpose
 */
public class ADSuyiExposeChecker {

    private static final long CHECK_INTERVAL_MILLIS = 200;

    private final boolean checkVisibleArea;
    private final boolean checkWindowFocus;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable checkTask = this::check;
    private ADSuyiExposeListener listener;
    private WeakReference<View> viewRef;

    /**
     * @param checkVisibleArea 要求视图至少一半面积在屏幕内
     * @param checkWindowFocus 要求视图所在窗口在前台（有焦点）
     */
    public ADSuyiExposeChecker(boolean checkVisibleArea, boolean checkWindowFocus, ADSuyiExposeListener listener) {
        this.checkVisibleArea = checkVisibleArea;
        this.checkWindowFocus = checkWindowFocus;
        this.listener = listener;
    }

    public void startExposeCheck(View view) {
        if (listener == null || view == null) {
            return;
        }
        handler.removeCallbacks(checkTask);
        viewRef = new WeakReference<>(view);
        handler.post(checkTask);
    }

    private void check() {
        View view = viewRef == null ? null : viewRef.get();
        if (view == null || listener == null) {
            return;
        }
        if (isExposed(view)) {
            listener.onExpose();
        } else {
            handler.postDelayed(checkTask, CHECK_INTERVAL_MILLIS);
        }
    }

    private boolean isExposed(View view) {
        if (!view.isShown() || view.getWindowToken() == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        if (checkWindowFocus && !view.hasWindowFocus()) {
            return false;
        }
        if (checkVisibleArea) {
            Rect visible = new Rect();
            return view.getGlobalVisibleRect(visible)
                    && 2L * visible.width() * visible.height() >= (long) view.getWidth() * view.getHeight();
        }
        return true;
    }

    public void releaseExposeCheck() {
        handler.removeCallbacks(checkTask);
        listener = null;
        viewRef = null;
    }
}
