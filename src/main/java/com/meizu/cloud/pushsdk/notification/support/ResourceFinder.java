/*
 * Resolves resource ids by name and type in the calling app's package, through one shared instance
 * created by getInstance.
 */
package com.meizu.cloud.pushsdk.notification.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import com.meizu.cloud.pushinternal.DebugLogger;

public class ResourceFinder {

    /**
     * Created on the first getInstance call from that call's context. Later contexts do not
     * replace it.
     */
    private static ResourceFinder instance;
    private static short[] encoded = {2154, 2120, 2137, 2061, 2143, 2120, 2142, 2114, 2136, 2143, 2126, 2120, 2061,
            2137, 2132, 2141, 2120, 2061, 9931, 3596, 3643, 3629, 3633, 3627, 3628, 3645, 3643, 3596, 3643, 3647, 3642,
            3643, 3628};
    private AssetManager assets;

    // 字符串以异或方式编码保存
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    private ResourceFinder(Context context) {
        loadAssets(context);
    }

    public static ResourceFinder getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceFinder(context);
        }
        return instance;
    }

    /**
     * 获取 AssetManager
     */
    private void loadAssets(Context context) {
        // Keeps the AssetManager of the context given at creation. getResourceIdentifier looks ids
        // up through the context passed to it instead.
        assets = context.getAssets();
    }

    /**
     * 返回资源id
     *
     * @return 0:表示资源不存在，否则对应真实的id
     */
    public int getResourceIdentifier(Context context, String resource_name, String type) {
        DebugLogger.i(decode(19, 33, 3678), decode(0, 18, 2093) + type + decode(18, 19, 9963) + resource_name);
        ApplicationInfo appInfo = context.getApplicationInfo();
        // Looks the name up in the passed context's resources under that context's own package
        // name. A name the app does not define yields 0.
        return context.getResources().getIdentifier(resource_name, type, appInfo.packageName);
    }
}
