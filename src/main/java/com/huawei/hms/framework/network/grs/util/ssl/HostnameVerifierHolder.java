package com.huawei.hms.framework.network.grs.util.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * The host name check of GRS connections: the platform's strict one.
 */
public final class HostnameVerifierHolder {
    public static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    private HostnameVerifierHolder() {}
}
