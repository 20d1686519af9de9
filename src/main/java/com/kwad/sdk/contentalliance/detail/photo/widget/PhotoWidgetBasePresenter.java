package com.kwad.sdk.contentalliance.detail.photo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.contentalliance.detail.DetailPresenter;

/** A widget over the item page: its view, made by createView, joins the page's root and takes taps. */
public abstract class PhotoWidgetBasePresenter<V extends View> extends DetailPresenter implements View.OnClickListener {
    protected V rootView;
    protected Context context;

    public abstract V createView();

    protected void initViews() {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        context = getContext();
        rootView = createView();
        ((ViewGroup) getRootView()).addView(rootView);
        initViews();
    }
}
