package cn.zalretro.materialutil;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.ADSuyiBannerAd;
import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterIniter;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterIniterExtParams;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterLoader;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.materialutil.listener.MaterialCallback;
import cn.zalretro.materialutil.listener.OnSuyiAdLogReportListener;
import cn.zalretro.materialutil.model.Material;
import cn.zalretro.materialutil.reporter.MaterialReporter;
import cn.zalretro.materialutil.reporter.MaterialReporterFactory;
import cn.zalretro.materialutil.request.listener.HandlerResponseListener;
import cn.zalretro.materialutil.service.ReportService;
import cn.zalretro.materialutil.service.ReportServiceImpl;
import cn.zalretro.materialutil.util.LruCache;
import cn.zalretro.materialutil.util.Logger;
import cn.zalretro.materialutil.util.ProxyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialReportManager implements ADSuyiAdapterIniter {
    private static volatile MaterialReportManager sInstance;

    private static short[] encoded = {7976, 7989, 7978, 7989, 7976, 7989, 7979, 7977, 7978, 7970, 7978, 1619, 17696,
            17726, 17697, 17726, 17701};
    private static final String[] supportedSdkVersions = {decode(0, 11, 7963)};
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Material> materialCache = new LruCache<>();
    private final List<String> reportedKeys = new ArrayList<>();
    private final String platformName = decode(11, 12, 1635);
    private ReportService materialReporter = new ReportServiceImpl();

    public static MaterialReportManager getInstance() {
        if (sInstance == null) {
            synchronized (MaterialReportManager.class) {
                if (sInstance == null) {
                    sInstance = new MaterialReportManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public List<String> getSupportADSuyiSdkVersions() {
        return Arrays.asList(supportedSdkVersions);
    }

    @Override
    public String getAdapterVersion() {
        return decode(12, 17, 17680);
    }

    @Override
    public void init(ADSuyiPlatform adSuyiPlatform, ADSuyiAdapterIniterExtParams adSuyiAdapterIniterExtParams) {
    }

    @Override
    public boolean inited() {
        return true;
    }

    @Override
    public ADSuyiAdapterLoader getSuyiAdapterLoader(String s) {
        return null;
    }

    public void reportSuyiAdLog(ADSuyiAd ad, String adPosition, String scene, OnSuyiAdLogReportListener listener) {
        reportSuyiAdLog(ad, adPosition, scene, listener, null);
    }

    public void reportSuyiAdLog(final ADSuyiAd ad, final String adPosition, final String sceneId, final OnSuyiAdLogReportListener listener, View adView) {
        try {
            if (!ProxyUtils.isDirectConnection()) {
                return;
            }
            if (isUnsupportedAd(ad)) {
                return;
            }
            MaterialReporter reporter = MaterialReporterFactory.create(ad, adView);
            if (reporter == null) {
                return;
            }
            reporter.reportMaterial(ad, adPosition, new MaterialCallback() {
                @Override
                public void onMaterialResult(Material material) {
                    if (material == null) {
                        return;
                    }
                    cacheAndReport(ad, adPosition, sceneId, material);
                    if (listener != null) {
                        listener.onAdLogReportFinish();
                    }
                }
            });
        } catch (Exception ignored) {
        }

    }

    public void reportSuyiAdMaterial(final ADSuyiAd ad, final String adPosition) {
        try {
            if (!ProxyUtils.isDirectConnection()) {
                return;
            }
            if (isUnsupportedAd(ad)) {
                return;
            }
            final Material material = materialCache.get(ad.getKey());
            if (material == null) {
                return;
            }
            String materialKey = material.getMaterialKey();
            // each material is uploaded only once
            if (reportedKeys.contains(materialKey)) {
                return;
            }
            reportedKeys.add(materialKey);
            materialReporter.uploadMaterial(ad.getAdType(), material, new HandlerResponseListener(mainHandler) {
                private short[] encoded = {2917, 2926, 2915, 2917, 2925, 2854, 2921, 2920, 2901, 2931, 2917,
                        2917, 2915, 2933, 2933, 2854, 2932, 2915, 2933, 2931, 2922, 2930, -3044, 4416, 4421, 4432,
                        4421, 5450};

                @Override
                protected void onSuccess(JSONObject response) {
                    try {
                        Logger.debug(decode(0, 23, 2822) + response);
                        String state = response.getString(decode(23, 27, 4388));
                        if (decode(27, 28, 5498).equals(state)) {
                            materialReporter.sendMaterial(ad.getAdType(), material);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                protected void onFailure(int code, String msg) {
                }
            });

        } catch (Exception ignored) {
        }

    }

    private void cacheAndReport(final ADSuyiAd ad, final String adPosition, final String sceneId, final Material material) {
        if (TextUtils.isEmpty(material.getMaterialKey())) {
            return;
        }
        materialCache.put(ad.getKey(), material);
        materialReporter.reportSdkInfo(ad.getAdType(), adPosition, sceneId, material.getId());
    }

    private boolean isUnsupportedAd(ADSuyiAd ad) {
        if (ad instanceof ADSuyiSplashAd) {
            return false;
        }
        if (ad instanceof ADSuyiBannerAd) {
            return false;
        }
        if (ad instanceof ADSuyiNativeAd) {
            return false;
        }
        return true;
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
