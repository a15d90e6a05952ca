/*
 * Opens ArticleDetailPage on the first pinned article of the stub feed, with two subscription
 * products placed in AppController as if the store had returned them. It then drives the paywall
 * by calling the page's JavaScript interface through reflection with the paywall event, which
 * shows InAppDialogFragment under the tag "dialog". Next a purchase update is delivered to the
 * app's in-app purchase object. The subscription preference turns true only once the local server
 * accepts the receipt token, which the test marks as paid through a system property. After that
 * the paywall is closed, and asking for it again shows nothing.
 */
package com.zallerio.basecode.view.fragments;

import static com.zallerio.basecode.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabfragment.ArticleDetailFragment;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppDialogFragmentTest {
    private ArticleDetailPage page;
    private ArticleDetailFragment article;

    /** An article screen of the feed, with the store's answer for the profile's products. */
    @Before
    public void openArticle() throws Exception {
        LocalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The feed is read straight from stubs/data/index.json, relative to the working directory,
        // and not fetched from the server.
        MainFeedParser parser = new MainFeedParser(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data", "index.json")),
                StandardCharsets.UTF_8)), new UtilityClass(context), context);
        // The product list is set before the page is built, so the paywall finds it as soon as it
        // opens.
        AppController.getInstance().setSkuResultList(Arrays.asList(
                sku("zallerio.monthly", "Monthly", "$4.99", "P1M"), sku("zallerio.yearly", "Yearly", "$49.99", "P1Y")));
        // The intent below gets the same extras that open a pinned article: the setup model, the
        // asset id, the pinned flag, the block and its asset list.
        BlocksModel pinned = parser.getNewPinnedData().getPinnecContentList().get(0);
        Intent intent = new Intent(context, ArticleDetailPage.class);
        intent.putExtra("setUpModel", parser.getSetUpModelData());
        intent.putExtra("assestGuid", pinned.getNewAssetList().get(0).getUuid());
        intent.putExtra("isPinnedContent", true);
        intent.putExtra("block_modal", pinned);
        intent.putParcelableArrayListExtra("assestFeedList", pinned.getNewAssetList());
        page = Robolectric.buildActivity(ArticleDetailPage.class, intent).setup().get();
        // Idling runs the pending fragment transactions, so the article fragment reaches resumed.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            // More than one fragment can be attached; the resumed one is the article on screen,
            // and if several are resumed the last one wins.
            if (fragment.isResumed()) {
                article = (ArticleDetailFragment) fragment;
            }
        }
    }

    /**
     * Builds SkuDetails from JSON of type subs with an ISO 8601 period; the list renders P1M as "/
     * Month" and P1Y as "/ Year", as the first test expects.
     */
    private static SkuDetails sku(String id, String title, String price, String period) throws Exception {
        return new SkuDetails(new JSONObject().put("productId", id).put("type", "subs").put("title", title).put("price", price)
                .put("subscriptionPeriod", period).toString());
    }

    /** The article page's script asks for the paywall. */
    private void pageAsksForThePaywall() throws Exception {
        // The page registers its interface under "interfaceName", the name the article's script
        // calls it by.
        Object pageInterface = shadowOf(article.webView).getJavascriptInterface("interfaceName");
        Method event = pageInterface.getClass().getMethod("getVideoEvent", String.class);
        // setAccessible lets the reflective call through even when the interface's class is not
        // public.
        event.setAccessible(true);
        // The argument keeps its JSON quotes, in the same form the page's script sends.
        event.invoke(pageInterface, "\"NativePaywall\"");
        // Idling commits the dialog transaction, so paywall() can find the fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private InAppDialogFragment paywall() {
        return (InAppDialogFragment) page.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void thePaywallListsTheProductsAndAPurchaseIsCheckedWithTheServerBeforeItCounts() throws Exception {
        pageAsksForThePaywall();
        RecyclerView products = paywall().getView().findViewById(R.id.recyclerView);
        // A layout pass makes the RecyclerView bind its rows, so getChildAt returns the product
        // rows.
        products.measure(0, 0);
        products.layout(0, 0, 1000, 1000);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < products.getChildCount(); i++) {
            listed.add(((TextView) products.getChildAt(i).findViewById(R.id.tvTitle)).getText() + " "
                    + ((TextView) products.getChildAt(i).findViewById(R.id.tvPrice)).getText());
        }
        assertEquals(Arrays.asList("Monthly $4.99 / Month", "Yearly $49.99 / Year"), listed);

        Context context = RuntimeEnvironment.getApplication();
        // The user starts out unsubscribed, so the true value later can only come from the receipt
        // check.
        assertFalse(context.getSharedPreferences("subscription_status", Context.MODE_PRIVATE).getBoolean("IS_SUBSCRIPTION", false));
        // The store completes a purchase (billing itself answers unpaid) and the store's records show it paid.
        System.setProperty("localserver.paidReceipts", "token-7");
        Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA.7").put("packageName", context.getPackageName())
                .put("productId", "zallerio.monthly").put("purchaseState", 0).put("purchaseToken", "token-7").toString(), "signature");
        // onPurchasesUpdated with an OK response code is the same entry point the billing client
        // calls after a purchase.
        AppController.getInAppPurchaseClass().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(purchase));

        // The receipt check on the server accepts it: the subscription is stored and the paywall closes.
        await(() -> context.getSharedPreferences("subscription_status", Context.MODE_PRIVATE).getBoolean("IS_SUBSCRIPTION", false));
        assertNull(paywall());
        pageAsksForThePaywall();
        // Once the subscription is stored, a second paywall request opens no dialog.
        assertNull(paywall());
    }
}
