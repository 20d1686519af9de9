package com.kwad.sdk.api.core;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

/** The content of a completed download's notification, with its install button. */
public interface ICompletedRemoteView {
    void setIcon(Bitmap icon);

    void setName(String name);

    void setStatus(String status);

    void setSize(String size);

    void setInstallText(String text);

    RemoteViews build();
}
