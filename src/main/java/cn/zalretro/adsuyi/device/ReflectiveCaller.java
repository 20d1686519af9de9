package cn.zalretro.adsuyi.device;

/**
 * 通过反射读取系统属性（android.os.SystemProperties 不在公开 API 中）。
 */
public class ReflectiveCaller {

    /**
     * 属性 name 的值；未设置或读取失败时为 def
     */
    public static String callEncryptMethod(String name, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class, String.class).invoke(null, name, def);
        } catch (Throwable e) {
            return def;
        }
    }
}
