package com.zenrodor.core;

/**
 * Where the push client writes what it does; set by the app with ZenroDorClient.setLogger.
 */
public interface ZenroDorLogger {

    void log(String tag, String message, Throwable exception);

    void log(String tag, String message);
}
