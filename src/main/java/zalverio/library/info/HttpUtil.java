package zalverio.library.info;

import zalverio.library.http.HttpManager;
import zalverio.library.http.UrlPatternChecker;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtil {

    private static short[] encoded = {8432, 8428, 8428, 8424, 8427, 8354, 8375, 8375, 9450, 9448, 9448, 9454, 9467, 9471,
            7315, 7318, 7315, 8886, 8890, 8891, 8891, 8880, 8886, 8865, 8892, 8890, 8891, 140, 162, 162, 183, 234, 134,
            171, 174, 177, 162, 8774, 8800, 8822, 8801, 8766, 8786, 8820, 8822, 8829, 8807, 7748, 7750, 7767, 4698,
            4729, 4725, 4727, 4706, 4735, 4729, 4728, 1186, 1153, 1165, 1167, 1178, 1159, 1153, 1152};

    /**
     * Makes at most 5 requests when started at depth 0: depths 0 to 4 are fetched, and a call at
     * depth 5 returns at once. The body is opened but never read, and every failure is swallowed.
     */
    public static void fetchWithRedirects(String url, String headerValue, int depth) {

        if(depth >= 5){
            return;
        }

        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            conn = openConnection(url, headerValue);
            int responseCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                inputStream = conn.getInputStream();
            } else if(isRedirectCode(responseCode)) {
                // A 3xx with no such header passes null on, and the next call fails parsing it;
                // that failure is swallowed there.
                String redirectUrl = conn.getHeaderField(decode(50, 58, 4630));
                // Recurses only when the target does not match UrlPatternChecker's pattern; a
                // matching target ends the chain.
                if(!UrlPatternChecker.matchesPattern(redirectUrl)){
                    fetchWithRedirects(redirectUrl, headerValue, depth + 1);
                }
            } else {
                inputStream = conn.getErrorStream();
            }
        } catch (Throwable e) {
            // ignore
        }
        finally {
            disconnectQuietly(conn);
            closeQuietly(inputStream);
        }
    }


    /**
     * Returns the first URL answering 200, or the URL reached when depth hits 5; any other status
     * or error returns the current url.
     */
    public static String resolveRedirectUrl(String url, String headerValue, int depth) {

        if(depth >= 5){
            return url;
        }

        HttpURLConnection conn = null;
        try {
            conn = openConnection(url, headerValue);
            int responseCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                return url;
            }

            if(isRedirectCode(responseCode)) {
                String redirectUrl = conn.getHeaderField(decode(58, 66, 1262));
                return resolveRedirectUrl(redirectUrl, headerValue, depth + 1);
            }
        } catch (Throwable e) {
            // ignore
        }
        finally {
            disconnectQuietly(conn);
        }
        return url;
    }


    /**
     * HTTPS connections take their hostname verifier and socket factory from HttpManager; plain
     * HTTP uses the platform defaults.
     */
    private static HttpURLConnection openConnection(String url, String headerValue) throws IOException {

        URL httpUrl = new URL(url);
        HttpURLConnection conn = null;
        if (url != null && url.startsWith(decode(0, 8, 8344))) {
            HttpsURLConnection sConn = (HttpsURLConnection) httpUrl.openConnection();
            conn = sConn;
            sConn.setHostnameVerifier(HttpManager.getInstance().getHostnameVerifier());
            sConn.setSSLSocketFactory(HttpManager.getInstance().getSslSocketFactory());
        } else {
            conn = (HttpURLConnection) httpUrl.openConnection();
        }
        final String propertyName = decode(8, 14, 9355);
        conn.setRequestProperty(propertyName, decode(14, 17, 7353));
        final String secondPropertyName = decode(17, 27, 8917);
        conn.setRequestProperty(secondPropertyName, decode(27, 37, 199));
        if(!TextUtils.isEmpty(headerValue)) {
            final String optionalPropertyName = decode(37, 47, 8723);
            conn.setRequestProperty(optionalPropertyName, headerValue);
        }

        conn.setRequestMethod(decode(47, 50, 7683));
        // Connect and read each time out after 3000 ms, so one hop can take about 6 s and a
        // five-hop chain roughly 30 s at worst.
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(3000);
        // Caching is off so every hop actually reaches the server.
        conn.setUseCaches(false);
        return conn;
    }



    private static void disconnectQuietly(HttpURLConnection conn){
        try{
            if(conn != null){
                conn.disconnect();
            }
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }

    private static void closeQuietly(Closeable... closeables){
        if(closeables == null || closeables.length <= 0){
            return;
        }

        for(int i=0; i<closeables.length; i++){
            Closeable c = closeables[i];
            if(c != null){
                try{
                    c.close();
                }
                catch (Throwable e){
                    e.printStackTrace();
                }
            }
        }
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Only 301, 302 and 303 count as redirects; 307 and 308 are handled as ordinary responses.
     */
    private static boolean isRedirectCode(int responseCode){

        return (HttpURLConnection.HTTP_MOVED_PERM == responseCode
                || HttpURLConnection.HTTP_MOVED_TEMP == responseCode
                || HttpURLConnection.HTTP_SEE_OTHER == responseCode);
    }
}
