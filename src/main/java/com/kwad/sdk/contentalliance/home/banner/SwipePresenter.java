/*
 * Turns a finished swipe on the home page into a back press: the swipe listener's onSwiped calls
 * backHandler.onBackPressed, and the back listener supplies the hint and exit actions. This back
 * listener never intercepts, so there is no panel to close first. onBind looks up the swipe
 * layout, takes the page event listener from the data manager, registers the swipe listener and
 * initialises the back handler with backConfig. onUnbind removes the swipe listener if it is still
 * registered.
 */
package com.kwad.sdk.contentalliance.home.banner;

import android.app.Activity;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.home.BackHandler;
import com.kwad.sdk.contentalliance.home.HomePresenter;
import com.kwad.sdk.contentalliance.home.loader.HomeEventListener;
import com.kwad.sdk.contentalliance.home.swipe.SwipeLayout;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.ToastUtils;

public class SwipePresenter extends HomePresenter {

    private SwipeLayout swipeLayout;
    private HomeEventListener mPageListener;

    private BackHandler.BackListener mBackListener = new BackHandler.BackListener() {
        private short[] ENCODED = {3004, 2968, 2950, 2975, 2954, 3005, 2950, 2952, 2951, 2971, 2986, 2967, 2950,
                2971, 3007, 2973, 2954, 2972, 2954, 2945, 2971, 2954, 2973, 3689, 3688, 3668, 3683, 3680, 3700, 3683,
                3701, 3694, 3630, 3631, 22271, 25723, 18802, 27731, -30554, 20908, -28068, -26766, 22152, 148, 176, 174,
                183, 162, 149, 174, 160, 175, 179, 130, 191, 174, 179, 151, 181, 162, 180, 162, 169, 179, 162, 181, 1519,
                1518, 1477, 1528, 1513, 1524, 1448, 1449};

        // 异或解码字符串表中的一段
        private String decode(int start, int end, int key) {
            // start is inclusive and end exclusive; the range must lie within this listener's
            // ENCODED.
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public boolean onInterceptBack() {
            // Always false, so this presenter never consumes a back press itself.
            return false;
        }

        @Override
        public void onShowHint() {
            KsLogger.debug(decode(0, 23, 3055), decode(23, 34, 3590));
            // The toast stays for 3000 ms; event code 3 is sent only when the data manager
            // supplied a listener in onBind.
            ToastUtils.showToast(getContext(), decode(34, 43, 1906), 3000L);
            if (mPageListener != null) {
                mPageListener.onEvent(3);
            }
        }

        @Override
        public void onExit() {
            KsLogger.debug(decode(43, 66, 199), decode(66, 74, 1408));
            Activity activity = getActivity();
            if (activity != null) {
                // Skipped when getActivity returns null.
                activity.onBackPressed();
            }
        }
    };

    /**
     * Declared after mBackListener because field initializers run top to bottom; placed earlier,
     * it would be built with null. mSwipeListener reads backHandler only when onSwiped runs, so
     * its later position is fine.
     */
    private BackHandler backHandler = new BackHandler(mBackListener);

    private void findViews() {
        // If the layout has no view with this id, swipeLayout is null and both bind and unbind
        // skip listener handling.
        swipeLayout = (SwipeLayout) findViewById(R.id.ksad_swipe);
    }

    @Override
    protected void onBind() {
        super.onBind();
        findViews();
        if (callerContext.dataManager != null) {
            mPageListener = callerContext.dataManager.getEventListener();
        }
        if (swipeLayout != null) {
            swipeLayout.addListener(mSwipeListener);
        }
        backHandler.init(callerContext.backConfig);
    }

    @Override
    protected void onUnbind() {
        // Removes the listener only when it is registered, matching the conditional add in onBind.
        if (swipeLayout != null && swipeLayout.hasListener(mSwipeListener)) {
            swipeLayout.removeListener(mSwipeListener);
        }
    }

    private SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        private short[] ENCODED = {5197, 5225, 5239, 5230, 5243, 5196, 5239, 5241, 5238, 5226, 5211, 5222, 5239,
                5226, 5198, 5228, 5243, 5229, 5243, 5232, 5226, 5243, 5228, 4178, 4179, 4207, 4180, 4186, 4181, 4169,
                4206, 4170, 4180, 4173, 4184, 4185};

        // 异或解码字符串表中的一段
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onSwiped() {
            KsLogger.debug(decode(0, 23, 5150), decode(23, 36, 4157));
            // A completed swipe goes through the same back handler as a hardware back press.
            backHandler.onBackPressed();
        }

        @Override
        public void onSwipeCanceled() {

        }
    };
}
