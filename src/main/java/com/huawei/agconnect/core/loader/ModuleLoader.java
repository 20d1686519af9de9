/*
 * Finds component providers declared as meta-data on the app's ServiceDiscovery service, creates
 * them by reflection and gathers the components they return. collectComponents drives the flow:
 * getServiceNames reads the meta-data through getMetaData, keeps the keys whose value matches a
 * decoded marker and orders their class names by an optional numeric suffix. loadInstance then
 * turns each name into a ComponentProvider. Log tags and messages are rebuilt at run time by
 * decode from the shared encodedChars table. The lookup, parsing and loading failures caught here
 * are logged, and they yield an empty list or a skipped provider instead of an exception.
 */
package com.huawei.agconnect.core.loader;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import com.huawei.agconnect.core.Component;
import com.huawei.agconnect.core.ComponentProvider;
import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ModuleLoader, load the modules by a provider.
 */
public class ModuleLoader {
    /**
     * Builds a string from encodedChars[start, end) by XOR-ing each element with key and narrowing
     * it to a char. Callers must keep start <= end <= encodedChars.length, or this throws.
     */
    private static String decode(int start, int end, int key) {
        char[] temp = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            temp[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(temp);
    }

    /**
     * Each decode call reads its own slice of this table with its own key, so inserting or
     * removing values shifts every later slice and breaks those calls.
     */
    private static short[] encodedChars = {6034, 6037, 6024, 6031, 6042, 6037, 6031, 6034, 6042, 6031, 6046, 6107,
        6024, 6046, 6025, 6029, 6034, 6040, 6046, 6107, 6040, 6039, 6042, 6024, 6024, 6107, 6046, 6019, 6040, 6046,
        6027, 6031, 6034, 6036, 6037, 6107, 8461, 8507, 8492, 8488, 8503, 8509, 8507, 8460, 8507, 8505, 8503, 8493,
        8490, 8492, 8511, 8492, 8462, 8511, 8492, 8493, 8507, 8492, 771, 846, 854, 848, 855, 771, 838, 859, 855, 838,
        845, 839, 848, 771, 837, 849, 844, 846, 771, 880, 838, 849, 853, 842, 832, 838, 881, 838, 836, 842, 848, 855,
        849, 834, 849, 781, 6514, 6480, 6495, 6417, 6495, 6494, 6469, 6417, 6487, 6494, 6468, 6495, 6485, 6417, 6466,
        6484, 6467, 6471, 6488, 6482, 6484, 6417, 6482, 6493, 6480, 6466, 6466, 6429, 6417, 8325, 8329, 8331, 8392,
        8334, 8339, 8327, 8337, 8323, 8335, 8392, 8327, 8321, 8325, 8329, 8328, 8328, 8323, 8325, 8338, 8392, 8325,
        8329, 8340, 8323, 8392, 8373, 8323, 8340, 8336, 8335, 8325, 8323, 8372, 8323, 8321, 8335, 8341, 8338, 8340,
        8327, 8340, 6557, 9507, 9493, 9474, 9478, 9497, 9491, 9493, 9506, 9493, 9495, 9497, 9475, 9476, 9474, 9489,
        9474, 9504, 9489, 9474, 9475, 9493, 9474, 9803, 9820, 9822, 9808, 9802, 9805, 9803, 9816, 9803, 9753, 9818,
        9814, 9815, 9823, 9808, 9822, 9804, 9803, 9816, 9805, 9808, 9814, 9815, 9753, 9823, 9814, 9803, 9812, 9816,
        9805, 9753, 9820, 9803, 9803, 9814, 9803, 9731, 7680, 7703, 7701, 7707, 7681, 7686, 7680, 7699, 7680, 7762,
        7697, 7709, 7708, 7700, 7707, 7701, 7687, 7680, 7699, 7686, 7707, 7709, 7708, 7762, 7703, 7680, 7680, 7709,
        7680, 7774, 7762, 387, 437, 418, 422, 441, 435, 437, 386, 437, 439, 441, 419, 420, 418, 433, 418, 384, 433,
        418, 419, 437, 418, 1861, 1895, 1896, 1830, 1896, 1897, 1906, 1830, 1888, 1897, 1907, 1896, 1890, 1830, 1877,
        1891, 1908, 1904, 1903, 1893, 1891, 1858, 1903, 1909, 1893, 1897, 1904, 1891, 1908, 1919, 1830, 1909, 1891,
        1908, 1904, 1903, 1893, 1891, 1832, 9387, 9385, 9400, 9452, 9375, 9385, 9406, 9402, 9381, 9391, 9385, 9352,
        9381, 9407, 9391, 9379, 9402, 9385, 9406, 9397, 9452, 9385, 9396, 9391, 9385, 9404, 9400, 9381, 9379, 9378,
        9442, 4583, 4561, 4550, 4546, 4573, 4567, 4561, 4582, 4561, 4563, 4573, 4551, 4544, 4550, 4565, 4550, 4580,
        4565, 4550, 4551, 4561, 4550, 6368, 6370, 6387, 6356, 6370, 6389, 6385, 6382, 6372, 6370, 6388, 3651, 3669,
        3650, 3654, 3673, 3667, 3669, 3651, 3594,};
    /**
     * Both collectComponents and getMetaData use this context to reach the PackageManager and to
     * hand to each provider.
     */
    private Context context;

    ModuleLoader(Context applicationContext) {
        this.context = applicationContext;
    }

    /**
     * The unchecked cast is backed only by the isAssignableFrom check. Callers get null when the
     * class is not a ComponentProvider, cannot be found, or cannot be instantiated or accessed.
     */
    private <T extends ComponentProvider> T loadInstance(String className) {
        String temp = decode(58, 94, 803);
        String mTag = decode(36, 58, 8542);
        try {
            Class<ComponentProvider> clazz = ComponentProvider.class;
            Class<?> cls = Class.forName(className);
            if (!clazz.isAssignableFrom(cls)) {
                Log.e(mTag, cls + temp);
                return null;
            }

            return (T) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            Log.e(mTag, decode(94, 123, 6449) + e.getMessage());
        } catch (InstantiationException e) {
            Log.e(mTag, decode(0, 36, 6139) + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            Log.e(mTag, decode(0, 36, 6139) + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Returns an empty list when there is no meta-data, so collectComponents then loads nothing.
     */
    private List<String> getServiceNames() {
        List<String> serviceNames = new ArrayList<>();
        Bundle metaData = getMetaData();

        if (metaData == null) {
            return serviceNames;
        }

        // Keyed by class name, so a class listed twice keeps only the order from whichever key the
        // Bundle yields last.
        Map<String, Integer> orderService = new HashMap<>(10);

        for (String key : metaData.keySet()) {
            String value = metaData.getString(key);
            String expectedValue = decode(123, 165, 8422);
            if (expectedValue.equals(value)) {
                // key is either "<class name>" or "<class name><separator><order>"
                String[] split = key.split(decode(165, 166, 6567));
                // For a key made of a class name and "5", the class gets order 5. If the suffix is
                // not an integer, the class is logged and dropped, not given the default order.
                if (split.length == 2) {
                    try {
                        orderService.put(split[0], Integer.valueOf(split[1]));
                    } catch (NumberFormatException e) {
                        Log.e(decode(166, 188, 9584), decode(188, 225, 9785) + e.getMessage());
                    }
                } else if (split.length == 1) {
                    // A key with no suffix gets order 1000, so explicitly numbered classes with
                    // lower values load before it.
                    orderService.put(split[0], 1000);
                } else {
                    // Keys that split into more than two parts are logged and ignored.
                    Log.e(decode(166, 188, 9584), decode(225, 256, 7794) + key);
                }

            }
        }
        List<Map.Entry<String, Integer>> mlist = new ArrayList<>(orderService.entrySet());
        // Sorts ascending by order. Entries with equal orders keep the unspecified iteration order
        // of the HashMap.
        Collections.sort(mlist, new ServiceOrder());
        for (Map.Entry<String, Integer> entry : mlist) {
            serviceNames.add(entry.getKey());
        }
        return serviceNames;
    }

    /**
     * Returns null when there is no PackageManager, when the service info is null, or when the
     * ServiceDiscovery component is not declared (NameNotFoundException).
     */
    private Bundle getMetaData() {
        String mTag = decode(256, 278, 464);
        PackageManager packageM = context.getPackageManager();
        if (packageM == null) {
            return null;
        }

        try {
            ComponentName cName = new ComponentName(context, ServiceDiscovery.class);
            // GET_META_DATA is required, or service.metaData would not be filled in.
            ServiceInfo service = packageM.getServiceInfo(cName, PackageManager.GET_META_DATA);
            if (service != null) {
                return service.metaData;
            }
            Log.e(mTag, decode(278, 317, 1798));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(mTag, decode(317, 348, 9420) + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Collect components by a provider.
     * @return a list of <code>Component</code> object.
     */
    public List<Component> collectComponents() {
        String mTag = decode(348, 370, 4532);
        Log.i(mTag, decode(370, 381, 6279));

        List<String> serviceNames = getServiceNames();
        List<Component> componentList = new ArrayList<>();
        for (String service : serviceNames) {
            ComponentProvider agConnectService = loadInstance(service);
            if (null != agConnectService) {
                // Each provider is initialized before it is asked for components. Providers are
                // handled in the sorted order, so the combined list follows that order.
                agConnectService.initialize(context);
                List<Component> components = agConnectService.getComponents(context);
                // A provider that returns null adds nothing, and the loop moves on to the next
                // one.
                if (components != null) {
                    componentList.addAll(components);
                }
            }
        }
        Log.i(mTag, decode(381, 390, 3632) + Integer.valueOf(componentList.size()));
        return componentList;
    }

    /**
     * Comparator for service order.
     */
    private static class ServiceOrder implements Serializable, Comparator {
        /**
         * Orders entries ascending by their order value. For example, orders 5 and 1000 give a
         * negative result, so 5 comes first.
         */
        public int compareEntries(Map.Entry<String, Integer> in1, Map.Entry<String, Integer> in2) {
            return in1.getValue() - in2.getValue();
        }

        @Override
        public int compare(Object in1, Object in2) {
            // The raw casts assume every element is a Map.Entry<String, Integer>, which holds for
            // the list built in getServiceNames.
            return compareEntries((Map.Entry) in1, (Map.Entry) in2);
        }
    }
}
