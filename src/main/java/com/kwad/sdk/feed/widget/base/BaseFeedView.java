package com.kwad.sdk.feed.widget.base;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.ViewUtils;

/**
 * A feed ad's view: a subclass names its layout and finds its views, then binds a template. The
 * ad counts as shown the first time at least half of the view is on screen; a click and a
 * dislike are handed to the host's listener and close the card.
 */
public abstract class BaseFeedView extends FrameLayout {
    protected final Context context;
    protected AdTemplate adTemplate;
    protected AdInfo adInfo;
    protected AdDownloadHelper downloadHandler;
    private KsFeedAd.AdInteractionListener interactionListener;
    private boolean shown;

    private final ViewTreeObserver.OnPreDrawListener exposureCheck = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!shown && adTemplate != null && ViewUtils.isVisible(BaseFeedView.this, 50, false)) {
                shown = true;
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }
            return true;
        }
    };

    public BaseFeedView(Context context) {
        super(context);
        this.context = context;
        View.inflate(context, getLayoutId(), this);
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public void bindView(AdTemplate model) {
        adTemplate = model;
        adInfo = AdTemplateUtils.getFirstAdInfo(model);
        downloadHandler = new AdDownloadHelper(model);
    }

    public void unbindView() {
    }

    public void setAdInteractionListener(KsFeedAd.AdInteractionListener listener) {
        interactionListener = listener;
    }

    protected void handleAdClick() {
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
    }

    /** The user doesn't want the ad: the card closes. */
    protected void handleDislikeClick() {
        if (interactionListener != null) {
            interactionListener.onDislikeClicked();
        }
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(exposureCheck);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(exposureCheck);
        super.onDetachedFromWindow();
    }
}
