package com.kwad.sdk.contentalliance.home.feed.presenter;

import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.home.feed.ProfileListener;
import com.kwad.sdk.contentalliance.home.feed.holder.ProfileHolder;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;

/**
 * A row of the side profile list: the mark of the video the page shows; on that row the panel's
 * play control shows whether it plays (selected) or is paused.
 */
public class ProfileFooterPresenter extends Presenter implements ProfileListener {
    private View playingMark;

    @Override
    protected void onCreate() {
        super.onCreate();
        playingMark = findViewById(R.id.ksad_home_profile_item_playing);
    }

    @Override
    protected void onBind() {
        super.onBind();
        ProfileHolder holder = (ProfileHolder) getCallerContext();
        holder.mAdapter.getListeners().add(this);
        playingMark.setVisibility(holder.mData == holder.mAdapter.getCurrentTemplate() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        ((ProfileHolder) getCallerContext()).mAdapter.getListeners().remove(this);
    }

    @Override
    public void onItemChanged(int position, View controlView, boolean isOpen) {
        if (position == ((ProfileHolder) getCallerContext()).mPosition && controlView != null) {
            controlView.setSelected(isOpen);
        }
    }

    @Override
    public void onCurrentChanged(int position, AdTemplate template) {
        playingMark.setVisibility(position == ((ProfileHolder) getCallerContext()).mPosition ? View.VISIBLE : View.GONE);
    }
}
