/*
 * Rx observer that shows a loading view on subscribe and turns each outcome into a user message:
 * onNext sends successful results to onSuccess and toasts the server message otherwise, onError
 * maps exception types to messages, and onNext, onError and onComplete all hide loading.
 */
package com.velrimex.app.network.e;

import android.widget.Toast;

import com.velrimex.app.core.AppHolder;
import com.velrimex.app.network.view.LoadingView;
import com.velrimex.app.network.b.ApiException;
import com.velrimex.app.network.c.RequestHost;
import com.velrimex.app.network.model.BaseResponse;

import com.velrimex.app.core.exception.AppException;
import retrofit2.HttpException;

import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 在请求失败和成功返回时都会回调此监听器
 * <p>
 * 使用前确保你的数据模型继承自 {@link BaseResponse}
 */
public abstract class ErrorObserver<T> extends BaseObserver<T> {

    /**
     * Holds 31 entries split into the ranges 0–6, 6–19, 19–27 and 27–31, each decoded in onError
     * with its own key.
     */
    private static short[] ENCODED = {-1823, -1684, 2158, -7147, 2613, -7610, -12475, -1303, -480, -2232, -3001,
            -2650, -722, -22424, -22410, -22424, -22412, -22423, -22424, -16286, -15616, -15472, -14962, -22848,
            -22875, -22865, -22874, -9047, -8924, -774, -576};

    /**
     * Null when built with the one-argument constructor, which turns showLoading and hideLoading
     * into no-ops.
     */
    private LoadingView loadingView;

    public ErrorObserver(RequestHost requestHost) {
        this(requestHost, null);
    }

    public abstract void onSuccess(T t);

    public void showLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    /**
     * Public and non-final, so a subclass can replace the Toast with its own display.
     */
    public void showMessage(String msg) {
        // 这里演示以 Toast 展示
        Toast.makeText(AppHolder.context, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    public ErrorObserver(RequestHost requestHost, LoadingView view) {
        super(requestHost);
        this.loadingView = view;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // BaseObserver gets the disposable before loading is shown.
        super.onSubscribe(disposable);

        // 显示 loading
        showLoading();
    }

    @Override
    public void onNext(T t) {
        // 判断请求结果是否是成功
        if (t instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) t;
            // Only code 1 counts as success; for a code such as 0 the server's msg is shown and
            // onSuccess is skipped.
            if (response.code != 1) {
                showMessage(response.msg);
            } else {
                onSuccess(t);
            }
        } else {
            // Values that are not a BaseResponse have no code to check and always reach onSuccess.
            onSuccess(t);
        }

        // 隐藏 loading
        hideLoading();
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();

        // Checked in this order: ApiException and AppException both show their own message, host
        // and connection failures share one text, and an HttpException with code 404 shows the
        // decoded prefix followed by "404".
        if (t instanceof ApiException) {
            // 自定义 api 层可预见异常
            showMessage(t.getMessage());
        } else if (t instanceof AppException) {
            // APP 框架可预见异常
            showMessage(t.getMessage());
        } else if (t instanceof UnknownHostException || t instanceof ConnectException) {
            // 远程主机 host 解析失败，比如没配置 http://
            showMessage(decode(27, 31, -23560));
        } else if (t instanceof SocketTimeoutException) {
            // 请求超时
            showMessage(decode(0, 6, -30800));
        } else if (t instanceof HttpException) {
            // http 错误，比如 404、500 等等
            HttpException exception = (HttpException) t;
            // The message is a decoded prefix followed by exception.code().
            showMessage(decode(6, 19, -22456) + exception.code());
        } else if (t instanceof EOFException) {
            // 响应结果可能被截断了导致数据有问题
            showMessage(decode(19, 27, -22816));
        } else {
            // 剩余的错误
            showMessage(t.toString());
        }

        // 隐藏 loading
        hideLoading();
    }

    @Override
    public void onComplete() {
        // 隐藏 loading
        hideLoading();
    }

    // 将 ENCODED 中 [start, end) 区间的数据按 key 异或还原为字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }
}
