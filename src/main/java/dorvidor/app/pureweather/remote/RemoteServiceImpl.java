/*
 * Implements AppConfigService as a lazily created singleton. Every method builds a WeatherApi
 * proxy through RetrofitFactory and returns the call's Observable. Request bodies are filled from
 * the method arguments first. Every call except getLatestVersion is composed with
 * ResponseTransformer.create() before it is returned. With Retrofit's RxJava adapter, no request
 * is sent until the caller subscribes.
 */
package dorvidor.app.pureweather.remote;

import io.reactivex.Observable;

import com.velrimex.app.network.RetrofitFactory;
import com.velrimex.app.network.transformer.ResponseTransformer;
import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.api.WeatherApi;
import dorvidor.app.pureweather.api.AppConfigService;
import dorvidor.app.pureweather.model.AccessTextInfo;
import dorvidor.app.pureweather.model.ActiveBody;
import dorvidor.app.pureweather.model.AppConfig;
import dorvidor.app.pureweather.model.CreateApplyBody;
import dorvidor.app.pureweather.model.DonateApply;
import dorvidor.app.pureweather.model.DonateConfig;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.PushRegisterBody;
import dorvidor.app.pureweather.model.RegisterCitiesBody;

public class RemoteServiceImpl implements AppConfigService {

    /**
     * Seven entries, decoded with key 4537 into the argument that getLatestVersion passes.
     */
    private static short[] encodedStrings = new short[]{4555, 4572, 4565, 4572, 4568, 4554, 4572};
    private RemoteServiceImpl() {

    }

    /**
     * The holder class is initialised on the first call. The JVM runs that initialisation once, so
     * the instance is created lazily and only one exists.
     */
    public static RemoteServiceImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {

        private static final RemoteServiceImpl INSTANCE = new RemoteServiceImpl();
    }

    @Override
    public Observable<BaseResponse<LatestVersionInfo>> getLatestVersion() {
        // This is the only call here not composed with ResponseTransformer, so its response
        // reaches the caller without that step.
        return RetrofitFactory.create(WeatherApi.class)
                .getLatestVersion(decode(0, 7, 4537));
    }

    @Override
    public Observable<BaseResponse<DonateConfig>> fetchDonateConfig() {
        return RetrofitFactory.create(WeatherApi.class)
                .getDonateConfig()
                .compose(ResponseTransformer.create());
    }

    @Override
    public Observable<BaseResponse<AppConfig>> getAppConfig() {
        return RetrofitFactory.create(WeatherApi.class)
                .getAppConfig()
                .compose(ResponseTransformer.create());
    }

    @Override
    public Observable<BaseResponse<DonateApply>> queryDonateApply(String orderNo) {
        // orderNo is sent in a CreateApplyBody through createApply. A null orderNo is passed on as
        // it is.
        CreateApplyBody body = new CreateApplyBody();
        body.orderNo = orderNo;
        return RetrofitFactory.create(WeatherApi.class)
                .createApply(body)
                .compose(ResponseTransformer.create());
    }

    @Override
    public Observable<BaseResponse<Object>> activateCode(String activeCode) {
        // The activation code is sent as the code field of an ActiveBody.
        ActiveBody body = new ActiveBody();
        body.code = activeCode;
        return RetrofitFactory.create(WeatherApi.class)
                .active(body)
                .compose(ResponseTransformer.create());
    }

    @Override
    public Observable<BaseResponse<AccessTextInfo>> getAccessTextInfo() {
        return RetrofitFactory.create(WeatherApi.class)
                .getAccessText()
                .compose(ResponseTransformer.create());
    }

    @Override
    public Observable<BaseResponse<Object>> registerPush(String publicKey, String clientId) {
        // The public key and client id go into the body in that constructor order.
        PushRegisterBody pushRegisterBody = new PushRegisterBody(publicKey, clientId);
        return RetrofitFactory.create(WeatherApi.class)
                .registerPush(pushRegisterBody)
                .compose(ResponseTransformer.create());
    }

    @Override
    public Observable<BaseResponse<Object>> registerCities(RegisterCitiesBody body) {
        // The caller's body is sent as it is, with no copy or checks.
        return RetrofitFactory.create(WeatherApi.class)
                .registerCities(body)
                .compose(ResponseTransformer.create());
    }

    /**
     * end is exclusive: decode(0, 7, 4537) returns 7 characters.
     */
    private static String decode(int start, int end, int key) {
        // end is exclusive. Each entry is XOR-ed with key, and the char cast keeps the low 16
        // bits.
        char[] out = new char[end - start];

        for (int i = 0; i < end - start; ++i) {
            out[i] = (char) (encodedStrings[start + i] ^ key);
        }

        return new String(out);
    }
}
