/*
 * Fills a feed item's author row from the bound template: a round avatar loaded with Glide, the
 * author name, the formatted view count and a like count adjusted by the local like state. onBind
 * stores the photo id, then registers a listener on the feed's item-change notifier so each change
 * re-runs the like refresh, and onUnbind removes that same listener. findViews must have filled
 * the four view fields before onBind uses them.
 */
package com.kwad.horizontal.feed.video.item;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.horizontal.feed.video.base.FeedItemPresenter;
import com.kwad.horizontal.like.LikeStore;
import com.kwad.sdk.R;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.ItemChangeListener;
import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;
import com.kwad.sdk.utils.StringUtils;

public class VideoAuthorPresenter extends FeedItemPresenter {
    private static short[] encodedChars = {1246, 1176, 1180, 1176, 1180, 1176, 1180, 32621};
    private ImageView authorIcon;
    private TextView authorName;
    private TextView likeCount;
    private TextView watchTime;
    private long photoId;

    /**
     * Shared by onBind and onUnbind: removal only works on this same instance, so it must stay one
     * field rather than being created per bind.
     */
    private ItemChangeListener refreshListener = new ItemChangeListener() {
        @Override
        public void onItemChanged() {
            refreshLikeState();
        }
    };

    // Rebuilds a string from the XOR-masked table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Adds one to the count when the photo is liked locally. For example, a count of 99 with the
     * like set shows formatCount(100) and puts the view in its selected state. It reads photoId,
     * so onBind must set that field first.
     */
    private void refreshLikeState() {
        long like = PhotoInfoUtils.getLikeCount(callerContext.adTemplate.photoInfo);
        boolean isLike = LikeStore.isLiked(photoId);
        if (isLike) {
            like++;
        }
        likeCount.setText(StringUtils.formatCount(like));
        likeCount.setSelected(isLike);
    }

    @Override
    protected void onBind() {
        super.onBind();
        AdTemplate adTemplate = callerContext.adTemplate;
        // Set before refreshLikeState runs at the end of onBind, which looks up the like state by
        // this id.
        photoId = AdTemplateUtils.getId(adTemplate);
        if (callerContext != null && callerContext.feedContext != null
                && callerContext.feedContext.itemChangeNotifier != null) {
            callerContext.feedContext.itemChangeNotifier.addListener(refreshListener);
        }

        // The default author icon fills in both while loading and on failure, and the result is
        // cropped to a circle with a 1-pixel border in the decoded color.
        Glide.with(callerContext.fragment)
                .load(AdTemplateUtils.getAvatarUrl(adTemplate))
                .placeholder(getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .error(getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .transform(new CropCircleWithBorderTransformation(1, Color.parseColor(decode(0, 7, 1277))))
                .into(authorIcon);

        String name = AdTemplateUtils.getRawUserName(adTemplate);
        // Only ad templates get the default name. A non-ad template with an empty name keeps it
        // empty.
        if (StringUtils.isEmpty(name) && AdTemplateUtils.isAdTemplate(adTemplate)) {
            name = getContext().getString(R.string.ksad_ad_default_username_normal);
        }
        authorName.setText(name);

        // The view count is formatted and then a one-character decoded suffix is appended.
        watchTime.setText(StringUtils.formatCount(PhotoInfoUtils.getViewCount(adTemplate.photoInfo)) + decode(7, 8, 5196));
        refreshLikeState();
    }

    @Override
    protected void findViews() {
        super.findViews();
        authorIcon = (ImageView) findViewById(R.id.ksad_horizontal_feed_item_video_author_icon);
        authorName = (TextView) findViewById(R.id.ksad_horizontal_feed_item_video_author_name);
        likeCount = (TextView) findViewById(R.id.ksad_horizontal_feed_item_video_like_count);
        watchTime = (TextView) findViewById(R.id.ksad_horizontal_feed_item_video_watch_time);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (callerContext != null && callerContext.feedContext != null
                && callerContext.feedContext.itemChangeNotifier != null) {
            callerContext.feedContext.itemChangeNotifier.removeListener(refreshListener);
        }
    }
}
