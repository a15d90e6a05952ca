/*
 * Sends a purchase to the server for verification and reports the returned receipt to the paywall
 * view. verifyProduct packs the five arguments into a string map and posts it through
 * getRetrofitSetMarkerInstance with one asynchronous call. Any non-null ReceiptModel body is
 * treated as success, so the view must read its content to learn the outcome. A null body or a
 * transport error goes to onFailure.
 */
package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.ReceiptModel;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductVerifyPresenterImp implements InAppContract.Presenter {

    private final InAppContract.View view;

    public ProductVerifyPresenterImp(InAppContract.View view) {
        this.view = view;
    }

    /**
     * Posts the purchase as form fields: id, action, platform, receipt (the purchase token) and
     * product_id.
     */
    @Override
    public void verifyProduct(String profileId, String action, String platform, String purchaseToken, String productId) {
        // A new map per call, so two verifications never share fields. Putting a key twice would
        // keep only the last value.
        Map<String, String> param = new HashMap<>();
        param.put("id", profileId);
        param.put("action", action);
        param.put("platform", platform);
        param.put("receipt", purchaseToken);
        param.put("product_id", productId);
        RetrofitClientInstance.getRetrofitSetMarkerInstance()
                .create(RetrofitGetData.class)
                .verifyProduct(param)
                .enqueue(new Callback<ReceiptModel>() {
                    @Override
                    public void onResponse(Call<ReceiptModel> call, Response<ReceiptModel> response) {
                        // Success here means only that the server answered with a body that could
                        // be parsed, not that the purchase is valid.
                        if (response.body() != null) {
                            view.onSuccess(response.body());
                        } else {
                            view.onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiptModel> call, Throwable t) {
                        // Throwable.getMessage() can be null, so the view may get a null error
                        // text.
                        view.onFailure(t.getMessage());
                    }
                });
    }
}
