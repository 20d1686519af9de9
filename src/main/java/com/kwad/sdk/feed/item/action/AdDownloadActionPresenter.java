/*
 * Binds one feed ad item's author avatar, name, caption and conversion button to the template held
 * in the shared page context, and keeps the button label in step with download state. findViews
 * looks up the views and styles the root, and onBind then fills them. onBind also takes the
 * template, its first AdInfo and the download helper from pageContext, registers a theme receiver
 * with the ThemeManager singleton and, for video ads with a helper, attaches one lazily built
 * download listener. onUnbind removes that listener and receiver again. Clicks on the avatar, name
 * or button go through AdDownloadHelper.handleAdClick, and the click report is sent only from its
 * callback.
 */
package com.kwad.sdk.feed.item.action;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.config.ConfigBroadcastReceiver;
import com.kwad.sdk.config.ConfigListener;
import com.kwad.sdk.config.ThemeApplier;
import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.download.helper.AdDownloadListener;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.home.item.base.AdFeedBasePresenter;
import com.kwad.sdk.feed.home.item.base.AdFeedPageContext;
import com.bumptech.glide.Glide;
import com.kwad.sdk.support.CircleTransform;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.core.view.AdBasePvFrameLayout;

/**
 * Binds avatar, name, caption and conversion button of a feed ad, sends clicks through
 * AdDownloadHelper and shows download state on the button.
 */
public class AdDownloadActionPresenter extends AdFeedBasePresenter
        implements View.OnClickListener, ConfigListener {
    /**
     * Character table read by decode to build debug log text; each call site picks a slice by
     * start and end and supplies its own key.
     */
    private static short[] encoded = {8288, 8259, 8259, 8258, 8309, 8271, 8264, 8257, 8266, 8259, 8309, 8267, 8263, 8266,
            8266, 8295, 8258, 8295, 8275, 8274, 8270, 8265, 8276, 8310, 8276, 8259, 8277, 8259, 8264, 8274, 8259, 8276,
            8198, 8265, 8264, 8306, 8270, 8259, 8267, 8259, 8299, 8265, 8258, 8259, 8293, 8270, 8263, 8264, 8257, 8259,
            8258, 8198, 8274, 8270, 8259, 8267, 8259, 8299, 8265, 8258, 8259, 8219, 5211, 5204, 5224, 5221, 5229, 5221,
            5197, 5231, 5220, 5221, 5213};

    private AdTemplate adTemplate;
    private AdInfo adInfo;
    /**
     * Copied from pageContext on each bind and may be null; bind and unbind check it before adding
     * or removing the listener, while onClick hands it to handleAdClick as is.
     */
    private AdDownloadHelper downloadHandler;

    private AdBasePvFrameLayout rootView;
    private ImageView authorIcon;
    private TextView authorName;
    private TextView photoDesc;
    private TextView convertButton;

    /**
     * Created once by getDownloadListener and then reused, so onUnbind removes the same instance
     * that onBind added to the helper.
     */
    private KsAppDownloadListener downloadListener;
    /**
     * A new receiver wrapping this presenter is made on every bind; onUnbind unregisters whatever
     * this field holds, so it must not be replaced between a bind and its unbind.
     */
    private ConfigBroadcastReceiver lifecycleListener;

    // Decodes the XOR-masked slice [start, end) of the encoded table.
    private static String decode(int start, int end, int key) {
        // The output length is end minus start, and each char is one table entry XORed with the
        // key, e.g. decode(62, 73, 5120) reads entries 62 to 72 and returns 11 chars; an end below
        // start gives a negative array size and throws.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    private void reportClick(int clickPart) {
        // The coordinates come from the item root view at report time, not from the child view
        // that was clicked.
        AdLogReporter.reportClick(adTemplate, clickPart, rootView.getTouchCoords(), null);
    }

    @Override
    protected void onBind() {
        super.onBind();
        adTemplate = pageContext.adTemplate;
        // Only the first AdInfo is used, both for the button label and for the video-ad check
        // below.
        adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
        downloadHandler = pageContext.downloadHelper;
        lifecycleListener = new ConfigBroadcastReceiver<>(this);
        ThemeManager.getInstance().registerReceiver(lifecycleListener);
        String avatarUrl = AdTemplateUtils.getAvatarUrl(adTemplate);
        // The same default drawable serves as placeholder and as error image, and the avatar is
        // cropped to a circle.
        Glide.with(pageContext.context)
                .load(avatarUrl)
                .placeholder(getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .error(getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .transform(new CircleTransform())
                .into(authorIcon);
        String username = AdTemplateUtils.getRawUserName(adTemplate);
        // The default name replaces an empty raw name only for ad templates; for any other
        // template an empty name is shown as it is.
        if (StringUtils.isEmpty(username) && AdTemplateUtils.isAdTemplate(adTemplate)) {
            username = getContext().getString(R.string.ksad_ad_default_username_normal);
        }
        ThemeApplier.apply(authorName, getStyle().nameStyle);
        authorName.setText(username);
        String captionText = AdTemplateUtils.getDesc(pageContext.adTemplate);
        // Visibility is set in both branches, so the caption is shown or hidden according to the
        // current template alone.
        if (!StringUtils.isEmpty(captionText)) {
            photoDesc.setText(captionText);
            ThemeApplier.apply(photoDesc, getStyle().descStyle);
            photoDesc.setVisibility(View.VISIBLE);
        } else {
            photoDesc.setVisibility(View.GONE);
        }

        // Starting label; the download listener later overwrites it as the state changes.
        String buttonText = AdInfoHelper.getAdActionDescription(adInfo);
        convertButton.setText(buttonText);
        // Only video ads with a helper get live progress; every other ad keeps this static label.
        if (AdInfoHelper.isVideoAd(adInfo) && downloadHandler != null) {
            downloadHandler.addDownloadListener(getDownloadListener());
        }

        authorIcon.setOnClickListener(this);
        authorName.setOnClickListener(this);
        convertButton.setOnClickListener(this);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (downloadHandler != null) {
            downloadHandler.removeDownloadListener(downloadListener);
        }
        ThemeManager.getInstance().unregisterReceiver(lifecycleListener);
    }

    @Override
    public void onValueChanged(int status) {
        // Logs the new status, then reapplies the current styles to the root, caption and name;
        // the avatar and convert button are not restyled here.
        String message = decode(0, 62, 8230) + status;
        KsLogger.debug(decode(62, 73, 5120), message);
        ThemeApplier.apply(rootView, getStyle().rootStyle);
        ThemeApplier.apply(photoDesc, getStyle().descStyle);
        ThemeApplier.apply(authorName, getStyle().nameStyle);
    }

    @Override
    protected void findViews() {
        super.findViews();
        rootView = (AdBasePvFrameLayout) findViewById(R.id.ksad_feed_item_root);
        authorIcon = (ImageView) findViewById(R.id.ksad_feed_item_author_icon);
        authorName = (TextView) findViewById(R.id.ksad_feed_item_author_name);
        photoDesc = (TextView) findViewById(R.id.ksad_feed_item_photo_desc);
        convertButton = (TextView) findViewById(R.id.ksad_ad_convert_btn);
        ThemeApplier.apply(rootView, getStyle().rootStyle);
    }

    @Override
    public void onClick(View v) {
        // Part codes: 55 for the avatar, 82 for the name, 83 for the button; a click from any
        // other view is reported with 0.
        int clickPart = 0;
        if (v == authorIcon) {
            clickPart = 55;
        } else if (v == authorName) {
            clickPart = 82;
        } else if (v == convertButton) {
            clickPart = 83;
        }
        // Copied into a final local so that the anonymous callback can capture it.
        final int tempPart = clickPart;
        Context context = v.getContext();
        // True only for the convert button, and passed to handleAdClick as its last argument.
        boolean clickCloseToBottom = v == convertButton;
        AdDownloadHelper.handleAdClick(context, adTemplate, new AdDownloadHelper.ClickCallback() {
            @Override
            public void onAdClickHandled() {
                // The click is reported once AdDownloadHelper has handled it.
                reportClick(tempPart);
            }
        }, downloadHandler, clickCloseToBottom);
    }

    /**
     * Builds the listener on the first call and returns the cached one after that; each callback
     * writes its state into convertButton.
     */
    private KsAppDownloadListener getDownloadListener() {
        if (downloadListener == null) {
            downloadListener = new AdDownloadListener() {
                // A separate table and keys for this listener's own decode, which works the same
                // way as the outer one.
                private short[] encoded = {9417, -6721, 9455, 27372, 27372, 27372, 29330};

                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encoded[start + index] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public void onProgressUpdate(int progress) {
                    // The label is a decoded prefix, then the progress number, then a one-char
                    // decoded suffix, so progress 40 puts "40" between the two decoded pieces.
                    convertButton.setText(decode(0, 6, 27330) + progress + decode(6, 7, 29367));
                }

                @Override
                public void onIdle() {
                    // Idle, like a failed download below, falls back to the ad's action
                    // description.
                    convertButton.setText(AdInfoHelper.getAdActionDescription(adInfo));
                }

                @Override
                public void onPaused(int status) {
                    // The base handling runs first; the label then comes from formatSizeLabel
                    // applied to the status value.
                    super.onPaused(status);
                    String statusText = AdInfoHelper.formatSizeLabel(status);
                    convertButton.setText(statusText);
                }

                @Override
                public void onDownloadFinished() {
                    // The install label is read from the whole template, whereas the open label
                    // after install is read from the AdInfo.
                    convertButton.setText(AdInfoHelper.getInstallAppLabel(adTemplate));
                }

                @Override
                public void onInstalled() {
                    convertButton.setText(AdInfoHelper.getOpenAppLabel(adInfo));
                }

                @Override
                public void onDownloadFailed() {
                    convertButton.setText(AdInfoHelper.getAdActionDescription(adInfo));
                }
            };
        }
        return downloadListener;
    }
}
