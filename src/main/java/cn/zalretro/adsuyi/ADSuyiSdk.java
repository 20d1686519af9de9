package cn.zalretro.adsuyi;

import android.content.Context;
import android.content.res.Configuration;

import cn.zalretro.adsuyi.a.device.AdSdkInitializer;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.exception.ADSuyiException;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/**
 * 聚合广告 SDK 入口：应用启动时以初始化配置调用一次 init，其余部分经由它取上下文和配置。
 */
public class ADSuyiSdk {

    private static final String SDK_VERSION = "1.0";

    private static volatile ADSuyiSdk instance;

    private Context context;
    private ADSuyiInitConfig config;

    public static ADSuyiSdk getInstance() {
        if (instance == null) {
            synchronized (ADSuyiSdk.class) {
                if (instance == null) {
                    instance = new ADSuyiSdk();
                }
            }
        }
        return instance;
    }

    private ADSuyiSdk() {
    }

    /**
     * 初始化 SDK。传入 Application 时才会注册 Activity 生命周期回调。
     * 初始化失败（如缺少适配器）只记入日志，应用照常运行，广告加载以失败回调。
     */
    public void init(Context context, ADSuyiInitConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        try {
            AdSdkInitializer.getInstance().init();
        } catch (ADSuyiException e) {
            ADSuyiLogUtil.d(String.valueOf(e.getMessage()));
        }
    }

    public Context getContext() {
        return context;
    }

    public ADSuyiInitConfig getConfig() {
        return config;
    }

    public String getAppId() {
        return config == null ? null : config.getAppId();
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * 应用当前是否处于深色模式
     */
    public boolean isDarkMode() {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
