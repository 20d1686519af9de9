package dorvidor.app.pureweather.support.ad;

/**
 * Settings the app asks its ads with.
 */
public class AdConfig {

    /** The one ad platform to ask, or null to ask every platform the ad SDK has. */
    public static final String SUPPORT_PLATFORM = null;

    /** Feed video ads start muted. */
    public static final boolean playWithMute = true;
}
