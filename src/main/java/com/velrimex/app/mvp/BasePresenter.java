/*
 * Holds the view and follows its lifecycle: the constructor adds the presenter as an observer, so
 * onCreate registers it on the default EventBus and onDestroy cancels its requests and unregisters
 * it.
 */
package com.velrimex.app.mvp;

import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.model.NothingEvent;
import com.velrimex.app.network.c.RequestManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP 模式下，所有 Presenter 的基类
 */
public abstract class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter {

    private V view;

    public BasePresenter(V view, LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
        this.view = view;
    }

    /**
     * The view doubles as the lifecycle owner here.
     */
    public BasePresenter(V view) {
        this(view, view);
    }

    public V getView() {
        return view;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // 注册 EventBus
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NothingEvent nothingEvent) {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // 请求 cancel
        RequestManager.getInstance().cancel(this);
        // 关闭 EventBus
        EventBus.getDefault().unregister(this);
    }

}
