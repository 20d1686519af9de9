/*
 * Fills the video description row with the author's circular avatar, the author name and a like
 * counter, and keeps them in step with the current template. onBind renders the bound template and
 * then subscribes to template changes; each change re-renders the row and replaces the like click
 * handler. Likes are kept locally in LikeStore by photo id. The click handler reads the view's
 * selected state to choose like or unlike, reports the choice and redraws the counter.
 */
package com.kwad.horizontal.detailvideo;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.horizontal.like.LikeStore;
import com.kwad.horizontal.videodetail.base.BasePresenter;
import com.kwad.sdk.R;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;
import com.kwad.sdk.utils.StringUtils;

public class VideoDescPresenter extends BasePresenter {
    private static short[] $ = {};
    private ImageView authorIcon;
    private TextView authorName;
    private TextView likeCount;
    /**
     * Id of the template last rendered. The click handler and updateLikeView look up LikeStore
     * with it, so it must be set before updateLikeView runs.
     */
    private long photoId;

    // XOR-decodes a slice of the string table.
    private static String $(int start, int end, int key) {
        if (end > $.length) {
            return "";
        }
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.authorIcon = (ImageView) findViewById(R.id.ksad_horizontal_video_desc_author_icon);
        this.authorName = (TextView) findViewById(R.id.ksad_horizontal_video_desc_author_name);
        this.likeCount = (TextView) findViewById(R.id.ksad_horizontal_video_desc_like_count);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // Renders before subscribing, so the first draw uses callerContext.adTemplate directly.
        onTemplateChanged(this.callerContext.adTemplate);
        if (this.callerContext.listenerManager != null) {
            this.callerContext.listenerManager.addTemplateListener(this);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (this.callerContext.listenerManager != null) {
            this.callerContext.listenerManager.removeTemplateListener(this);
        }
    }

    @Override
    public void onTemplateChanged(final AdTemplate adTemplate) {
        // A null template leaves the previous avatar, name and like count on screen.
        if (adTemplate == null) {
            KsLogger.info($(0, 28, 8417), $(28, 54, 7399));
            return;
        }
        this.photoId = AdTemplateUtils.getId(adTemplate);
        // the border's colour is in this file's string table, which is empty: no colour leaves the border transparent
        String border = $(54, 61, 656);
        // The default author icon is used both while the avatar loads and when the load fails.
        Glide.with(this.callerContext.fragment).load(AdTemplateUtils.getAvatarUrl(adTemplate)).placeholder(getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon)).error(getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon)).transform(new CropCircleWithBorderTransformation(1, border.isEmpty() ? Color.TRANSPARENT : Color.parseColor(border))).into(this.authorIcon);
        String name = AdTemplateUtils.getRawUserName(adTemplate);
        // The default name is used only for ad templates; other templates keep the raw name even
        // when it is empty.
        if (StringUtils.isEmpty(name) && AdTemplateUtils.isAdTemplate(adTemplate)) {
            name = getContext().getString(R.string.ksad_ad_default_username_normal);
        }
        this.authorName.setText(name);
        updateLikeView(adTemplate);
        // Each template change installs a new listener bound to that template, so like reports
        // name the template being shown.
        this.likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state mirrors the liked state set by updateLikeView, so each click
                // toggles it.
                if (VideoDescPresenter.this.likeCount.isSelected()) {
                    ReportHelper.reportUnlike(adTemplate, 0);
                    LikeStore.unlike(VideoDescPresenter.this.photoId);
                } else {
                    ReportHelper.reportLike(adTemplate, 0);
                    LikeStore.like(VideoDescPresenter.this.photoId);
                }
                VideoDescPresenter.this.updateLikeView(adTemplate);
            }
        });
    }

    // Shows the server like count plus the local like, if any.
    private void updateLikeView(AdTemplate adTemplate) {
        // For example, 12 likes from the server plus a local like shows formatCount(13) with the
        // view selected; after an unlike it drops back to 12.
        long count = PhotoInfoUtils.getLikeCount(adTemplate.photoInfo);
        boolean isLiked = LikeStore.isLiked(this.photoId);
        if (isLiked) {
            count++;
        }
        this.likeCount.setText(StringUtils.formatCount(count));
        this.likeCount.setSelected(isLiked);
    }
}
