package dorvidor.app.pureweather.support.locate;

/**
 * Description: 定位客户端
 */
public interface LocationClient {

    void registerLocationListener(LocationListener listener);

    void startLocation();

    void stopLocation();
}
