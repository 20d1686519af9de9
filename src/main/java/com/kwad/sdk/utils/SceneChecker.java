package com.kwad.sdk.utils;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.log.KsLogger;

/** Warns of a load made with no scene or with a scene that names no ad position. */
public class SceneChecker {
    private static final SceneChecker INSTANCE = new SceneChecker();

    public static SceneChecker getInstance() {
        return INSTANCE;
    }

    public void check(KsScene scene, String load) {
        if (scene == null || scene.getPosId() <= 0) {
            KsLogger.warn("SceneChecker", load + ": the scene names no ad position");
        }
    }
}
