package dorvidor.app.pureweather.model;

import java.io.Serializable;

public class Forecast implements Serializable {
    public String date;
    public String weather;
    public String weatherCode;
    public int tempMax;
    public int tempMin;
}
