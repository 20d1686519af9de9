/*
 * Builds an HTTPS connection for a URL: it opens the connection, installs the factory from
 * SslSocketFactoryProvider and the shared hostname verifier, sets timeouts and a header whose
 * value comes from GrsAppInfo, then returns the object without connecting it. The log tag, every
 * log text and the header name are produced by decode from the ENCODED table rather than written
 * as literals.
 */
package com.huawei.hms.framework.network.grs.util.http;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.GrsAppInfo;
import com.huawei.hms.framework.network.grs.util.ssl.HostnameVerifierHolder;
import com.huawei.hms.framework.network.grs.util.ssl.SslSocketFactoryProvider;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnector {
    /**
     * Every string this class uses is a slice of this table, and decode XORs each element of the
     * slice with a key chosen per call.
     */
    private static short[] ENCODED = {6823, 6816, 6846, 6833, 6813, 6812, 6812, 6807, 6801, 6790, 6811, 6813, 6812, 6842,
            6807, 6814, 6786, 6807, 6784, 8384, 8391, 8384, 8413, 8329, 8385, 8413, 8413, 8409, 8410, 8329, 8410, 8410,
            8389, 8329, 8410, 8390, 8394, 8386, 8396, 8413, 8329, 8399, 8392, 8384, 8389, 8396, 8397, 8327, 6035, 6072,
            6057, 6058, 6066, 6063, 6070, 6038, 6068, 6057, 6128, 6074, 6063, 6062, 2830, 2841, 2829, 2825, 2841, 2831,
            2824, 2908, 2824, 2835, 2908, 2843, 2830, 2831, 2908, 2831, 2841, 2830, 2826, 2841, 2830, 2908, 2827, 2837,
            2824, 2836, 2908, 2845, 2908, 2857, 2831, 2841, 2830, 2897, 2877, 2843, 2841, 2834, 2824, 2908, 2836, 2841,
            2845, 2840, 2841, 2830, 2908, 2837, 2831, 2886, 6737, 6775, 6753, 6774, 6697, 6725, 6755, 6753, 6762, 6768,
            3673, 3678, 3648, 3695, 3651, 3650, 3650, 3657, 3663, 3672, 3653, 3651, 3650, 3596, 3653, 3679, 3596, 3650,
            3651, 3672, 3596, 3661, 3650, 3596, 3653, 3650, 3679, 3672, 3661, 3650, 3663, 3657, 3596, 3651, 3658, 3596,
            3684, 3672, 3672, 3676, 3679, 3705, 3710, 3680, 3695, 3651, 3650, 3650, 3657, 3663, 3672, 3653, 3651, 3650};

    // 对编码后的字符串进行解码
    private static String decode(int start, int end, int key) {
        // Slice bounds are start inclusive and end exclusive, so decode(0, 19, 6898) reads
        // elements 0 to 18 into a 19-character string; an end below start makes the array size
        // negative and throws.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Returns null for a null or empty url, and for any URL whose connection is not HTTPS, such as
     * a plain http address. Otherwise the caller gets a configured object that is not yet
     * connected and must connect it.
     */
    public static HttpsURLConnection createConnection(String url, Context context, String serviceName) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

       // 打开连接
        URLConnection urlConnection = new URL(url).openConnection();
        String tag = decode(0, 19, 6898);

        if (!(urlConnection instanceof HttpsURLConnection)) {
            Logger.w(tag, decode(122, 176, 3628));
            return null;
        }

        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;

        try {
            // 1. 设置安全套接字层(SSL)通信接口
            httpsURLConnection.setSSLSocketFactory(SslSocketFactoryProvider.getSocketFactory(context));
            // 2. 设置主机名验证
            httpsURLConnection.setHostnameVerifier(HostnameVerifierHolder.HOSTNAME_VERIFIER);
        } catch (IllegalArgumentException e) {
            // If either call is rejected with IllegalArgumentException, a warning is logged and
            // the timeouts and header are still applied; when the factory call throws, the
            // verifier step is skipped as well.
            Logger.w(tag, decode(19, 48, 8361));
        }

        // The connect wait and the read wait are each capped at 10000 milliseconds, applied
        // separately.
        httpsURLConnection.setConnectTimeout(10000);
        httpsURLConnection.setReadTimeout(10000);

        // 添加请求头
        String headerValue = GrsAppInfo.getUserAgent(context, decode(48, 62, 6109), serviceName);
        Logger.d(tag, decode(62, 112, 2940) + headerValue);
        httpsURLConnection.setRequestProperty(decode(112, 122, 6660), headerValue);

        return httpsURLConnection;
    }
}
