package com.kwad.sdk.contentalliance.home.feed.presenter;

import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.home.feed.holder.ProfileHolder;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.StringUtils;

/** A row of the side profile list: the video's likes; a tap shows the video in the feed's pager. */
public class ProfileInfoPresenter extends Presenter implements View.OnClickListener {
    private TextView likeCountView;

    @Override
    protected void onCreate() {
        super.onCreate();
        likeCountView = findViewById(R.id.ksad_home_profile_item_like_count);
        getRootView().setOnClickListener(this);
    }

    @Override
    protected void onBind() {
        super.onBind();
        AdTemplate template = (AdTemplate) ((ProfileHolder) getCallerContext()).mData;
        likeCountView.setText(StringUtils.formatCount(PhotoInfoUtils.getLikeCount(AdTemplateUtils.getPhotoInfo(template))));
    }

    @Override
    public void onClick(View view) {
        ProfileHolder holder = (ProfileHolder) getCallerContext();
        // the pager shows the author's list once the panel is open, in the list's order
        int index = holder.mViewPager.getAdapter() == null ? -1 : holder.mAdapter.getData().indexOf(holder.mData);
        if (index >= 0 && index < holder.mViewPager.getAdapter().getCount()) {
            holder.mViewPager.setCurrentItem(index, false);
        }
    }
}
