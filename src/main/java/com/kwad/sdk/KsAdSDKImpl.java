package com.kwad.sdk;

import android.content.Context;

import com.ksad.download.DownloadTaskManager;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.core.crashreport.CrashInitializer;
import com.kwad.sdk.core.diskcache.manager.CacheConfig;
import com.kwad.sdk.core.diskcache.manager.CacheManager;
import com.kwad.sdk.core.download.notification.DownloadNotifier;
import com.kwad.sdk.core.download.proxy.DownloadProxyImpl;
import com.kwad.sdk.export.proxy.AdDownloadProxy;
import com.kwad.sdk.core.request.SdkInitializer;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.export.proxy.AdRequestExtentParamsProxy;
import com.kwai.sodler.install.PluginBootstrap;

import java.io.File;

/**
 * The SDK's root: the app's context and ids that the public API's init hands in.
 */
public class KsAdSDKImpl {
    private static final KsAdSDKImpl INSTANCE = new KsAdSDKImpl();

    private Context context;
    private String appId;
    private String appName;
    private boolean isExternal;
    /** The public API ships in one build with the SDK here, so its version is the SDK's own (as the log tag names it). */
    private String apiVersion = "3.3.14";
    private int apiVersionCode;
    private AdRequestExtentParamsProxy requestExtentParamsProxy;
    private final AdDownloadProxy downloadProxy = new DownloadProxyImpl(true);

    public static KsAdSDKImpl get() {
        return INSTANCE;
    }

    /**
     * Keeps the host's context and ids, opens the disk cache, starts the plugin loader, the download engine
     * (with its notifier) and the theme, then loads the
     * SDK's config: the one kept, then the server's. Once the kept config is read, its crash switch
     * decides whether crash reporting starts.
     */
    public void init(Context context, SdkConfig config) {
        this.context = context.getApplicationContext();
        this.appId = config.appId;
        this.appName = config.appName;
        CacheManager.getInstance().init(new CacheConfig.Builder(this.context)
                .setDirectory(new File(this.context.getCacheDir(), "ksad_cache")).build());
        PluginBootstrap.init(this.context);
        DownloadTaskManager.getInstance().init(this.context, new DownloadNotifier());
        ThemeManager.getInstance().init(this.context);
        SdkInitializer.init(this.context, new SdkInitializer.InitListener() {
            @Override
            public void onReady() {
                CrashInitializer.init(KsAdSDKImpl.this.context, config);
            }

            @Override
            public void onConfigLoaded(SdkConfigData configData) {
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean getIsExternal() {
        return isExternal;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public int getApiVersionCode() {
        return apiVersionCode;
    }

    public AdRequestExtentParamsProxy getRequestExtentParamsProxy() {
        return requestExtentParamsProxy;
    }

    /** What downloads the apps that ads offer, with their notifications. */
    public AdDownloadProxy getProxyForDownload() {
        return downloadProxy;
    }
}
