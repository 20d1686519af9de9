package com.kwad.sdk.reward.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/** The reward page's own action bar under a tall video in a portrait page, shown when the end card's web page is not. */
public class ActionBarLandscapeVertical extends LinearLayout {
    public interface ClickListener {
        void onClick();
    }

    public ActionBarLandscapeVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ksad_reward_actionbar, this, true);
    }

    /** Shows the ad's title and action at the given width; a tap on the bar goes to the listener. */
    public void bindData(AdTemplate adTemplate, AdDownloadHelper downloadHelper, final ClickListener listener, int width) {
        AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
        ((TextView) findViewById(R.id.ksad_actionbar_title)).setText(adInfo.adBaseInfo.adDescription);
        ((TextView) findViewById(R.id.ksad_actionbar_button)).setText(adInfo.adBaseInfo.adActionDescription);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }
}
