/*
 * Builds asynchronous HTTP clients for the ad code and holds the TLS settings they share. A lazily
 * created singleton owns one SSL socket factory and the platform default hostname verifier. Each
 * AdHttpClient copies both into its own AsyncHttpClient when constructed. It also takes a thread
 * pool that is either passed in or taken from ExecutorManager. Most request methods first apply a
 * connect timeout of 3000 and the current user-agent header, then hand the URL, parameter map and
 * listener to the underlying client. Exceptions in client methods are caught and printed, not
 * thrown.
 */
package zalverio.library.http;

import zalverio.library.ad.IAdHttp;
import zalverio.library.info.MacroReplacer;
import zalverio.library.sdk.AdParamBuilder;
import zalverio.library.sdk.ExecutorManager;

import com.evromex.common.CommonClient;
import com.evromex.common.iinterface.IExtFunction;
import com.evromex.http.client.AsyncHttpClient;
import com.evromex.http.listener.HttpListener;
import com.evromex.http.listener.SimpleHttpListener;
import com.evromex.http.manager.AsyncThreadPoolManager;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpManager {

    /**
     * Volatile so that the double-checked locking in getInstance lets other threads see a fully
     * built instance.
     */
    private static volatile HttpManager instance;

    private static short[] encoded = {7373, 7381, 7370};

    public static HttpManager getInstance(){
        // The outer check skips locking once the instance exists. The inner check inside the lock
        // stops two threads that both saw null from building two instances.
        if(instance == null){
            synchronized (HttpManager.class) {
                if(instance == null){
                    instance = new HttpManager();
                }
            }
        }
        return  instance;
    }

    private SSLSocketFactory sslSocketFactory;

    private HttpManager(){
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance(decode(0, 3, 7321));
            // Passing null key and trust managers makes SSLContext.init use the platform defaults,
            // with a fresh SecureRandom as the source of randomness.
            sslContext.init(null, null, new SecureRandom());
            // If getInstance or init throws, this field stays null, and clients built later
            // receive a null factory.
            this.sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
              e.getMessage();
        }
    }

    /**
     * Captured once when the class initializes and handed unchanged to every client.
     */
    private static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    
    /**
     * 创建请求
     * @return IAdHttp
     */
    public IAdHttp createDefaultHttp(){
        return createHttp(null);
    }

    /**
     * 创建请求
     * @param threadPoolExecutor
     * @return IAdHttp
     */
    public IAdHttp createHttp(ThreadPoolExecutor threadPoolExecutor){
        IAdHttp adClient;
        // A null executor selects the shared one from ExecutorManager; createDefaultHttp always
        // takes this branch.
        if(threadPoolExecutor == null){
            adClient = new AdHttpClient(ExecutorManager.getInstance().getExecutor());
        }else{
            adClient = new AdHttpClient(threadPoolExecutor);
        }
        return adClient;
    }

    // XOR-decodes a slice of the encoded string table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Static nested client whose own encoded table and decode hide the outer ones, so decode calls
     * inside it read the 21-entry table below.
     */
    private static class AdHttpClient implements IAdHttp{

        private static short[] encoded = {9017, 8991, 8969, 8990, 9025, 9005, 8971, 8969, 8962, 8984, 1125, 1140, 1140,
                1133, 1120, 7424, 7431, 3534, 3540, 3546, 3539};

        private AsyncHttpClient httpClient;
        /**
         * One map per client, reused across requests; configHttpClient overwrites its single
         * user-agent entry each time.
         */
        private Map<String, String> headers = new HashMap<>();

        public AdHttpClient(ThreadPoolExecutor threadPoolExecutor){
            this.httpClient = new AsyncHttpClient();
            // getInstance here is the outer singleton, so building a client forces the shared SSL
            // factory to be created first.
            this.httpClient.setHostnameVerifier(getInstance().getHostnameVerifier());
            this.httpClient.setSslSocketFactory(getInstance().getSslSocketFactory());
            this.httpClient.setThreadPool(threadPoolExecutor);
        }

        public AdHttpClient(){
            this.httpClient = new AsyncHttpClient();
            this.httpClient.setHostnameVerifier(getInstance().getHostnameVerifier());
            this.httpClient.setSslSocketFactory(getInstance().getSslSocketFactory());
            this.httpClient.setThreadPool(AsyncThreadPoolManager.getInstance().getThreadPool());
        }

        @Override
        public void getAd(String url, Map<String, String> map, HttpListener httpListener) {
            try {
                if (this.httpClient != null) {
                    configHttpClient();
                    // Milliseconds since the epoch as a decimal string. The same string is sent as
                    // a parameter and fed into the hash, so the two always match.
                    String time = "" + System.currentTimeMillis();
                    // The extra parameters are written into the caller's map, so the caller sees
                    // the added keys afterwards. A null map throws NullPointerException, which is
                    // caught below, and no request is sent.
                    map.put(decode(10, 15, 1028), AdParamBuilder.getInstance().getExtraParamOne());
                    map.put(decode(15, 17, 7540), time);
                    String md5 = "";
                    IExtFunction extFunction = CommonClient.getInstance().getExtFunction();
                    if (extFunction != null){
                        // Without an ext function the hash parameter is sent as an empty string.
                        md5 = extFunction.md5(time + AdParamBuilder.getInstance().getExtraParamTwo());
                    }

                    map.put(decode(17, 21, 3517), md5);
                    // A null listener is replaced by SimpleHttpListener here and in normalGet and
                    // report, while get and post below pass the listener through unchanged.
                    this.httpClient.get(url, map, httpListener == null?new SimpleHttpListener(): httpListener);
                }
            } catch (Exception e) {
                  e.printStackTrace();
            }
        }

        @Override
        public void normalGet(String url, Map<String, String> map, HttpListener httpListener) {
            try {
                if (this.httpClient != null) {
                    configHttpClient();
                    this.httpClient.get(url, map, httpListener == null?new SimpleHttpListener(): httpListener);
                }
            } catch (Exception e) {
                  e.printStackTrace();
            }
        }

        @Override
        public void report(String url, Map<String, String> map, HttpListener httpListener) {
            try {
                if (this.httpClient != null) {
                    configHttpClient();
                    // The timestamp macro in the URL is replaced on each call before sending, so
                    // every report carries its own time.
                    url = MacroReplacer.replaceTimestamp(url);
                    this.httpClient.get(url, map,  httpListener == null?new SimpleHttpListener(): httpListener);
                }
            } catch (Exception e) {
                  e.printStackTrace();
            }
        }

        @Override
        public void get(String url, Map<String, String> map, HttpListener httpListener) {
            try {
                if (this.httpClient != null) {
                    configHttpClient();
                    this.httpClient.get(url, map, httpListener);
                }
            } catch (Exception e) {
                  e.printStackTrace();
            }
        }

        @Override
        public void post(String url, Map<String, String> map, HttpListener httpListener) {
            try {
                if (this.httpClient != null) {
                    configHttpClient();
                    this.httpClient.post(url, map, httpListener);
                }
            } catch (Exception e) {
                  e.printStackTrace();
            }
        }

        @Override
        public void cancel(HttpListener httpListener) {
            try {
                if (this.httpClient != null) {
                    // Cancelling does not call configHttpClient, so it leaves the timeout and
                    // headers untouched.
                    this.httpClient.cancel(httpListener);
                }
            } catch (Exception e) {
                  e.printStackTrace();
            }
        }

        @Override
        public void cancelAll() {
            try {
                if (this.httpClient != null) {
                    this.httpClient.cancelAll();
                }
            } catch (Exception e) {
                  e.printStackTrace();
            }
        }

        private void configHttpClient(){
            this.httpClient.setConnectTimeout(3000);
            String userAgent = AdParamBuilder.getInstance().getUserAgent();
            // When the user agent is null, setHeaders is not called, so the client keeps whatever
            // headers an earlier call set.
            if (userAgent != null){
                headers.put(decode(0, 10, 9068), userAgent);
                this.httpClient.setHeaders(headers);
            }
        }

        // XOR-decodes a slice of the encoded string table
        private static String decode(int start, int end, int key) {
            // Same slicing as the outer decode, but over this class's own table.
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }
    }
    
     public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
     }

     /**
      * Returns null if the constructor failed to build the SSL context.
      */
     public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
     }
 }
