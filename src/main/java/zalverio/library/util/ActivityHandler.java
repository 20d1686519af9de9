package zalverio.library.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * What an ad page asks of its screen: its progress and title shown, its video full screen in the video
 * container (the back key leaves it), and a file chosen (the screen hands on the chooser's result).
 */
public class ActivityHandler extends WebChromeClient {

    private static final int REQUEST_FILE = 0x0adf;

    private final Activity activity;
    private final ProgressBar progressBar;
    private final TextView titleView;
    private final FrameLayout videoContainer;
    private View customView;
    private CustomViewCallback customViewCallback;
    private ValueCallback<Uri[]> fileCallback;

    public ActivityHandler(Activity activity, ProgressBar progressBar, TextView titleView, FrameLayout videoContainer) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.videoContainer = videoContainer;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoContainer == null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        videoContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        videoContainer.removeView(customView);
        videoContainer.setVisibility(View.GONE);
        customView = null;
        customViewCallback.onCustomViewHidden();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        fileCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_FILE);
            return true;
        } catch (Exception e) {
            fileCallback = null;
            return false;
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE && fileCallback != null) {
            fileCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }

    /** True when the back key only left the full-screen video. */
    public boolean handleBackPressed() {
        if (customView == null) {
            return false;
        }
        onHideCustomView();
        return true;
    }
}
