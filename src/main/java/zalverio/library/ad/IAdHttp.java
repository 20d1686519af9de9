package zalverio.library.ad;

import com.evromex.http.listener.HttpListener;

import java.util.Map;

/**
 * The library's HTTP client: ad requests, tracker reports and plain requests.
 */
public interface IAdHttp {

    void getAd(String url, Map<String, String> map, HttpListener httpListener);

    void normalGet(String url, Map<String, String> map, HttpListener httpListener);

    void report(String url, Map<String, String> map, HttpListener httpListener);

    void get(String url, Map<String, String> map, HttpListener httpListener);

    void post(String url, Map<String, String> map, HttpListener httpListener);

    void cancel(HttpListener httpListener);

    void cancelAll();
}
