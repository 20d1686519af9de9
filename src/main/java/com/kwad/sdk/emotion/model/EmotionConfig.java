package com.kwad.sdk.emotion.model;

/** What the host sets for the emoji packs: the folder their file cache lives in. */
public class EmotionConfig {
    private final String rootDir;

    public EmotionConfig(String rootDir) {
        this.rootDir = rootDir;
    }

    public String getRootDir() {
        return rootDir;
    }
}
