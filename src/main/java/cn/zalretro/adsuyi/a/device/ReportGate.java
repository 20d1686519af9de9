/*
 * Gates material and log reporting to MaterialReportManager behind a flag. refreshEnabled checks
 * by reflection that two classes are loadable. It then asks the manager, when it is also an
 * ADSuyiAdapterIniter, for the SDK versions it supports, and sets the flag if one matches.
 * isEnabled also requires AdSdkInitializer.shouldRefresh(). Each report method forwards only when
 * isEnabled is true and otherwise drops the call silently. The flag starts false, so
 * refreshEnabled must run before any report can go through.
 */
package cn.zalretro.adsuyi.a.device;

import android.text.TextUtils;
import android.view.View;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterIniter;
import cn.zalretro.adsuyi.device.ReflectUtil;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;
import cn.zalretro.materialutil.MaterialReportManager;
import cn.zalretro.materialutil.listener.OnSuyiAdLogReportListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportGate {

    /**
     * Written by refreshEnabled and read by isEnabled without volatile or locking.
     */
    private boolean enabled = false;
    private List<String> versionCache;
    private static volatile ReportGate instance;

    private ReportGate() {
    }

    public static ReportGate getInstance() {
        if (instance == null) {
            synchronized (ReportGate.class) {
                if (instance == null) {
                    instance = new ReportGate();
                }
            }
        }
        return instance;
    }

    public void refreshEnabled() {
        try {
            // Both classes must be present; if either is missing the flag is set to false.
            if (ReflectUtil.classExists(decodeString(22, 71, 839)) &&
                    ReflectUtil.classExists(decodeString(71, 133, 627))) {
                MaterialReportManager manager = MaterialReportManager.getInstance();
                // If the manager is null or not an ADSuyiAdapterIniter, neither branch runs and
                // the flag keeps its previous value.
                if (manager != null && manager instanceof ADSuyiAdapterIniter) {
                    ADSuyiAdapterIniter initer = (ADSuyiAdapterIniter) manager;
                    List<String> versions = initer.getSupportADSuyiSdkVersions();
                    if (isVersionSupported(versions)) {
                        enabled = true;
                        ADSuyiLogUtil.d(decodeString(133, 157, 8831) + initer.getAdapterVersion());
                    } else {
                        enabled = false;
                    }
                }
            } else {
                enabled = false;
            }
        } catch (Exception e) {
            // On an exception the flag is not changed, only logged; a null version list reaches
            // here as a NullPointerException from isVersionSupported.
            ADSuyiLogUtil.d(decodeString(157, 177, 7905));
        }
    }

    public boolean isEnabled() {
        // The initializer's condition is checked first, and false there overrides an enabled flag.
        if (!AdSdkInitializer.getInstance().shouldRefresh()) {
            return false;
        }
        return enabled;
    }

    public void reportAdLog(ADSuyiAd ad, String logType, String extra, OnSuyiAdLogReportListener listener) {
        if (isEnabled()) {
            MaterialReportManager.getInstance().reportSuyiAdLog(ad, logType, extra, listener);
        }
    }

    public void reportAdLogWithView(ADSuyiAd ad, String logType, String extra, OnSuyiAdLogReportListener listener, View container) {
        if (isEnabled()) {
            MaterialReportManager.getInstance().reportSuyiAdLog(ad, logType, extra, listener, container);
        }
    }

    public void reportAdMaterial(ADSuyiAd ad, String materialData) {
        if (isEnabled()) {
            MaterialReportManager.getInstance().reportSuyiAdMaterial(ad, materialData);
        }
    }

    /**
     * Built once from supportedSdkVersions on first use and cached for later calls, without
     * synchronization.
     */
    private List<String> getSupportedVersions() {
        if (versionCache == null) {
            versionCache = new ArrayList<>();
            if (supportedSdkVersions != null && supportedSdkVersions.length > 0) {
                versionCache.addAll(Arrays.asList(supportedSdkVersions));
            }
        }
        return versionCache;
    }

    private boolean isVersionSupported(List<String> sdkVersions) {
        // An empty adapter list means no support, even if the static list is non-empty.
        if (sdkVersions.isEmpty()) {
            return false;
        }
        // Fast path: the adapter names the running SDK version exactly.
        if (sdkVersions.contains(ADSuyiSdk.getInstance().getSdkVersion())) {
            return true;
        }
        // Otherwise any adapter version that also appears in the static list is enough; for
        // example, adapter list [a, b] against static list [b] matches at i = 1.
        List<String> supported = getSupportedVersions();
        if (supported != null && supported.size() > 0) {
            for (int i = 0; i < sdkVersions.size(); i++) {
                String sdkVersion = sdkVersions.get(i);
                for (int j = 0; j < supported.size(); j++) {
                    String allowedVersion = supported.get(j);
                    if (TextUtils.equals(sdkVersion, allowedVersion)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static short[] encodedTable = {11283, 11278, 11281, 11278, 11283, 11278, 11280, 11281, 11280, 11284, 11282, 6554, 6535, 6552,
            6535, 6554, 6535, 6553, 6555, 6552, 6544, 6552, 804, 809, 873, 806, 803, 810, 808, 805, 814, 811, 802, 819,
            808, 823, 873, 810, 806, 819, 802, 821, 814, 806, 811, 818, 819, 814, 811, 873, 778, 806, 819, 802, 821, 814,
            806, 811, 789, 802, 823, 808, 821, 819, 778, 806, 809, 806, 800, 802, 821, 528, 541, 605, 530, 535, 542, 540, 529,
            538, 543, 534, 519, 540, 515, 605, 542, 530, 519, 534, 513, 538, 530, 543, 518, 519, 538, 543, 605, 543, 538,
            512, 519, 534, 541, 534, 513, 605, 572, 541, 544, 518, 522, 538, 562, 535, 575, 540, 532, 545, 534, 515, 540,
            513, 519, 575, 538, 512, 519, 534, 541, 534, 513, 8766, 8731, 8754, 8734, 8715, 8730, 8717, 8726, 8734, 8723,
            8799, 8713, 8730, 8717, 8716, 8726, 8720, 8721, 8799, 8726, 8716, 8799, 8773, 8799, 7840, 7813, 7852, 7808,
            7829, 7812, 7827, 7816, 7808, 7821, 7873, 7816, 7823, 7816, 7829, 7873, 7822, 7831, 7812, 7827};

    /**
     * Filled in the static block below, which runs after encodedTable is initialized because of
     * declaration order; moving the block above the table would make decodeString read a null
     * table.
     */
    private static final String[] supportedSdkVersions;

    static {
        supportedSdkVersions = new String[]{
                decodeString(0, 11, 11296),
                decodeString(11, 22, 6569)
        };
    }

    /**
     * Same XOR scheme as the other classes, but with this class's own table; it also decodes the
     * two version strings.
     */
    private static String decodeString(int offset, int end, int phase) {
        char[] result = new char[end - offset];
        for (int i2 = 0; i2 < end - offset; i2++) {
            result[i2] = (char) ((short) phase ^ encodedTable[offset + i2]);
        }
        return new String(result);
    }
}
