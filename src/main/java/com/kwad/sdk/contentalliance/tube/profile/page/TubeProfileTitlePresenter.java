/*
 * Wires up the title bar of a tube profile page. findViews looks up the bar, the back button and
 * the title text, and onBind then uses them, so the views must be found first. onBind sets the
 * back button to report a click and finish the activity, pads the bar under a translucent status
 * bar, and adds a listener to the shared params listener list that puts the loaded tube's name
 * into the title. onUnbind removes that listener again.
 */
package com.kwad.sdk.contentalliance.tube.profile.page;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;
import com.kwad.sdk.contentalliance.tube.profile.ProfileListener;
import com.kwad.sdk.contentalliance.tube.profile.base.ProfilePresenter;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.utils.ActivityUtils;
import com.kwad.sdk.utils.ViewUtils;

public class TubeProfileTitlePresenter extends ProfilePresenter implements View.OnClickListener {
    /**
     * Read only by decode: each entry XORed with the key passed to decode gives one character, and
     * slices of it supply the text logged here.
     */
    private static short[] encodedChars = {6293, 6290, 6293, 6280, 6325, 6289, 6289, 6297, 6286, 6287, 6293, 6282, 6297, 6312,
            6293, 6280, 6288, 6297, 6334, 6301, 6286, 6356, 6357, 6364, 6287, 6280, 6301, 6280, 6281, 6287, 6334, 6301,
            6286, 6324, 6297, 6293, 6299, 6292, 6280, 6337, 5092, 5061, 5074, 5077, 5092, 5081, 5060, 5084, 5077, 5106,
            5073, 5058, 5088, 5058, 5077, 5059, 5077, 5086, 5060, 5077, 5058, 2453, 2450, 2453, 2440, 2485, 2449, 2449,
            2457, 2446, 2447, 2453, 2442, 2457, 2472, 2453, 2440, 2448, 2457, 2494, 2461, 2446, 2516, 2517, 2524, 2440,
            2453, 2440, 2448, 2457, 2494, 2461, 2446, 2480, 2461, 2437, 2451, 2441, 2440, 2476, 2461, 2446, 2461, 2449,
            2447, 2514, 2452, 2457, 2453, 2459, 2452, 2440, 2497, 3741, 3772, 3755, 3756, 3741, 3744, 3773, 3749, 3756,
            3723, 3752, 3771, 3737, 3771, 3756, 3770, 3756, 3751, 3773, 3756, 3771, 1635, 1634, 1614, 1637, 1634, 1640,
            1572, 1573};
    
    private ViewGroup       titleBar;
    private View            backView;
    private TextView        titleView;
    
    /**
     * Runs when profile data arrives and copies dataResult.tubeProfile.tubeInfo.name into the
     * title; nothing in between is null-checked.
     */
    private ProfileListener profileListener = new ProfileListener() {
        @Override
        public void onProfileLoaded(TubeProfileResultData dataResult) {
            titleView.setText(dataResult.tubeProfile.tubeInfo.name);
        }
    };

    // Decodes a slice of the XOR-masked character table
    private static String decode(int start, int end, int key) {
        // The result has end - start characters, so decode(0, 40, key) reads entries 0 to 39 and
        // returns 40 characters.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    private void adjustTitleBarHeight() {
        Activity activity = getActivity();
        // Without an activity the status bar cannot be checked, so the bar keeps its layout
        // height.
        if (activity == null) {
            return;
        }
        boolean isFullScreen = ActivityUtils.hasTranslucentStatusBar(activity);
        if (isFullScreen) {
            int statusBarHeight = ViewUtils.getStatusBarHeight(getContext());
            String prefix = decode(0, 40, 6396);
            String tag = decode(40, 61, 5040);
            KsLogger.debug(tag, prefix + statusBarHeight);
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            KsLogger.debug(tag, decode(61, 113, 2556) + lp.height);
            // The bar grows by the status bar height, and the same amount becomes its top padding,
            // so its content keeps its height below the status bar; for example, a height of 48
            // with a status bar of 24 becomes 72 with a top padding of 24.
            lp.height += statusBarHeight;
            titleBar.setLayoutParams(lp);
            // Replaces any existing top padding rather than adding to it; the left, right and
            // bottom padding are kept.
            titleBar.setPadding(titleBar.getPaddingLeft(), statusBarHeight, titleBar.getPaddingRight(),
                    titleBar.getPaddingBottom());
        }
    }
    
    @Override
    protected void onBind() {
        super.onBind();
        backView.setOnClickListener(this);
        KsLogger.debug(decode(113, 134, 3785), decode(134, 142, 1548));
        adjustTitleBarHeight();
        // Registering here lets the title update on each later profile load; it is undone in
        // onUnbind.
        params.listeners.add(profileListener);
    }
    
    @Override
    protected void findViews() {
        super.findViews();
        titleBar = (ViewGroup) findViewById(R.id.ksad_tube_title_bar);
        backView = findViewById(R.id.ksad_tube_left_back);
        titleView = (TextView) findViewById(R.id.ksad_tube_title);
    }
    
    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Removes the listener so that an unbound presenter no longer writes to its title view.
        params.listeners.remove(profileListener);
    }
    
    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks on other views are ignored.
        if (v == backView) {
            Activity activity = getActivity();
            if (activity != null) {
                // The back click is reported with the entry info before the activity is finished.
                ReportHelper.reportBackClick(params.entryInfo);
                activity.finish();
            }
        }
    }
}
