package com.zallerio.basecode.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import com.zallerio.basecode.view.tabfragment.HomePageFragment;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class CurrentWeatherActivityTest {
    private CurrentWeatherActivity activity;

    /**
     * Retrofit hands its answers to the main thread only where the VM says it is Android; under the
     * JVM it would answer on its network thread. Loads Retrofit's platform as on a device; the
     * test class runs with {@code @Config(instrumentedPackages = "retrofit2")} so that this comes
     * first in its sandbox.
     */
    public static void retrofitAnswersOnMainThread() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, CurrentWeatherActivityTest.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        assertNotNull("Retrofit was loaded for the JVM before this test", RetrofitClientInstance.getRetrofitInstance().callbackExecutor());
    }

    /** Runs the main looper, where the answers arrive, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer from the weather service", condition.getAsBoolean());
    }

    @Before
    public void openFromHome() throws Exception {
        LocalServer.start();
        retrofitAnswersOnMainThread();
        // The home screen that opens this one keeps its feed fragment here.
        HomeActivity.homePageFragment = new HomePageFragment();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentWeatherActivity.class)
                .putExtra("background_color", "#1f2a44")
                .putExtra("weather_alert", new WeatherDataModel("60601", "28", "-2", "Snow", "", "enabled"));
        activity = Robolectric.buildActivity(CurrentWeatherActivity.class, intent).setup().get();
    }

    private void addZipCode(String zipCode) {
        ((EditText) activity.findViewById(R.id.etZipCode)).setText(zipCode);
        activity.findViewById(R.id.searchLayout).performClick();
    }

    private RecyclerView list() {
        RecyclerView recyclerView = activity.findViewById(R.id.weatherRecyclerView);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    private String cardTemperature() {
        return ((TextView) list().getChildAt(1).findViewById(R.id.tvWeatherTemp)).getText().toString();
    }

    @Test
    public void addedZipCodeIsStoredAndShowsItsTemperatureInCelsiusAfterTheSwitch() throws Exception {
        addZipCode("10001");
        await(() -> activity.findViewById(R.id.weatherRecyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.weatherRecyclerView)).getAdapter() != null);

        assertTrue(new DataBaseHandler(activity).isZipcodeAvailable("10001"));
        assertEquals("10001", SharedPreferenceHelper.getSharedPreferenceString(activity, "zipCode", ""));
        assertEquals("New York, NY", ((TextView) list().getChildAt(1).findViewById(R.id.tvWeatherCity)).getText().toString());
        assertEquals("41°F", cardTemperature());

        list().getChildAt(0).findViewById(R.id.toggleTempUnit).performClick();

        assertEquals("c", SharedPreferenceHelper.getSharedPreferenceString(activity, "temp_unit", ""));
        assertEquals("5°C", cardTemperature());
    }

    @Test
    public void unknownZipCodeIsRefusedWithTheScreensMessage() throws Exception {
        addZipCode("99999");
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Please enter a valid zip code.", ShadowToast.getTextOfLatestToast());
        assertFalse(new DataBaseHandler(activity).isZipcodeAvailable("99999"));
        assertEquals("", SharedPreferenceHelper.getSharedPreferenceString(activity, "zipCode", ""));
    }
}
