/*
 * Manages the detail page's title bar: the back button, a one-time height extension under a
 * translucent status bar, and the title text. onCreate finds the views. onBind wires the back
 * button, applies the status-bar padding and adds a request listener to callback.listeners, which
 * onUnbind removes. When an episode load succeeds, the title is taken from
 * callback.param.mTubeInfo if that is present. A back click reports the scene and then finishes
 * the hosting activity.
 */
package com.kwad.sdk.contentalliance.tube.detail.page;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.tube.TubeEpisodeRequester.RequestCallback;
import com.kwad.sdk.contentalliance.tube.detail.base.TubeDetailPresenter;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.utils.ActivityUtils;
import com.kwad.sdk.utils.ViewUtils;

public class TubeTitleBarPresenter extends TubeDetailPresenter implements View.OnClickListener {

    /**
     * Holds the shorts that decodeString turns into log text; each log call selects its own range
     * and key.
     */
    private static short[] STRING_DATA = {1944, 1951, 1944, 1925, 1976, 1948, 1948, 1940, 1923, 1922, 1944, 1927,
            1940, 1957, 1944, 1925, 1949, 1940, 1971, 1936, 1923, 2009, 2008, 2001, 1945, 1940, 1944, 1942, 1945, 1925,
            1996, 2770, 2803, 2788, 2787, 2770, 2799, 2802, 2794, 2787, 2756, 2791, 2804, 2774, 2804, 2787, 2805, 2787,
            2792, 2802, 2787, 2804, 388, 421, 434, 437, 388, 441, 420, 444, 437, 402, 433, 418, 384, 418, 437, 419,
            437, 446, 420, 437, 418, 5901, 5900, 5920, 5899, 5900, 5894, 5962, 5963};

    private ViewGroup titleBar;
    private View backButton;
    private TextView titleText;
    /**
     * Once set, this stays true for the presenter's lifetime, so later binds never grow the bar a
     * second time.
     */
    private boolean statusBarPaddingApplied;

    /**
     * XORs each short in [start, end) with key and returns the end - start resulting characters as
     * a string.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRING_DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void onBind() {
        super.onBind();

        backButton.setOnClickListener(this);
        KsLogger.debug(decodeString(52, 73, 464), decodeString(73, 81, 5986));

        // Runs on every bind, but the height is extended only once per title bar.
        applyStatusBarPadding();

        callback.listeners.add(tubeListener);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        titleBar = (ViewGroup) findView(R.id.ksad_tube_title_bar);
        backButton = findView(R.id.ksad_tube_left_back);
        titleText = (TextView) findView(R.id.ksad_tube_title);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();

        callback.listeners.remove(tubeListener);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            Activity activity = getActivity();
            // The report is sent before the null check, so a back click is reported even when
            // there is no activity to finish.
            ReportHelper.reportBackClick(callback.scene);

            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void applyStatusBarPadding() {
        Activity activity = getActivity();
        // Returning before the flag is set means a later bind that has an activity can still apply
        // the padding.
        if (activity == null) {
            return;
        }

        if (!statusBarPaddingApplied && ActivityUtils.hasTranslucentStatusBar(activity)) {
            statusBarPaddingApplied = true;
            // For example, a 48 px bar under a 24 px status bar becomes 72 px tall with 24 px of
            // top padding, so its content sits below the status bar.
            int titleBarPadding = ViewUtils.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            // Logs the height before it is extended.
            KsLogger.debug(decodeString(31, 52, 2694), decodeString(0, 31, 2033) + layoutParams.height);
            layoutParams.height += titleBarPadding;
            titleBar.setLayoutParams(layoutParams);
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBarPadding, titleBar.getPaddingRight(),
                    titleBar.getPaddingBottom());
        }
    }

    private RequestCallback tubeListener = new RequestCallback() {

        @Override
        public void onStart(boolean isLoadingMore) {
        }

        @Override
        public void onSuccess(boolean isPullToRefresh, AdResultData data) {
            // The title comes from the shared param rather than from data; if mTubeInfo is null,
            // the previous title is kept.
            if (callback.param.mTubeInfo != null) {
                titleText.setText(callback.param.mTubeInfo.name);
            }
        }

        @Override
        public void onFinish(boolean isPullToRefresh) {
        }

        @Override
        public void onError(boolean isPullToRefresh, int errorCode, String errorMsg) {

        }
    };
}
