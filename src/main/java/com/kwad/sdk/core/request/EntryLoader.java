package com.kwad.sdk.core.request;

import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.response.model.AdResultData;

import org.json.JSONException;
import org.json.JSONObject;

/** Loads a content entry for the scenes the parameters name. */
class EntryLoader {
    static void load(final AdListReportRequest.AdListReportParams params, final AdLoader.LoadCallback callback) {
        new JsonRequest<AdListReportRequest, AdResultData>() {
            @Override
            protected AdListReportRequest createRequest() {
                return new AdListReportRequest(params);
            }

            @Override
            protected AdResultData parseData(String json) throws JSONException {
                AdResultData adResultData = new AdResultData(params.adInfoList.get(0).scene);
                adResultData.parseJson(new JSONObject(json));
                return adResultData;
            }
        }.request(new RequestCallback<AdListReportRequest, AdResultData>() {
            @Override
            public void onError(AdListReportRequest request, int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onSuccess(AdListReportRequest request, AdResultData result) {
                callback.onSuccess(result);
            }
        });
    }
}
