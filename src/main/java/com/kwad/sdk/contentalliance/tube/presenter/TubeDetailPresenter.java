package com.kwad.sdk.contentalliance.tube.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.home.banner.FeedSlidePresenter;
import com.kwad.sdk.contentalliance.home.loader.DataHandler;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;

/**
 * The drama mode of the content feed: it starts at the picked episode, under a title bar with the tube's
 * name and a back button.
 */
public class TubeDetailPresenter extends FeedSlidePresenter implements View.OnClickListener {
    private View titleBar;
    private View backView;
    private TextView titleView;

    private final DataHandler dataListener = new HomeDataListener() {
        @Override
        public void onLoadFinished(boolean hasError, int count) {
            if (!callerContext.dataManager.getItems().isEmpty()) {
                titleView.setText(PhotoInfoUtils.getTubeName(callerContext.dataManager.getItems().get(0).photoInfo));
            }
        }
    };

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.ksad_tube_title_bar);
        backView = findViewById(R.id.ksad_tube_left_back);
        titleView = findViewById(R.id.ksad_tube_title);
    }

    @Override
    protected void startThread() {
        titleBar.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        callerContext.dataManager.addListener(dataListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        callerContext.dataManager.removeListener(dataListener);
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (activity != null) {
            ReportHelper.reportBackClick(callerContext.scene);
            activity.finish();
        }
    }
}
