/*
 * Connects a WebView's page script to native handlers. Script calls callAdBridge with a JSON
 * request string, which is parsed into a BridgeRequest. The request is routed by handler name to a
 * handler added through registerHandler, or else to DefaultHandler, and that handler reports back
 * through a JsCallback. When the request names a callback, results are wrapped as SuccessResult or
 * ErrorResult JSON and sent to that script function by evaluate. After release, the handlers are
 * released and later results are only logged, not delivered.
 */
package com.kwad.sdk.core.webview.handler;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.WebViewUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

  /**
   * Concurrent map because methods marked JavascriptInterface are called off the UI thread, while
   * registration and release may run elsewhere.
   */
  private final Map<String, JsHandler> handlers = new ConcurrentHashMap<>();
  private WebView webView;
  private JsHandler defaultHandler = new DefaultHandler();
  /**
   * Set once by release and never cleared.
   */
  private boolean released;

  public JsBridge(final WebView webView) {
    this.webView = webView;
  }

  /**
   * Runs the named script function with msg as its argument through WebViewUtils. It returns early
   * after release or for an empty name, logging each case. A null WebView is logged like a normal
   * call before it returns.
   */
  private void evaluate(String name, final String msg) {
    if (released) {
      KsLogger.debug(decode(0, 12, 5059), decode(12, 46, 5009) + msg);
      return;
    }
    if (TextUtils.isEmpty(name)) {
      KsLogger.debug(decode(0, 12, 5059), decode(46, 70, 596));
      return;
    }

    KsLogger.debug(decode(0, 12, 5059), decode(70, 88, 2010) + name + decode(88, 98, 6732) + msg);
    if (webView == null) {
      return;
    }
    WebViewUtils.evaluateJavascript(webView, name, msg);
  }

  /**
   * Handlers stay in the map after release and registerHandler still accepts new ones; only result
   * delivery is cut off, through the released flag.
   */
  public void release() {
    KsLogger.info(decode(98, 110, 274), decode(110, 129, 2922));
    for (Map.Entry<String, JsHandler> entry : handlers.entrySet()) {
      JsHandler handler = entry.getValue();
      if (handler != null) {
        handler.release();
      }
    }
    released = true;
  }

  /**
   * A null handler or one with an empty name is logged and dropped. A duplicate name is logged,
   * and the new handler then replaces the old one without releasing it.
   */
  public void registerHandler(JsHandler handler) {
    if (handler == null || TextUtils.isEmpty(handler.getHandlerName())) {
      KsLogger.error(decode(129, 141, 2170), decode(181, 219, 5191));
      return;
    }

    if (handlers.containsKey(handler.getHandlerName())) {
      KsLogger.error(decode(129, 141, 2170), decode(141, 181, 1507) + handler.getHandlerName());
    }
    handlers.put(handler.getHandlerName(), handler);
  }

  /**
   * 供JS调用
   */
  @JavascriptInterface
  public void callAdBridge(final String request) {
    KsLogger.debug(decode(234, 246, 29824), decode(219, 234, 21174) + request);
    try {
      final BridgeRequest req = new BridgeRequest();
      req.parseFrom(new JSONObject(request));
      // A missing or unknown handler name, for which optString gives an empty key, falls back to
      // defaultHandler.
      JsHandler handler = handlers.get(req.handlerName);
      if (handler == null) {
        handler = defaultHandler;
      }
      if (handler != null) {
        JsCallback callback;
        // With a callback name, each result is serialized and handed to that function; for
        // example, onSuccess(data) sends JSON holding code 1 and data. Without a callback name,
        // the handler still runs but its results are dropped.
        if (!TextUtils.isEmpty(req.callbackName)) {
          // 有callback的
          callback = new JsCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
              String result = new ErrorResult(errorCode, errorMsg).toJson().toString();
              evaluate(req.callbackName, result);
            }

            @Override
            public void onSuccess(JsonSerializable data) {
              String result = new SuccessResult(data).toJson().toString();
              evaluate(req.callbackName, result);
            }
          };
        } else {
          callback = new JsCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
              // do nothing
            }

            @Override
            public void onSuccess(JsonSerializable data) {
              // do nothing
            }
          };
        }
        // req.params is an empty string when the request had no params key.
        handler.handle(req.params, callback);
      } else {
        KsLogger.error(decode(234, 246, 29824), decode(246, 267, 17285));
      }
    } catch (JSONException e) {
      // Malformed request JSON is logged and the request is dropped. No callback runs, because the
      // callback name was never read.
      KsLogger.handleException(e);
      KsLogger.error(decode(234, 246, 29824), decode(267, 294, 22511) + e);
    }
  }
  /**
   * Encoded text for log tags and messages. Each decode call picks a start..end slice and an XOR
   * key; for example, decode(0, 12, 5059) yields the 12-char tag that evaluate logs with.
   */
  private static short[] encoded={5000,5008,4994,5031,5001,5008,
4993,5041,5034,5031,5028,5030,5106,5104,5117,5117,5083,5058,5041,5104,5111,5093,5108,5091,5041,5109,5108,5090,5093,5091,5118,5096,
5041,5115,5090,5080,5119,5093,5108,5091,5111,5104,5106,5108,5053,5041,567,565,568,568,542,519,628,567,565,568,568,566,565,567,575,
628,573,551,628,561,569,548,544,557,1977,1979,1974,1974,1936,1929,2042,1977,1979,1974,1974,1976,1979,1977,1969,2016,2033,2042,
6753,6753,6716,6701,6718,6701,6689,6719,6774,6764,345,321,339,374,344,321,336,352,379,374,373,375,2830,2831,2841,2846,2840,2821,
2835,2890,2816,2841,2851,2820,2846,2831,2840,2828,2827,2825,2831,2097,2089,2107,2078,2096,2089,2104,2056,2067,2078,2077,2079,1408,
1410,1421,1421,1420,1431,1475,1425,1414,1412,1418,1424,1431,1414,1425,1475,1419,1410,1421,1415,1423,1414,1425,1475,1410,1412,1410,
1418,1421,1487,1475,1419,1410,1421,1415,1423,1414,1425,1497,1475,5167,5158,5161,5155,5163,5154,5173,5223,5158,5161,5155,5223,5167,
5158,5161,5155,5163,5154,5173,5216,5164,5154,5182,5223,5156,5158,5161,5161,5160,5171,5223,5157,5154,5223,5161,5170,5163,5163,21205,
21207,21210,21210,21239,21202,21236,21188,21215,21202,21201,21203,21142,21131,21131,29899,29907,29889,29924,29898,29907,29890,29938,
29929,29924,29927,29925,17383,17399,17388,17377,17378,17376,17357,17380,17387,17377,17385,17376,17399,17317,17388,17398,17317,17387,
17392,17385,17385,22412,22414,22403,22403,22446,22411,22445,22429,22406,22411,22408,22410,22479,22437,22460,22432,22433,22442,22423,
22412,22410,22431,22427,22406,22400,22401,22485};
private static String decode(int start,int end,int key){
    char[] dec=new char[end-start];
    for(int i=0;i<end-start;i++){
       dec[i]=(char)(encoded[start+i]^key);
    }
    return new String(dec);
 }

}
