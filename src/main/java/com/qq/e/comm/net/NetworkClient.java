package com.qq.e.comm.net;

import com.qq.e.comm.net.rr.Request;

import java.util.concurrent.Executor;

public interface NetworkClient {

    enum Priority {
        High, Mid, Low
    }

    /** Sends the request; its answer is not read. */
    void submit(Request request);

    void submit(Request request, Priority priority, NetworkCallBack callback);

    /** As above, with the whole exchange and the callback run on executor. */
    void submit(Request request, Priority priority, NetworkCallBack callback, Executor executor);
}
