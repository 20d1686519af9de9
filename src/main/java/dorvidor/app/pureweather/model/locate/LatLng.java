package dorvidor.app.pureweather.model.locate;

import java.io.Serializable;

public class LatLng implements Serializable {
    public double lat;
    public double lng;

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
