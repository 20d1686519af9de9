package com.kwad.sdk.core.network;

import java.net.HttpURLConnection;

/** The settings every SDK connection starts from; callers may set their own after it. */
public class ConnectionConfigurator {
    public static void configure(HttpURLConnection connection) {
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("User-Agent", NetworkHeaders.getHeaderValue());
    }
}
