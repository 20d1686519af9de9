package com.kwad.sdk.emotion.loader;

/** Knows how many emotions a load waits for. */
public abstract class CountProvider {
    public abstract int getEmotionCount();
}
