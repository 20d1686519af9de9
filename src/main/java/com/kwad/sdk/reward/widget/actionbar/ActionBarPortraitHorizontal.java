package com.kwad.sdk.reward.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;

/** The reward page's own action bar beside a wide video in a landscape page: the same bar as the portrait page's, at its own place. */
public class ActionBarPortraitHorizontal extends ActionBarLandscapeVertical {
    public ActionBarPortraitHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
