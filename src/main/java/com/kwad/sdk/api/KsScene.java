package com.kwad.sdk.api;

import com.kwad.sdk.internal.api.SceneImpl;

import java.io.Serializable;

/** The ad scene that the host describes a request with; SceneImpl is the SDK's own. */
public interface KsScene extends Serializable {
    long getPosId();

    int getWidth();

    void setAdStyle(int adStyle);

    void setAdNum(int adNum);

    /** Builds the scene of an ad position: the SDK's own scene. */
    class Builder {
        private final SceneImpl scene = new SceneImpl();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
