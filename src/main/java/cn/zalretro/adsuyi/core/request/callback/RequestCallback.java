package cn.zalretro.adsuyi.core.request.callback;

/**
 * SDK 网络请求的结果回调，在请求线程上调用。
 */
public abstract class RequestCallback {

    /**
     * 服务端返回 HTTP 200 时的响应内容
     */
    public abstract void onSuccess(String response);

    /**
     * 请求失败：HTTP 状态码，或网络异常时为 -1
     */
    public abstract void onFailed(int code, String message);
}
