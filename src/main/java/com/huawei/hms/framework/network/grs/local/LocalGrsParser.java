/*
 * Turns JSON configuration text into routing data held in fields inherited from LocalGrsResolver:
 * a GrsServiceConfig in grsConfig, CountryRule lists in countryRules, and service names in
 * pendingCountries. Every JSON key and log message is stored as XOR-encoded shorts in one shared
 * table and decoded on demand by decodeChars. The constructor checks an asset through the
 * inherited checkAssets and marks the resolver initialized only when that check returns 0. The
 * three resolve methods return 0 on success and -1 on failure, and resolveByDefault hands each
 * service's per-country block to parseEndpoints to build its country rules.
 */
package com.huawei.hms.framework.network.grs.local;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.model.CountryRule;
import com.huawei.hms.framework.network.grs.local.model.EndpointSet;
import com.huawei.hms.framework.network.grs.local.model.GrsServiceConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalGrsParser extends LocalGrsResolver {
    /**
     * One flat table holding every encoded string back to back; each call site picks its slice by
     * start and end index and supplies its own XOR key, so changing one string means shifting all
     * the indexes after it.
     */
    private static short encodedStrings[]={4269, 4280, 4281, 4245, 4281, 4270, 4257, 4245, 4269, 4262, 4261, 4264, 4267, 4262, 4245, 4280, 4261, 4287, 4286, 4271, 4245, 4265, 4261, 4260, 4268, 4259, 4269, 4324, 4256, 4281, 4261, 4260, 9505, 9520, 9520, 9516, 9513, 9507, 9505, 9524, 9513, 9519, 9518, 5486, 5473, 5485, 5477, 9984, 9986, 9984, 9995, 9990, 10016, 9996, 9997, 10007, 10001, 9996, 9999, 4338, 4324, 4339, 4343, 4328, 4322, 4324, 4338, 744, 715, 711, 709, 712, 745, 709, 714, 709, 707, 705, 726, 754, 661, 5141, 5124, 5143, 5142, 5120, 5189, 5124, 5141, 5141, 5127, 5120, 5124, 5131, 5189, 5123, 5124, 5132, 5129, 5120, 5121, 5189, 5128, 5124, 5148, 5127, 5120, 5189, 5135, 5142, 5130, 5131, 5189, 5142, 5137, 5148, 5129, 5120, 5189, 5132, 5142, 5189, 5138, 5143, 5130, 5131, 5122, 5195, 8546, 8558, 8564, 8559, 8565, 8563, 8552, 8548, 8562, 5205, 5209, 5187, 5208, 5186, 5188, 5215, 5203, 5189, 5241, 5188, 5239, 5188, 5203, 5207, 5189, 3339, 3368, 3364, 3366, 3371, 3338, 3366, 3369, 3366, 3360, 3362, 3381, 3345, 3446, 903, 904, 900, 908, 4673, 4672, 4694, 4678, 4695, 4684, 4693, 4689, 4684, 4682, 4683, 5891, 5909, 5906, 5906, 5893, 5902, 5908, 5952, 5891, 5903, 5909, 5902, 5908, 5906, 5913, 5952, 5903, 5906, 5952, 5889, 5906, 5893, 5889, 5952, 5895, 5906, 5903, 5909, 5904, 5952, 5896, 5889, 5907, 5952, 5902, 5903, 5908, 5952, 5891, 5903, 5902, 5894, 5897, 5895, 5952, 5891, 5903, 5909, 5902, 5908, 5906, 5897, 5893, 5907, 5952, 5903, 5906, 5952, 5889, 5906, 5893, 5889, 5907, 5966, 8970, 8987, 8968, 8969, 8991, 9050, 8985, 8981, 8975, 8980, 8974, 8968, 8963, 9021, 8968, 8981, 8975, 8970, 8969, 9050, 8988, 8987, 8979, 8982, 8991, 8990, 9050, 8983, 8987, 8963, 8984, 8991, 9050, 8976, 8969, 8981, 8980, 9050, 8969, 8974, 8963, 8982, 8991, 9050, 8979, 8969, 9050, 8973, 8968, 8981, 8980, 8989, 9044, 904, 900, 926, 901, 927, 921, 914, 940, 921, 900, 926, 923, 1999, 1987, 2009, 1986, 2008, 2014, 2005, 2019, 2014, 2029, 2014, 1993, 1997, 2027, 2014, 1987, 2009, 2012, 7544, 7540, 7534, 7541, 7535, 7529, 7522, 7516, 7529, 7540, 7534, 7531, 7528, 2089, 2085, 2111, 2084, 2110, 2104, 2099, 2053, 2104, 2059, 2104, 2095, 2091, 2061, 2104, 2085, 2111, 2106, 2105, 8261, 8294, 8298, 8296, 8293, 8260, 8296, 8295, 8296, 8302, 8300, 8315, 8287, 8248, 819, 805, 818, 822, 809, 803, 805, 819, 737, 764, 742, 743, 758, 721, 746, 5913, 5903, 5912, 5916, 5891, 5892, 5901, 5913, 1230, 1231, 1165, 1219, 1231, 1237, 1230, 1236, 1234, 1241, 6082, 6094, 6102, 6093, 6090, 6031, 6107, 6087, 6086, 6108, 6031, 6108, 6090, 6109, 6105, 6086, 6092, 6090, 6031, 6109, 6080, 6106, 6107, 6090, 6125, 6102, 6031, 6086, 6108, 6031, 6106, 6081, 6092, 6080, 6081, 6091, 6086, 6107, 6086, 6080, 6081, 6094, 6083, 6017, 9283, 9286, 9286, 9296, 9287, 9297, 9297, 9287, 9297, 4001, 4023, 4000, 4004, 4027, 4017, 4023, 4082, 4007, 4001, 4023, 4082, 4022, 4023, 4020, 4019, 4007, 4030, 4006, 4082, 4017, 4029, 4007, 4028, 4006, 4000, 4011, 3997, 4000, 3987, 4000, 4023, 4019, 3989, 4000, 4029, 4007, 4002, 9166, 9183, 9164, 9165, 9179, 9118, 9103, 9104, 9102, 9118, 9165, 9179, 9164, 9160, 9175, 9181, 9179, 9165, 9118, 9176, 9183, 9175, 9170, 9179, 9178, 9118, 9171, 9183, 9159, 9180, 9179, 9118, 9180, 9179, 9181, 9183, 9163, 9165, 9179, 9118, 9169, 9176, 9118, 9172, 9165, 9169, 9168, 9118, 9165, 9162, 9159, 9170, 9179, 9104, 9166, 9170, 9179, 9183, 9165, 9179, 9118, 9181, 9174, 9179, 9181, 9173, 9119, 9176, 9172, 9166, 9173, 9167, 9161, 9170, 9182, 9160, 377, 373, 367, 372, 366, 360, 371, 383, 361, 341, 360, 347, 360, 383, 379, 361, 5481, 5477, 5503, 5476, 5502, 5496, 5491, 5453, 5496, 5477, 5503, 5498, 5497, 186, 182, 172, 183, 173, 171, 160, 150, 171, 152, 171, 188, 184, 158, 171, 182, 172, 169, 170, 7, 36, 40, 42, 39, 6, 42, 37, 42, 44, 46, 57, 29, 122, 5482, 5478, 5502, 5477, 5474, 5415, 5483, 5480, 5476, 5478, 5483, 5415, 5476, 5480, 5481, 5473, 5486, 5472, 5415, 5485, 5492, 5480, 5481, 5415, 5486, 5492, 5415, 5488, 5493, 5480, 5481, 5472, 5415, 5477, 5474, 5476, 5478, 5490, 5492, 5474, 5415, 5491, 5487, 5474, 5415, 5475, 5474, 5473, 5478, 5490, 5483, 5491, 5415, 5476, 5480, 5490, 5481, 5491, 5493, 5502, 5448, 5493, 5446, 5493, 5474, 5478, 5440, 5493, 5480, 5490, 5495, 5492, 5415, 5486, 5492, 5481, 5408, 5491, 5415, 5476, 5480, 5481, 5473, 5486, 5472, 5417, 1662, 1649, 1661, 1653, 3065, 3064, 3054, 3070, 3055, 3060, 3053, 3049, 3060, 3058, 3059, 6832, 6822, 6817, 6817, 6838, 6845, 6823, 6899, 6832, 6844, 6822, 6845, 6823, 6817, 6826, 6899, 6844, 6817, 6899, 6834, 6817, 6838, 6834, 6899, 6836, 6817, 6844, 6822, 6819, 6899, 6843, 6834, 6816, 6899, 6845, 6844, 6823, 6899, 6832, 6844, 6845, 6837, 6842, 6836, 6899, 6832, 6844, 6822, 6845, 6823, 6817, 6842, 6838, 6816, 6899, 6844, 6817, 6899, 6834, 6817, 6838, 6834, 6816, 6909, 3647, 3630, 3645, 3644, 3626, 3695, 3628, 3616, 3642, 3617, 3643, 3645, 3638, 3624, 3645, 3616, 3642, 3647, 3695, 3625, 3630, 3622, 3619, 3626, 3627, 3695, 3618, 3630, 3638, 3629, 3626, 3695, 3621, 3644, 3616, 3617, 3695, 3644, 3643, 3638, 3619, 3626, 3695, 3622, 3644, 3695, 3640, 3645, 3616, 3617, 3624, 3681};
    /**
     * Decodes the slice from index i inclusive to length exclusive, so length is an end index, not
     * a count; for example decodeChars(43, 47, 5376) XORs entries 43 to 46 with 5376 and returns a
     * 4-character string.
     */
    private static String decodeChars(int i, int length, int key){

        char chars[];
        // Callers must pass length >= i; a smaller end index makes this size negative and throws
        // NegativeArraySizeException.
        chars = new char[length - i];

        for (int j=0;j<length-i; j++) {

            // Each decoded character is the low 16 bits of the stored value XORed with the key.
            chars[j] = (char) (encodedStrings[i+j] ^ key);
        }
        return new String(chars);
    }

    /**
     * The object is marked initialized only when checkAssets returns exactly 0; any other result
     * leaves the flag unset.
     */
    public LocalGrsParser(Context context) {
        if (0 == checkAssets(decodeChars(0, 32, 4298), context)) {
            initialized = true;
        }
    }

    /**
     * Replaces grsConfig with a fresh GrsServiceConfig before parsing, so services added by
     * earlier resolveByDefault calls are discarded even if this parse then fails.
     */
    @Override
    public int resolveByIssueCountry(String issueRouteConfig) {
        grsConfig = new GrsServiceConfig();
        try {
            // A missing nested object, a missing key or a value of the wrong type makes the
            // getters throw JSONException, which the handler below turns into -1.
            JSONObject issueRouteObj = new JSONObject(issueRouteConfig).getJSONObject(decodeChars(32, 43, 9536));
            String version = issueRouteObj.getString(decodeChars(43, 47, 5376));
            long autoCheckPeriodTime = issueRouteObj.getLong(decodeChars(47, 59, 10083));
            JSONArray jsonArray = issueRouteObj.getJSONArray(decodeChars(59, 67, 4225));
            grsConfig.setVersion(version);
            grsConfig.setAutoCheckPeriodTime(autoCheckPeriodTime);
            // The parsed country codes are collected into this local list only and are never
            // stored on grsConfig or any field.
            List<String> issueCountries = new ArrayList<>(16);
            // An empty or absent array returns -1 even though version and check period have
            // already been written to the new grsConfig.
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String country;
                    // The cast requires string elements; a number or object here throws
                    // ClassCastException, which the JSONException handler does not catch, so it
                    // reaches the caller.
                    country = (String) jsonArray.get(i);
                    issueCountries.add(country);
                }
            }else{
                return -1;
            }
        } catch (JSONException e) {
            // A JSON error on any key ends up here, logs a warning with the exception, and reports
            // failure.
            Logger.w(decodeChars(67, 81, 676),
                    decodeChars(81, 128, 5221), e);
            return -1;
        }
        return 0;
    }

    /**
     * Builds one CountryRule per key of jsonObject, taking its name, description and a
     * segmentation set from one of two array keys; the jsonArray argument is not read, and
     * resolveByDefault always passes null for it.
     */
    public List<CountryRule> parseEndpoints(JSONArray jsonArray, JSONObject jsonObject) {
        String countryCode = decodeChars(128, 137, 8449);
        String urlKey = decodeChars(137, 153, 5174);
        String tag = decodeChars(153, 167, 3399);
        // A null or empty object gives an empty list rather than null.
        if (jsonObject == null || jsonObject.length() == 0) {
            return new ArrayList<>();
        }
        try {
            List<CountryRule> list = new ArrayList<>(16);
            Iterator<String> keys = jsonObject.keys();
            // Output order follows the key iteration order of JSONObject, not any sort order.
            while (keys.hasNext()) {
                String country = keys.next();
                CountryRule countryRule = new CountryRule();
                countryRule.setId(country);
                JSONObject endpointsByCountryJson = jsonObject.getJSONObject(country);
                countryRule.setName(endpointsByCountryJson.getString(decodeChars(167, 171, 1001)));
                countryRule.setDescription(endpointsByCountryJson.getString(decodeChars(171, 182, 4645)));
                JSONArray segmentationJsonArray = null;
                // The key in urlKey wins when both keys are present; the key in countryCode is
                // only the fallback.
                if (endpointsByCountryJson.has(urlKey)) {
                    segmentationJsonArray = endpointsByCountryJson.getJSONArray(urlKey);
                } else if (endpointsByCountryJson.has(countryCode)) {
                    segmentationJsonArray = endpointsByCountryJson.getJSONArray(countryCode);
                } else {
                    Logger.w(tag, decodeChars(182, 246, 5984));
                }
                Set<String> segmentationSet = new HashSet<>(16);
                // If any country has no usable array, the whole call returns an empty list and
                // drops rules already built for earlier countries, not just the failing one.
                if (segmentationJsonArray == null || segmentationJsonArray.length() == 0) {
                    return new ArrayList<>();
                }
                for (int i = 0; i < segmentationJsonArray.length(); i++) {
                    String value;
                    // Duplicate strings collapse in the HashSet, so ["a","a","b"] yields a
                    // segmentation of two entries.
                    value = (String) segmentationJsonArray.get(i);
                    segmentationSet.add(value);
                }
                countryRule.setSegmentation(segmentationSet);
                list.add(countryRule);
            }
            // Reaching here means every country had a non-empty segmentation array.
            return list;
        } catch (JSONException err) {
            // Malformed country entries produce an empty list, so a caller cannot tell a parse
            // error from an empty input.
            Logger.w(tag, decodeChars(246, 299, 9082), err);
            return new ArrayList<>();
        }
    }

    /**
     * Adds one ServiceInfo per top-level service key to grsConfig, creating grsConfig only if it
     * is null, so repeated calls merge services instead of replacing them.
     */
    @Override
    public int resolveByDefault(String jsonserviceConfig) {
        // Four lookup keys are decoded here: the first pair selects each resource entry's name,
        // the second pair selects the per-country block passed to parseEndpoints.
        String debugUrl = decodeChars(299, 311, 1003);
        String urlKey = decodeChars(311, 329, 1964);
        String serviceDebugUrl = decodeChars(329, 342, 7451);
        String serviceUrlKey = decodeChars(342, 361, 2122);
        String tag = decodeChars(361, 375, 8201);
        try {
            // All services sit under one required wrapper object; if it is missing, the method
            // throws JSONException and returns -1.
            JSONObject jsonObject = new JSONObject(jsonserviceConfig)
                    .getJSONObject(decodeChars(375, 383, 832));
            String serviceName;
            JSONArray resourcesJsonArray;
            resourcesJsonArray = null;
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                serviceName = keys.next();
                ServiceInfo grsServiceInfo = new ServiceInfo();
                grsServiceInfo.setServiceName(serviceName);
                // A name already in pendingCountries is skipped, so the first definition of a
                // service, from this call or an earlier one, is kept and later duplicates are
                // ignored.
                if(pendingCountries.contains(serviceName)){
                    continue;
                }
                // The name is recorded before its body is parsed, so a service that then fails
                // with JSONException stays marked and is skipped on later calls too.
                pendingCountries.add(serviceName);
                JSONObject jsonObject2;
                jsonObject2 = jsonObject.getJSONObject(serviceName);
                grsServiceInfo.setPolicy(jsonObject2.getString(decodeChars(383, 390, 659)));
                resourcesJsonArray = jsonObject2.getJSONArray(decodeChars(390, 398, 5994));
                for (int i = 0; i < resourcesJsonArray.length(); i++) {
                    JSONObject endpointsByCountryJson;
                    // Each resource element must be a JSON object; another type throws
                    // ClassCastException, which is not caught here.
                    endpointsByCountryJson = (JSONObject) resourcesJsonArray.get(i);
                    EndpointSet endpointSet = new EndpointSet();
                    String value;
                    // The decoded default name is used when neither name key is present; urlKey
                    // wins over debugUrl when both exist.
                    value = decodeChars(398, 408, 1184);
                    if (endpointsByCountryJson.has(urlKey)) {
                        value = endpointsByCountryJson.getString(urlKey);
                    } else if (endpointsByCountryJson.has(debugUrl)) {
                        value = endpointsByCountryJson.getString(debugUrl);
                    } else {
                        Logger.v(tag, decodeChars(408, 452, 6063));
                    }
                    endpointSet.setName(value);
                    JSONObject endpointsJson;
                    // The endpoints object is required. An entry without it throws JSONException
                    // and aborts the whole method.
                    endpointsJson = endpointsByCountryJson.getJSONObject(decodeChars(452, 461, 9250));
                    // Every endpoint value is read with getString, so each endpoint key maps to a
                    // string value in this map.
                    HashMap<String, String> endpointsMap = new HashMap<>(16);
                    Iterator<String> endpointKeys = endpointsJson.keys();
                    String endpointKey;
                    while (endpointKeys.hasNext()) {
                        endpointKey = endpointKeys.next();
                        endpointsMap.put(endpointKey, endpointsJson.getString(endpointKey));
                    }
                    endpointSet.setEndpoints(endpointsMap);
                    // Endpoint sets are registered under their resolved name, so entries that fall
                    // back to the default share that one name.
                    grsServiceInfo.addEndpointSet(endpointSet.getName(), endpointSet);
                }
                JSONObject endpointsJsonObject;
                // rules stays null when the service has neither per-country key, and that null is
                // passed directly to setCountryRules.
                List<CountryRule> rules = null;
                // Either block goes through parseEndpoints, which returns an empty list instead of
                // throwing on bad input, so a faulty country block never fails this method.
                if (jsonObject2.has(serviceUrlKey)) {
                    endpointsJsonObject = jsonObject2.getJSONObject(serviceUrlKey);
                    rules = parseEndpoints(null, endpointsJsonObject);
                } else if (jsonObject2.has(serviceDebugUrl)) {
                    endpointsJsonObject = jsonObject2.getJSONObject(serviceDebugUrl);
                    rules = parseEndpoints(null, endpointsJsonObject);
                } else {
                    Logger.v(tag, decodeChars(461, 499, 4050));
                }
                grsServiceInfo.setCountryRules(rules);
                // Created lazily because a previous resolveByIssueCountry call may already have
                // set grsConfig with version data that must be kept.
                if (grsConfig == null) {
                    grsConfig = new GrsServiceConfig();
                }
                grsConfig.addService(serviceName, grsServiceInfo);
            }
        } catch (JSONException err) {
            // Services completed before the failing one remain in grsConfig even though -1 is
            // returned.
            Logger.w(tag, decodeChars(499, 566, 9150), err);
            return -1;
         }
        return 0;
    }

    /**
     * Rebuilds countryRules from a top-level routes object, choosing the primary key first and the
     * secondary key only when the primary is absent.
     */
    @Override
    public int resolveBySerCountry(String grsServiceRoutesConfig) {

        String debugBaseUrlKey = decodeChars(566, 575, 9147);
        String baseUrlKey = decodeChars(575, 591, 282);
        String secondaryDebugBaseUrlKey = decodeChars(591, 604, 5386);
        String serviceRoutesKey = decodeChars(604, 623, 217);
        String tag = decodeChars(623, 637, 75);
        // The list is replaced up front, so a failure later in this call leaves countryRules
        // holding only the rules parsed before the failure.
        countryRules = new ArrayList<>(16);
        try {
            JSONObject grsServiceRoutesObj = new JSONObject(grsServiceRoutesConfig);
            JSONObject countriesJsonObject;
            // When neither key exists, an error is logged, the object stays null, and the check
            // below returns -1.
            if (grsServiceRoutesObj.has(serviceRoutesKey)) {
                countriesJsonObject = grsServiceRoutesObj.getJSONObject(serviceRoutesKey);
            } else {
                if (grsServiceRoutesObj.has(secondaryDebugBaseUrlKey)) {
                    countriesJsonObject = grsServiceRoutesObj.getJSONObject(secondaryDebugBaseUrlKey);
                } else {
                    Logger.e(tag, decodeChars(637, 723, 5383));
                    countriesJsonObject = null;
                }
            }
            // Only a missing routes object fails here; an empty one falls through to success with
            // an empty list.
            if (countriesJsonObject == null) {
                return -1;
            }
            // With zero countries, the loop is skipped and the method returns 0 with an empty
            // countryRules.
            if (countriesJsonObject.length() != 0) {
                Iterator<String> keys = countriesJsonObject.keys();
                while (keys.hasNext()) {
                    String countryCode = keys.next();
                    CountryRule countryRule = new CountryRule();
                    countryRule.setId(countryCode);
                    JSONObject countryJsonObj = countriesJsonObject.getJSONObject(countryCode);
                    countryRule.setName(countryJsonObj.getString(decodeChars(723, 727, 1552)));
                    countryRule.setDescription(countryJsonObj.getString(decodeChars(727, 738, 2973)));
                    JSONArray segmentationJsonArray = null;
                    if (countryJsonObj.has(baseUrlKey)) {
                        segmentationJsonArray = countryJsonObj.getJSONArray(baseUrlKey);
                    } else if (countryJsonObj.has(debugBaseUrlKey)) {
                        segmentationJsonArray = countryJsonObj.getJSONArray(debugBaseUrlKey);
                    } else {
                        Logger.w(tag, decodeChars(738, 802, 6867));
                    }
                    Set<String> segmentationSet = new HashSet<>(16);
                    // One country without a non-empty segmentation array fails the whole call with
                    // -1, leaving earlier countries already in countryRules.
                    if (segmentationJsonArray == null || segmentationJsonArray.length() == 0) {
                        return -1;
                    }
                    for (int i = 0; i < segmentationJsonArray.length(); i++) {
                        String value;
                        value = (String) segmentationJsonArray.get(i);
                        segmentationSet.add(value);
                    }
                    countryRule.setSegmentation(segmentationSet);
                    countryRules.add(countryRule);
                }
            }
        } catch (JSONException err) {
            // Missing name or description fields, or a wrong-typed country entry, land here and
            // return -1 after logging.
            Logger.w(tag, decodeChars(802, 854, 3663), err);
            return -1;
        }
        // 0 means the routes object existed and every country had a non-empty segmentation array.
        return 0;
    }
}
