package com.kwad.sdk.core.scene;

import com.kwad.sdk.internal.api.SceneImpl;

import java.util.HashMap;
import java.util.Map;

/** The scene each content page opened under, by the page's tag; an entry's page keeps its entry key too. */
public class SceneCache {
    private static final SceneCache INSTANCE = new SceneCache();
    private final Map<String, SceneImpl> scenes = new HashMap<>();
    private final Map<String, String> entryKeys = new HashMap<>();

    public static SceneCache getInstance() {
        return INSTANCE;
    }

    public synchronized void registerScene(String pageTag, SceneImpl scene) {
        scenes.put(pageTag, scene);
    }

    public synchronized void registerEntryScene(String pageTag, String entryKey, SceneImpl scene) {
        entryKeys.put(pageTag, entryKey);
        scenes.put(pageTag, scene);
    }

    /** The page now shows under pageTag (a reload with another entry). */
    public synchronized void updateScene(String pageTag, SceneImpl scene) {
        scenes.put(pageTag, scene);
    }
}
