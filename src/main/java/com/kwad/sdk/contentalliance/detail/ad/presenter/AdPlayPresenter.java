package com.kwad.sdk.contentalliance.detail.ad.presenter;

import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.detail.playtime.DetailPlayPresenter;
import com.kwad.sdk.contentalliance.detail.playtime.StayTimePresenter;

/** The play reports of an item page: how long it showed and played, and when its video started and ended. */
public class AdPlayPresenter extends DetailPresenter {
    public AdPlayPresenter() {
        addPresenter(new DetailPlayPresenter());
        addPresenter(new StayTimePresenter());
    }
}
