package com.kwad.sdk.contentalliance.tube.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.widget.base.RatioFrameLayout;

/** One episode's cell: its cover, its name (its number until the name is known) and the "look more" cover. */
public class EpisodePhotoView extends RatioFrameLayout {
    private ImageView coverView;
    private TextView nameView;
    private View lookMoreView;

    public EpisodePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = findViewById(R.id.ksad_tube_episode_cover);
        nameView = findViewById(R.id.ksad_tube_episode_name);
        lookMoreView = findViewById(R.id.ksad_tube_episode_look_more);
    }

    public void bindEpisode(int position, long tubeId) {
        nameView.setText(getContext().getString(R.string.ksad_tube_episode_index_format, position + 1));
    }

    public void setTemplateData(AdTemplate adTemplate) {
        KSImageLoader.loadImage(coverView, PhotoInfoUtils.getCoverUrl(adTemplate.photoInfo), adTemplate);
        String episodeName = PhotoInfoUtils.getEpisodeName(adTemplate.photoInfo);
        if (!TextUtils.isEmpty(episodeName)) {
            nameView.setText(episodeName);
        }
    }

    public void setLookMoreVisibility(boolean visible) {
        lookMoreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
