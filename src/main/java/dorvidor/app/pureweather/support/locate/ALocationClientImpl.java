/*
 * Wraps an AMap location client behind the app's LocationClient interface and ties the client's
 * lifetime to a LifecycleOwner. The constructor sets high-accuracy mode with a 2000 ms interval
 * and sends each fix to handleLocation. handleLocation converts a fix into an app Location and
 * passes it to the single registered listener, but only for successful fixes with accuracy under
 * 500. startLocation and stopLocation pass through to the client until the owner is destroyed;
 * after that the client is released and both calls do nothing.
 */
package dorvidor.app.pureweather.support.locate;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import dorvidor.app.pureweather.model.locate.LatLng;
import dorvidor.app.pureweather.model.locate.Location;

public class ALocationClientImpl implements DefaultLifecycleObserver, LocationClient {

    /**
     * Becomes null in onDestroy; every use below checks for null, so calls made after destruction
     * are skipped.
     */
    private AMapLocationClient locationClient;
    /**
     * Only one listener is held, so registering again replaces the previous one. Fixes that arrive
     * before any registration are dropped.
     */
    private LocationListener listener;

    public ALocationClientImpl(Context context, LifecycleOwner lifecycleOwner) {
        locationClient = new AMapLocationClient(context);
        // Observing the owner's lifecycle makes onDestroy below run automatically when the owner
        // is destroyed.
        lifecycleOwner.getLifecycle().addObserver(this);

        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // 设置高精度
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 两次定位的时间间隔
        locationOption.setInterval(2000);

        // 应用设定
        locationClient.setLocationOption(locationOption);
        // Every fix the client reports, good or bad, arrives in handleLocation.
        locationClient.setLocationListener(this::handleLocation);
    }

    private void handleLocation(final AMapLocation aMapLocation) {
        if (aMapLocation != null && listener != null) {
            // Both tests must pass. A fix with a non-success error code is ignored, and so is a
            // fix whose accuracy is 500 or more (for example 620). In those cases the listener is
            // told nothing, not even that an error happened.
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS && aMapLocation.getAccuracy() < 500) { // 定位成功
                Location location = new Location();
                location.setLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                location.setAccuracy(aMapLocation.getAccuracy());
                location.setDirection(aMapLocation.getBearing());
                location.setDistrict(aMapLocation.getDistrict());
                location.setCity(aMapLocation.getCity());
                location.setProvince(aMapLocation.getProvince());
                listener.onLocationChange(location);
            }
        }
    }

    @Override
    public void registerLocationListener(final LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            // This runs from the lifecycle onDestroy below as well, which then releases the client.
        }
    }

    @Override
    public void onDestroy(final LifecycleOwner owner) {
        stopLocation();
        if (locationClient != null) {
            locationClient.onDestroy();
            // Clearing the reference is what makes later startLocation and stopLocation calls skip
            // the destroyed client.
            locationClient = null;
        }
    }
}
