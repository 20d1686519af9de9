package com.huawei.updatesdk.task;

import com.huawei.updatesdk.core.framework.task.bean.TaskResult;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;

import java.util.HashMap;
import java.util.Map;

// Role: Static factory that creates TaskResult instances for registered
//       method names. Throws InstantiationException if the name is not
//       registered.
public class TaskFactory
{
    /**
     * Each call returns a fresh instance through the class's no-arg constructor. An unregistered
     * name and a null name both make HashMap return null, so both throw InstantiationException
     * rather than returning null.
     */
    public static TaskResult create(String method) throws InstantiationException, IllegalAccessException {
        Class resultClass = (Class)classes.get(method);
        if (resultClass != null) {
            return (TaskResult)resultClass.newInstance();
        } else {
            // The message is a fixed prefix followed by the requested name.
            throw new InstantiationException(decode(18, 55, 8818) + method);
        }
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (strings[start + i] ^ key);
        }
        return new String(chars);
    }

    // Declared before the registry so it is initialized when the static block decodes keys
    private static short[] strings = {5705, 5702, 5699, 5711, 5700, 5726,
            5636, 5727, 5722, 5710, 5707, 5726, 5711, 5737, 5698, 5711, 5705,
            5697, 8736, 8727, 8705, 8706, 8733, 8732, 8705, 8727, 8752, 8727,
            8723, 8732, 8786, 8721, 8734, 8723, 8705, 8705, 8786, 8732, 8733,
            8710, 8786, 8724, 8733, 8711, 8732, 8726, 8798, 8786, 8735, 8727,
            8710, 8730, 8733, 8726, 8776};

    private static Map<String, Class> classes = new HashMap<String, Class>();
    static {
        // Filled once at class load with a single entry. Nothing in this class changes the map
        // afterwards.
        classes.put(decode(0, 18, 5674), AppInfoBean.class);
    }
}
