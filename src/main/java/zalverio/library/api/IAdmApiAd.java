package zalverio.library.api;

import android.content.Context;

/**
 * An ad that is requested through the API and shown once it is ready.
 */
public interface IAdmApiAd {

    void readyAd(Context context, String id, long requestTime);
}
