package cn.aldevia.restful.api.plugin;

import cn.aldevia.restful.api.CommonQuery;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The environment plugin (outdoor air and weather), served under its app id like FeedbackApi. The
 * item types declare no field because no code reads them yet.
 */
public interface EnvironmentalApi {

    /**
     * Both lists page through the same CommonQuery request and need the plugin's app id in the
     * path.
     */
    @POST("/module/environmental/{app_id}/api/air_quality/list")
    Call<CommonQuery.Response<AirQuality>> postAirQualityList(@Path("app_id") String appId, @Body CommonQuery.Request body);

    @POST("/module/environmental/{app_id}/api/weather_quality/list")
    Call<CommonQuery.Response<WeatherQuality>> postWeatherQualityList(@Path("app_id") String appId, @Body CommonQuery.Request body);

    class AirQuality {
    }

    class WeatherQuality {
    }
}
