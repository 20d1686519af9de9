package com.kwad.sdk.contentalliance.detail.ad.presenter.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.config.CommentPanelConfig;
import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.config.ThemeViewUtils;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

/** The ad shown under the open comment list: the app's icon, its line and a link; a tap takes the ad's action. */
public class CommentBottomAdPanel extends LinearLayout {
    private final List<AdPanelListener> listeners = new ArrayList<>();
    private final ImageView iconView;
    private final TextView descView;
    private AdTemplate adTemplate;
    private AdDownloadHelper downloadHelper;

    public CommentBottomAdPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        CommentPanelConfig config = ThemeManager.getInstance().getCommentPanelConfig();
        ThemeViewUtils.applyBackground(this, config.adBg);
        iconView = new ImageView(context);
        addView(iconView);
        descView = new TextView(context);
        addView(descView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView linkView = new TextView(context);
        linkView.setText(config.adLinkText);
        addView(linkView);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adTemplate == null) {
                    return;
                }
                AdDownloadHelper.handleAdClick(getContext(), adTemplate, null, downloadHelper, true);
                for (AdPanelListener listener : new ArrayList<>(listeners)) {
                    listener.onAdClicked();
                }
            }
        });
    }

    public void bindAd(AdTemplate adTemplate, AdDownloadHelper downloadHelper) {
        this.adTemplate = adTemplate;
        this.downloadHelper = downloadHelper;
        AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
        KSImageLoader.loadAppIcon(iconView, AdInfoHelper.getAppIconUrl(adInfo), adTemplate, 8);
        descView.setText(AdInfoHelper.getAdDescription(adInfo));
    }

    public void clearAd() {
        adTemplate = null;
        downloadHelper = null;
    }

    /** Shows or hides the panel; shouldNeedLoadData: the ad is to be bound again before it shows next. */
    public void setAdVisible(boolean visible, boolean shouldNeedLoadData) {
        setVisibility(visible ? VISIBLE : GONE);
        if (shouldNeedLoadData) {
            clearAd();
        }
    }

    public void addAdPanelListener(AdPanelListener listener) {
        listeners.add(listener);
    }

    public void removeAdPanelListener(AdPanelListener listener) {
        listeners.remove(listener);
    }

    public interface AdPanelListener {
        void onAdClicked();
    }
}
