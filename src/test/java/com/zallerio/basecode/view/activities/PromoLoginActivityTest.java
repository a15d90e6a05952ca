/*
 * Opens the promo sign-up screen on the stub feed, with the launch action forced to signup_promo,
 * and drives it through a test-local web server. One test walks the login: click, web view URL,
 * redirect fetched over HTTP, callback URL handed to the WebViewClient, then a poll until the
 * activity finishes. It then checks the result code and the stored sign-up preferences. The other
 * test checks the heading survives a recreate.
 */
package com.zallerio.basecode.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.UtilityClass;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PromoLoginActivityTest {

    /** The promo launch mode's screen, as SplashActivity starts it. */
    private static ActivityController<PromoLoginActivity> openPromo() throws Exception {
        // The local server is started on every openPromo call, before the feed is parsed and the
        // activity is built.
        LocalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The path is relative to the working directory, so the tests must run from the module
        // folder that holds stubs/data.
        JSONObject feed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data", "index.json")), StandardCharsets.UTF_8));
        // The feed's setup object is edited before parsing, so the parsed setup model carries the
        // promo launch action.
        feed.getJSONObject("setup").put("launch_action", "signup_promo");
        MainFeedParser parser = new MainFeedParser(feed, new UtilityClass(context), context);
        Intent intent = new Intent(context, PromoLoginActivity.class);
        intent.putExtra("setUpModel", parser.getSetUpModelData());
        intent.putExtra("promoData", parser.getPromoModel());
        // setup() takes the activity through create, start and resume, so its views exist when the
        // controller is returned.
        return Robolectric.buildActivity(PromoLoginActivity.class, intent).setup();
    }

    @Test
    public void loginFromThePromoPageStoresTheUserAndGoesOnToHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PromoLoginActivity activity = openPromo().get();
        assertEquals("Stay informed", ((TextView) activity.findViewById(R.id.heading)).getText().toString());

        activity.findViewById(R.id.tvLogin).performClick();
        // Idling the main looper runs the work the click posted before the web view's last URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.webView);
        String loginUrl = shadowOf(webView).getLastLoadedUrl();
        // The return parameter is built from the app's package name used as a URL scheme, followed
        // by "://login".
        assertEquals("https://news.example/tncms/auth/federated/?source=zallerio&return=" + context.getPackageName() + "://login", loginUrl);

        // The sign-in page sends the browser back to the app's login callback with a code.
        HttpURLConnection signIn = (HttpURLConnection) new URL(loginUrl).openConnection();
        // With redirects off, the 3xx reply's Location header can be read instead of followed.
        signIn.setInstanceFollowRedirects(false);
        // The callback URL is passed to the app's WebViewClient as if the web view had navigated
        // there.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, signIn.getHeaderField("Location"));
        // The sign-in finishes asynchronously. The loop idles the looper and sleeps 20 ms up to
        // 500 times, about 10 s, stopping as soon as the activity is finishing.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // "signup_data", "signup_id" and "emai_id" are the preference file and keys the login is
        // expected to write, spelled as the app uses them.
        assertEquals("1001", context.getSharedPreferences("signup_data", Context.MODE_PRIVATE).getString("signup_id", ""));
        assertEquals("reader@mail.example", context.getSharedPreferences("signup_data", Context.MODE_PRIVATE).getString("emai_id", ""));
    }

    @Test
    public void thePromoPageIsShownAgainAfterTheDeviceTurns() throws Exception {
        ActivityController<PromoLoginActivity> promo = openPromo();

        // recreate destroys the activity and builds a new one from the same intent, so the heading
        // is read from promo.get() again.
        promo.recreate();

        assertEquals("Stay informed", ((TextView) promo.get().findViewById(R.id.heading)).getText().toString());
    }
}
