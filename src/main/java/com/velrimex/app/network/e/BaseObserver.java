package com.velrimex.app.network.e;

import com.velrimex.app.network.c.RequestHost;
import com.velrimex.app.network.c.RequestManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 订阅时把请求登记到 RequestManager，host 销毁时请求随之取消
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private final RequestHost requestHost;

    public BaseObserver(RequestHost requestHost) {
        this.requestHost = requestHost;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        if (requestHost != null) {
            RequestManager.getInstance().add(requestHost, disposable);
        }
    }
}
