package dorvidor.app.pureweather.repository;

/**
 * The name some callers get the app server's calls by; its members are api.ApiClient's.
 */
public class ApiClient extends dorvidor.app.pureweather.api.ApiClient {

    private ApiClient() {
    }
}
