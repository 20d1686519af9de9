package com.kwad.sdk.plugin;

public interface DebugPlugin {
    boolean isDebugEnabled();
}
