package com.velrimex.app.network.transformer;

import com.velrimex.app.network.b.ApiException;
import com.velrimex.app.network.model.BaseResponse;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 请求结果的统一处理：线程切换与接口返回码检查
 */
public class ResponseTransformer {

    /**
     * 在 io 线程执行，在主线程回调；Observable、Flowable、Single、Maybe、Completable 均可 compose
     */
    public static <T> SchedulerTransformer<T> applySchedulers() {
        return new SchedulerTransformer<>(AndroidSchedulers.mainThread());
    }

    /**
     * 只在 io 线程执行，回调也留在 io 线程
     */
    public static <T> SchedulerTransformer<T> applyIo() {
        return new SchedulerTransformer<>(null);
    }

    /**
     * code 为 1 时原样传递，否则以服务端 msg 作为 ApiException 结束
     */
    public static <T> ObservableTransformer<BaseResponse<T>, BaseResponse<T>> create() {
        return upstream -> upstream.map(response -> {
            if (response.code != 1) {
                throw new ApiException(response.msg);
            }
            return response;
        });
    }

    public static class SchedulerTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T>,
            SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {

        private final Scheduler observeOn;

        SchedulerTransformer(Scheduler observeOn) {
            this.observeOn = observeOn;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            upstream = upstream.subscribeOn(Schedulers.io());
            return observeOn == null ? upstream : upstream.observeOn(observeOn);
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            upstream = upstream.subscribeOn(Schedulers.io());
            return observeOn == null ? upstream : upstream.observeOn(observeOn);
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            upstream = upstream.subscribeOn(Schedulers.io());
            return observeOn == null ? upstream : upstream.observeOn(observeOn);
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            upstream = upstream.subscribeOn(Schedulers.io());
            return observeOn == null ? upstream : upstream.observeOn(observeOn);
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            upstream = upstream.subscribeOn(Schedulers.io());
            return observeOn == null ? upstream : upstream.observeOn(observeOn);
        }
    }
}
