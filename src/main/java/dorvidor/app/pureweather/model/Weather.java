package dorvidor.app.pureweather.model;

import java.io.Serializable;
import java.util.List;

/**
 * One city's weather as the server sends it; stored as JSON in the city row.
 */
public class Weather implements Serializable {

    public Realtime realtime;

    public List<Forecast> forecasts;

    public List<Forecast> forecasts15d;

    public List<Hour> hours;

    public List<Index> indexs;

    public List<Alarm> alarms;

    public Forecast yesterday;

    public String sunrise;

    public String sunset;

    public long updateTimeStamp;

    public static class Realtime implements Serializable {
        public int temp;
        public String weather;
        public String weatherCode;
        public int aqi;
        public String wd;
        public String ws;
        public String wf;
        public String hum;
        public String visibility;
        public String limitNumber;
    }

    /**
     * Two readings are the same weather when the server made them at the same time.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Weather && updateTimeStamp == ((Weather) o).updateTimeStamp;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(updateTimeStamp);
    }
}
