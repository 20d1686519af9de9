package dorvidor.app.pureweather.support.locate;

import dorvidor.app.pureweather.model.locate.Location;

/**
 * Description: 定位结果回调
 */
public interface LocationListener {

    void onLocationChange(Location location);
}
