package dorvidor.app.pureweather.model;

public class WeatherIconRes {
    public int iconRes;
    public int whiteIconRes;
    public int statIconRes;

    public WeatherIconRes(int iconRes, int whiteIconRes, int statIconRes) {
        this.iconRes = iconRes;
        this.whiteIconRes = whiteIconRes;
        this.statIconRes = statIconRes;
    }
}
