package com.zallerio.basecode.utility;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The two Retrofit instances RetrofitGetData is bound to: the weather service and the news CMS
 * web service (asset lists, markers, DMP, search, profile, purchase).
 */
public class RetrofitClientInstance {
    private static final String WEATHER_BASE_URL = "https://weather.example/";
    private static final String WEB_SERVICE_BASE_URL = "https://news.example/tncms/webservice/v1/";
    private static Retrofit retrofit;
    private static Retrofit retrofitSetMarker;

    /**
     * synchronized so two first calls at once still build a single instance.
     */
    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            // Retrofit requires the base URL to end in "/"; the service's relative paths resolve
            // below it.
            retrofit = new Retrofit.Builder().baseUrl(WEATHER_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    public static synchronized Retrofit getRetrofitSetMarkerInstance() {
        if (retrofitSetMarker == null) {
            // A separate instance, because each Retrofit has one base URL.
            retrofitSetMarker = new Retrofit.Builder().baseUrl(WEB_SERVICE_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofitSetMarker;
    }
}
