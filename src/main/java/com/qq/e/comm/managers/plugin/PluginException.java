package com.qq.e.comm.managers.plugin;

/**
 * The plugin could not be loaded or refused a call.
 */
public class PluginException extends Exception {

    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
