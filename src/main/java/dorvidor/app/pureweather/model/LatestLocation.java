package dorvidor.app.pureweather.model;

import android.text.TextUtils;

/**
 * The last located place and the city id it resolved to.
 */
public class LatestLocation {
    private String district;
    private String city;
    private String province;
    private String cityId;

    public LatestLocation(String district, String city, String province) {
        this.district = district;
        this.city = city;
        this.province = province;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatestLocation)) return false;
        LatestLocation that = (LatestLocation) o;
        return TextUtils.equals(district, that.district) && TextUtils.equals(city, that.city)
                && TextUtils.equals(province, that.province);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(district, city, province);
    }
}
