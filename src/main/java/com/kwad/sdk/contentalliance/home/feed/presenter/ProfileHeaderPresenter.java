package com.kwad.sdk.contentalliance.home.feed.presenter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.home.feed.holder.ProfileHolder;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.StringUtils;

/** A row of the side profile list: the video's cover, or its first frame when it has none. */
public class ProfileHeaderPresenter extends Presenter {
    private ImageView coverView;

    @Override
    protected void onCreate() {
        super.onCreate();
        coverView = findViewById(R.id.ksad_home_profile_item_cover);
    }

    @Override
    protected void onBind() {
        super.onBind();
        ProfileHolder holder = (ProfileHolder) getCallerContext();
        PhotoInfo photoInfo = AdTemplateUtils.getPhotoInfo((AdTemplate) holder.mData);
        String coverUrl = PhotoInfoUtils.getCoverUrl(photoInfo);
        if (StringUtils.isEmpty(coverUrl)) {
            coverUrl = PhotoInfoUtils.getFirstFrame(photoInfo);
        }
        Glide.with(coverView).load(coverUrl).placeholder(R.drawable.ksad_realted_video_cover_bg).into(coverView);
    }
}
