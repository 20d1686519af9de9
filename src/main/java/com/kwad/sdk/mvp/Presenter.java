package com.kwad.sdk.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a page's presenter tree. The page creates the tree on its root view, binds it to its
 * caller context (the page's shared state), and unbinds and destroys it when the page goes. Each
 * step runs on this presenter first and then on its children in the order they were added;
 * unbinding and destroying run the children first.
 */
public class Presenter {
    private final List<Presenter> presenters = new ArrayList<>();
    private View rootView;
    private Object callerContext;
    private boolean bound;

    public void addPresenter(Presenter presenter) {
        this.presenters.add(presenter);
    }

    public void add(Presenter presenter) {
        addPresenter(presenter);
    }

    public final void create(View rootView) {
        this.rootView = rootView;
        onCreate();
        for (Presenter presenter : this.presenters) {
            presenter.create(rootView);
        }
    }

    /** Binds the tree to a caller context; a tree that is still bound is unbound first. */
    public final void bind(Object callerContext) {
        if (this.bound) {
            unbind();
        }
        this.callerContext = callerContext;
        this.bound = true;
        onBind();
        for (Presenter presenter : this.presenters) {
            presenter.bind(callerContext);
        }
    }

    public final void unbind() {
        if (!this.bound) {
            return;
        }
        for (Presenter presenter : this.presenters) {
            presenter.unbind();
        }
        this.bound = false;
        onUnbind();
    }

    public final void destroy() {
        unbind();
        for (Presenter presenter : this.presenters) {
            presenter.destroy();
        }
        onDestroy();
    }

    protected void onCreate() {
    }

    protected void onBind() {
    }

    protected void onUnbind() {
    }

    protected void onDestroy() {
    }

    public Object getCallerContext() {
        return this.callerContext;
    }

    public View getRootView() {
        return this.rootView;
    }

    public Context getContext() {
        return this.rootView == null ? null : this.rootView.getContext();
    }

    /** The activity the root view lives in, looked up through the context's wrappers. */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    protected <T extends View> T findViewById(int id) {
        return (T) this.rootView.findViewById(id);
    }
}
