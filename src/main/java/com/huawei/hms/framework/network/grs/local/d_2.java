/*
 * Parses JSON text with org.json into the model objects kept in fields a, b and e. a(String)
 * resets a, reads the first element of an entries array, requires a non-empty item array and then
 * optionally parses a services array. b(String) parses only a services array into the existing a,
 * and c(String) fills a fresh list b from a group array. The private a(JSONArray) builds one
 * object per service, skips names already listed in e, and uses a(JSONArray, JSONObject) for each
 * service's groups. Several keys have a second key that is read when the first is absent. The int
 * methods return 0 on success and -1 on failure.
 */
package com.huawei.hms.framework.network.grs.local;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsing GRS configuration information in JSON format
 */
public class d_2 extends a_2 {
    /**
     * Each string is an XOR-encoded slice decoded by $ with the key given at the call.
     */
    private static short[] $ = {3865, 3852, 3853, 3873, 3871, 3854, 3854, 3873, 3865, 3858, 3857, 3868, 3871, 3858,
            3873, 3852, 3857, 3851, 3850, 3867, 3873, 3869, 3857, 3856, 3864, 3863, 3865, 3920, 3860, 3853, 3857, 3856,
            3692, 3683, 3695, 3687, 404, 393, 403, 402, 387, 420, 415, 9021, 9003, 9020, 9016, 8999, 8992, 9001, 9021,
            6769, 6738, 6750, 6748, 6737, 6768, 6748, 6739, 6748, 6746, 6744, 6735, 6763, 6671, 141, 129, 155, 128, 154,
            156, 151, 161, 156, 175, 156, 139, 143, 169, 156, 129, 155, 158, 3430, 3434, 3440, 3435, 3441, 3447, 3452,
            3394, 3447, 3434, 3440, 3445, 6979, 6991, 6999, 6988, 6987, 6926, 7002, 6982, 6983, 7005, 6926, 7005, 6987,
            7004, 7000, 6983, 6989, 6987, 6926, 7004, 6977, 7003, 7002, 6987, 7020, 6999, 6926, 6983, 7005, 6926, 7003,
            6976, 6989, 6977, 6976, 6986, 6983, 7002, 6983, 6977, 6976, 6991, 6978, 6912, 3658, 3659, 3593, 3655, 3659,
            3665, 3658, 3664, 3670, 3677, 6360, 6365, 6365, 6347, 6364, 6346, 6346, 6364, 6346, 7490, 7502, 7508, 7503,
            7509, 7507, 7512, 7534, 7507, 7520, 7507, 7492, 7488, 7526, 7507, 7502, 7508, 7505, 7506, 4999, 5003, 5009,
            5002, 5008, 5014, 5021, 5027, 5014, 5003, 5009, 5012, 5015, 6699, 6717, 6698, 6702, 6705, 6715, 6717, 6776,
            6701, 6699, 6717, 6776, 6716, 6717, 6718, 6713, 6701, 6708, 6700, 6776, 6715, 6711, 6701, 6710, 6700, 6698,
            6689, 6679, 6698, 6681, 6698, 6717, 6713, 6687, 6698, 6711, 6701, 6696, 3417, 3407, 3401, 3406, 3413, 3415,
            3401, 3423, 3400, 3404, 3411, 3417, 3423, 3401, 7943, 7958, 7958, 7946, 7951, 7941, 7943, 7954, 7951, 7945,
            7944, 7957, 7741, 7730, 7742, 7734, 8642, 8660, 8643, 8647, 8664, 8658, 8660, 8642, 821, 790, 794, 792, 789,
            820, 792, 791, 792, 798, 796, 779, 815, 843, 8630, 8615, 8628, 8629, 8611, 8678, 8615, 8630, 8630, 8612,
            8611, 8615, 8616, 8678, 8608, 8615, 8623, 8618, 8611, 8610, 8678, 8619, 8615, 8639, 8612, 8611, 8678, 8620,
            8629, 8617, 8616, 8678, 8629, 8626, 8639, 8618, 8611, 8678, 8623, 8629, 8678, 8625, 8628, 8617, 8616, 8609,
            8680, 3914, 3910, 3932, 3911, 3933, 3931, 3904, 3916, 3930, 6383, 6371, 6393, 6370, 6392, 6398, 6373, 6377,
            6399, 6339, 6398, 6349, 6398, 6377, 6381, 6399, 5944, 5915, 5911, 5909, 5912, 5945, 5909, 5914, 5909, 5907,
            5905, 5894, 5922, 5958, 6259, 6270, 5539, 5548, 5536, 5544, 9041, 9040, 9030, 9046, 9031, 9052, 9029, 9025,
            9052, 9050, 9051, 7890, 7876, 7875, 7875, 7892, 7903, 7877, 7825, 7890, 7902, 7876, 7903, 7877, 7875, 7880,
            7825, 7902, 7875, 7825, 7888, 7875, 7892, 7888, 7825, 7894, 7875, 7902, 7876, 7873, 7825, 7897, 7888, 7874,
            7825, 7903, 7902, 7877, 7825, 7890, 7902, 7903, 7895, 7896, 7894, 7825, 7890, 7902, 7876, 7903, 7877, 7875,
            7896, 7892, 7874, 7825, 7902, 7875, 7825, 7888, 7875, 7892, 7888, 7874, 7839, 2675, 2658, 2673, 2672, 2662,
            2595, 2656, 2668, 2678, 2669, 2679, 2673, 2682, 2660, 2673, 2668, 2678, 2675, 2595, 2661, 2658, 2666, 2671,
            2662, 2663, 2595, 2670, 2658, 2682, 2657, 2662, 2595, 2665, 2672, 2668, 2669, 2595, 2672, 2679, 2682, 2671,
            2662, 2595, 2666, 2672, 2595, 2676, 2673, 2668, 2669, 2660, 2605, 350, 328, 351, 347, 324, 334, 328, 350,
            2234, 2201, 2197, 2199, 2202, 2235, 2199, 2200, 2199, 2193, 2195, 2180, 2208, 2244, 8597, 8580, 8599, 8598,
            8576, 8645, 8663, 8651, 8661, 8645, 8598, 8576, 8599, 8595, 8588, 8582, 8576, 8598, 8645, 8579, 8580, 8588,
            8585, 8576, 8577, 8645, 8584, 8580, 8604, 8583, 8576, 8645, 8583, 8576, 8582, 8580, 8592, 8598, 8576, 8645,
            8586, 8579, 8645, 8591, 8598, 8586, 8587, 8645, 8598, 8593, 8604, 8585, 8576, 8651, 8597, 8585, 8576, 8580,
            8598, 8576, 8645, 8582, 8589, 8576, 8582, 8590, 8644, 4651, 4647, 4669, 4646, 4668, 4666, 4641, 4653, 4667,
            8126, 8114, 8104, 8115, 8105, 8111, 8116, 8120, 8110, 8082, 8111, 8092, 8111, 8120, 8124, 8110, 4049, 4061,
            4039, 4060, 4038, 4032, 4043, 4085, 4032, 4061, 4039, 4034, 4033, 9556, 9560, 9538, 9561, 9539, 9541, 9550,
            9592, 9541, 9590, 9541, 9554, 9558, 9584, 9541, 9560, 9538, 9543, 9540, 7600, 7571, 7583, 7581, 7568, 7601,
            7581, 7570, 7581, 7579, 7577, 7566, 7594, 7630, 4258, 4270, 4278, 4269, 4266, 4335, 4259, 4256, 4268, 4270,
            4259, 4335, 4268, 4256, 4257, 4265, 4262, 4264, 4335, 4261, 4284, 4256, 4257, 4335, 4262, 4284, 4335, 4280,
            4285, 4256, 4257, 4264, 4335, 4269, 4266, 4268, 4270, 4282, 4284, 4266, 4335, 4283, 4263, 4266, 4335, 4267,
            4266, 4265, 4270, 4282, 4259, 4283, 4335, 4268, 4256, 4282, 4257, 4283, 4285, 4278, 4224, 4285, 4238, 4285,
            4266, 4270, 4232, 4285, 4256, 4282, 4287, 4284, 4335, 4262, 4284, 4257, 4328, 4283, 4335, 4268, 4256, 4257,
            4265, 4262, 4264, 4321, 1956, 1961, 4432, 4447, 4435, 4443, 9126, 9127, 9137, 9121, 9136, 9131, 9138, 9142,
            9131, 9133, 9132, 7654, 7664, 7671, 7671, 7648, 7659, 7665, 7589, 7654, 7658, 7664, 7659, 7665, 7671, 7676,
            7589, 7658, 7671, 7589, 7652, 7671, 7648, 7652, 7589, 7650, 7671, 7658, 7664, 7669, 7589, 7661, 7652, 7670,
            7589, 7659, 7658, 7665, 7589, 7654, 7658, 7659, 7651, 7660, 7650, 7589, 7654, 7658, 7664, 7659, 7665, 7671,
            7660, 7648, 7670, 7589, 7658, 7671, 7589, 7652, 7671, 7648, 7652, 7670, 7595, 2459, 2442, 2457, 2456, 2446,
            2507, 2440, 2436, 2462, 2437, 2463, 2457, 2450, 2444, 2457, 2436, 2462, 2459, 2507, 2445, 2442, 2434, 2439,
            2446, 2447, 2507, 2438, 2442, 2450, 2441, 2446, 2507, 2433, 2456, 2436, 2437, 2507, 2456, 2463, 2450, 2439,
            2446, 2507, 2434, 2456, 2507, 2460, 2457, 2436, 2437, 2444, 2501};

    /**
     * Decodes table entries start (inclusive) to end (exclusive), XOR-ing each with key. The
     * caller's range and key must match how the slice was encoded.
     */
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * d is set only when the inherited a(String, Context) returns 0. Any other result leaves d at
     * its prior value.
     */
    public d_2(Context context) {
        String str = $(0, 32, 3966);
        if (a(str, context) == 0) {
            d = true;
        }
    }
    /**
     * A null or empty array changes nothing. A JSONException from a missing key or a non-object
     * element is not caught here. It goes up to b(String) or a(String), which log it and return
     * -1, and services added before the failure stay in a.
     */
    private void a(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject serviceObj = jsonArray.getJSONObject(i);
            com.huawei.hms.framework.network.grs.local.model.c_2 serviceInfo =
                    new com.huawei.hms.framework.network.grs.local.model.c_2();
            // getString throws JSONException if the name key is absent, which aborts the whole
            // array, not just this service.
            String serviceName = serviceObj.getString($(32, 36, 3586));
            serviceInfo.a(serviceName);
            // Only the first service with a given name is parsed, and later duplicates are dropped
            // entirely. e is not reset in this class, so names added by earlier calls also cause a
            // skip.
            if (!e.contains(serviceName)) {
                e.add(serviceName);

                String requestMethod = serviceObj.getString($(36, 43, 486));
                serviceInfo.c(requestMethod);

                // The method array is required, and a missing one aborts the parse.
                JSONArray methodArray = serviceObj.getJSONArray($(43, 51, 9038));
                for (int j = 0; j < methodArray.length(); j++) {
                    // The cast throws ClassCastException for a non-object element. The callers'
                    // JSONException handlers do not catch that, so it reaches their caller.
                    JSONObject methodObj = (JSONObject)methodArray.get(j);
                    com.huawei.hms.framework.network.grs.local.model.d_2 methodInfo =
                            new com.huawei.hms.framework.network.grs.local.model.d_2();

                    String methodName;
                    String nameKey = $(65, 83, 238);
                    String fallbackNameKey = $(83, 95, 3333);
                    // The first key wins if both are present. With neither key, a fixed default
                    // name is used and only a verbose log is written, so parsing continues.
                    if (methodObj.has(nameKey)) {
                        methodName = methodObj.getString(nameKey);
                    } else if (methodObj.has(fallbackNameKey)) {
                        methodName = methodObj.getString(fallbackNameKey);
                    } else {
                        String tag = $(51, 65, 6717);
                        Logger.v(tag, $(95, 139, 6958));
                        methodName = $(139, 149, 3620);
                    }
                    methodInfo.a(methodName);

                    // Every key of the domain object is copied into the map in iteration order. A
                    // repeated key cannot occur because JSONObject keys are unique.
                    JSONObject domainObj = methodObj.getJSONObject($(149, 158, 6329));
                    HashMap<String, String> domainMap = new HashMap<>(16);
                    Iterator<String> domainAbbr = domainObj.keys();
                    while (domainAbbr.hasNext()) {
                        String abbr = domainAbbr.next();
                        domainMap.put(abbr, domainObj.getString(abbr));
                    }
                    methodInfo.a(domainMap);
                    // The method object is stored under whatever methodInfo.a() returns, so two
                    // methods with the same value leave only the later one.
                    serviceInfo.a(methodInfo.a(), methodInfo);
                }

                // If neither group key is present, domainInfos stays null and null is passed to
                // serviceInfo.a, after an info log.
                List<com.huawei.hms.framework.network.grs.local.model.b_2> domainInfos = null;
                String groupsKey = $(158, 177, 7457);
                String fallbackGroupsKey = $(177, 190, 5092);
                if (serviceObj.has(groupsKey)) {
                    domainInfos = a(serviceObj.getJSONArray(groupsKey), null);
                } else if (serviceObj.has(fallbackGroupsKey)) {
                    domainInfos = a(serviceObj.getJSONArray(fallbackGroupsKey), null);
                } else {
                    String tag = $(51, 65, 6717);
                    Logger.i(tag, $(190, 228, 6744));
                }
                serviceInfo.a(domainInfos);
                // a is created here only if nothing earlier set it. After b(String) it may already
                // hold services, and these are added to them.
                if (a == null) {
                    a = new com.huawei.hms.framework.network.grs.local.model.a_2();
                }
                a.a(serviceName, serviceInfo);
            }
        }
    }

    /**
     * countryKey is JSON text. a is replaced with a new object before parsing, so a failure still
     * wipes the earlier content and leaves what was stored before the error.
     */
    @Override
    public int a(String countryKey) {
        String servicesKey = $(228, 242, 3386);
        String entriesKey = $(242, 254, 8038);
        a = new com.huawei.hms.framework.network.grs.local.model.a_2();
        try {
            String nameKey = $(254, 258, 7763);
            JSONObject jobj = new JSONObject(countryKey);
            JSONArray entries = jobj.getJSONArray(entriesKey);
            // Only the first entry is read. An empty entries array makes getJSONObject(0) throw,
            // and the method returns -1.
            JSONObject jsonEntry = entries.getJSONObject(0);
            String countryData = jsonEntry.getString(nameKey);
            a.a(countryData);

            JSONArray itemArray = jsonEntry.getJSONArray($(258, 266, 8625));
            List<String> items = new ArrayList<>(16);
            // An empty item array gives -1, but the name from the entry has already been stored in
            // a by then.
            if (itemArray != null && itemArray.length() != 0) {
                for (int i = 0; i < itemArray.length(); i++) {
                    items.add((String)itemArray.get(i));
                }
            } else {
                return -1;
            }

            // The services array is optional here, and a missing one still returns 0.
            if (jsonEntry.has(servicesKey)) {
                JSONArray serviceAttrs = jsonEntry.getJSONArray(servicesKey);
                a(serviceAttrs);
            }
        } catch (JSONException e) {
            String logTag = $(266, 280, 889);
            String logMsg = $(280, 327, 8646);
            Logger.w(logTag, logMsg, e);
            return -1;
        }
        return 0;
    }

    /**
     * Never returns null. A null or empty array gives an empty list, and extInfoObj is not read.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b_2> a(JSONArray array, JSONObject extInfoObj) {
        List<com.huawei.hms.framework.network.grs.local.model.b_2> domainInfoList = new ArrayList<>(16);
        String fallbackListKey = $(327, 336, 3881);
        String listKey = $(336, 352, 6284);
        String tag = $(352, 366, 6004);
        if (array == null || array.length() == 0) {
            return domainInfoList;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject domainObj = array.getJSONObject(i);
                com.huawei.hms.framework.network.grs.local.model.b_2 domainInfo =
                        new com.huawei.hms.framework.network.grs.local.model.b_2();
                // All three fields are required. A missing one throws JSONException, which the
                // catch below turns into an empty list.
                domainInfo.a(domainObj.getString($(366, 368, 6170)));
                domainInfo.b(domainObj.getString($(368, 372, 5581)));
                domainInfo.c(domainObj.getString($(372, 383, 9013)));

                JSONArray ruleArray = null;
                // The first rule key wins, then the second. With neither, a warning is logged and
                // ruleArray stays null, which the check below treats like an empty list.
                if (domainObj.has(listKey)) {
                    ruleArray = domainObj.getJSONArray(listKey);
                } else if (domainObj.has(fallbackListKey)) {
                    ruleArray = domainObj.getJSONArray(fallbackListKey);
                } else {
                    Logger.w(tag, $(383, 447, 7857));
                }
                Set<String> ruleSet = new HashSet<>(16);
                if (ruleArray != null && ruleArray.length() != 0) {
                    for (int j = 0; j < ruleArray.length(); j++) {
                        ruleSet.add((String)ruleArray.get(j));
                    }
                    domainInfo.a(ruleSet);
                    domainInfoList.add(domainInfo);
                } else {
                    // One group without rules empties the whole result. For example, with three
                    // groups where the second has none, the list already holding the first is
                    // discarded and an empty list is returned, not one item.
                    return new ArrayList<>();
                }
            }
        } catch (JSONException e) {
            Logger.w(tag, $(447, 499, 2563), e);
            // Groups built before the exception are dropped as well.
            domainInfoList = new ArrayList<>();
        }
        return domainInfoList;
    }

    /**
     * Unlike a(String), this does not reset a, so the parsed services are added to whatever a
     * already holds. Names already in e are still skipped.
     */
    @Override
    public int b(String countryKey) {
        try {
            JSONObject jsonObject = new JSONObject(countryKey);
            String jsonObjName = $(499, 507, 301);
            // The services array is required. A missing key or invalid JSON gives -1 after a
            // warning.
            JSONArray serviceStr = jsonObject.getJSONArray(jsonObjName);

            a(serviceStr);
        } catch (JSONException e) {
            String tag = $(507, 521, 2294);
            Logger.w(tag, $(521, 588, 8677), e);
            return -1;
        }
        return 0;
    }

    @Override
    public int c(String countrys) {
        JSONArray groupArray;

        String fallbackListKey = $(588, 597, 4680);
        String listKey = $(597, 613, 8157);
        String fallbackArrayKey = $(613, 626, 4018);
        String arrayKey = $(626, 645, 9527);
        String tag = $(645, 659, 7676);

        // b is replaced before parsing. On any -1 it keeps the groups added before the failure
        // rather than its old content.
        b = new ArrayList<>(16);
        try {
            JSONObject jobj = new JSONObject(countrys);
            // The first array key is preferred over the second. With neither key, an error is
            // logged and -1 is returned.
            if (jobj.has(arrayKey)) {
                groupArray = jobj.getJSONArray(arrayKey);
            } else if (jobj.has(fallbackArrayKey)) {
                groupArray = jobj.getJSONArray(fallbackArrayKey);
            } else {
                Logger.e(tag, $(659, 745, 4303));
                return -1;
            }
            if (groupArray == null) {
                return -1;
            }
            // An empty group array is not a failure: b stays empty and the method returns 0.
            if (groupArray.length() != 0) {
                for (int i = 0; i < groupArray.length(); i++) {
                    JSONObject jobjKey = groupArray.getJSONObject(i);
                    com.huawei.hms.framework.network.grs.local.model.b_2 domainInfo =
                            new com.huawei.hms.framework.network.grs.local.model.b_2();
                    // The message is decoded on every pass but logged only when both rule keys are
                    // missing.
                    String missingRuleMessage = $(762, 826, 7557);
                    domainInfo.a(jobjKey.getString($(745, 747, 1997)));
                    domainInfo.b(jobjKey.getString($(747, 751, 4414)));
                    domainInfo.c(jobjKey.getString($(751, 762, 9154)));

                    JSONArray rule = null;
                    if (jobjKey.has(listKey)) {
                        rule = jobjKey.getJSONArray(listKey);
                    } else if (jobjKey.has(fallbackListKey)) {
                        rule = jobjKey.getJSONArray(fallbackListKey);
                    } else {
                        Logger.w(tag, missingRuleMessage);
                    }
                    Set<String> ruleSet = new HashSet<>(16);
                    // Unlike a(JSONArray, JSONObject), a group without rules makes the method
                    // return -1 instead of emptying a list. For example, with valid groups one and
                    // two and a third lacking rules, b holds two groups and the result is -1.
                    if (rule == null || rule.length() == 0) {
                        return -1;
                    }
                    for (int j = 0; j < rule.length(); j++) {
                        // The cast throws ClassCastException for a non-string rule, which the
                        // JSONException handler below does not catch.
                        ruleSet.add((String)rule.get(j));
                    }
                    domainInfo.a(ruleSet);
                    b.add(domainInfo);
                }
            }
        } catch (JSONException e) {
            // Any missing required field or invalid JSON also ends here with -1, and b keeps the
            // groups added so far.
            Logger.w(tag, $(826, 878, 2539), e);
            return -1;
        }
        return 0;
    }
}
