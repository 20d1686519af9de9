package com.kwad.sdk.crash;

import com.kwad.sdk.crash.model.message.CrashMessage;

/** Makes the app's and the SDK's info that goes with a report of the given type. */
public interface CrashMessageCreator {
    CrashMessage create(int scene);
}
