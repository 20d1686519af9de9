/*
 * Fallback handler that JsBridge uses when no registered handler matches a request. Every call
 * reports failure to the caller with code -1 and a fixed message, and it holds nothing to release.
 */
package com.kwad.sdk.core.webview.handler;

/**
 * 没有找到对应的JsHandler
 */
public class DefaultHandler implements JsHandler {

  @Override
  public String getHandlerName() {
    // registerHandler rejects an empty name, so this handler is reached only as the fallback.
    return "";
  }

  @Override
  public void handle(String params, JsCallback callback) {
    // callback must not be null; JsBridge always passes one.
    callback.onError(-1, decode(0, 28, 6082));
  }

  @Override
  public void release() {

  }

  private static short[] encoded = {6022, 6055, 6052, 6051, 6071, 6062, 6070,
          6026, 6051, 6060, 6054, 6062, 6055, 6064, 6114, 6064, 6055
          , 6065, 6066, 6061, 6060, 6065, 6055, 6114, 6054, 6051, 6070, 6051};

  private static String decode(int start, int end, int key) {
    char[] dec = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      dec[i] = (char) (encoded[start + i] ^ key);
    }
    return new String(dec);
  }

}
