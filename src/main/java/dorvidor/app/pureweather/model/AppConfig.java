package dorvidor.app.pureweather.model;

/**
 * The server's ad settings: adStatus switches ads on, the others are the display modes of the
 * splash ad and the two feed ads.
 */
public class AppConfig {
    private boolean adStatus;
    private int adSplash;
    private int adFeed1;
    private int adFeed2;

    public boolean getAdStatus() {
        return adStatus;
    }

    public int getAdSplash() {
        return adSplash;
    }

    public int getAdFeed1() {
        return adFeed1;
    }

    public int getAdFeed2() {
        return adFeed2;
    }
}
