/*
 * Sends the logout request for an email through getRetrofitSetMarkerInstance and reports the
 * plain-string answer to a LogOutView. Any non-null body counts as success and is handed over as
 * is, so the view has to check the text itself. A null body or a network error goes to
 * onFailedResponse.
 */
package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs the user out on the server; the view gets the server's answer ("true" on success).
 */
public class LogoutPresenterImpl implements LogoutPresenter {

    public interface LogOutView {
        void onSuccessResponse(String successMessage);

        void onFailedResponse(String message);
    }

    private final LogOutView view;

    public LogoutPresenterImpl(LogOutView view) {
        this.view = view;
    }

    @Override
    public void logoutData(String email) {
        // Same Retrofit instance as the profile, version and purchase calls, not the one used for
        // weather.
        RetrofitClientInstance.getRetrofitSetMarkerInstance()
                .create(RetrofitGetData.class)
                .getLogOut(email)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A non-2xx status leaves body() null, so it ends up in the failure
                        // branch.
                        if (response.body() != null) {
                            view.onSuccessResponse(response.body());
                        } else {
                            // message() is the HTTP reason phrase, which can be empty.
                            view.onFailedResponse(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // May pass null when the throwable carries no message.
                        view.onFailedResponse(t.getMessage());
                    }
                });
    }
}
