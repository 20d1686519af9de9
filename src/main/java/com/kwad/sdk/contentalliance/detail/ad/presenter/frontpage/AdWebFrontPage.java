package com.kwad.sdk.contentalliance.detail.ad.presenter.frontpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The ad's front page over the item page; the web card's download action brings it up. */
public class AdWebFrontPage extends FrameLayout {

    public AdWebFrontPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
