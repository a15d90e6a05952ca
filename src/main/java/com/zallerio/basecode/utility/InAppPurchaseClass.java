/*
 * Sets up Play Billing for subscriptions and relays finished purchases. with() builds an instance
 * on the application context. setUpBillingClient creates the client with this instance as its
 * purchase listener, stores it in AppController, connects, and then queries subscription details
 * into AppController. Purchase results arrive later in onPurchasesUpdated, which broadcasts each
 * purchased item only to this app's own receivers.
 */
package com.zallerio.basecode.utility;

import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

/**
 * Connects the billing client, keeps it and the subscription products in AppController, and
 * sends each completed purchase as the "onPurchasesUpdated" broadcast (extras "purchaseToken"
 * and "productId") that the paywall dialog verifies.
 */
public class InAppPurchaseClass implements PurchasesUpdatedListener {
    private final Context context;

    private InAppPurchaseClass(Context context) {
        this.context = context;
    }

    public static InAppPurchaseClass with(Context context) {
        // The application context is used so the client, which AppController keeps, holds no
        // activity.
        return new InAppPurchaseClass(context.getApplicationContext());
    }

    /**
     * Once connected, the subscription details of productIds are fetched into AppController.
     */
    public void setUpBillingClient(List<String> productIds) {
        // enablePendingPurchases has to be called on this builder before build; pending purchases
        // then reach onPurchasesUpdated and are filtered out there.
        BillingClient billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        // The client is stored before connecting, so other code can reach it while the connection
        // is still being made.
        AppController.getInstance().setBillingClient(billingClient);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A null product list only connects; no details are queried.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productIds != null) {
                    // Only subscription products are queried, not one-time in-app items.
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(BillingClient.SkuType.SUBS).build();
                    billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // An unsuccessful query leaves the stored list as it was.
                            AppController.getInstance().setSkuResultList(skuDetailsList);
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancellations, errors and a null purchase list broadcast nothing.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped, and only the first product id of each purchase is
            // sent.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.getSkus().isEmpty()) {
                // setPackage limits the broadcast to receivers in this app.
                context.sendBroadcast(new Intent("onPurchasesUpdated").setPackage(context.getPackageName())
                        .putExtra("purchaseToken", purchase.getPurchaseToken()).putExtra("productId", purchase.getSkus().get(0)));
            }
        }
    }
}
