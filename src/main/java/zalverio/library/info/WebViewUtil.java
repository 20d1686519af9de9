package zalverio.library.info;

import android.os.Build;
import android.webkit.WebView;

public class WebViewUtil {

    private static short[] encoded = {5548, 5562, 5566, 5549, 5564, 5559, 5533, 5552, 5543, 5525, 5566, 5545, 5566, 5533,
            5549, 5558, 5563, 5560, 5562, 5504, 1651, 1649, 1649, 1655, 1633, 1633, 1659, 1648, 1659, 1662, 1659, 1638,
            1643, 234, 232, 232, 238, 248, 248, 226, 233, 226, 231, 226, 255, 242, 223, 249, 234, 253, 238, 249, 248,
            234, 231};

    /**
     * 在 API 11 到 16 上移除部分Javascript接口
     */
    public static final void removeJsInterfaces(WebView webView) {

        try {
            // Below API 11 and from API 17 on, the call does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.removeJavascriptInterface(decode(0, 20, 5599));
                webView.removeJavascriptInterface(decode(20, 33, 1554));
                webView.removeJavascriptInterface(decode(33, 55, 139));
            }
        }
        catch (Exception e){

        }
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
