package dorvidor.app.pureweather.model;

import dorvidor.app.pureweather.model.locate.LatLng;

public class City {
    public String areaId;
    public String name;
    public String pinyin;
    public String city;
    public String province;
    public LatLng position;
    /** Set by the app on the city found by location, shown first in the search list. */
    public boolean isLocate;
}
