/*
 * Registers the saved cities for push notifications. Once ZenroDorClient reports a push platform,
 * the stored city list is loaded and turned into a RegisterCitiesBody carrying the registration id
 * and per-city push flags. The body is then sent to the push service. Errors go through
 * ErrorObserver with the given RequestHost and LoadingView, and success only writes a debug log
 * line.
 */
package dorvidor.app.pureweather.worker;

import com.velrimex.app.core.util.DebugLog;
import com.velrimex.app.network.c.RequestHost;
import com.velrimex.app.network.view.LoadingView;
import com.velrimex.app.network.e.ErrorObserver;
import com.velrimex.app.network.transformer.ResponseTransformer;
import com.velrimex.app.network.model.BaseResponse;
import com.zenrodor.core.GetRegisterIdCallback;
import com.zenrodor.core.ZenroDorClient;
import com.zenrodor.core.ZenroDorPlatform;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.database.dao.WeatherDaoProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.RegisterCitiesBody;
import dorvidor.app.pureweather.support.UserSettings;

import java.util.ArrayList;
import java.util.List;

public class PushRegistrar {

    public static void register(RequestHost requestHost, LoadingView loadingView) {
        ZenroDorClient.getInstance().getRegisterId(App.instance, new GetRegisterIdCallback() {

            @Override
            public void callback(ZenroDorPlatform pushPlatform) {
                // A null platform gives no registration id, so nothing is loaded or sent.
                if (pushPlatform == null) {
                    return;
                }

                // ResponseTransformer.applySchedulers sets the threads for the load, and the list
                // handler then builds and sends the body.
                WeatherDaoProvider.getCityWeatherDao().loadCityWeatherList()
                        .compose(ResponseTransformer.applySchedulers())
                        .subscribe(cityWeathers -> {
                            registerCities(pushPlatform, requestHost, loadingView, cityWeathers);
                        });
            }

            private void registerCities(ZenroDorPlatform pushPlatform, RequestHost requestHost,
                                        LoadingView loadingView, List<CityWeather> cityWeathers) throws Exception {
                RegisterCitiesBody body = new RegisterCitiesBody();
                body.regId = pushPlatform.getRegId();
                body.override = true; // 全量覆盖
                body.cities = new ArrayList<>();

                for (int i = 0; i < cityWeathers.size(); i++) {
                    CityWeather cityWeather = cityWeathers.get(i);
                    // Alarm push follows the global setting for every city, while morning and
                    // evening push are on only for selected cities whose matching setting is
                    // enabled.
                    RegisterCitiesBody.City city = new RegisterCitiesBody.City();
                    city.areaId = CityWeather.extractRealId(cityWeather.cityId);
                    city.alarmPush = UserSettings.isWeatherAlarmEnabled();
                    city.morningPush = cityWeather.selected && UserSettings.isMorningWeatherEnabled();
                    city.eveningPush = cityWeather.selected && UserSettings.isEveningWeatherEnabled();
                    // contains and remove rely on City's equals. When a duplicate turns up and the
                    // current record is selected, the earlier entry is removed and this one is
                    // appended, so its flags win. For example, an unselected record followed by an
                    // equal selected one leaves only the selected one's flags, at the end of the
                    // list.
                    if (!body.cities.contains(city)) {
                        body.cities.add(city);
                    } else if (cityWeather.selected) {
                        body.cities.remove(city);
                        body.cities.add(city);
                    }
                }

                ApiClient.getPushService()
                        .registerCities(body)
                        .compose(ResponseTransformer.applySchedulers())
                        .subscribe(new ErrorObserver<BaseResponse<Object>>(requestHost, loadingView) {
                            // The empty override means this observer shows no message.
                            @Override
                            public void showMessage(String message) {
                            }

                            @Override
                            public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                                // The log text is decoded from all ten entries.
                                DebugLog.logDebug(decodeString(0, 10, 8488));
                            }

                            private short[] encodedStrings = {17024, -20183, -20379, 24134, 28361, 16711, 28450, 28168, 17208, 29623};

                            // XORs each entry from start up to end with key to rebuild the chars.
                            private String decodeString(final int start, final int end, final int key) {
                                char[] result = new char[end - start];
                                for (int i = 0; i < end - start; i++) {
                                    result[i] = (char) (encodedStrings[start + i] ^ key);
                                }
                                return new String(result);
                            }
                        });
            }
        });
    }
}
