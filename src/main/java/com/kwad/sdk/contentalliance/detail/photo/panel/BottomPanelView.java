/*
 * A bottom sheet that inflates a themed panel layout, runs a presenter chain inside its buttons
 * row and relays panel events to registered callbacks. bind wraps the data and the internal action
 * listener in a PanelModel, builds the presenter chain on the first bind only, then binds the
 * model. Presenters report actions through that listener, which fans each one out to every
 * PanelCallback. Taps on the cancel button or the root area send onDismiss to each callback
 * instead. unbind destroys the presenter chain, so it needs a bind first.
 */
package com.kwad.sdk.contentalliance.detail.photo.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.kwad.sdk.R;
import com.kwad.sdk.config.PhotoPanelConfig;
import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.config.ThemeViewUtils;
import com.kwad.sdk.contentalliance.detail.photo.widget.PanelAction;
import com.kwad.sdk.contentalliance.detail.photo.widget.PanelListener;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.crypto.SdkIdentity;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.ReportInfo;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.ViewUtils;
import com.kwad.sdk.utils.ClipboardUtils;
import com.kwad.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomPanelView extends LinearLayout {
    /**
     * Rebuilt on every bind, so it always holds the latest data together with actionListener.
     */
    protected PanelModel panelModel;
    /**
     * Created on the first bind and reused afterwards; stays null until then.
     */
    protected Presenter presenter;
    private PhotoPanelConfig styleConfig;
    private Button cancelButton = null;
    private LinearLayout buttonsLayout = null;
    private LinearLayout contentLayout = null;
    /**
     * Shared by the space-view tap handler and notifyDismiss, which resets it.
     */
    private int clickCount;
    /**
     * Nothing checks for duplicates: a callback added twice is notified twice per event.
     */
    private List<PanelCallback> callbacks = new ArrayList<>();

    /**
     * Handed to presenters through PanelModel.listener, so any action a presenter raises reaches
     * every PanelCallback.
     */
    private PanelListener actionListener = new PanelListener() {
        @Override
        public void onAction(PanelAction action) {
            BottomPanelView.this.dispatchPanelChange(action);
        }
    };

    /**
     * Callbacks are notified in the order they were added.
     */
    private void dispatchPanelChange(PanelAction action) {
        for (PanelCallback callback : BottomPanelView.this.callbacks) {
            callback.onPanelChanged(action);
        }
    }

    public BottomPanelView(Context context) {
        super(context);

        this.initViews();
    }

    public interface PanelCallback {
        void onDismiss();

        void onPanelChanged(PanelAction action);
    }

    /**
     * Each call makes a new model, so presenters bound later see only this data and the shared
     * listener.
     */
    private PanelModel buildPanelModel(PhotoPanelData data) {
        PanelModel model = new PanelModel();
        model.panelData = data;
        model.listener = this.actionListener;

        return model;
    }

    private void initViews() {
        LayoutInflater.from(this.getContext())
                .inflate(R.layout.ksad_content_alliance_bottom_panel_2, this, true);

        // Read once at construction; nothing here reapplies it, so colors and images stay as first
        // set.
        this.styleConfig = ThemeManager.getInstance().getPhotoPanelConfig();

        this.contentLayout = this.findViewById(R.id.ksad_content_alliance_bottom_panel_layout);
        ThemeViewUtils.applyBackground(this.contentLayout, this.styleConfig.bgImage);

        this.buttonsLayout = this.findViewById(R.id.ksad_photo_bottom_panel_buttons_layout);
        // Consume clicks so they do not reach the dismissing root listener
        this.buttonsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        this.cancelButton = this.findViewById(R.id.ksad_photo_bottom_panel_cancel_button);
        ThemeViewUtils.applyBackground(this.cancelButton, this.styleConfig.dislikeContentBg);
        ThemeViewUtils.applyTextColor(this.cancelButton, this.styleConfig.description);

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomPanelView.this.notifyDismiss();
            }
        });

        // Root taps dismiss; children with their own click listener, such as buttonsLayout,
        // consume taps and stop this.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomPanelView.this.notifyDismiss();
            }
        });

        View spaceView = findViewById(R.id.ksad_space);
        // More than ten taps on the space view copy the device and SDK info to the clipboard and show a toast
        View.OnClickListener spaceClickListener = new View.OnClickListener() {
            private short[] encodedChars = {-17023, -17012, -17023, -16929, -24878, -24878, -24878, -24878, -24878,
                    -24878, -16733, -16735, -16721, -16734, -16644, -29580, -29588, -29570, -29573, -29632, -29573,
                    -29574, -29571, -29590, -29576, -29632, -29573, -29574, -29591, -29578, -29572, -29574, -29610,
                    -29573, -29632, -29570, -29583, -29573, -29632, -29576, -29578, -29573, -17385, -17382, -17389,
                    -17389, -17392};

            // Returns end - start chars, each being encodedChars[start + i] XOR key; for example
            // decode(0, 4, k) reads indices 0 to 3.
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encodedChars[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onClick(View view) {
                clickCount++;
                // The check follows the increment, so the 11th tap is the first to fire; resetting
                // to 0 then requires another 11 taps.
                if (clickCount > 10) {
                    String content = decode(0, 4, -16923) + ViewUtils.getDeviceInfo(getContext()) + decode(4, 15, -16698)
                            + SdkIdentity.getOaid();
                    ClipboardUtils.copyText(getContext(), decode(15, 42, -29665), content);
                    ToastUtils.showToast(getContext(), decode(42, 47, -17281));
                    clickCount = 0;
                }
            }
        };

        // Without the space view or with a different template style, no listener is set and the
        // taps do nothing.
        if (spaceView != null && SdkConfigManager.isTemplateStyleB()) {
            spaceView.setOnClickListener(spaceClickListener);
        }

    }

    /**
     * Adds SharePanelPresenter only when the hotfix flag is on and the data carries a photo
     * template, always adds SharePresenter, and adds ButtonPresenter only when the report reason
     * list is non-empty.
     */
    private Presenter createPresenter(PhotoPanelData panelData) {
        Presenter p = new Presenter();
        if (SdkConfigManager.isTemplateHotfixEnabled()
                && panelData != null
                && panelData.getTemplate() != null
                && AdTemplateUtils.isPhotoTemplate(panelData.getTemplate())) {
            p.addPresenter(new SharePanelPresenter());
        }
        p.addPresenter(new SharePresenter());
        List<ReportInfo> list = SdkConfigManager.getReportInfoList();
        if (list != null && !list.isEmpty()) {
            p.addPresenter(new ButtonPresenter());
        }

        return p;
    }

    /**
     * Resetting here means taps from before a dismissal never count toward the next sequence.
     */
    private void notifyDismiss() {
        this.clickCount = 0;
        for (PanelCallback callback : BottomPanelView.this.callbacks) {
            callback.onDismiss();
        }
    }

    /**
     * Requires an earlier bind, because presenter is only assigned there.
     */
    public void unbind() {
        this.presenter.destroy();
    }

    public void addCallback(PanelCallback callback) {
        this.callbacks.add(callback);
    }

    /**
     * Because the chain is built once, the presenters chosen from the first panelData stay in
     * place even if later data would choose differently.
     */
    public void bind(PhotoPanelData panelData) {
        this.panelModel = this.buildPanelModel(panelData);
        if (this.presenter == null) {
            this.presenter = this.createPresenter(panelData);
            this.presenter.create(this.buttonsLayout);
        }
        this.presenter.bind(this.panelModel);
    }

    /**
     * Removes only the first matching entry, so a duplicate registration stays once.
     */
    public void removeCallback(PanelCallback callback) {
        this.callbacks.remove(callback);
    }
}
