package dorvidor.app.pureweather.model;

public class CreateApplyBody {
    public String orderNo;
}
