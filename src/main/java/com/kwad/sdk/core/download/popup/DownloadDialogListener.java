package com.kwad.sdk.core.download.popup;

/** Told when the download dialog's content asks to close. */
public interface DownloadDialogListener {
    void onClose();
}
