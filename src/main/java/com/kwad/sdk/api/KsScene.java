package com.kwad.sdk.api;

/** The ad scene that the host describes a request with; SceneImpl is the SDK's own. */
public interface KsScene {
    long getPosId();

    int getWidth();

    void setAdStyle(int adStyle);

    void setAdNum(int adNum);
}
