package com.kwai.sodler.lib.ext;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds a plugin's native library folder to the folders a class loader looks in for
 * System.loadLibrary: the native library list of an Android dex class loader's path list (API 26
 * and later).
 */
public class NativeLibInjector {

    @SuppressWarnings("unchecked")
    public static void inject(ClassLoader loader, File libDir) throws ReflectiveOperationException {
        Field pathListField = findField(loader.getClass(), "pathList");
        if (pathListField == null) {
            // Not a dex class loader (a JVM host): its library path is fixed when it starts.
            return;
        }
        Object pathList = pathListField.get(loader);
        List<File> dirs = (List<File>) findField(pathList.getClass(), "nativeLibraryDirectories").get(pathList);
        if (!dirs.contains(libDir)) {
            dirs.add(0, libDir);
        }
        List<File> all = new ArrayList<>(dirs);
        all.addAll((List<File>) findField(pathList.getClass(), "systemNativeLibraryDirectories").get(pathList));
        Method makePathElements = pathList.getClass().getDeclaredMethod("makePathElements", List.class);
        makePathElements.setAccessible(true);
        findField(pathList.getClass(), "nativeLibraryPathElements").set(pathList, makePathElements.invoke(null, all));
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
