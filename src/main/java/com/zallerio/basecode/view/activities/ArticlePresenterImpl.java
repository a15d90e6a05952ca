/*
 * Builds a behaviour-tracking URL from the app, user and device ids plus a caller-supplied
 * category string, and sends it through an asynchronous Retrofit call. The result or error text
 * goes back to the view given to the constructor, which must also implement PlayerSetDMP.
 */
package com.zallerio.basecode.view.activities;

import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class ArticlePresenterImpl  implements PlayerActivityContract.PlayerActivityPresenter {


    private PlayerActivityContract.PlayerActivityView view;
    private PlayerActivityContract.PlayerSetDMP playerSetDMP;

    public ArticlePresenterImpl(PlayerActivityContract.PlayerActivityView view) {
        this.view = view;
        // The cast requires the view object to implement PlayerSetDMP as well; if it does not,
        // construction fails with a ClassCastException.
        playerSetDMP = (PlayerActivityContract.PlayerSetDMP) view;

    }

    @Override
    public void setBehavioural(String appId, String category, String userId, String deviceID) {
        try {

            // category is appended as-is after an "&", so it has to carry its own key=value pair.
            // The millisecond timestamp gives each request a distinct query string.
            String behaviourUrl = "https://news.example/tncms/webservice/v1/dmp/behavior/?user_id=" + userId + "&app_id="
                    + appId + "&device_type=" + "GAID" + "&" +
                    category + "&timestamp=" + System.currentTimeMillis();

            // Only spaces are escaped. For example, "topic=local news" becomes
            // "topic=local%20news", and other characters pass through unchanged.
            String DMPURL = behaviourUrl.replace(" ", "%20");

            RetrofitClientInstance.getRetrofitSetMarkerInstance()
                    .create(RetrofitGetData.class)
                    .setDMP(DMPURL)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // A non-2xx response goes to the failure callback with the HTTP status
                            // message instead of a body.
                            if (response.isSuccessful()) {
                                playerSetDMP.onResponOnDMP(response.body());
                            } else {
                                playerSetDMP.onFailureOnDMP(response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            t.printStackTrace();
                            playerSetDMP.onFailureOnDMP(t.getMessage());
                        }
                    });
        } catch (Exception e) {
            playerSetDMP.onFailureOnDMP(e.getMessage());
            e.printStackTrace();
        }
    }
}
