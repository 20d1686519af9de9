/*
 * Supplies the share button for a detail panel and turns a click into a share-link request. onBind
 * takes the template and listener from panelModel and reports that sharing was shown. onClick
 * picks either the live request, keyed by room id and token, or the photo request built from the
 * panel's share data. Both kinds of callback copy the returned URL to the clipboard and toast on
 * success, or toast an error. They then notify the panel listener, report the outcome and clear
 * requesting, which allows one outstanding request at a time.
 */
package com.kwad.sdk.contentalliance.detail.photo.panel;

import android.view.View;
import android.widget.LinearLayout;

import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.contentalliance.detail.photo.newui.view.PanelButtonView;
import com.kwad.sdk.contentalliance.detail.photo.widget.PanelListener;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.code.NetworkConstants;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.request.PhotoShareRequester;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoShareInfo;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.live.mode.LiveInfoHelper;
import com.kwad.sdk.live.api.LiveRequest;
import com.kwad.sdk.utils.ClipboardUtils;
import com.kwad.sdk.utils.ToastUtils;

public class SharePresenter extends BasePanelPresenter {
    public PhotoPanelData shareModel;
    private PanelListener shareCallback;
    private AdTemplate adTemplate;
    /**
     * True from a click until a callback of the issued request runs. Clicks in between are logged
     * and dropped.
     */
    private boolean requesting = false;

    // Decodes a string stored XOR-encoded in encodedChars
    private static String decodeString(int start, int end, int key) {
        // The table is empty: a string past its end reads as empty.
        if (end > encodedChars.length) {
            return "";
        }
        char[] tmp = new char[end - start];
        for (int i=0; i<end-start; i++) {
            tmp[i] = (char)(encodedChars[i+start] ^ key);
        }
        return new String(tmp);
    }
    private static short[] encodedChars = {};

    /**
     * A new button is built on each call, with the themed share icon and its label text.
     */
    private PanelButtonView buildShareView() {
        PanelButtonView view = new PanelButtonView(getContext());
        view.setButtonImageResource(ThemeManager.getInstance().getPhotoPanelConfig().shareIcon);
        view.setButtonText(decodeString(0, 4, 4868));
        return view;
    }

    /**
     * Room id and token come from the template's live info. The result handling is the same as in
     * the photo branch of onClick.
     */
    private void requestLiveShare() {
        LiveRequest.LiveRequestParams liveRequestParams = new LiveRequest.LiveRequestParams();
        LiveInfo liveInfo = AdTemplateUtils.getLiveInfo(adTemplate);
        liveRequestParams.roomId = LiveInfoHelper.getRoomId(liveInfo);
        liveRequestParams.token = LiveInfoHelper.getToken(liveInfo);
        PhotoShareRequester photoShareRequester = new PhotoShareRequester();
        photoShareRequester.requestLivePhotoShare(liveRequestParams, new PhotoShareRequester.PhotoShareCallback() {
            private final short[] encodedChars = {};

            // Decodes a string stored XOR-encoded in this callback's encodedChars
            private String decodeString(int start, int end, int key) {
                if (end > encodedChars.length) {
                    return "";
                }
                char[] tmp = new char[end - start];
                for (int i=0; i<end-start; i++) {
                    tmp[i] = (char)(encodedChars[i+start] ^ key);
                }
                return new String(tmp);
            }

            @Override
            public void onSuccess(PhotoShareInfo shareInfo) {
                KsLogger.debug(decodeString(75, 100, 8859), decodeString(57, 75, 5701) + shareInfo.getShareUrl());
                ClipboardUtils.copyText(getContext(), decodeString(100, 117, 9624), shareInfo.getShareUrl());
                ToastUtils.showToast(getContext(), decodeString(117, 131, 3578));
                // shareCallback is null after onUnbind, so a reply that arrives later skips the
                // panel notification but is still reported.
                if (shareCallback != null) {
                    shareCallback.onAction(SharePresenter.this);
                }
                ReportHelper.reportShareResult(shareModel.getAdTemplate(), true);
                // The flag is cleared last, on both paths, so the next click can start a request.
                requesting = false;
            }

            @Override
            public void onError(int actionType, String error) {
                KsLogger.debug(decodeString(20, 45, 6126), decodeString(0, 15, 405) + actionType + decodeString(15, 20, 6433) + error);
                // On a server-message error the server's own text is shown. Any other error shows
                // a fixed message.
                ToastUtils.showToast(actionType == NetworkConstants.ERROR_WITH_SERVER_MESSAGE ? getContext() : getContext(),
                        actionType == NetworkConstants.ERROR_WITH_SERVER_MESSAGE ? error : decodeString(45, 57, 1870));
                if (shareCallback != null) {
                    shareCallback.onAction(SharePresenter.this);
                }
                ReportHelper.reportShareResult(shareModel.getAdTemplate(), false);
                requesting = false;
            }
        });
    }

    @Override
    protected void onBind() {
        super.onBind();
        // onClick checks shareModel, so a click before bind does nothing.
        shareModel = panelModel.panelData;
        adTemplate = shareModel.getAdTemplate();
        shareCallback = panelModel.listener;
        // The share show is reported once per bind, not once per click.
        ReportHelper.reportShareShow(shareModel.getAdTemplate());
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        shareCallback = null;
    }

    @Override
    public View getView() {
        return getShareView();
    }

    public LinearLayout getShareView() {
        LinearLayout linearLayout = buildShareView();
        return linearLayout;
    }

    @Override
    public void onClick(View v) {
        // There is no model before onBind, so the click is ignored.
        if (shareModel == null) {
            return;
        }
        // Clicks are dropped while a request is in flight, and the log records the flag.
        if (requesting) {
            KsLogger.debug(decodeString(19, 44, -25723), decodeString(4, 19, -31689)+requesting);
            return;
        }
        // The flag is set before either branch starts, so a second tap is refused during a live
        // request as well.
        requesting = true;
        if (AdTemplateUtils.isLive(adTemplate)) {
            requestLiveShare();
            return;
        }
        // The photo branch sends the panel's share data. Its callbacks handle the result as
        // requestLiveShare does.
        new PhotoShareRequester().requestPhotoShare(shareModel.getShareData(),
                0, new PhotoShareRequester.PhotoShareCallback() {
                    private final short[] encodedChars = {};

                    // Decodes a string stored XOR-encoded in this callback's encodedChars
                    private String decodeString(int start, int end, int key) {
                        if (end > encodedChars.length) {
                            return "";
                        }
                        char[] tmp = new char[end - start];
                        for (int i=0; i<end-start; i++) {
                            tmp[i] = (char)(encodedChars[i+start] ^ key);
                        }
                        return new String(tmp);
                    }

                    @Override
                    public void onSuccess(PhotoShareInfo shareInfo) {
                        KsLogger.debug(decodeString(75, 100, 3630), decodeString(57, 75, 5544)+shareInfo.getShareUrl());
                        ClipboardUtils.copyText(getContext(), decodeString(100, 117, 9037), shareInfo.getShareUrl());
                        ToastUtils.showToast(getContext(), decodeString(117, 131, 9027));
                        if (shareCallback != null) {
                            shareCallback.onAction(SharePresenter.this);
                        }
                        ReportHelper.reportShareResult(shareModel.getAdTemplate(), true);
                        requesting = false;
                    }

                    @Override
                    public void onError(int actionType, String error) {
                        KsLogger.debug(decodeString(20, 45, 7346), decodeString(0, 15, 281)+actionType+decodeString(15, 20, 4318)+error);
                        // As in the live branch, only a server-message error shows the server's
                        // text.
                        ToastUtils.showToast(actionType == NetworkConstants.ERROR_WITH_SERVER_MESSAGE ? getContext() : getContext(),
                                actionType == NetworkConstants.ERROR_WITH_SERVER_MESSAGE ? error : decodeString(45, 57, 3066));
                        if (shareCallback != null) {
                            shareCallback.onAction(SharePresenter.this);
                        }
                        ReportHelper.reportShareResult(shareModel.getAdTemplate(), false);
                        requesting = false;
                    }
                });
    }
}
