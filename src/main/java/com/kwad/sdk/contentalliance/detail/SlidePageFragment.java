/*
 * Turns pager selection and Android lifecycle events for one page of a slide pager into calls on
 * the listeners and callbacks held by callerContext. setSelected, through dispatchSelected, runs
 * attach, select, play start and show when the page becomes current, and the mirror order when it
 * is left. The play and show methods keep the playing and resumed flags so each notification fires
 * once per real change, and subclasses can switch them off through isPlayable. The remaining
 * lifecycle overrides forward to lifecycleCallbacks. onViewCreated and onDestroy walk the view
 * tree to reach embedded KSApiWebView instances when the SDK API version starts with a fixed
 * prefix.
 */
package com.kwad.sdk.contentalliance.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.contentalliance.BaseContentFragment;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.contentalliance.listener.LifecycleCallback;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.page.widget.webview.KSApiWebView;

public abstract class SlidePageFragment extends BaseContentFragment<DetailCallbacks> implements AdDetailLifecycleListener {
    private static short[] $ = {7281, 7267, 7268, 7248, 7279, 7267, 7281, 7206, 7279, 7285, 7206, 7228, 7206, 1482,
            1515, 1530, 1519, 1511, 1506, 1484, 1519, 1533, 1515, 1480, 1532, 1519, 1513, 1507, 1515, 1504, 1530, 3334,
            3336, 3348, 3346, 3332, 3331, 3337, 3336, 3349, 3346, 3332, 3331, 3346, 3355, 3332, 3336, 3354, 3346, 3357,
            3340, 3338, 3336, 3359, -21291, -21304, -21291, -21304, -21282, 12474, 12455, 12474, 12455, 12465};

    /**
     * Captured in onCreateView when the container is the slide pager; while it is null,
     * syncPlayback does nothing.
     */
    protected SlidePlayViewPager viewPager;
    /**
     * Together with resumed, lets notifyPlayStart and notifyPlayStop fire only on a real change;
     * onDestroyView clears it through stopPlaying.
     */
    protected boolean playing;
    protected boolean resumed;
    protected HomeCallback home;
    private boolean activityCreated;
    /**
     * Stored even while callerContext is null, so onPageBind can deliver the selection later.
     */
    private boolean selected;
    /**
     * The root view kept from onViewCreated, so onDestroy can still reach its web views; onDestroy
     * sets it back to null.
     */
    private View createdView;

    // Decodes an obfuscated string from the table above.
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Depth-first walk. WebView is tested before ViewGroup, so a web view's own children are never
     * visited. Each KSApiWebView found gets setEnableDestroy(false), and destroyWebView is called
     * on it only when destroy is true. Views that are neither a WebView nor a ViewGroup are
     * ignored.
     */
    private void releaseWebViews(View rootView, boolean destroy) {
        if (rootView == null) {
            return;
        }
        if (rootView instanceof WebView) {
            // Logs the concrete class name of each web view found.
            String str = $(0, 13, 7174) + rootView.getClass().getName();
            KsLogger.debug($(13, 31, 1422), str);
            if (rootView instanceof KSApiWebView) {
                KSApiWebView webView = (KSApiWebView) rootView;
                webView.setEnableDestroy(false);
                if (destroy) {
                    webView.destroyWebView();
                }
            }
        } else if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            for (int i = 0, childCount = viewGroup.getChildCount(); i < childCount; i++) {
                releaseWebViews(viewGroup.getChildAt(i), destroy);
            }
        }
    }

    @Override
    public void onPageBind() {
        super.onPageBind();
        // A page made current before its presenters were bound hears of it now.
        if (selected) {
            dispatchSelected(true);
        }
    }

    /**
     * The pager made this page its current one, or moved off it. A current page is attached and
     * selected, then plays and shows; a page left is stopped and hidden, then unselected and
     * detached.
     */
    public void setSelected(boolean selected) {
        // A repeated call with the same value is a no-op, so listeners never get two selects or
        // two unselects in a row from here.
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        // With no caller context, only the flag changes; onPageBind dispatches it later.
        if (callerContext != null) {
            dispatchSelected(selected);
        }
    }

    /**
     * On select, every listener gets onPageAttached before any gets onPageSelected, and only then
     * do play and show start. On unselect, play stops and the page hides first, then all listeners
     * get onPageUnselected, then all get onPageDetached.
     */
    private void dispatchSelected(boolean selected) {
        if (selected) {
            for (AdDetailLifecycleListener listener : callerContext.lifecycleListeners) {
                listener.onPageAttached();
            }
            for (AdDetailLifecycleListener listener : callerContext.lifecycleListeners) {
                listener.onPageSelected();
            }
            startPlaying();
            showPage();
        } else {
            stopPlaying();
            hidePage();
            for (AdDetailLifecycleListener listener : callerContext.lifecycleListeners) {
                listener.onPageUnselected();
            }
            for (AdDetailLifecycleListener listener : callerContext.lifecycleListeners) {
                listener.onPageDetached();
            }
        }
    }

    public void setHome(HomeCallback homeCallback) {
        home = homeCallback;
    }

    public final void startPlaying() {
        // When isPlayable is false, the flag is left unchanged and no notification is sent.
        if (!isPlayable()) {
            return;
        }
        if (playing) {
            return;
        }
        playing = true;
        notifyPlayStart();
    }

    @Override
    public void notifyPlayStart() {
        // Sends to each listener on the caller context; does nothing when there is no context or
        // no listener list.
        if (callerContext != null && callerContext.lifecycleListeners != null) {
            for (AdDetailLifecycleListener listener : callerContext.lifecycleListeners) {
                listener.notifyPlayStart();
            }
        }
    }

    public final void stopPlaying() {
        if (!isPlayable()) {
            return;
        }
        if (!playing) {
            return;
        }
        playing = false;
        notifyPlayStop();
    }

    @Override
    public void notifyPlayStop() {
        if (callerContext != null && callerContext.lifecycleListeners != null) {
            for (AdDetailLifecycleListener listener : callerContext.lifecycleListeners) {
                listener.notifyPlayStop();
            }
        }
    }

    /**
     * resumed tracks whether the page is shown; hidePage clears it, so show and hide notifications
     * alternate.
     */
    public final void showPage() {
        if (!isPlayable()) {
            return;
        }
        if (resumed) {
            return;
        }
        resumed = true;
        notifyPageShow();
    }

    @Override
    public void notifyPageShow() {
        if (callerContext != null && callerContext.lifecycleListeners != null) {
            for (AdDetailLifecycleListener listener : callerContext.lifecycleListeners) {
                listener.notifyPageShow();
            }
        }
    }

    public final void hidePage() {
        if (!isPlayable()) {
            return;
        }
        if (!resumed) {
            return;
        }
        resumed = false;
        notifyPageHide();
    }

    @Override
    public void notifyPageHide() {
        if (callerContext != null && callerContext.lifecycleListeners != null) {
            for (AdDetailLifecycleListener listener : callerContext.lifecycleListeners) {
                listener.notifyPageHide();
            }
        }
    }

    public boolean isActivityCreated() {
        return this.activityCreated;
    }

    /**
     * Subclasses that return false turn startPlaying, stopPlaying, showPage and hidePage into
     * no-ops.
     */
    protected boolean isPlayable() {
        return true;
    }

    /**
     * Starts play and shows the page only when this page's position argument equals the pager's
     * real position. For example, argument 3 with real position 3 starts it, and real position 4
     * does nothing. With no arguments slidePos stays -1; if arguments exist but lack the key,
     * Bundle.getInt returns 0.
     */
    protected final void syncPlayback() {
        int slidePos = -1;
        if (getArguments() != null) {
            slidePos = getArguments().getInt($(31, 54, 3405));
        }
        if (viewPager != null && slidePos == viewPager.getRealPosition()) {
            startPlaying();
            showPage();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before syncPlayback and the callbacks, so any of them that query isActivityCreated
        // see true.
        this.activityCreated = true;
        syncPlayback();
        if (callerContext != null && callerContext.lifecycleCallbacks != null) {
            for (LifecycleCallback callback : callerContext.lifecycleCallbacks) {
                callback.onActivityCreated();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (callerContext != null && callerContext.lifecycleCallbacks != null) {
            for (LifecycleCallback callback : callerContext.lifecycleCallbacks) {
                callback.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Android passes the container here; any other container leaves viewPager unchanged.
        if (viewGroup instanceof SlidePlayViewPager) {
            this.viewPager = (SlidePlayViewPager) viewGroup;
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callerContext != null && callerContext.lifecycleCallbacks != null) {
            for (LifecycleCallback callback : callerContext.lifecycleCallbacks) {
                callback.onDestroy();
            }
        }
        // The saved view's KSApiWebViews are destroyed only for API versions with this prefix.
        if (KsAdSDKImpl.get().getApiVersion().startsWith($(54, 59, -21274))) {
            releaseWebViews(createdView, true);
        }
        // Drops the view tree reference so the destroyed fragment no longer holds it.
        createdView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // release runs before stopPlaying and hidePage, so their notifications go to whatever
        // listener list the context still has after release.
        if (callerContext != null) {
            callerContext.release();
        }
        // From here until the next onActivityCreated, isActivityCreated reports false.
        this.activityCreated = false;
        stopPlaying();
        hidePage();
        if (callerContext != null && callerContext.lifecycleCallbacks != null) {
            for (LifecycleCallback callback : callerContext.lifecycleCallbacks) {
                callback.onDestroyView();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (callerContext != null && callerContext.lifecycleCallbacks != null) {
            for (LifecycleCallback callback : callerContext.lifecycleCallbacks) {
                callback.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callerContext != null && callerContext.lifecycleCallbacks != null) {
            for (LifecycleCallback callback : callerContext.lifecycleCallbacks) {
                callback.onResume();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        View rootView = getView();
        createdView = rootView;
        // Same kind of version-prefix check as in onDestroy. Here destroy is false, so web views
        // only get setEnableDestroy(false), and destroyWebView is left to onDestroy.
        if (KsAdSDKImpl.get().getApiVersion().startsWith($(59, 64, 12425))) {
            releaseWebViews(rootView, false);
        }
    }

}
