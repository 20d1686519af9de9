package com.kwad.sdk.plugin;

import com.kwad.sdk.core.crypto.SecurityCodec;

public interface SecurityPlugin {
    SecurityCodec getSecurity();
}
