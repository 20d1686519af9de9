package com.kwai.sodler.lib.ext;

/**
 * A plugin task's failure, with its code.
 */
public class PluginError extends Exception {

    private final int code;

    public PluginError(String message, int code) {
        super(message);
        this.code = code;
    }

    public PluginError(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The plugin's file could not be brought up to date. */
    public static class UpdateError extends PluginError {
        public UpdateError(String message, int code) {
            super(message, code);
        }

        public UpdateError(Throwable cause, int code) {
            super(cause, code);
        }
    }

    /** The plugin could not be loaded. */
    public static class LoadError extends PluginError {
        public LoadError(String message, int code) {
            super(message, code);
        }

        public LoadError(Throwable cause, int code) {
            super(cause, code);
        }
    }

    /** The plugin's file could not be installed. */
    public static class InstallError extends PluginError {
        public InstallError(String message, int code) {
            super(message, code);
        }

        public InstallError(Throwable cause, int code) {
            super(cause, code);
        }
    }

    /** The plugin may be downloaded on Wi-Fi only, and the device is not on Wi-Fi. */
    public static class NotWifiDownloadError extends PluginError {
        public NotWifiDownloadError(String message, int code) {
            super(message, code);
        }
    }

    /** A task has used up its retries. */
    public static class RetryError extends Exception {
    }

    /** A task was cancelled while its plugin was being installed. */
    public static class CancelError extends RuntimeException {
    }
}
