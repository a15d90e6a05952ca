package com.zallerio.basecode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elviza.android.ads.ChocolateAdActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The start command (`mvn -B test -Dtest=StartApp`, kept out of the normal run by its name): starts the
 * manifest's launcher activity with the local server up, follows the app to the home screen, prints the
 * activity and its visible texts, and writes the screen to target/start-screen.png (-Dstart.png=FILE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.PlayServicesAvailable.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Robolectric's device has no Play services app, so GoogleApiAvailability answers SERVICE_INVALID and the
     * splash stops at its error dialog; this shadow answers as a device that has them does.
     */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesAvailable {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Checked once before idling, so a condition already true costs no wait.
        boolean met = condition.getAsBoolean();
        // At most 1000 rounds of idle plus a 20 ms sleep, about 20 s in all. The sleep lets
        // background threads such as the server's progress; idle runs what they post to the main
        // thread.
        for (int i = 0; i < 1000 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }

    private static Intent nextStarted(Activity activity) {
        // An activity started from the application context is recorded on the application's
        // shadow, not the activity's, so both are checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity an intent names, as the system would. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // Recorded before setup, so the path also lists an activity whose setup throws.
        path.add(intent.getComponent().getShortClassName());
        // setup() drives the activity through create, start and resume to visible, as the system
        // does on a start.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The activities started since the launch, in order. */
    public static final List<String> path = new ArrayList<>();

    /** The launcher activity the manifest names, as the home screen of the device starts it, past its delay. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Cleared so the path lists only the activities of this launch.
        path.clear();
        // A launch starts a new process: the ad SDK's static cache would still hold the ad an earlier
        // test's process prefetched, tied to that process's splash.
        Field cachedAds = Class.forName("com.elviza.android.ads.InternalInterstitialAd").getDeclaredField("cachedAds");
        cachedAds.setAccessible(true);
        ((Map<?, ?>) cachedAds.get(null)).clear();
        Activity launched = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the splash's delay
        return launched;
    }

    /** Launches the app and follows it to the home screen. */
    public static HomeActivity launchToHome() throws Exception {
        return follow(launch());
    }

    /**
     * Follows the activities the app starts from this one until the home screen, closing the launch ad
     * as a user does.
     */
    public static HomeActivity follow(Activity current) throws Exception {
        while (!(current instanceof HomeActivity)) {
            Intent[] next = new Intent[1];
            // current is reassigned in the loop, so the lambda captures this effectively final
            // copy.
            Activity from = current;
            await(() -> (next[0] = nextStarted(from)) != null);
            current = start(next[0]);
            // Closing the launch ad returns to the activity that opened it, and following resumes
            // from there.
            if (current instanceof ChocolateAdActivity) {
                current.onBackPressed();
                current = from;
            }
        }
        // Runs work posted while the home screen started before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (HomeActivity) current;
    }

    /** The texts of the TextViews that are shown (and with onScreen, within the screen), in layout order. */
    public static List<String> texts(View view, boolean onScreen) {
        List<String> texts = new ArrayList<>();
        // && binds tighter than ||, so the screen-bounds check applies only when onScreen is set;
        // a hidden view yields nothing for its whole subtree.
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        // Blank texts are skipped, and kept texts are trimmed.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first over children in index order keeps texts in layout order.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), onScreen));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        HomeActivity home = launchToHome();
        // More than five visible texts is taken as the home screen having its content.
        await(() -> texts(home.getWindow().getDecorView(), true).size() > 5);
        Thread.sleep(1000); // the images arrive from the server
        shadowOf(Looper.getMainLooper()).idle();
        View screen = home.getWindow().getDecorView();
        System.out.println("Activity: " + home.getClass().getName());
        System.out.println("Visible texts:");
        for (String text : texts(screen, true)) {
            System.out.println("  " + text);
        }
        // Drawing into a bitmap renders real pixels only because the class runs in native graphics
        // mode.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String file = System.getProperty("start.png", "target/start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}
