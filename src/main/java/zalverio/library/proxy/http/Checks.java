package zalverio.library.proxy.http;

/**
 * Argument checks of the video cache.
 */
public class Checks {

    public static void checkNotNull(Object... objects) {
        for (Object object : objects) {
            if (object == null) {
                throw new NullPointerException();
            }
        }
    }
}
