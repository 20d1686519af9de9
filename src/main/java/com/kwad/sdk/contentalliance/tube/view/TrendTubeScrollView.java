package com.kwad.sdk.contentalliance.tube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.tube.model.TubeProfile;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.List;

/** A row of a trending tube's episodes, scrolled sideways; the last cell leads to the whole tube. */
public class TrendTubeScrollView extends HorizontalScrollView {
    private final LinearLayout row;
    private EpisodeItemClickListener listener;

    public interface EpisodeItemClickListener {
        void onEpisodeItemClick(AdTemplate adTemplate, int itemIndex, View itemView);
    }

    public TrendTubeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setEpisodeItemClickListener(EpisodeItemClickListener listener) {
        this.listener = listener;
    }

    public void bindData(TubeProfile tubeProfile) {
        row.removeAllViews();
        final List<AdTemplate> templates = tubeProfile.adTemplateList;
        for (int i = 0; i < templates.size(); i++) {
            EpisodePhotoView itemView = (EpisodePhotoView) LayoutInflater.from(getContext())
                    .inflate(R.layout.ksad_tube_trend_scroll_view_episode_photo, row, false);
            itemView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.ksad_tube_trend_episode_width);
            itemView.bindEpisode(i, tubeProfile.tubeInfo.tubeId);
            itemView.setTemplateData(templates.get(i));
            itemView.setLookMoreVisibility(i == templates.size() - 1);
            final int itemIndex = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEpisodeItemClick(templates.get(itemIndex), itemIndex, v);
                    }
                }
            });
            row.addView(itemView);
        }
    }
}
