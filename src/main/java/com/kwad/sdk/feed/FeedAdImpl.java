package com.kwad.sdk.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;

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
     * The ad's view: its description, a click on it the ad's click; the ad counts as shown once the
     * view is laid out on screen. (The feed widgets of each template type are not in this build.)
     */
    @Override
    public View getFeedView(Context context) {
        TextView view = new TextView(context);
        view.setText(AdTemplateUtils.getDesc(adTemplate));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
            }
        });
        view.post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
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
