package com.kwad.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/** The SDK's toasts, shown on the main thread whatever thread asks. */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        showToast(context, message, 0L);
    }

    /** A duration of 3 seconds or more shows a long toast. */
    public static void showToast(final Context context, final String message, final long durationMs) {
        if (context == null || message == null) {
            return;
        }
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), message,
                        durationMs >= 3000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showNetworkErrorToast(Context context) {
        showToast(context, "网络错误，请稍后再试");
    }

    public static void showNoNetworkToast(Context context) {
        showToast(context, "网络未连接，请检查网络");
    }

    public static void showRetryErrorToast(Context context) {
        showToast(context, "加载失败，请重试");
    }

    public static void showErrorToast(Context context) {
        showToast(context, "出错了，请稍后再试");
    }
}
