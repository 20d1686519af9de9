package com.kwad.sdk.contentalliance.lifecycle;

/** An AdDetailLifecycleListener that ignores every event; subclasses take the ones they need. */
public class AdDetailLifecycleAdapter implements AdDetailLifecycleListener {
}
