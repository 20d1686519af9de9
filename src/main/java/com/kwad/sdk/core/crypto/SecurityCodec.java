package com.kwad.sdk.core.crypto;

import java.util.Map;

import org.json.JSONObject;

/** Encrypts request bodies, decrypts responses and signs requests. */
public interface SecurityCodec {
    String encrypt(String plain);

    String decrypt(String cipher);

    void sign(String apiPath, Map<String, String> paramMap, JSONObject request);

    void addCommonParams(Map<String, String> params);
}
