package dorvidor.app.pureweather.model;

public class DonateConfig {
    private int way;

    public int getWay() {
        return way;
    }
}
