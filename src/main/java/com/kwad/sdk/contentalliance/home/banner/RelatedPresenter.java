package com.kwad.sdk.contentalliance.home.banner;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.contentalliance.home.HomePresenter;

/**
 * The related feed's page, opened for a result by the related grid: its result is the related
 * video on screen, so the grid hears how far the user went when the page closes.
 */
public class RelatedPresenter extends HomePresenter {
    /** The result's extra: the position of the related video on screen, in the grid's list. */
    public static final String KEY_POSITION = "relatedPosition";

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setResult(position);
        }
    };

    @Override
    protected void startThread() {
        setResult(callerContext.selectedPosition);
        callerContext.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        callerContext.viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    private void setResult(int position) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_POSITION, position));
        }
    }
}
