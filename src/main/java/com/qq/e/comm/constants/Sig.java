package com.qq.e.comm.constants;

public class Sig {
    /** The signature of the plugin in the app's assets; null, as the app carries none. */
    public static final String ASSET_PLUGIN_SIG = null;
}
