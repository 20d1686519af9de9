package dorvidor.app.pureweather.api;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.AccessTextInfo;
import dorvidor.app.pureweather.model.AppConfig;
import dorvidor.app.pureweather.model.DonateApply;
import dorvidor.app.pureweather.model.DonateConfig;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.RegisterCitiesBody;

import io.reactivex.Observable;

/**
 * The app server's calls about the app itself: version, ad settings, donation, activation and
 * push registration.
 */
public interface AppConfigService {

    Observable<BaseResponse<LatestVersionInfo>> getLatestVersion();

    Observable<BaseResponse<DonateConfig>> fetchDonateConfig();

    Observable<BaseResponse<AppConfig>> getAppConfig();

    Observable<BaseResponse<DonateApply>> queryDonateApply(String orderNo);

    Observable<BaseResponse<Object>> activateCode(String activeCode);

    Observable<BaseResponse<AccessTextInfo>> getAccessTextInfo();

    Observable<BaseResponse<Object>> registerPush(String publicKey, String clientId);

    Observable<BaseResponse<Object>> registerCities(RegisterCitiesBody body);
}
