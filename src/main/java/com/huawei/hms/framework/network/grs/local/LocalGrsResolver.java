/*
 * Resolves GRS service endpoints from JSON configuration stored in the app's assets. checkAssets
 * reads one named asset and then every root asset whose name matches a pattern, passing each
 * content string through a chain of abstract resolve steps that return 0 on success. Once
 * initialized is true, getServiceMap looks up the service in grsConfig and turns a country code
 * chosen by the service's policy into a rule id, using a per-service map or the shared countryMap.
 * It then returns the endpoint map stored under that id, and getValue reads one entry from it.
 */
package com.huawei.hms.framework.network.grs.local;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.model.CountryRule;
import com.huawei.hms.framework.network.grs.local.model.EndpointSet;
import com.huawei.hms.framework.network.grs.local.model.GrsServiceConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceInfo;
import com.huawei.hms.framework.network.grs.util.GrsIoUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * 本地GRS解析抽象类
 *
 */
public abstract class LocalGrsResolver {
    /**
     * Every string literal the class uses is stored here as shorts XOR-ed with a per-string key;
     * decode reads one slice back into text.
     */
    private static short[] ENCODED_STRINGS = {446, 447, 399, 418, 447, 421, 420, 437, 399, 435, 447, 421, 446, 420, 418, 425, 5474,
            5475, 5409, 5487, 5475, 5497, 5474, 5496, 5502, 5493, 9105, 9138, 9123, 9124, 9122, 9137, 9139, 9124, 9116,
            9151, 9139, 9137, 9148, 9117, 9137, 9150, 9137, 9143, 9141, 9122, 7221, 7222, 7224, 7229, 7289, 7192, 7177,
            7177, 7174, 7194, 7190, 7191, 7199, 7184, 7198, 7174, 7199, 7184, 7189, 7196, 7289, 7210, 7212, 7226, 7226,
            7228, 7210, 7210, 7287, 1436, 1445, 1456, 1457, 1437, 1457, 1446, 1449, 1437, 1445, 1454, 1453, 1440, 1443,
            1454, 1437, 1456, 1453, 1463, 1462, 1447, 1437, 1441, 1453, 1452, 1444, 1451, 1445, 1437, 1433, 1443, 1519,
            1464, 1411, 1519, 1432, 1439, 1513, 1438, 1516, 1448, 1457, 1453, 1452, 1510, 6393, 6394, 6388, 6385, 6325,
            6342, 6353, 6366, 6346, 6358, 6362, 6363, 6355, 6364, 6354, 6346, 6355, 6364, 6361, 6352, 6325, 6374, 6368,
            6390, 6384, 6374, 6374, 6331, 2666, 2671, 2677, 2674, 2598, 2663, 2677, 2677, 2659, 2674, 2677, 2598, 2656,
            2671, 2666, 2659, 2677, 2598, 2656, 2663, 2671, 2666, 2602, 2678, 2666, 2659, 2663, 2677, 2659, 2598, 2661,
            2670, 2659, 2661, 2669, 2598, 2671, 2656, 2598, 2663, 2661, 2661, 2665, 2676, 2658, 2671, 2664, 2657, 2598,
            2674, 2665, 2598, 2665, 2675, 2676, 2598, 2677, 2674, 2663, 2664, 2658, 2663, 2676, 2658, 2598, 2661, 2665,
            2664, 2656, 2671, 2657, 2598, 2668, 2677, 2665, 2664, 2598, 2656, 2671, 2666, 2659, 2677, 2600, 5413, 5382,
            5399, 5392, 5398, 5381, 5383, 5392, 5416, 5387, 5383, 5381, 5384, 5417, 5381, 5386, 5381, 5379, 5377, 5398,
            5882, 5887, 5887, 5865, 5886, 5864, 5864, 5886, 5864, 5819, 5877, 5876, 5871, 5819, 5885, 5876, 5870, 5877,
            5887, 5819, 5881, 5858, 5819, 5865, 5876, 5870, 5871, 5886, 5881, 5858, 5819, 5874, 5877, 5819, 5879, 5876,
            5880, 5882, 5879, 5819, 5880, 5876, 5877, 5885, 5874, 5884, 5856, 5822, 5864, 5862, 1673, 1706, 1723, 1724,
            1722, 1705, 1707, 1724, 1668, 1703, 1707, 1705, 1700, 1669, 1705, 1702, 1705, 1711, 1709, 1722, 6789, 6803,
            6788, 6784, 6815, 6805, 6803, 6870, 6808, 6809, 6786, 6870, 6800, 6809, 6787, 6808, 6802, 6870, 6815, 6808,
            6870, 6810, 6809, 6805, 6807, 6810, 6870, 6805, 6809, 6808, 6800, 6815, 6801, 6797, 6867, 6789, 6795, 2126,
            2114, 2136, 2115, 2137, 2143, 2132, 2061, 2115, 2114, 2137, 2061, 2123, 2114, 2136, 2115, 2121, 2061, 2127,
            2132, 2061, 2143, 2114, 2136, 2137, 2120, 2127, 2132, 2061, 2116, 2115, 2061, 2113, 2114, 2126, 2124, 2113,
            2061, 2126, 2114, 2115, 2123, 2116, 2122, 2134, 2056, 2142, 2128, 4988, 4989, 4941, 4960, 4989, 4967, 4966,
            4983, 4941, 4977, 4989, 4967, 4988, 4966, 4960, 4971, 9016, 9017, 9083, 9013, 9017, 8995, 9016, 8994, 8996,
            9007};

    /**
     * No method in this class sets it; while it is false, getServiceMap and therefore getValue
     * return null.
     */
    protected boolean initialized = false;

    /**
     * Null or empty means no rules are loaded: fillCountryMap then does nothing, and
     * resolveFallback runs the service-country step before the default step.
     */
    protected List<CountryRule> countryRules;

    /**
     * 国家码映射Map。
     */
    protected Map<String, String> countryMap = new ConcurrentHashMap<String, String>(16);

    /**
     * Nothing in this class reads or writes this set.
     */
    protected Set<String> pendingCountries = new HashSet<String>(16);

    protected GrsServiceConfig grsConfig;

    /**
     * 解码字符串表中 [start, end) 区间经异或处理的字符。
     */
    private static String decode(int start, int end, int key) {
        // The result length is end minus start, so decode(16, 26, key) builds a 10-character
        // string from entries 16 through 25. Each short is XOR-ed with the key and truncated to a
        // char.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * 构建國家碼和 Assets 檔名的映射
     */
    private Map<String, String> buildCountryMap(List<CountryRule> countryRules, GrsBaseInfo baseInfo) {
        // Built fresh on every call from one service's own rules, so it never changes the shared
        // countryMap. A fixed entry is added first; if several rules contain the same code, the
        // last rule's id wins because put overwrites.
        Map<String, String> countryMap = new ConcurrentHashMap<String, String>(16);
        countryMap.put(decode(0, 16, 464), decode(16, 26, 5388));

        for (CountryRule rule : countryRules) {
            List<String> countrys = rule.getCountries();

            if (countrys.contains(baseInfo.getIssueCountry())) {
                // 若计费国家码命中了Rule中的规则国家码列表，认为可以使用此配置文件
                countryMap.put(baseInfo.getIssueCountry(), rule.getId());
            }

            if (countrys.contains(baseInfo.getRegCountry())) {
                // 若注册国家码命中了Rule中的规则国家码列表，认为可以使用此配置文件
                countryMap.put(baseInfo.getRegCountry(), rule.getId());
            }

            if (countrys.contains(baseInfo.getSerCountry())) {
                // 若业务国家码命中了Rule中的规则国家码列表，认为可以使用此配置文件
                countryMap.put(baseInfo.getSerCountry(), rule.getId());
            }
        }
        return countryMap;
    }


    /**
     * 依次执行 resolveBySerCountry、resolveByIssueCountry、resolveByDefault，任一步失败即返回其结果。
     *
     * @param senCountry 从 assets 读取的配置内容
     * @return status，0 为成功，为空时返回 -1
     */
    private int resolveAny(String senCountry) {
        // Null or empty content fails at once, and no subclass step is called.
        if (TextUtils.isEmpty(senCountry)) {
            return -1;
        }
        // Each later step runs only if the one before returned 0. For example, if the
        // service-country step returns 0 and the issue-country step returns 2, then 2 is returned
        // and the default step never runs.
        int status = resolveBySerCountry(senCountry);
        if (status == 0) {
            status = resolveByIssueCountry(senCountry);
            if (status == 0) {
                status = resolveByDefault(senCountry);
            }
        }
        return status;
    }

    /**
     * 尚无国家规则时先执行 resolveBySerCountry，失败即返回；之后执行 resolveByDefault。
     *
     * @param senCountry 从 assets 读取的配置内容
     * @return 执行结果。成功为0，为空时返回 -1。
     */
    private int resolveFallback(String senCountry) {
        if (TextUtils.isEmpty(senCountry)) {
            return -1;
        }
        // Once country rules exist, the service-country step is skipped, so content from extra
        // asset files goes only through the default step.
        if (countryRules == null || countryRules.isEmpty()) {
            int status = resolveBySerCountry(senCountry);
            if (status != 0) {
                return status;
            }
        }
        return resolveByDefault(senCountry);
    }

    /**
     * 加载指定的 assets 文件，以及 assets 根目录下文件名匹配的其他配置文件。
     *
     * @param defaultFile 首先加载的 assets 文件名
     * @param ctx         {@link Context}
     * @return 任一文件加载成功返回0，否则返回-1
     */
    int checkAssets(String defaultFile, Context ctx) {
        int status;
        // 查找默认规则文件
        String cfgStr = GrsIoUtils.readAssetAsString(defaultFile, ctx);
        // Any nonzero result from the first file is normalized to -1 below, so callers only ever
        // see 0 or -1.
        status = resolveAny(cfgStr);
        String tag = decode(26, 46, 9168);
        if (status == 0) {
            Logger.i(tag, decode(46, 75, 7257));
        } else {
            status = -1;
        }

        AssetManager am = ctx.getAssets();
        String[] assetNames;
        try {
            // Lists the asset root only; subdirectories are not searched. With no entries, the
            // result of the first file alone is returned.
            assetNames = am.list("");
            if (assetNames == null || assetNames.length <= 0) {
                return status;
            }

            for (String asset : assetNames) {
                // The pattern is applied to the whole file name, so only a full match counts.
                boolean isJsonFile = Pattern.matches(decode(75, 120, 1474), asset);
                if (isJsonFile) {
                    String cfgStr2 = GrsIoUtils.readAssetAsString(asset, ctx);
                    // One successful file is enough to set status to 0; a later failure does not
                    // reset it.
                    if (resolveFallback(cfgStr2) == 0) {
                        Logger.i(tag, decode(120, 148, 6293));
                        status = 0;
                    }
                }
            }
        } catch (IOException e) {
            // A listing failure stops the scan, but any success already recorded is kept.
            Logger.w(tag, decode(148, 231, 2566));
        }

        return status;
    }

    /**
     * Returns whatever the subclass stored; this class never assigns it.
     */
    public GrsServiceConfig getGrsConfig() {
        return grsConfig;
    }

    public String getValue(GrsBaseInfo grsBaseInfo, String serviceName, String prevalue) {
        Map<String, String> map = getServiceMap(grsBaseInfo, serviceName);
        // A null map covers several cases: the resolver is not initialized, the service is
        // unknown, no country code could be chosen, or no endpoint set exists.
        if (map == null) {
            Logger.w(decode(231, 251, 5476), decode(251, 301, 5787), serviceName);
            return null;
        }
        // An unknown key yields null, the same result as a missing service.
        return map.get(prevalue);
    }

    public Map<String, String> getServiceMap(GrsBaseInfo baseInfo, String serviceName) {
        if (!initialized) {
            return null;
        }
        Map<String, String> srvContent = null;
        // Reaches grsConfig directly, so it must be non-null whenever initialized is true.
        ServiceInfo srvInfo = this.grsConfig.getServiceInfo(serviceName);
        String tag = decode(301, 321, 1736);
        if (srvInfo == null) {
            Logger.w(tag, decode(321, 358, 6902), serviceName);
        } else {
            // The service's policy decides which of the caller's country codes applies; null means
            // none qualified.
            String countryCode = CountryCodeResolver.resolveCountry(srvInfo.getPolicy(), baseInfo);
            if (countryCode != null) {
                List<CountryRule> countryRules = srvInfo.getCountryRules();
                // Rules defined on the service take precedence; only services without rules use
                // the shared map that fillCountryMap fills.
                Map<String, String> countryMap = countryRules == null || countryRules.size() == 0 ? this.countryMap : this.buildCountryMap(countryRules, baseInfo);
                // A country code that no rule listed gives a null rule id here.
                String legalCountry = countryMap.get(countryCode);
                EndpointSet endpointSet = srvInfo.getEndpointSet(legalCountry);
                // Returns null rather than an empty map, so callers must check for null.
                if (endpointSet == null) {
                    return srvContent;
                }

                srvContent = endpointSet.getEndpoints();
            } else {
                Logger.w(tag, decode(358, 406, 2093), srvInfo
                        .getName());
            }
        }
        return srvContent;
    }

    /**
     * 对 {@link #countryMap} 进行填充，会覆盖之前设定过的同名项。
     *
     * @param baseInfo 使用其中的计费国家码、注册国家码和业务国家码。
     * @return 填充完成，返回true。无新国家码表可用，返回false。
     */
    public boolean fillCountryMap(GrsBaseInfo baseInfo) {
        // Entries are only added or overwritten, never removed, so codes mapped for an earlier
        // GrsBaseInfo stay in the map. Without rules, the map is left untouched.
        if (countryRules != null && !countryRules.isEmpty()) {
            this.countryMap.put(decode(406, 422, 4882), decode(422, 432, 9046));

            for (CountryRule rule : countryRules) {
                List<String> countrys = rule.getCountries();

                if (countrys.contains(baseInfo.getIssueCountry())) {
                    // 若计费国家码命中了Rule中的规则国家码列表，认为可以使用此配置文件
                    this.countryMap.put(baseInfo.getIssueCountry(), rule.getId());
                }

                if (countrys.contains(baseInfo.getRegCountry())) {
                    // 若注册国家码命中了Rule中的规则国家码列表，认为可以使用此配置文件
                    this.countryMap.put(baseInfo.getRegCountry(), rule.getId());
                }

                if (countrys.contains(baseInfo.getSerCountry())) {
                    // 若业务国家码命中了Rule中的规则国家码列表，认为可以使用此配置文件
                    this.countryMap.put(baseInfo.getSerCountry(), rule.getId());
                }
            }

            return true;
        }
        return false;
    }

    /**
     * @param defaulCountry 配置内容。
     * @return 0代表成功。
     */
    public abstract int resolveByIssueCountry(String defaulCountry);

    /**
     * @param defaulCountry 配置内容。
     * @return 0代表成功。
     */
    public abstract int resolveByDefault(String defaulCountry);


    /**
     * Runs first in both resolve chains; like the other steps, it must return 0 for the chain to
     * continue.
     */
    public abstract int resolveBySerCountry(String defaulCountry);


    /**
     * 类是否已初始化（可用）。
     */
    public boolean isInitialized() {
        return initialized;
    }

}
