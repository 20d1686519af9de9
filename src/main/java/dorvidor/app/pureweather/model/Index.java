package dorvidor.app.pureweather.model;

import java.io.Serializable;

public class Index implements Serializable {
    public String type;
    public String value;
    public String body;
}
