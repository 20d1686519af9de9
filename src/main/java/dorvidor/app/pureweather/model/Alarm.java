package dorvidor.app.pureweather.model;

import java.io.Serializable;

public class Alarm implements Serializable {
    public String type;
    public String level;
    public String publicTime;
    public String body;
}
