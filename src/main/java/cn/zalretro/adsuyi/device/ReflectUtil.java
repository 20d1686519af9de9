/*
 * Loads classes by name through reflection. loadAdapter builds the name from two decoded pieces
 * around a version string. Failures produce null or false instead of exceptions.
 */
package cn.zalretro.adsuyi.device;

/**
 * 类/方法加载工具类
 */
public class ReflectUtil {

    /**
     * 由前后两段固定字符串拼出类名并创建实例
     */
    public static <T> T loadAdapter(String version) {
        // The class name is prefix + version + suffix, so the version text goes directly into the
        // fully qualified name.
        String adapterName = decode(0, 30, 2973) + version + decode(30, 43, 3732);
        return newInstance(adapterName);
    }


    /**
     * 创建类的实例（反射调用）
     *
     * @param className 类的全限定名
     * @return 类的实例
     */
    public static <T> T newInstance(String className) {
        T result = null;
        try {
            Class<?> clazz = Class.forName(className);
            // The cast is unchecked, so a wrong type shows up only at the caller. A missing class
            // or a failed no-argument construction returns null.
            result = (T) clazz.newInstance();
        } catch (Exception ignored) {

        }
        return result;
    }


    /**
     * 类是否存在
     *
     * @param className 类的全限定名
     * @return 类是否存在
     */
    public static boolean classExists(String className) {
        boolean isExist;
        try {
            Class<?> clazz = Class.forName(className);
            // Class.forName either returns a class or throws, so false comes only from the catch
            // branch.
            isExist = clazz != null;
        } catch (Exception ignored) {
            isExist = false;
        }
        return isExist;
    }

    // 字符串加密相关静态字段
    private static short[] encodedChars = {3070, 3059, 2995, 3068, 3065, 3056, 3058, 3071, 3060, 3057, 3064, 3049, 3058, 3053, 2995, 3068, 3065, 3054, 3048, 3044, 3060, 2995, 3068, 3065, 3068, 3053, 3049, 3064, 3055, 2995, 3770, 3797, 3792, 3783, 3809, 3821, 3837, 3805, 3834, 3837, 3808, 3825, 3814};

    // 字符串解密方法
    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }
}
