package zalverio.library.info;

import java.lang.reflect.Method;

/**
 * Reads the system properties, through the platform's hidden SystemProperties class.
 */
public class PropertyUtil {

    private static Method getter;

    /** The property's value, or {@code def} when it is unset or can't be read. */
    public static synchronized String get(String key, String def) {
        try {
            if (getter == null) {
                getter = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            }
            return (String) getter.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
