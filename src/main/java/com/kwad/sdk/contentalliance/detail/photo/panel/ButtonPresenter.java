/*
 * A panel presenter that supplies one themed button with the dislike icon and a decoded label, and
 * forwards taps on it as an action to the model's listener. The listener is taken in onBind and
 * cleared in onUnbind, so taps outside a binding do nothing.
 */
package com.kwad.sdk.contentalliance.detail.photo.panel;

import android.view.View;
import android.widget.LinearLayout;

import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.contentalliance.detail.photo.newui.view.PanelButtonView;
import com.kwad.sdk.contentalliance.detail.photo.widget.PanelListener;

public class ButtonPresenter extends BasePanelPresenter {
    // XOR-encoded string table, read through decode()
    private static short[] encodedChars = {28541, 17382};
    private PanelListener callback;

    /**
     * Each output char is encodedChars[start + i] XOR key; decode(0, 2, key) reads both table
     * entries.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    private PanelButtonView createButton() {
        PanelButtonView buttonView =
                new PanelButtonView(
                        getContext()
                );
        buttonView.setButtonImageResource(ThemeManager.getInstance().getPhotoPanelConfig().dislikeIcon);
        buttonView.setButtonText(decode(0, 2, 8515));

        return buttonView;
    }

    @Override
    protected void onBind() {
        super.onBind();
        this.callback = panelModel.listener;
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        this.callback = null;
    }

    public LinearLayout createView() {
        return createButton();
    }

    @Override
    public View getItemView() {
        return createView();
    }

    /**
     * Passes the presenter itself as the action, so receivers can tell which button was tapped.
     */
    @Override
    public void onClick(View v) {
        if (this.callback != null) {
            this.callback.onAction(this);
        }
    }
}
