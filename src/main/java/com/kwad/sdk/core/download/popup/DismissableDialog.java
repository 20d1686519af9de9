package com.kwad.sdk.core.download.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.kwad.sdk.core.response.model.AdTemplate;

/** The pre-download dialog: the ad's download tips page, over the screen, until its page or the user closes it. */
public class DismissableDialog extends Dialog {

    public DismissableDialog(Context context, AdTemplate adTemplate) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new DownloadDialogView(getContext(), this, adTemplate, 0));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
