package dorvidor.app.pureweather.api;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.AccessTextInfo;
import dorvidor.app.pureweather.model.ActiveBody;
import dorvidor.app.pureweather.model.AppConfig;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.CreateApplyBody;
import dorvidor.app.pureweather.model.DonateApply;
import dorvidor.app.pureweather.model.DonateConfig;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.PushRegisterBody;
import dorvidor.app.pureweather.model.RegisterCitiesBody;
import dorvidor.app.pureweather.model.Weather;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's calls; every answer is a BaseResponse.
 */
public interface WeatherApi {

    @GET("app/version")
    Observable<BaseResponse<LatestVersionInfo>> getLatestVersion(@Query("app") String app);

    @GET("app/config")
    Observable<BaseResponse<AppConfig>> getAppConfig();

    @GET("donate/config")
    Observable<BaseResponse<DonateConfig>> getDonateConfig();

    /** Hands in a donation order number; the answer tells the order's state. */
    @POST("donate/apply")
    Observable<BaseResponse<DonateApply>> createApply(@Body CreateApplyBody body);

    @POST("donate/active")
    Observable<BaseResponse<Object>> active(@Body ActiveBody body);

    @GET("donate/text")
    Observable<BaseResponse<AccessTextInfo>> getAccessText();

    @POST("push/register")
    Observable<BaseResponse<Object>> registerPush(@Body PushRegisterBody body);

    @POST("push/cities")
    Observable<BaseResponse<Object>> registerCities(@Body RegisterCitiesBody body);

    @GET("weather")
    Observable<BaseResponse<Weather>> getWeather(@Query("areaId") String areaId, @Query("source") String source);

    @GET("city/locate")
    Observable<BaseResponse<City>> getCityByLocation(@Query("lat") double lat, @Query("lng") double lng);

    @GET("city/search")
    Observable<BaseResponse<List<City>>> searchCities(@Query("keyword") String keyword);

    @GET("city/default")
    Observable<BaseResponse<List<City>>> getDefaultCities();
}
