package com.velrimex.app.network.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrimex.app.network.c.RequestHost;
import com.velrimex.app.network.c.RequestManager;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.transformer.ResponseTransformer;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** ResponseTransformer.create checks the code, ErrorObserver hands data on or shows the error. */
public class ErrorObserverTest {

    private final RequestHost host = new RequestHost() {
    };
    private final List<String> results = new ArrayList<>();

    private ErrorObserver<BaseResponse<String>> observer() {
        return new ErrorObserver<BaseResponse<String>>(host) {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                results.add("data:" + response.data);
            }

            @Override
            public void showMessage(String msg) {
                results.add("message:" + msg);
            }
        };
    }

    private static BaseResponse<String> response(int code, String msg, String data) {
        BaseResponse<String> response = new BaseResponse<>();
        response.code = code;
        response.msg = msg;
        response.data = data;
        return response;
    }

    @Test
    public void codeOnePassesDataOn() {
        Observable.just(response(1, "", "sunny")).compose(ResponseTransformer.<String>create()).subscribe(observer());
        assertEquals("[data:sunny]", results.toString());
    }

    @Test
    public void otherCodeBecomesTheErrorThatIsShown() {
        Observable.just(response(0, "invalid code", null)).compose(ResponseTransformer.<String>create()).subscribe(observer());
        assertEquals("[message:invalid code]", results.toString());
    }

    @Test
    public void cancellingTheHostDisposesItsRequests() {
        PublishSubject<BaseResponse<String>> pending = PublishSubject.create();
        pending.subscribe(observer());
        assertTrue(pending.hasObservers());
        RequestManager.getInstance().cancel(host);
        assertTrue(!pending.hasObservers());
    }
}
