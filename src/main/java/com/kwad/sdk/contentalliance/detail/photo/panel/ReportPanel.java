package com.kwad.sdk.contentalliance.detail.photo.panel;

/** The report panel's listeners. */
public interface ReportPanel {
    interface Callback {
        void onDismiss();
    }
}
