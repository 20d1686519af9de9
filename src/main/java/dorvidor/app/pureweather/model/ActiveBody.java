package dorvidor.app.pureweather.model;

public class ActiveBody {
    public String code;
}
