/*
 * Hands out one shared factory through double-checked locking and maps a type string to a new
 * request object. It picks the object by comparing the type against two strings built from the
 * cipher table.
 */
package cn.zalretro.materialutil.factory;

public class RequestFactory {

    /**
     * volatile, so a thread that sees a non-null instance also sees a fully constructed factory.
     */
    private static volatile RequestFactory instance;
    private static short[] cipher = new short[]{6253, 6254, 6270, 55, 44, 54, 55, 42, 34,
            44
    };

    public static RequestFactory getInstance() {
        if (instance == null) {
            synchronized (RequestFactory.class) {
                if (instance == null) {
                    instance = new RequestFactory();
                }
            }
        }
        return instance;
    }

    public BaseRequest createRequest(String type) {
        BaseRequest request = null;
        if (decrypt(0, 3, 6154).equals(type)) {
            request = new HttpRequest();
        } else if (decrypt(3, 10, 67).equals(type)) {
            request = new CachedRequest();
        }
        // Returns null when type matches neither string, including when type is null, because
        // equals on a built string never matches null.
        return request;
    }

    /**
     * start is an inclusive index and size is an exclusive end index, not a length. Each char is
     * cipher[start + i] XOR key.
     */
    private static String decrypt(int start, int size, int key) {
        char[] arrayOfChar = new char[size - start];
        for (int i = 0; i < size - start; i++) {
            arrayOfChar[i] = (char) (cipher[(start + i)] ^ key);
        }
        return new String(arrayOfChar);
    }
}
