package dorvidor.app.pureweather;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;

import com.velrimex.app.core.util.DebugLog;
import com.velrimex.app.core.util.AppPrefs;
import com.velrimex.app.core.util.DeviceInfo;
import com.velrimex.app.core.AppHolder;
import com.velrimex.app.network.HttpClientConfig;
import com.zenrodor.core.ZenroDorClient;
import com.zenrodor.core.ZenroDorLogger;
import com.umeng.commonsdk.UMConfigure;

import dorvidor.app.pureweather.database.CityWeatherManager;
import dorvidor.app.pureweather.receiver.PushMessageReceiver;
import dorvidor.app.pureweather.support.AppPreferences;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.UserSettings;
import dorvidor.app.pureweather.support.SecurityManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * All start-up wiring runs in onCreate, before any activity is created.
 */
public class App extends MultiDexApplication {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initComponents, which passes instance to AppPrefs.of.
        instance = this;
        DebugLog.startTimer();

        initComponents();

        CityWeatherManager.getInstance().refresh();
        // The timer label is entries 38 to 42 of encodedChars, five characters.
        DebugLog.stopTimer(decode(38, 43, 24887));
    }

    private void initComponents() {
        AppPrefs prefs = AppPrefs.of(instance, decode(10, 20, 9326));
        // A night mode saved in prefs overrides this UserSettings default, and is applied before
        // the first activity starts.
        int nightMode = UserSettings.getUiModeItem().getValue();
        // 设置主题
        AppCompatDelegate.setDefaultNightMode(prefs.getInt(decode(20, 31, 3925), nightMode));
        AppPreferences.init(true);
        initCoreLibrary();
        initLogger();
        initUmeng();
        // 请求拦截
        HttpClientConfig.configure(this::addRequestInterceptor);

        // The ad SDK is initialised only when AppSettings.isEnabledForUse() returns false.
        if (!AppSettings.isEnabledForUse()) { //是否已激活使用
            // init sdk
            ADSuyiSdk.getInstance().init(this, new ADSuyiInitConfig.Builder()
                    .appId(decode(31, 38, 8178)) // 必填项
                    .debug(false) // 必填项；当debug为true时，日志将被打印至控制台，供开发者调试；发包时务必将debug模式关闭
                    .agreePrivacyStrategy(true)
                    .isCanUseOaid(true) // 选填项，开发者可根据实际情况自行决定true or false
                    .filterThirdQuestion(true) //SDK是否过滤广告返回信息中的第三方dsp的质疑
                    .build());
        }
        initPushService();
    }

    /**
     * Handed to HttpClientConfig, so every OkHttp builder it configures gets the header
     * interceptor.
     */
    private void addRequestInterceptor(OkHttpClient.Builder each) {
        each.addInterceptor(this::interceptRequest);
    }

    /**
     * generateTokenMap is called once per request; nothing is cached here.
     */
    private Response interceptRequest(Interceptor.Chain chain) throws IOException {
        Request.Builder newBuilder = chain.request().newBuilder();
        Map<String, String> headerMap = SecurityManager.getInstance().generateTokenMap();
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            // addHeader appends, so a header already on the request keeps its old value next to
            // the new one.
            newBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        String info = DeviceInfo.getInfo(App.this);
        // The header name is entries 0 to 9 of encodedChars; it is added after the token headers.
        newBuilder.addHeader(decode(0, 10, 5896), info);
        return chain.proceed(newBuilder.build());
    }


    private void initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
    }


    private void initCoreLibrary() {
        AppHolder.init(this);
    }

    private void initLogger() {
        DebugLog.setEnabled(false);
    }

    private void initPushService() {
        ZenroDorClient.getInstance().setLogger(new ZenroDorLogger() {
            @Override
            public void log(String tag, String message, Throwable exception) {
                // The tag and the exception are dropped; only the message reaches DebugLog.
                DebugLog.logDebug(message);
            }

            @Override
            public void log(String tag, String message) {
                DebugLog.logDebug(message);
            }
        });

        ZenroDorClient.getInstance().setPushReceiver(new PushMessageReceiver());
        ZenroDorClient.getInstance().register(this);
    }

    private static short[] encodedChars = new short[]{5961, 6008, 6008, 5982, 5997, 6010, 6011, 5985, 5991, 5990, 9231, 9246, 9246, 9265, 9229, 9217, 9216, 9224, 9223, 9225, 3902, 3888, 3884, 3850, 3872, 3900, 3850, 3896, 3898, 3889, 3888, 8129, 8129, 8134, 8130, 8135, 8128, 8139, 13098, 14588, 12833, -7904, 1217};

    /**
     * len is an end index and each slice has its own seed: decode(10, 20, 9326) returns 10
     * characters, and another slice's seed yields wrong ones.
     */
    private static String decode(int off, int len, int seed) {
        char[] out = new char[len - off];

        for (int i = 0; i < len - off; ++i) {
            out[i] = (char) (encodedChars[off + i] ^ seed);
        }

        return new String(out);
    }
}
