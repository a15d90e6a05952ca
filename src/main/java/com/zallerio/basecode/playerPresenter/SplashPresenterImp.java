/*
 * Loads the app profile for a profile id, version and platform and hands it to the splash view.
 * The three arguments go straight into the getProfileData request on getRetrofitSetMarkerInstance.
 * Exactly one of onSuccess or onFailure is called per request once the network call completes.
 */
package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.AppProfile;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashPresenterImp implements SplashContract.Presenter {

    private final SplashContract.View view;

    public SplashPresenterImp(SplashContract.View view) {
        this.view = view;
    }

    /**
     * A response without a body is passed on as a failure.
     */
    @Override
    public void getProfileData(String profileId, String version, String platform) {
        // A new service proxy is created on every call. Nothing is cached in this presenter.
        RetrofitClientInstance.getRetrofitSetMarkerInstance()
                .create(RetrofitGetData.class)
                .getProfileData(profileId, version, platform)
                .enqueue(new Callback<AppProfile>() {
                    @Override
                    public void onResponse(Call<AppProfile> call, Response<AppProfile> response) {
                        if (response.body() != null) {
                            view.onSuccess(response.body());
                        } else {
                            view.onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<AppProfile> call, Throwable t) {
                        // Covers no connection, a timeout and a body that cannot be converted. The
                        // message can be null.
                        view.onFailure(t.getMessage());
                    }
                });
    }
}
