/*
 * Fills a feed item's caption, circular author avatar, author name and like count from the page
 * context's template, and restyles them when the theme changes. findViews looks up the views and
 * styles the root, and onBind then registers a theme receiver with the ThemeManager singleton and
 * fills the views. onValueChanged reapplies the styles to the root, caption, name and like count,
 * and onUnbind unregisters the receiver. The bind, unbind and view-destroyed steps each write a
 * debug line whose tag and text are built by decode.
 */
package com.kwad.sdk.feed.item.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.config.ConfigBroadcastReceiver;
import com.kwad.sdk.config.ConfigListener;
import com.kwad.sdk.config.ThemeApplier;
import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.home.item.base.AdFeedBasePresenter;
import com.kwad.sdk.feed.home.item.base.AdFeedPageContext;
import com.bumptech.glide.Glide;
import com.kwad.sdk.support.CircleTransform;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.core.view.AdBasePvFrameLayout;

public class AdAuthorDescPresenter extends AdFeedBasePresenter implements ConfigListener {
    /**
     * Character table read by decode for log tags and messages; each call site passes its own
     * slice bounds and key.
     */
    private static short[] encoded = {4902, 4905, 4885, 4888, 4880, 4888, 4912, 4882, 4889, 4888, 4896, 483, 482, 462, 485,
            482, 488, 428, 458, 489, 489, 488, 452, 483, 481, 489, 453, 504, 489, 481, 476, 484, 483, 504, 483, 462,
            483, 504, 504, 483, 481, 476, 510, 489, 511, 489, 482, 504, 489, 510, 8683, 8648, 8648, 8649, 8677, 8642,
            8640, 8648, 8676, 8665, 8648, 8640, 8701, 8645, 8642, 8665, 8642, 8687, 8642, 8665, 8665, 8642, 8640, 8701,
            8671, 8648, 8670, 8648, 8643, 8665, 8648, 8671, 8589, 8642, 8643, 8697, 8645, 8648, 8640, 8648, 8672, 8642,
            8649, 8648, 8686, 8645, 8652, 8643, 8650, 8648, 8649, 8589, 8665, 8645, 8648, 8640, 8648, 8672, 8642, 8649,
            8648, 8592, 2901, 2906, 2918, 2923, 2915, 2923, 2883, 2913, 2922, 2923, 2899, 4198, 4201, 4181, 4184, 4176,
            4184, 4208, 4178, 4185, 4184, 4192, 206, 207, 244, 207, 195, 200, 207, 197, 129, 231, 196, 196, 197, 233,
            206, 204, 196, 232, 213, 196, 204, 241, 201, 206, 213, 206, 227, 206, 213, 213, 206, 204, 241, 211, 196,
            210, 196, 207, 213, 196, 211, 1455, 1440, 1436, 1425, 1433, 1425, 1465, 1435, 1424, 1425, 1449, 9401, 9400,
            9362, 9395, 9381, 9378, 9380, 9401, 9391, 9462, 9360, 9395, 9395, 9394, 9374, 9401, 9403, 9395, 9375, 9378,
            9395, 9403, 9350, 9406, 9401, 9378, 9401, 9364, 9401, 9378, 9378, 9401, 9403, 9350, 9380, 9395, 9381, 9395,
            9400, 9378, 9395, 9380};

    private AdBasePvFrameLayout rootView;

    private TextView descView;
    private ImageView authorIcon;
    private TextView authorName;
    private TextView likeCount;

    /**
     * Replaced on each bind and unregistered on unbind, so a bind and its unbind must pair up
     * around the same object.
     */
    private ConfigBroadcastReceiver lifecycleListener;

    // Decodes the XOR-masked slice [start, end) of the encoded table.
    private static String decode(int start, int end, int key) {
        // The result has end minus start chars, each one table entry XORed with the key, e.g.
        // decode(0, 11, 4989) returns 11 chars; a reversed range gives a negative array size and
        // throws.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // The tag and the message come from two adjacent slices with different keys.
        KsLogger.debug(decode(0, 11, 4989), decode(11, 50, 396));
        AdTemplate adTemplate = pageContext.adTemplate;
        lifecycleListener = new ConfigBroadcastReceiver<>(this);
        ThemeManager.getInstance().registerReceiver(lifecycleListener);
        String desc = AdTemplateUtils.getDesc(adTemplate);
        // Both branches set visibility, so an empty caption is hidden and takes no layout space.
        if (!StringUtils.isEmpty(desc)) {
            descView.setText(desc);
            ThemeApplier.apply(descView, getStyle().descStyle);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
        String avatarUrl = AdTemplateUtils.getAvatarUrl(adTemplate);
        // The same default drawable is used while loading and on failure; the avatar is cropped to
        // a circle.
        Glide.with(pageContext.context)
                .load(avatarUrl)
                .placeholder(getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .error(getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .transform(new CircleTransform())
                .into(authorIcon);

        String username = AdTemplateUtils.getRawUserName(adTemplate);
        // Only ad templates get the default name when the raw one is empty; for other templates an
        // empty name is shown as it is.
        if (StringUtils.isEmpty(username) && AdTemplateUtils.isAdTemplate(adTemplate)) {
            username = getContext().getString(R.string.ksad_ad_default_username_normal);
        }
        ThemeApplier.apply(authorName, getStyle().nameStyle);
        authorName.setText(username);
        ThemeApplier.apply(likeCount, getStyle().likeStyle);
        // The like count from photoInfo is shown as formatted by formatCount with no surrounding
        // text, unlike AdAuthorInfoPresenter, which wraps it in a format pattern.
        likeCount.setText(StringUtils.formatCount(PhotoInfoUtils.getLikeCount(adTemplate.photoInfo)));
    }

    @Override
    protected void onViewDestroyed() {
        super.onViewDestroyed();
        // Only logs here; the theme receiver is released in onUnbind, not when the view is
        // destroyed.
        KsLogger.debug(decode(175, 186, 1524), decode(186, 228, 9430));
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        KsLogger.debug(decode(123, 134, 4157), decode(134, 175, 161));
        ThemeManager.getInstance().unregisterReceiver(lifecycleListener);
    }

    /**
     * Runs on theme changes and restyles all four views the theme covers; the avatar is left as it
     * is.
     */
    @Override
    public void onValueChanged(int status) {
        String message = decode(50, 112, 8621) + status;
        KsLogger.debug(decode(112, 123, 2830), message);
        ThemeApplier.apply(rootView, getStyle().rootStyle);
        ThemeApplier.apply(descView, getStyle().descStyle);
        ThemeApplier.apply(authorName, getStyle().nameStyle);
        ThemeApplier.apply(likeCount, getStyle().likeStyle);
    }

    @Override
    protected void findViews() {
        super.findViews();
        rootView = (AdBasePvFrameLayout) findViewById(R.id.ksad_feed_item_root);
        descView = (TextView) findViewById(R.id.ksad_feed_item_photo_desc);
        authorIcon = (ImageView) findViewById(R.id.ksad_feed_item_author_icon);
        authorName = (TextView) findViewById(R.id.ksad_feed_item_author_name);
        likeCount = (TextView) findViewById(R.id.ksad_feed_item_author_like_count);
        // The root is styled as soon as it is found, before any bind, and again on each theme
        // change.
        ThemeApplier.apply(rootView, getStyle().rootStyle);
    }
}
