/*
 * Turns a raw JSON response into success or failure callbacks delivered through an Android
 * Handler. onResponse reads a status code and a message from fixed keys. Code 1 goes to onSuccess;
 * any other code, or a parse error, goes to onFailure. Failures run inline when already on the
 * main thread and are posted otherwise, while successes are always posted. With a null handler,
 * neither posted callback fires.
 */
package cn.zalretro.materialutil.request.listener;

import android.os.Handler;

import cn.zalretro.adsuyi.util.ADSuyiPackageUtil;

import org.json.JSONObject;

public abstract class HandlerResponseListener extends ResponseListener {

    /**
     * Every onSuccess call, and every onFailure call made off the main thread, reaches the
     * subclass only through this handler.
     */
    private Handler handler;
    private static short[] cipher = new short[]{7252, 7256, 7251, 7250, 7356, 7330, 7350, 22784, 21206,
            22539, 26808, 22782, 28269, 26739, -32002, 27789, 21036, -31176
    };

    public HandlerResponseListener(Handler handler) {
        this.handler = handler;
    }

    /**
     * 失败
     *
     * @param statusCode
     * @param errorMessage
     */
    protected abstract void onFailure(int statusCode, String errorMessage);

    /**
     * 成功
     *
     * @param data
     */
    protected abstract void onSuccess(JSONObject data);

    @Override
    public final void onRequestFailed(final int errCode, final String errorMsg) {
        if (ADSuyiPackageUtil.isMainThread()) {
            onFailure(errCode, errorMsg);
        } else {
            // 回传主线程
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(errCode, errorMsg);
                    }
                });
            }
        }
    }

    @Override
    protected void onResponse(final String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 for a missing or non-numeric code, so such a response is a failure
            // with code 0 and, if its message is missing too, an empty message.
            int code = jsonObject.optInt(decrypt(0, 4, 7223));
            String msg = jsonObject.optString(decrypt(4, 7, 7377));
            if (1 != code) {
                onRequestFailed(code, msg);
            } else {
                dispatchSuccess(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing, such as a body that is not JSON, is reported with code
            // -10009 and a fixed message from the cipher table.
            onRequestFailed(-10009, decrypt(7, 18, 2845));
        }
    }

    private void dispatchSuccess(final JSONObject data) {
        // A null handler drops the success silently. Posting happens even on the main thread, so
        // onSuccess always runs later, never inside onResponse.
        if (handler != null && data != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(data);
                }
            });
        }
    }

    private static String decrypt(int start, int size, int key) {
        char[] arrayOfChar = new char[size - start];
        for (int i = 0; i < size - start; i++) {
            arrayOfChar[i] = (char) (cipher[(start + i)] ^ key);
        }
        return new String(arrayOfChar);
    }

}
