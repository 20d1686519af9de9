/*
 * Hosts the download dialog's content: it inflates a fixed layout and, each time the view becomes
 * visible, builds a fresh parameter bundle and a presenter whose only child is a DownloadWebCard,
 * then creates that presenter on the root container and binds the bundle to it. When the view
 * becomes invisible the bundle is released and the presenter destroyed, so each visible/invisible
 * cycle starts from new state. The bundle carries a close listener that the web card calls: it
 * reports the close and dismisses the owning dialog. The template must be set before the view
 * turns visible, because the bundle reads the ad template and ad info.
 */
package com.kwad.sdk.core.download.popup;

import android.app.Dialog;
import android.content.Context;

import com.kwad.sdk.R;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.view.AttachAwareFrameLayout;
import com.kwad.sdk.mvp.Presenter;

public class DownloadDialogView extends AttachAwareFrameLayout {
    private DownloadPresenterParams presenterParams;
    private AdTemplate adTemplate;
    private AdInfo adInfo;
    private AdBaseFrameLayout rootContainer;
    /**
     * Dialog that the close listener dismisses; it is only dismissed while it is showing.
     */
    private final Dialog dialog;
    /**
     * Copied into every parameter bundle and passed on to the web card's bridge context.
     */
    private final int position;
    private Presenter presenter;

    /**
     * The layout is inflated and the template stored here, so both exist before any onVisible can
     * build parameters.
     */
    public DownloadDialogView(Context context, DismissableDialog dismissableDialog, AdTemplate adTemplate, int position) {
        super(context);
        this.position = position;
        this.dialog = dismissableDialog;
        initView(context);
        setTemplate(adTemplate);
    }

    public void dispatchVisible() {
    }

    private void initView(Context context) {
        inflate(context, R.layout.ksad_download_dialog_layout, this);
        // The inflated layout must contain this id as an AdBaseFrameLayout; the web card's views
        // are found inside this container.
        this.rootContainer = (AdBaseFrameLayout) findViewById(R.id.ksad_root_container);
    }

    private DownloadPresenterParams createPresenterParams() {
        DownloadPresenterParams downloadPresenterParams = new DownloadPresenterParams();
        downloadPresenterParams.rootContainer = this.rootContainer;
        downloadPresenterParams.adTemplate = this.adTemplate;
        downloadPresenterParams.position = this.position;
        // Only video ads get a download helper; for other ads this method leaves the helper unset,
        // and the web card passes whatever the bundle holds to its download and click handlers.
        if (AdInfoHelper.isVideoAd(this.adInfo)) {
            downloadPresenterParams.downloadHelper = new AdDownloadHelper(this.adTemplate);
        }
        // DownloadWebCard.closeWebCard calls this through params.listener once the page asks to
        // close a visible card.
        downloadPresenterParams.listener = new DownloadDialogListener() {
            private short[] encoded = {9112, 9139, 9131, 9138, 9136, 9139, 9149, 9144, 9112, 9141, 9149, 9136, 9139,
                    9147, 9098, 9141, 9145, 9131, 7517, 7516, 7537, 7518, 7517, 7489, 7511, 7450, 7451};

            // XOR-decodes the slice [start, end) of the encoded table
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onClose() {
                // Tag and message are taken from two slices of the table above; a slice [a, b)
                // yields b - a characters.
                KsLogger.debug(decode(0, 18, 9180), decode(18, 27, 7474));
                AdLogReporter.reportDialogClose(DownloadDialogView.this.adTemplate);
                // The isShowing check stops a second close request from dismissing a dialog that
                // is already gone.
                if (DownloadDialogView.this.dialog != null && DownloadDialogView.this.dialog.isShowing()) {
                    DownloadDialogView.this.dialog.dismiss();
                }
            }
        };
        return downloadPresenterParams;
    }

    @Override
    protected void onVisible() {
        this.presenterParams = createPresenterParams();
        // Parameters are built before the presenter, and create runs before bind, so
        // DownloadWebCard has found its web view before it reads the parameters.
        this.presenter = createPresenter();
        this.presenter.create(this.rootContainer);
        this.presenter.bind(this.presenterParams);
    }

    public void setTemplate(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
        // adInfo is taken from the first ad info of the template and is read only by the video-ad
        // check.
        this.adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
    }

    private Presenter createPresenter() {
        Presenter presenter = new Presenter();
        // One child: DownloadWebCard's onCreate looks up its web view, onBind loads the page, and
        // onUnbind hides and releases it.
        presenter.addPresenter(new DownloadWebCard());
        return presenter;
    }

    @Override
    protected void onInvisible() {
        // Both null checks cover onInvisible arriving before any onVisible has built parameters or
        // a presenter.
        if (this.presenterParams != null) {
            this.presenterParams.release();
        }
        if (this.presenter != null) {
            this.presenter.destroy();
        }
    }
}
