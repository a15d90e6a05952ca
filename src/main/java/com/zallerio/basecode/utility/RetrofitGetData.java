/*
 * Declares the Retrofit service the app uses for topic subscription, saved asset lists, weather,
 * video markers, audience keywords, recommended videos, app profiles and purchase checks. Each
 * method returns a Call that has not run yet, which the caller starts with execute or enqueue.
 * Relative paths resolve against the base URL of the Retrofit instance that creates this
 * interface, while the @Url methods take a full address from the caller. Query arguments are added
 * in declaration order, and a null one is left out.
 */
package com.zallerio.basecode.utility;

import com.zallerio.basecode.model.AppProfile;
import com.zallerio.basecode.model.DeviceRegiTokenModel;
import com.zallerio.basecode.model.GetAudiencesModel;
import com.zallerio.basecode.model.GetMarkerModel;
import com.zallerio.basecode.model.GetRecentModel;
import com.zallerio.basecode.model.NewTopicModel;
import com.zallerio.basecode.model.ProfileVersionResponse;
import com.zallerio.basecode.model.ReceiptModel;
import com.zallerio.basecode.model.RecommendedModal;
import com.zallerio.basecode.model.RemoveAssets;
import com.zallerio.basecode.model.SavedItemModal;
import com.zallerio.basecode.model.SavedListModal;
import com.zallerio.basecode.model.weather_card.AlertDataModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.model.weather_card.HourlyWeatherModel;
import com.zallerio.basecode.model.weather_card.Weather7DayModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RetrofitGetData {
    @GET
    Call<NewTopicModel> getTopicList(@Url String url);

    @GET
    Call<DeviceRegiTokenModel> registerDeviceWithToken(@Url String url);

    @GET
    Call<DeviceRegiTokenModel> subscribeTopic(@Url String url);

    @GET
    Call<DeviceRegiTokenModel> unSubscribeTopic(@Url String url);

    /**
     * Add and remove take the same five queries and return the same RemoveAssets model. The long
     * timestamp is sent as its decimal text.
     */
    @GET("assetlist/add_asset/")
    Call<RemoveAssets> addAssets(@Query("user") String user,
                                 @Query("asset") String asset,
                                 @Query("app") String app,
                                 @Query("list") String List,
                                 @Query("timestamp") long timestamp
    );

    @GET("assetlist/get_lists/")
    Call<SavedListModal> getSavedList(@Query("user") String User,
                                      @Query("timestamp") long timestamp);

    /**
     * getSaveList fetches the assets of one named list, while getSavedList fetches the user's
     * lists. The two names differ by one letter.
     */
    @GET("assetlist/get_assets/") //get_assets
    Call<SavedItemModal> getSaveList(@Query("user") String User,
                                     @Query("list") String List,
                                     @Query("timestamp") long timestamp);

    @GET("assetlist/remove_asset/")
    Call<RemoveAssets> removeAssets(@Query("user") String user,
                                    @Query("asset") String asset,
                                    @Query("app") String app,
                                    @Query("list") String List,
                                    @Query("timestamp") long timestamp
    );

    @GET("current/")
    Call<CurrentWeatherModel> getCurrentWeatherData(@Query("zipcode") String zipCode);

    @GET("alerts/")
    Call<List<AlertDataModel>> getAlertWeatherData(@Query("zipcode") String zipCode);

    /**
     * The three forecast methods hit the same path and differ only in the element type they parse
     * into. get7WeatherData also puts period before type in the query. The data that comes back
     * depends on the type and period values passed.
     */
    @GET("forecast/")
    Call<List<HourlyWeatherModel>> getHourlyWeather(@Query("zipcode") String zipCode, @Query("type") String type, @Query("period") String period);

    @GET("forecast/")
    Call<List<Weather7DayModel>> getDailyWeather(@Query("zipcode") String zipCode, @Query("type") String type, @Query("period") String period);

    @GET("forecast/")
    Call<List<Weather7DayModel>> get7WeatherData(@Query("zipcode") String zipCode, @Query("period") String period, @Query("type") String type);

    @GET("user/logout/")
    Call<String> getLogOut(@Query("email") String email);

    @GET("video/get_recent_markers/")
    Call<GetRecentModel> getRecentVideos(@Query("user_id") String UserID, @Query("offset") String offset, @Query("timestamp") long timestamp);

    @GET("video/get_marker/")
    Call<GetMarkerModel> getMarker(@Query("user_id") String UserID, @Query("asset_id") String asset_id, @Query("timestamp") long timestamp);

    @GET("dmp/audiences/")
    Call<GetAudiencesModel> getRecommendedKeyWord(@Query("user_id") String UserID, @Query("app_id") String app_id, @Query("mode") String mode, @Query("device_type") String device_type, @Query("timestamp") long timestamp);

    @GET("editorial/search/")
    Call<RecommendedModal> getRecommendedVideos(@Query("k") String Keyword, @Query("exact_keyword") int exact_keyword);

    /**
     * setMatker is a POST with no request body; every value goes in the query string.
     */
    @POST("video/set_marker/")
    Call<String> setMatker(@Query("user_id") String UserID, @Query("asset_id") String asset_id, @Query("seconds") String seconds, @Query("timestamp") long timestamp);

    @GET("video/clear_marker/")
    Call<Boolean> clearMarker(@Query("user_id") String UserID, @Query("asset_id") String asset_id, @Query("timestamp") long timestamp);

    /**
     * Posts with no body to whatever full URL the caller passes.
     */
    @POST
    Call<String> setDMP(@Url String URL);

    @GET("app/profile/")
    Call<AppProfile> getProfileData(@Query("id") String UserID, @Query("version") String version, @Query("platform") String platform);

    @GET("app/profile_versions/")
    Call<ProfileVersionResponse> getProfileVersion(@Query("id") String UserID);

    /**
     * Each map entry becomes one form field in the request body. Retrofit rejects a null map, key
     * or value when it builds the request.
     */
    @FormUrlEncoded
    @POST("app/purchase")
    Call<ReceiptModel> verifyProduct(@FieldMap Map<String, String> param);

}
