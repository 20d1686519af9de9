package com.kwad.sdk.crash.model.message;

/** An exception the SDK caught and reports. */
public class CaughtExceptionMessage extends ExceptionMessage {
}
