/*
 * Reports an impression for a related-video card when its RadiusPvFrameLayout root signals that it
 * is visible. onCreate finds the root, onBind attaches the listener, and onUnbind clears it, so
 * reports stop between bindings. The listener reads the template from callerContext when it fires,
 * so it reports whichever template is bound at that moment.
 */
package com.kwad.sdk.contentalliance.detail.photo.related.card;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.photo.related.mvp.RelatedCallerContext;
import com.kwad.sdk.contentalliance.detail.photo.related.mvp.RelatedPresenterBase;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.widget.RadiusPvFrameLayout;

public class RelatedItemPvPresenter extends RelatedPresenterBase {
    private static short[] ENCODED_STRINGS = {2871, 2848, 2857, 2852, 2865, 2848, 2849, 2842, 2867, 2860, 2849, 2848,
            2858, 2842, 2857, 2860, 2870, 2865};

    private RadiusPvFrameLayout itemRoot;

    /**
     * One listener per presenter, reused across binds; it holds no template of its own.
     */
    private RadiusPvFrameLayout.VisibleListener pvListener = new RadiusPvFrameLayout.VisibleListener(){

        @Override
        public void onVisible() {
            reportPv();
        }
    };

    /**
     * Decodes an XOR-masked string from the table.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * 曝光事件上报
     */
    private void reportPv() {
        // The currently bound template is reported with a fixed decoded label.
        ReportHelper.reportItemPv(((RelatedCallerContext)callerContext).adTemplate,
                decode(0, 18, 2885));
    }

    @Override
    protected void onBind() {
        super.onBind();
        itemRoot.setVisibleListener(pvListener);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        itemRoot = (RadiusPvFrameLayout) findViewById(R.id.ksad_related_video_item_root);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Clearing here means a view that becomes visible after unbinding triggers no report from
        // this presenter.
        itemRoot.clearVisibleListener();
    }
}
