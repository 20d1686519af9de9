package zalverio.library.business;

import zalverio.library.ad.IAdmobileAdClient;
import zalverio.library.business.loader.AdLoader;

/**
 * The library's entry point for ad requests: each caller gets its own client.
 */
public class AdmobileAdClient {

    private static final AdmobileAdClient INSTANCE = new AdmobileAdClient();

    public static AdmobileAdClient getInstance() {
        return INSTANCE;
    }

    public IAdmobileAdClient getAdmobileAdClient() {
        return new AdLoader();
    }
}
