package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;

import com.meizu.cloud.pushsdk.common.json.JsonBuilder;
import com.meizu.cloud.pushsdk.common.task.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.network.HttpRequestSender;

import java.util.Arrays;

/**
 * Reports a click on an ad message's notification to the push service, by the ad's name or the
 * notification ids, as an encrypted POST off the caller's thread.
 */
public class UploadClient {
    private static UploadClient instance;
    private final Context context;

    private UploadClient(Context context) {
        this.context = context;
    }

    public static synchronized UploadClient getInstance(Context context) {
        if (instance == null) {
            instance = new UploadClient(context.getApplicationContext());
        }
        return instance;
    }

    public void upload(String packageName, String name) {
        send(new JsonBuilder().put("event", "ad_click").put("package", packageName).put("name", name).toString());
    }

    public void upload(String packageName, int[] ids) {
        send(new JsonBuilder().put("event", "ad_click").put("package", packageName).put("ids", Arrays.toString(ids)).toString());
    }

    private void send(final String body) {
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpRequestSender.getInstance(context).sendRequest("POST", null, body);
            }
        });
    }
}
