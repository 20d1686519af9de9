package dorvidor.app.pureweather.model;

import java.io.Serializable;

public class Hour implements Serializable {
    public String time;
    public int temp;
    public String weatherCode;
    public int aqi;
}
