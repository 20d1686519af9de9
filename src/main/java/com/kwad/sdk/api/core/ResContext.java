package com.kwad.sdk.api.core;

import android.content.Context;

/** A context that the host wraps around its own to serve the SDK's resources. */
public interface ResContext {
    Context getDelegatedContext();
}
