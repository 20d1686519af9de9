/*
 * Makes the home page's root view take key focus so the hardware back key reaches a BackHandler,
 * and gives that handler callbacks that close the slide panel, show an exit hint, or hand back to
 * the activity. onBind collects the view pager, the slide controller and the page event listener
 * from callerContext. It then focuses the root view at once and again one second later, and
 * registers a comment listener that refocuses the view when the comment panel hides. onUnbind
 * cancels the pending refocus and unregisters the comment listener, and onDestroy makes the root
 * view non-focusable and drops its key listener.
 */
package com.kwad.sdk.contentalliance.home.banner;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.kwad.sdk.contentalliance.detail.photo.comment.CommentListener;
import com.kwad.sdk.contentalliance.home.BackHandler;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.home.HomePresenter;
import com.kwad.sdk.contentalliance.home.loader.HomeEventListener;
import com.kwad.sdk.contentalliance.home.swipe.SlideController;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.ToastUtils;

public class HomePagePresenter extends HomePresenter {

    /**
     * Root view captured in onBind; it is the target of both the immediate and the delayed focus
     * request.
     */
    private View mContentView;
    private SlideController mSwipeController;
    private SlidePlayViewPager mViewPager;
    private HomeEventListener mPageListener;
    private HomeCallback mHomeController;

    /**
     * Posted in onBind with a 1000 ms delay and removed in onUnbind; both calls must use this same
     * instance so removeCallbacks can find it.
     */
    private Runnable mFocusRequest = new Runnable() {
        @Override
        public void run() {
            focusView(mContentView);
        }
    };

    /**
     * Being focusable in touch mode and focused is what lets the view receive key events at all.
     * Attaching mKeyListener here means every refocus also reinstalls it. A null view is ignored.
     */
    private void focusView(View view) {
        if (view != null) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(mKeyListener);
        }
    }

    private View.OnKeyListener mKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-up of BACK is acted on and consumed; the key-down returns false, so one
            // press calls onBackPressed once, not twice.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                mBackHandler.onBackPressed();
                return true;
            }
            return false;
        }
    };

    private BackHandler.BackListener mBackListener = new BackHandler.BackListener() {
        private short[] ENCODED = {2246, 2273, 2275, 2283, 2252, 2287, 2285, 2277, 2270, 2300, 2283, 2301, 2283,
                2272, 2298, 2283, 2300, 9415, 9414, 9466, 9421, 9422, 9434, 9421, 9435, 9408, 9344, 9345, 20629, 25105,
                20248, 27193, -28980, 22470, -27594, -28392, 20706, 7374, 7401, 7403, 7395, 7364, 7399, 7397, 7405, 7382,
                7412, 7395, 7413, 7395, 7400, 7410, 7395, 7412, 5869, 5868, 5831, 5882, 5867, 5878, 5802, 5803};

        // 异或解码字符串表中的一段
        private String decode(int start, int end, int key) {
            // start is inclusive and end exclusive; a range past ENCODED throws
            // ArrayIndexOutOfBoundsException, and end below start throws
            // NegativeArraySizeException.
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public boolean onInterceptBack() {
            // Back is consumed by closing the slide controller when the pager's source type is
            // nonzero or the controller is open; with no controller nothing is intercepted.
            // Example: source type 0 and a closed controller return false.
            if (mSwipeController != null && (mViewPager != null && mViewPager.getSourceType() != 0
                    || mSwipeController.isOpened())) {
                mSwipeController.close();
                return true;
            }
            return false;
        }

        @Override
        public void onShowHint() {
            KsLogger.debug(decode(0, 17, 2190), decode(17, 28, 9384));
            // The toast stays for 3000 ms; event code 3 goes to the page listener only if the data
            // manager supplied one in onBind.
            ToastUtils.showToast(getContext(), decode(28, 37, 280), 3000L);
            if (mPageListener != null) {
                mPageListener.onEvent(3);
            }
        }

        @Override
        public void onExit() {
            KsLogger.debug(decode(37, 54, 7302), decode(54, 62, 5762));
            Activity activity = getActivity();
            if (activity != null) {
                // Skipped when getActivity returns null.
                activity.onBackPressed();
            }
        }
    };

    private CommentListener mCommentListener = new CommentListener() {
        @Override
        public void onCommentPanelShow() {

        }

        @Override
        public void onCommentPanelHide() {
            // Refocusing the root view after the panel hides lets back presses reach mKeyListener
            // again.
            focusView(getRootView());
        }
    };

    /**
     * Declared after mBackListener because field initializers run in source order; placed above
     * it, the handler would be built with null.
     */
    private BackHandler mBackHandler = new BackHandler(mBackListener);

    @Override
    protected void onBind() {
        super.onBind();
        mContentView = getRootView();
        mViewPager = callerContext.viewPager;
        mHomeController = callerContext.homeCallback;
        if (mHomeController != null) {
            mSwipeController = mHomeController.slideController;
            // Added here and removed in onUnbind, so repeated bind cycles do not stack duplicate
            // listeners.
            mHomeController.commentListeners.add(mCommentListener);
        }
        if (callerContext.dataManager != null) {
            mPageListener = callerContext.dataManager.getEventListener();
        }
        if (mContentView != null) {
            focusView(mContentView);
            // Repeats the focus request after 1000 ms; onUnbind cancels it if the presenter
            // unbinds first.
            mContentView.postDelayed(mFocusRequest, 1000);
        }
        mBackHandler.init(callerContext.backConfig);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (mContentView != null) {
            mContentView.removeCallbacks(mFocusRequest);
        }
        if (mHomeController != null) {
            mHomeController.commentListeners.remove(mCommentListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        View view = getRootView();
        if (view != null) {
            // Reverses what focusView set, so the root view stops taking key events once
            // destroyed.
            view.setFocusableInTouchMode(false);
            view.setOnKeyListener(null);
        }
    }
}
