package dorvidor.app.pureweather.repository;

/**
 * The name RemoteServiceImpl implements; its members are api.AppConfigService's.
 */
public interface AppConfigService extends dorvidor.app.pureweather.api.AppConfigService {
}
