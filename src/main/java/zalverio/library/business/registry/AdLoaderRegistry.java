package zalverio.library.business.registry;

import zalverio.library.api.IAdmApiAd;

/**
 * Where the API ad of the library is registered for the config loaders to show.
 */
public class AdLoaderRegistry {

    private static final AdLoaderRegistry INSTANCE = new AdLoaderRegistry();

    private volatile IAdmApiAd adApi;

    public static AdLoaderRegistry getInstance() {
        return INSTANCE;
    }

    public IAdmApiAd getAdApi() {
        return adApi;
    }
}
