package com.kwad.sdk.feed;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.widget.FeedTextAboveImageView;
import com.kwad.sdk.feed.widget.FeedTextBelowImageView;
import com.kwad.sdk.feed.widget.FeedTextGroupImageView;
import com.kwad.sdk.feed.widget.FeedTextImmerseImageView;
import com.kwad.sdk.feed.widget.base.BaseFeedView;

/**
 * A feed ad over the template the server sent. A config feed ad is built for the scene's width;
 * it tells its listener once it is ready to show, which this build's ads are from the start.
 */
public class FeedAdImpl implements KsFeedAd {
    public final AdTemplate adTemplate;
    private AdInteractionListener interactionListener;

    public FeedAdImpl(AdTemplate adTemplate) {
        this(adTemplate, 0, false);
    }

    public FeedAdImpl(AdTemplate adTemplate, int width, boolean configFeed) {
        this.adTemplate = adTemplate;
    }

    /**
     * The ad's view in the layout its template's type names (the text above a group of images when
     * the ad has one); the ad counts as shown once the view is on screen, and a click on it is the
     * ad's click.
     */
    @Override
    public View getFeedView(Context context) {
        BaseFeedView view;
        FeedType type = FeedType.fromInt(adTemplate.type);
        if (type == FeedType.FEED_TYPE_TEXT_IMMERSE) {
            view = new FeedTextImmerseImageView(context);
        } else if (type == FeedType.FEED_TYPE_TEXT_BELOW) {
            view = new FeedTextBelowImageView(context);
        } else if (getMaterialType() == 3) {
            view = new FeedTextGroupImageView(context);
        } else {
            view = new FeedTextAboveImageView(context);
        }
        view.bindView(adTemplate);
        view.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onDislikeClicked() {
                if (interactionListener != null) {
                    interactionListener.onDislikeClicked();
                }
            }
        });
        return view;
    }

    @Override
    public int getMaterialType() {
        return AdInfoHelper.getMaterialType(AdTemplateUtils.getFirstAdInfo(adTemplate));
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setListener(Listener listener) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    public interface Listener {
        void onComplete();
    }

    /** Counts the ads of one load down to the last that is ready. */
    public static class Counter {
        private int count;

        public Counter(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        /** True once the last ad has counted down. */
        public boolean countDown() {
            return --count == 0;
        }
    }
}
