/*
 * Checks the billing helper that AppController provides. After setUpBillingClient with two product
 * ids and an idle main looper, there is no SKU result and no broadcast. An OK onPurchasesUpdated
 * carrying one purchase then sends exactly one broadcast. That broadcast has the action
 * "onPurchasesUpdated" and carries the purchase token and product id.
 */
package com.zallerio.basecode.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseClassTest {

    @Test
    public void billingAnswersUnpaidUntilAPurchaseComesInWhichIsBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InAppPurchaseClass inAppPurchaseClass = AppController.getInAppPurchaseClass();

        inAppPurchaseClass.setUpBillingClient(Arrays.asList("monthly", "yearly"));
        // Runs the posted main-thread work so that any callbacks from setup have finished before
        // the test asserts that nothing arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppController.getInstance().getSkuResultList());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // The purchase is built from JSON, and the token and productId asserted below come from
        // this JSON.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.zallerio.basecode\",\"productId\":\"monthly\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-1\"}", "signature");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Called directly, as the billing library would call it, with an OK result.
        inAppPurchaseClass.onPurchasesUpdated(ok, Collections.singletonList(purchase));

        // These are application-wide broadcasts recorded by Robolectric's application shadow, so
        // only one call to onPurchasesUpdated has been made when the count is checked.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        assertEquals("onPurchasesUpdated", broadcasts.get(0).getAction());
        assertEquals("token-1", broadcasts.get(0).getStringExtra("purchaseToken"));
        assertEquals("monthly", broadcasts.get(0).getStringExtra("productId"));
    }
}
