package com.kwad.sdk.core.network;

import android.net.Uri;

import com.kwad.sdk.core.crypto.SecurityRouter;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.http.HttpUrlUtils;
import com.kwad.sdk.core.network.timing.RequestTimer;
import com.kwad.sdk.utils.ThreadUtils;

import org.json.JSONException;

/**
 * Posts the request that a subclass builds, off the calling thread, and hands the parsed answer
 * to the callback on that background thread. The body goes out through the security codec that
 * SecurityRouter chose, and the answer comes back through it. Subclasses name their two steps
 * either createRequest and parseData or buildRequest and parseResult: each name reaches the one
 * that is implemented. Each request is timed: the exchange, the parse, then the callback.
 */
public abstract class JsonRequest<R extends NetworkRequest, T extends BaseResultData> {
    private volatile boolean cancelled;

    protected R createRequest() {
        return buildRequest();
    }

    protected R buildRequest() {
        return createRequest();
    }

    protected T parseData(String json) throws JSONException {
        return parseResult(json);
    }

    protected T parseResult(String json) throws JSONException {
        return parseData(json);
    }

    /** Whether an answer may come from a cache: this client keeps none. */
    protected boolean isCacheEnabled() {
        return false;
    }

    public void execute(RequestCallback<R, T> callback) {
        request(callback);
    }

    public void request(final RequestCallback<R, T> callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                post(callback);
            }
        });
    }

    /** The callback hears nothing more of a cancelled request. */
    public void cancel() {
        cancelled = true;
    }

    private void post(RequestCallback<R, T> callback) {
        if (cancelled) {
            return;
        }
        RequestTimer timer = new RequestTimer();
        timer.markStart();
        R request = createRequest();
        String path = Uri.parse(request.getUrl()).getPath();
        timer.setApiName(path);
        callback.onStartRequest(request);
        if (request instanceof BaseRequest && !((BaseRequest) request).isAllowed()) {
            callback.onError(request, ErrorCode.NOT_ALLOWED.code, ErrorCode.NOT_ALLOWED.msg);
            timer.report();
            return;
        }
        SecurityRouter.addCommonParams(request.getHeader());
        SecurityRouter.sign(path, request.getHeader(), request.getBody());
        HttpResponse response = HttpUrlUtils.post(request.getUrl(), request.getHeader(),
                SecurityRouter.encrypt(request.getBody().toString()), true);
        if (cancelled) {
            return;
        }
        timer.markFirstStamp();
        timer.setDetail(String.valueOf(response.code));
        if (response.code != 200 || response.body == null) {
            callback.onError(request, ErrorCode.NETWORK_ERROR.code, ErrorCode.NETWORK_ERROR.msg + response.code);
            timer.report();
            return;
        }
        T data;
        try {
            data = parseData(SecurityRouter.decrypt(response.body));
        } catch (JSONException e) {
            KsLogger.printException(e);
            callback.onError(request, ErrorCode.PARSE_ERROR.code, ErrorCode.PARSE_ERROR.msg + e.getMessage());
            timer.report();
            return;
        }
        timer.markSecondStamp();
        if (data.isResultOk()) {
            callback.onSuccess(request, data);
        } else {
            callback.onError(request, data.result, data.errorMsg);
        }
        timer.report();
    }
}
