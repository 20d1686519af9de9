package com.kwad.sdk.crash.model.message;

/** An uncaught Java exception that crashed the app. */
public class JavaExceptionMessage extends ExceptionMessage {
}
