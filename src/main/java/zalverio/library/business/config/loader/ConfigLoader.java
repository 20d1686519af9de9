package zalverio.library.business.config.loader;

import android.content.Context;

/**
 * The remote config of a placement: its blocked keywords and whether its ad may show.
 */
public interface ConfigLoader {

    boolean showAd(Context ctx, String id, String adPlacementId);

    void loadConfig(String placementId, long requestTime);

    boolean hasBlockedKeyword(String title);
}
