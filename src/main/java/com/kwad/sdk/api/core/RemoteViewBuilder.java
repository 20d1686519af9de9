package com.kwad.sdk.api.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.kwad.sdk.R;

/** Builds the download notifications' contents on the SDK's notification layouts. */
public class RemoteViewBuilder {

    public static IProgressRemoteView createProgressView(Context context) {
        return new ProgressView(context);
    }

    public static ICompletedRemoteView createCompletedView(Context context) {
        return new CompletedView(context);
    }

    private static class BaseView {
        final RemoteViews views;

        BaseView(Context context, int layout) {
            this.views = new RemoteViews(context.getPackageName(), layout);
        }

        public void setIcon(Bitmap icon) {
            views.setImageViewBitmap(R.id.ksad_download_icon, icon);
        }

        public void setName(String name) {
            views.setTextViewText(R.id.ksad_download_name, name);
        }

        public void setStatus(String status) {
            views.setTextViewText(R.id.ksad_download_status, status);
        }

        public void setSize(String size) {
            views.setTextViewText(R.id.ksad_download_size, size);
        }

        public RemoteViews build() {
            return views;
        }
    }

    private static class ProgressView extends BaseView implements IProgressRemoteView {
        ProgressView(Context context) {
            super(context, R.layout.ksad_notification_download_progress);
        }

        @Override
        public void setPercentNum(String percent) {
            views.setTextViewText(R.id.ksad_download_percent_num, percent);
        }

        @Override
        public void setProgress(int max, int progress, boolean indeterminate) {
            views.setProgressBar(R.id.ksad_download_progress, max, progress, indeterminate);
        }
    }

    private static class CompletedView extends BaseView implements ICompletedRemoteView {
        CompletedView(Context context) {
            super(context, R.layout.ksad_notification_download_completed);
        }

        @Override
        public void setInstallText(String text) {
            views.setTextViewText(R.id.ksad_download_install, text);
        }
    }
}
