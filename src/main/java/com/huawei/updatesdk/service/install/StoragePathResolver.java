/*
 * Finds the path of the first non-removable storage volume through reflective calls on
 * StorageManager and StorageVolume, and builds from it one app-specific directory path.
 * getStoragePaths computes the array once and caches it, and buildPaths joins the volume path with
 * fixed segments and the package name. findExternalStoragePath scans the volumes, using two
 * reflective accessors that it looks up once before the loop. Each reflective failure is logged
 * and replaced by a default so the scan can continue.
 */
package com.huawei.updatesdk.service.install;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.huawei.b.a.a.a.util.SdkLogger;
import com.huawei.updatesdk.support.download.app.AppContext;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StoragePathResolver {

    /**
     * Null until the first getStoragePaths call; after that it is never rebuilt.
     */
    private static String[] cachedPaths;

    private static short[] encodedChars = {9194, 9157, 9167, 9177, 9156, 9154, 9167, 2531, 2534, 2547, 2534, 3863, 3864, 3869, 3860, 3842, 6920, 6922, 6917, 6987, 6917, 6916, 6943, 6987, 6914, 6917, 6941, 6916, 6912, 6926, 6987, 6918, 6926, 6943, 6915, 6916, 6927, 6993, 6924, 6926, 6943, 6971, 6922, 6943, 6915, 7810, 7808, 7823, 7873, 7823, 7822, 7829, 7873, 7816, 7823, 7831, 7822, 7818, 7812, 7873, 7820, 7812, 7829, 7817, 7822, 7813, 7899, 7814, 7812, 7829, 7863, 7822, 7821, 7828, 7820, 7812, 7853, 7816, 7826, 7829, 7920, 7922, 7933, 7859, 7933, 7932, 7911, 7859, 7925, 7930, 7933, 7927, 7859, 7934, 7926, 7911, 7931, 7932, 7927, 7849, 7924, 7926, 7911, 7877, 7932, 7935, 7910, 7934, 7926, 7903, 7930, 7904, 7911, 1579, 1548, 1559, 1546, 1561, 1567, 1565, 1589, 1561, 1558, 1561, 1567, 1565, 2762, 2765, 2774, 2763, 2776, 2782, 2780, 651, 649, 664, 698, 643, 640, 665, 641, 649, 672, 645, 671, 664, 9817, 9823, 9806, 4713, 4723, 4690, 4709, 4717, 4719, 4726, 4705, 4706, 4716, 4709, 350, 377, 354, 383, 364, 362, 360, 320, 364, 355, 364, 362, 360, 1183, 1181, 1170, 1244, 1170, 1171, 1160, 1244, 1178, 1173, 1170, 1176, 1244, 1169, 1177, 1160, 1172, 1171, 1176, 1222, 1173, 1167, 1198, 1177, 1169, 1171, 1162, 1181, 1182, 1168, 1177, 3816, 3818, 3835, 3807, 3822, 3835, 3815, 8096, 8071, 8092, 8065, 8082, 8084, 8086, 8126, 8082, 8093, 8082, 8084, 8086, 2287, 2285, 2274, 2220, 2274, 2275, 2296, 2220, 2282, 2277, 2274, 2280, 2220, 2273, 2281, 2296, 2276, 2275, 2280, 2230, 2283, 2281, 2296, 2268, 2285, 2296, 2276};

    // XOR-decodes the slice [offset, len) of encodedChars
    private static String decode(int offset, int len, int xor) {
        char[] out = new char[len - offset];
        for (int i = 0; i < len - offset; i++) {
            out[i] = (char) (encodedChars[offset + i] ^ xor);
        }
        return new String(out);
    }

    public static String[] getStoragePaths() {
        if (cachedPaths == null) {
            cachedPaths = buildPaths(AppContext.getInstance().getContext());
        }
        // A clone is returned so that callers who change the array do not alter the cache.
        return cachedPaths.clone();
    }

    private static String[] buildPaths(Context context) {
        String externalPath = findExternalStoragePath(context);
        // Layout is the volume path, a fixed segment, another fixed segment, the package name and
        // a final fixed segment, each joined by File.separator.
        String firstPath = externalPath + File.separator + decode(0, 7, 9131) + File.separator + decode(7, 11, 2439) + File.separator + context.getPackageName() + File.separator + decode(11,16,3953);
        // The array always has exactly one element.
        return new String[]{firstPath};
    }

    private static String findExternalStoragePath(Context context) {
        String pathFailureMessage = decode(16,45,7019);
        String removableFailureMessage = decode(45,80,7905);
        String volumesFailureMessage = decode(80,113,7827);
        String logTag = decode(113,126,1656);
        StorageManager sm = (StorageManager) context.getSystemService(decode(126,133,2745));
        // Starts as an empty array so that a failed reflective call leads straight to the null
        // return below.
        StorageVolume[] volumes = new StorageVolume[0];
        try {
            // getMethod finds only public methods and resolves the name at run time, so an absent
            // method surfaces as NoSuchMethodException and is logged.
            Method getVolumesMethod = StorageManager.class.getMethod(decode(133,146,748), new Class[0]);
            getVolumesMethod.setAccessible(true);
            volumes = (StorageVolume[]) getVolumesMethod.invoke(sm);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            SdkLogger.log(logTag, volumesFailureMessage, e);
        }
        if (volumes != null && volumes.length > 0) {
            // Looked up once per scan rather than once per volume; either may be null, which the
            // loop handles.
            Method isRemovableMethod = getIsRemovableMethod();
            Method getPathMethod = getPathMethod();
            for (StorageVolume sv : volumes) {
                // Defaults to false, so a volume whose flag cannot be read counts as
                // non-removable.
                boolean isRemovable = false;
                if (isRemovableMethod != null) {
                    try {
                        isRemovable = (Boolean) isRemovableMethod.invoke(sv);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        SdkLogger.log(logTag, removableFailureMessage, e);
                    }
                }
                // Defaults to empty: if getPathMethod is null, volumePath stays "", which cannot
                // contain the non-empty 3-char filter below, so the first non-removable volume
                // yields "".
                String volumePath = "";
                try {
                    if (getPathMethod != null) {
                        volumePath = (String) getPathMethod.invoke(sv);
                    }
                } catch (IllegalAccessException | InvocationTargetException e2) {
                    SdkLogger.log(logTag, pathFailureMessage, e2);
                }
                // The first match wins: the volume must be non-removable and its path must not
                // contain the fixed 3-char marker; for example, with volumes [removable,
                // internal], the second volume's path is returned.
                if (!isRemovable && !volumePath.contains(decode(146,149,9772))) {
                    return volumePath;
                }
            }
        }
        // Reached when no volumes were obtained or none passed the filter.
        return null;
    }

    private static Method getIsRemovableMethod() {
        // Returns null if getMethod throws, but returns the found method if only setAccessible
        // fails, since the variable is assigned before that call.
        Method isRemovableMethod = null;
        try {
            isRemovableMethod = StorageVolume.class.getMethod(decode(149,160,4608), new Class[0]);
            isRemovableMethod.setAccessible(true);
            return isRemovableMethod;
        } catch (Exception e) {
            SdkLogger.log(decode(160,173,269), decode(173,204,1276), e);
            return isRemovableMethod;
        }
    }

    private static Method getPathMethod() {
        // Same pattern as getIsRemovableMethod: the result is null only when the lookup itself
        // fails.
        Method getPathMethod = null;
        try {
            getPathMethod = StorageVolume.class.getMethod(decode(204,211,3727), new Class[0]);
            getPathMethod.setAccessible(true);
            return getPathMethod;
        } catch (Exception e) {
            SdkLogger.log(decode(211,224,8179), decode(224,251,2188), e);
            return getPathMethod;
        }
    }
}
