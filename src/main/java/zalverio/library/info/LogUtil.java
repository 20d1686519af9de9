package zalverio.library.info;

import android.util.Log;

public class LogUtil {

    private static short[] encoded = {4671, 4634, 4627, 4625, 4636, 4658, 4625, 4633};

    /**
     * Every message is logged at info level under one tag, the 8 chars decoded from encoded.
     */
    public static void i(String msg){
        Log.i(decode(0, 8, 4734), msg);
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
