/*
 * A panel presenter for a share button whose icon Glide loads from a configured URL, with the
 * theme's share icon as placeholder, error image and fallback, and whose label also comes from
 * config. onBind takes the panel data and listener from the model and reports a share-show event.
 * A tap requests share info for the photo, and the requesting flag blocks overlapping requests. On
 * success the returned share item is stored for getData; on success or error the listener is
 * notified, the outcome is reported and the flag is cleared.
 */
package com.kwad.sdk.contentalliance.detail.photo.panel;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.contentalliance.detail.photo.newui.view.PanelButtonView;
import com.kwad.sdk.contentalliance.detail.photo.widget.PanelListener;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.request.PhotoShareRequester;
import com.kwad.sdk.core.response.model.PhotoShareInfo;
import com.kwad.sdk.utils.ToastUtils;

public class SharePanelPresenter extends BasePanelPresenter {
    // XOR-encoded string table, read through decode()
    private static short[] encodedChars = {-24843, -24867, -24868, -24879, -24871, -24853, -24880, -24871, -24886,
            -24867, -24838, -24883, -24884, -24884, -24873, -24874, -24856, -24886, -24867, -24885, -24867, -24874,
            -24884, -24867, -24886, -28741, -28769, -28763, -28796, -28749, -28761, -28765, -28749, -28763, -28766,
            -28737, -28744, -28751, -28693, -28766, -28764, -28765, -28749};
    private PanelListener listener;
    /**
     * Set in onBind and never cleared, so a pending request can still report against it after
     * unbind.
     */
    public PhotoPanelData panelData;
    /**
     * True from a tap until the request's success or error callback runs.
     */
    private boolean requesting = false;
    /**
     * Null until the first successful share request.
     */
    private String shareItem = null;

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    private PanelButtonView createShareButton() {
        final PanelButtonView buttonView = new PanelButtonView(getContext());
        String url;
        // Theme 1 takes the URL from getH5ResourceVersion; any other theme uses
        // getH5ResourceChecksum.
        if (ThemeManager.getInstance().getTheme() == 1) {
            url = SdkConfigManager.getH5ResourceVersion();
        } else {
            url = SdkConfigManager.getH5ResourceChecksum();
        }
        int defaultResID = ThemeManager.getInstance().getPhotoPanelConfig().shareIcon;
        // An empty or null URL skips Glide and shows the default share icon at once.
        if (!TextUtils.isEmpty(url)) {
            com.bumptech.glide.Glide.with(getContext())
                    .asBitmap()
                    .load(url)
                    .placeholder(getContext().getResources().getDrawable(defaultResID))
                    .error(getContext().getResources().getDrawable(defaultResID))
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            buttonView.setButtonImageDrawable(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            buttonView.setButtonImageDrawable(errorDrawable);
                        }
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            // The loaded bitmap replaces the placeholder only once decoding has
                            // finished.
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            buttonView.setButtonImageDrawable(drawable);
                        }
                    });
        } else {
            buttonView.setButtonImageResource(defaultResID);
        }
        // The button label is a config value too, not a fixed resource.
        buttonView.setButtonText(SdkConfigManager.getH5ResourceUrl());
        return buttonView;
    }

    @Override
    protected void onBind() {
        super.onBind();
        this.panelData = panelModel.panelData;
        this.listener = panelModel.listener;
        // Calls getTemplate straight away, so panelData must be non-null; BottomPanelView adds
        // this presenter only when it is.
        ReportHelper.reportShareShow(this.panelData.getTemplate());
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Only the listener is cleared, so a later result skips the notification but is still
        // stored and reported.
        this.listener = null;
    }

    @Override
    public Object getData() {
        return this.shareItem;
    }

    public LinearLayout createView() {
        return createShareButton();
    }

    @Override
    public View getItemView() {
        return createView();
    }

    @Override
    public void onClick(View v) {

        // Before any bind panelData is null and the tap is ignored.
        if (this.panelData == null) {
            return;
        }

        // Ignore further clicks while a share request is still pending
        if (this.requesting) {
            KsLogger.debug(decode(0, 25, -24904), decode(25, 43, -28714));
            return;
        }

        // Set before the request starts, so a second tap during the network call reaches the
        // branch above.
        this.requesting = true;
        new PhotoShareRequester()
                .requestPhotoShare(this.panelData.getPhotoId(), 1, new PhotoShareRequester.PhotoShareCallback() {
                    private short[] encodedChars = {1278, 1279, 1236, 1251, 1251, 1278, 1251, 1209, 1208, 1201, 1266,
                            1278, 1269, 1268, 1196, 3077, 3144, 3158, 3138, 3096, 3317, 3293, 3292, 3281, 3289, 3307,
                            3280, 3289, 3274, 3293, 3322, 3277, 3276, 3276, 3287, 3286, 3304, 3274, 3293, 3275, 3293,
                            3286, 3276, 3293, 3274, 30048, 29566, -27737, 17350, 18721, -25291, -4324, -25625, 27165,
                            17438, -32291, -25659, 1180, 1181, 1215, 1180, 1170, 1175, 1243, 1242, 1235, 1182, 1174,
                            1175, 1178, 1170, 1184, 1179, 1170, 1153, 1174, 1210, 1159, 1174, 1182, 1230, 6360, 6384,
                            6385, 6396, 6388, 6342, 6397, 6388, 6375, 6384, 6359, 6368, 6369, 6369, 6394, 6395, 6341,
                            6375, 6384, 6374, 6384, 6395, 6369, 6384, 6375};

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) (encodedChars[start + index] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void onSuccess(PhotoShareInfo info) {
                        // The returned share item is stored before the listener runs, so a
                        // receiver calling getData on this presenter gets the new value.
                        String msg = decode(57, 81, 1267) + info.getMediaShareItem();
                        KsLogger.debug(decode(81, 106, 6293), msg);
                        SharePanelPresenter.this.shareItem = info.getMediaShareItem();
                        if (SharePanelPresenter.this.listener != null) {
                            SharePanelPresenter.this.listener.onAction(SharePanelPresenter.this);
                        }
                        ReportHelper.reportShareResult(SharePanelPresenter.this.panelData.getTemplate(), true);
                        SharePanelPresenter.this.requesting = false;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        String log = decode(0, 15, 1169) + code + decode(15, 20, 3109) + msg;
                        KsLogger.debug(decode(20, 45, 3256), log);
                        ToastUtils.showToast(SharePanelPresenter.this.getContext(), decode(45, 57, 4112));
                        if (SharePanelPresenter.this.listener != null) {
                            SharePanelPresenter.this.listener.onAction(SharePanelPresenter.this);
                        }
                        ReportHelper.reportShareResult(SharePanelPresenter.this.panelData.getTemplate(), false);
                        SharePanelPresenter.this.requesting = false;
                    }
                });
    }
}
