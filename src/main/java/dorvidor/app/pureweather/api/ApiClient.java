package dorvidor.app.pureweather.api;

import dorvidor.app.pureweather.remote.RemoteServiceImpl;

/**
 * Hands out the app server's calls: the weather calls (this object) and the app calls of
 * RemoteServiceImpl.
 */
public class ApiClient extends WeatherRepository {

    private static final ApiClient INSTANCE = new ApiClient();

    protected ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public static ApiClient getWeatherRepository() {
        return INSTANCE;
    }

    public static ApiClient getRepository() {
        return INSTANCE;
    }

    public static AppConfigService getAppConfigService() {
        return RemoteServiceImpl.getInstance();
    }

    public static AppConfigService getApi() {
        return RemoteServiceImpl.getInstance();
    }

    public static AppConfigService getPushService() {
        return RemoteServiceImpl.getInstance();
    }
}
