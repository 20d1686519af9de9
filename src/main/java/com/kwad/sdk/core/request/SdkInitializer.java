/*
 * Starts the SDK once per process and fetches its remote config. init records the context and
 * listener and hands InitTask to a background thread. That task initialises SdkConfigManager,
 * signals onReady, sets up reporting once and then calls loadSdkConfig, which sends an
 * SdkConfigRequest and parses the reply into SdkConfigData. On success it commits and updates the
 * stored configs before signalling onConfigLoaded, and the listener and context live in static
 * fields shared by all of these steps.
 */
package com.kwad.sdk.core.request;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.core.config.ConfigManager;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.utils.ThreadUtils;
import com.kwai.video.ksvodplayerkit.KSVodPlayerCoreInitConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 配置加载器
 */
public class SdkInitializer {
  /**
   * Volatile and set inside the synchronized init, so only the first init call schedules InitTask.
   */
  private static volatile boolean initStarted = false;

  private static Context context;
  private static InitListener listener;
  /**
   * Set after ReportHelper.init so that a later run of InitTask skips it.
   */
  private static boolean reported;
  private static short[] encodedChars = new short[] {9590, 9562, 9563, 9555, 9564, 9554, 9575, 9552, 9540, 9536, 9552,
          9542, 9537, 9592, 9556, 9563, 9556, 9554, 9552, 9543, 3155, 3152, 3166, 3163, 3095, 3094, 1411, 1455, 1454,
          1446, 1449, 1447, 1426, 1445, 1457, 1461, 1445, 1459, 1460, 1421, 1441, 1454, 1441, 1447, 1445, 1458, 1381,
          1385, 1384, 1376, 1391, 1377, 1318, 1396, 1379, 1399, 1395, 1379, 1397, 1394, 1318, 1387, 1383, 1384, 1383,
          1377, 1379, 1396, 1318, 1390, 1383, 1397, 1318, 1391, 1384, 1391, 1394, 1323, 1379, 1378};

  private static String decode(int start, int end, int key) {
    char[] retStr = new char[end - start];
    for (int i = 0; i < (end - start); i++) {
      retStr[i] = (char) ((int) encodedChars[(start + i)] ^ key);
    }
    return new String(retStr);
  }

  /**
   * Can be called on its own to refresh config. Its success handler relies on the context and
   * listener stored by init.
   */
  public static void loadSdkConfig() {
    KsLogger.debug(decode(0, 20, 9525), decode(20, 26, 3135));
    (new JsonRequest() {
      protected SdkConfigData parseConfigData(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        SdkConfigData sdkConfigData = new SdkConfigData();
        sdkConfigData.parseJson(jsonObject);
        try {
          // These values come from SdkConfigManager, which onSuccess updates only after this parse
          // returns.
          boolean updateEnabled = SdkConfigManager.isPlayerConfigUpdateEnabled();
          String playerConfig = SdkConfigManager.getPlayerConfig();
          if (updateEnabled && !TextUtils.isEmpty(playerConfig)) KSVodPlayerCoreInitConfig.updatePlayerConfig(playerConfig);
        } catch (Throwable t) {
          KsLogger.handleException(t);
        }
        return sdkConfigData;
      }

      @Override
      protected BaseResultData parseResult(String json) throws JSONException {
        return this.parseConfigData(json);
      }

      @Override
      protected NetworkRequest createRequest() {
        return this.buildRequest();
      }

      protected SdkConfigRequest buildRequest() {
        return new SdkConfigRequest();
      }
    }).execute(new RequestCallback<SdkConfigRequest, SdkConfigData>() {
      private short[] encodedChars = new short[] {3187, 3186, 3151, 3176, 3197, 3182, 3176, 3150, 3193, 3181,
              3177, 3193, 3183, 3176, 3132, 3182, 3193, 3181, 3177, 3193, 3183, 3176, 3132, 3177, 3182, 3184, 3132,
              3105, 3132, 6510, 6466, 6467, 6475, 6468, 6474, 6527, 6472, 6492, 6488, 6472, 6494, 6489, 6496, 6476,
              6467, 6476, 6474, 6472, 6495, 2653, 2652, 2679, 2624, 2624, 2653, 2624, 2578, 2647, 2624, 2624, 2653,
              2624, 2673, 2653, 2646, 2647, 2575, 2572, 2633, 2654, 2654, 2627, 2654, 2657, 2655, 2635, 2577, 7192,
              7220, 7221, 7229, 7218, 7228, 7177, 7230, 7210, 7214, 7230, 7208, 7215, 7190, 7226, 7221, 7226, 7228,
              7230, 7209};

      // Reads this callback's own encodedChars, which shadows the class table.
      private String decode(int start, int end, int key) {
        char[] retStr = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
          retStr[i] = (char) ((int) encodedChars[(start + i)] ^ key);
        }
        return new String(retStr);
      }

      @Override
      public void onStartRequest(SdkConfigRequest request) {
        String s = decode(0, 29, 3100) + request.getUrl();
        KsLogger.debug(decode(29, 49, 6445), s);
        super.onStartRequest(request);
      }

      @Override
      public void onError(SdkConfigRequest request, int code, String msg) {
        // Default handling runs before the error code and message are logged.
        super.onError(request, code, msg);
        String s = decode(49, 67, 2610) + code + decode(67, 77, 2604) + msg;
        KsLogger.debug(decode(77, 97, 7259), s);
      }

      @Override
      public void onSuccess(SdkConfigRequest request, SdkConfigData sdkConfigData) {
        // Pending config writes are committed before the new data is applied, and the listener is
        // notified last.
        ConfigManager.commitAll(SdkInitializer.context);
        SdkConfigManager.updateConfigs(SdkInitializer.context, sdkConfigData);
        if (SdkInitializer.listener != null) {
          SdkInitializer.listener.onConfigLoaded(sdkConfigData);
        }
      }
    });
  }

  /**
   * Later calls only log and keep the first call's context and listener; their arguments are
   * ignored.
   */
  public static synchronized void init(Context appContext, InitListener initListener) {
    if (initStarted) {
      KsLogger.debug(decode(26, 46, 1472), decode(46, 80, 1286));
    } else {
      initStarted = true;
      context = appContext;
      listener = initListener;
      // Config setup and the network request run off the calling thread, so this method returns at
      // once.
      ThreadUtils.execute(new SdkInitializer.InitTask());
    }
  }


  private static class InitTask implements Runnable {
    @Override
    public void run() {
      // onReady fires after SdkConfigManager.init and before loadSdkConfig is called here.
      // onConfigLoaded follows only if that request succeeds.
      SdkConfigManager.init(context);
      if (SdkInitializer.listener != null) {
        SdkInitializer.listener.onReady();
      }

      if (!SdkInitializer.reported) {
        ReportHelper.init(context);
        SdkInitializer.reported = true;
      }

      SdkInitializer.loadSdkConfig();
    }

    InitTask() {}
  }

  /**
   * Callbacks run on whichever thread invokes them: onReady on the InitTask thread, onConfigLoaded
   * from the request's success handler.
   */
  public interface InitListener {
    void onReady();

    void onConfigLoaded(SdkConfigData configData);
  }
}
