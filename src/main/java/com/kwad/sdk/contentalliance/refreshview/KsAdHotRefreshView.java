package com.kwad.sdk.contentalliance.refreshview;

import android.content.Context;
import android.util.AttributeSet;

/** The content feed's pull-to-refresh, around its pager. */
public class KsAdHotRefreshView extends ShootRefreshLayout {
    public KsAdHotRefreshView(Context context) {
        super(context);
    }

    public KsAdHotRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
