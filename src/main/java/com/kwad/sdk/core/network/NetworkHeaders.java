package com.kwad.sdk.core.network;

/** Header values every SDK request carries. */
public class NetworkHeaders {
    /** The User-Agent: the platform's own HTTP agent. */
    public static String getHeaderValue() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
