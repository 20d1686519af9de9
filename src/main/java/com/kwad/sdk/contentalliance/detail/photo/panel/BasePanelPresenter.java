package com.kwad.sdk.contentalliance.detail.photo.panel;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.contentalliance.detail.photo.widget.PanelAction;
import com.kwad.sdk.mvp.Presenter;

/** One button of the photo panel: its view joins the panel's button row and a tap runs onClick. */
public abstract class BasePanelPresenter extends Presenter implements PanelAction, View.OnClickListener {
    protected PanelModel panelModel;

    public View getItemView() {
        return null;
    }

    public View getView() {
        return getItemView();
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = getView();
        view.setOnClickListener(this);
        ((ViewGroup) getRootView()).addView(view);
    }

    @Override
    protected void onBind() {
        super.onBind();
        panelModel = (PanelModel) getCallerContext();
    }
}
