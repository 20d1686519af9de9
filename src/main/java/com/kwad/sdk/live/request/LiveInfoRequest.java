package com.kwad.sdk.live.request;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.core.network.BaseRequest;

/** Asks for a page of the live feed: the first, or the one at a cursor. */
public class LiveInfoRequest extends BaseRequest {

    public LiveInfoRequest() {
    }

    public LiveInfoRequest(String pcursor) {
        putString("pcursor", pcursor);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.getLiveFeedUrl();
    }
}
