package com.kwad.sdk.contentalliance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.mvp.Presenter;

/**
 * A content page driven by a presenter tree: the page inflates its layout, and once the view
 * exists it builds its caller context (the state its presenters share) and its presenter tree,
 * creates the tree on the page's view and binds it to that context. The tree is destroyed with
 * the page.
 */
public abstract class BaseContentFragment<T> extends BaseFragment {
    protected ViewGroup container;
    protected T callerContext;
    protected Presenter presenter;

    protected abstract int getLayoutId();

    protected abstract T createCallerContext();

    public abstract Presenter createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        this.container = (ViewGroup) inflater.inflate(getLayoutId(), parent, false);
        return this.container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.presenter != null) {
            this.presenter.destroy();
        }
        this.callerContext = createCallerContext();
        this.presenter = createPresenter();
        this.presenter.create(this.container);
        this.presenter.bind(this.callerContext);
        onPageBind();
    }

    /** Called once the presenters are bound to a new view. */
    public void onPageBind() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.destroy();
            this.presenter = null;
        }
    }
}
