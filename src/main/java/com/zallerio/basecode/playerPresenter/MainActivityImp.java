/*
 * Fetches the profile versions for one profile id and reports them to the home-screen view. Each
 * getProfileVersion call creates a new service proxy from getRetrofitSetMarkerInstance and
 * enqueues one asynchronous request. A non-null body goes to onSuccess, and anything else goes to
 * onFailed.
 */
package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.ProfileVersionResponse;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityImp implements MainActivityContract.Presenter {

    private final MainActivityContract.View view;

    public MainActivityImp(MainActivityContract.View view) {
        this.view = view;
    }

    @Override
    public void getProfileVersion(String profileId) {
        RetrofitClientInstance.getRetrofitSetMarkerInstance()
                .create(RetrofitGetData.class)
                .getProfileVersion(profileId)
                .enqueue(new Callback<ProfileVersionResponse>() {
                    @Override
                    public void onResponse(Call<ProfileVersionResponse> call, Response<ProfileVersionResponse> response) {
                        // A null body, as with a 204 or an error status, counts as failure and
                        // passes the HTTP message on.
                        if (response.body() != null) {
                            view.onSuccess(response.body());
                        } else {
                            view.onFailed(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileVersionResponse> call, Throwable t) {
                        // Network or conversion errors arrive here. getMessage() can be null.
                        view.onFailed(t.getMessage());
                    }
                });
    }
}
