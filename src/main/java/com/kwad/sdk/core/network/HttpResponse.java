package com.kwad.sdk.core.network;

/** The status code and body text of one HTTP exchange. */
public class HttpResponse {
    public int code;
    public String body;
}
