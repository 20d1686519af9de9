package dorvidor.app.pureweather.model;

public class LatestVersionInfo {
    public int versionCode;
    public String versionName;
    public String content;
    public String url;
}
