/*
 * Opens CurrentWeatherActivity with a local server answering the weather lookups. Typing a zip
 * code and tapping the search layout adds a card, which is saved in the database and in the
 * zipCode preference. An unknown zip code only shows a toast and stores nothing. list() lays out
 * the RecyclerView so its rows exist: child 0 is a header row that holds the unit toggle, and
 * child 1 is the first card. The last two tests type an invalid zip code after a valid one to
 * check that deleting or tapping a saved card uses that card's own zip code, not the text left in
 * the field.
 */
package com.zallerio.basecode.view.activities;

import static com.zallerio.basecode.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.WeatherDataModel;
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
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class CurrentWeatherActivityTest {
    private CurrentWeatherActivity activity;

    @Before
    public void openFromHome() throws Exception {
        LocalServer.start();
        // The home screen that opens this one keeps its feed fragment here.
        HomeActivity.homePageFragment = new HomePageFragment();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentWeatherActivity.class)
                .putExtra("background_color", "#1f2a44")
                .putExtra("weather_alert", new WeatherDataModel("60601", "28", "-2", "Snow", "", "enabled"));
        // setup() takes the activity through create, start and resume, so the screen is already
        // showing when each test begins.
        activity = Robolectric.buildActivity(CurrentWeatherActivity.class, intent).setup().get();
    }

    /**
     * Fills the zip code field and then clicks the search layout, which starts the lookup.
     */
    private void addZipCode(String zipCode) {
        ((EditText) activity.findViewById(R.id.etZipCode)).setText(zipCode);
        activity.findViewById(R.id.searchLayout).performClick();
    }

    private RecyclerView list() {
        RecyclerView recyclerView = activity.findViewById(R.id.weatherRecyclerView);
        // Without a measure and a layout pass the RecyclerView attaches no rows, and getChildAt
        // would return null.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    private String cardTemperature() {
        // Reads the temperature from child 1, the first card below the header row.
        return ((TextView) list().getChildAt(1).findViewById(R.id.tvWeatherTemp)).getText().toString();
    }

    @Test
    public void addedZipCodeIsStoredAndShowsItsTemperatureInCelsiusAfterTheSwitch() throws Exception {
        addZipCode("10001");
        // The lookup finishes asynchronously, so the test waits until the database holds the zip
        // code before it reads anything.
        await(() -> new DataBaseHandler(activity).isZipcodeAvailable("10001"));

        assertEquals("10001", SharedPreferenceHelper.getSharedPreferenceString(activity, "zipCode", ""));
        assertEquals("New York, NY", ((TextView) list().getChildAt(1).findViewById(R.id.tvWeatherCity)).getText().toString());
        // 41°F converts to (41 − 32) × 5 / 9 = 5, which is the 5°C expected after the switch.
        assertEquals("41°F", cardTemperature());

        // The unit toggle sits in the header row, child 0, not in the card.
        list().getChildAt(0).findViewById(R.id.toggleTempUnit).performClick();

        assertEquals("c", SharedPreferenceHelper.getSharedPreferenceString(activity, "temp_unit", ""));
        assertEquals("5°C", cardTemperature());
    }

    @Test
    public void unknownZipCodeIsRefusedWithTheScreensMessage() throws Exception {
        addZipCode("99999");
        // Waits for any toast at all, and then checks its text.
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Please enter a valid zip code.", ShadowToast.getTextOfLatestToast());
        assertFalse(new DataBaseHandler(activity).isZipcodeAvailable("99999"));
        // An empty value, the default, means no zip code was saved in the preferences.
        assertEquals("", SharedPreferenceHelper.getSharedPreferenceString(activity, "zipCode", ""));
    }

    @Test
    public void aSavedCardIsListedWhenTheScreenOpensAgain() throws Exception {
        addZipCode("10001");
        await(() -> new DataBaseHandler(activity).isZipcodeAvailable("10001"));

        // Builds a fresh activity, so the card shown there can only come from what the first
        // screen stored.
        openFromHome();

        assertEquals("New York, NY", ((TextView) list().getChildAt(1).findViewById(R.id.tvWeatherCity)).getText().toString());
    }

    @Test
    public void removeButtonDeletesTheCardAfterAnInvalidZipCodeWasTyped() throws Exception {
        addZipCode("10001");
        await(() -> new DataBaseHandler(activity).isZipcodeAvailable("10001"));
        addZipCode("99999");
        await(() -> ShadowToast.getLatestToast() != null);

        list().getChildAt(1).findViewById(R.id.tvWeatherDelete).performClick();

        assertFalse(new DataBaseHandler(activity).isZipcodeAvailable("10001"));
        // The one item left is the header row.
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void tappingACardAfterAnInvalidZipCodeWasTypedRefreshesItUnderItsOwnZipCode() throws Exception {
        addZipCode("10001");
        await(() -> new DataBaseHandler(activity).isZipcodeAvailable("10001"));
        addZipCode("99999");
        await(() -> ShadowToast.getLatestToast() != null);

        list().getChildAt(1).performClick();
        // The field is cleared when the refresh finishes, so waiting for it to be empty waits for
        // the refresh.
        await(() -> ((EditText) activity.findViewById(R.id.etZipCode)).getText().length() == 0);

        assertTrue(new DataBaseHandler(activity).isZipcodeAvailable("10001"));
        // The refresh used the card's own zip code 10001, not the typed 99999, so 99999 was never
        // stored.
        assertFalse(new DataBaseHandler(activity).isZipcodeAvailable("99999"));
    }
}
