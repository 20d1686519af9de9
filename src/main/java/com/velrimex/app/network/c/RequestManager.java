package com.velrimex.app.network.c;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 RequestHost 保存请求，host 销毁时一并取消
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    private final Map<RequestHost, CompositeDisposable> requests = new HashMap<>();

    public static RequestManager getInstance() {
        return instance;
    }

    public synchronized void add(RequestHost host, Disposable disposable) {
        CompositeDisposable disposables = requests.get(host);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            requests.put(host, disposables);
        }
        disposables.add(disposable);
    }

    public synchronized void cancel(RequestHost host) {
        CompositeDisposable disposables = requests.remove(host);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
