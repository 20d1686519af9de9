package com.kwad.sdk.api.core;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

/** The content of a download's progress notification. */
public interface IProgressRemoteView {
    void setIcon(Bitmap icon);

    void setName(String name);

    void setStatus(String status);

    void setSize(String size);

    void setPercentNum(String percent);

    void setProgress(int max, int progress, boolean indeterminate);

    RemoteViews build();
}
