package com.kwad.sdk.core.network.code;

/** Result codes the SDK treats apart. */
public final class NetworkConstants {
    /** A server's refusal whose message is meant for the user as it stands. */
    public static final int ERROR_WITH_SERVER_MESSAGE = 40010;
}
