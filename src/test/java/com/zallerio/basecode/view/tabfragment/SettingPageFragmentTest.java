/*
 * Robolectric tests of the Settings page opened from the home screen against a local server
 * started once for the class. They tap settings rows and the temperature toggle, then read the
 * stored values back through a DataBaseHandler on the same activity. One test also checks that the
 * header temperature follows the chosen unit, and another that the chosen unit survives reopening
 * Settings and pressing back.
 */
package com.zallerio.basecode.view.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.StartApp;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.view.fragments.SearchResultPageTest;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingPageFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void theRefreshIntervalAndTheTemperatureUnitChosenInSettingsAreStored() throws Exception {
        HomeActivity home = SearchResultPageTest.openHome();
        DataBaseHandler dataBaseHandler = new DataBaseHandler(home);
        // On a first start the stored refresh interval equals the defaultRefreshTime string, and
        // the temperature flag is false.
        assertEquals(home.getString(R.string.defaultRefreshTime), dataBaseHandler.getRefreshData());
        assertFalse(dataBaseHandler.getTempData());
        SearchResultPageTest.tap(home.findViewById(R.id.ll_settings));
        // On the first start the timer runs on the interval that Settings marks (the 10-minute row).
        assertTrue(home.findViewById(R.id.checkbox30min).isShown());
        // The activity's refreshTime is in milliseconds, so it must be the stored minutes times
        // 60000; a stored "10" gives 600000.
        assertEquals(Long.parseLong(dataBaseHandler.getRefreshData()) * 60 * 1000, (long) ReflectionHelpers.getField(home, "refreshTime"));

        // Each interval row stores its minutes as a string: 15 for the 15-minute row and 60 for
        // the hourly row.
        home.findViewById(R.id.layoutEvery15).performClick();
        assertEquals("15", dataBaseHandler.getRefreshData());
        home.findViewById(R.id.layoutHourly).performClick();
        assertEquals("60", dataBaseHandler.getRefreshData());

        // Each click flips the stored flag, so two clicks bring it back to false.
        home.findViewById(R.id.toggalTempChange).performClick();
        assertTrue(dataBaseHandler.getTempData());
        home.findViewById(R.id.toggalTempChange).performClick();
        assertFalse(dataBaseHandler.getTempData());
    }

    @Test
    public void theServedFeedShowsTheTemperatureUnitToggleAndItSwitchesTheHeaderTemperature() throws Exception {
        HomeActivity home = SearchResultPageTest.openHome();
        TextView temperature = home.findViewById(R.id.tvHeaderTemprature);
        TextView unit = home.findViewById(R.id.tvTempUnit);
        // The served feed's header shows 41 °F.
        assertEquals("41 \u00b0F", temperature.getText() + " " + unit.getText());
        SearchResultPageTest.tap(home.findViewById(R.id.ll_settings));

        assertTrue(home.findViewById(R.id.toggalTempChange).isShown());
        home.findViewById(R.id.toggalTempChange).performClick();
        // Tapping the logo returns to home. After the toggle the header must read 5 °C, which is
        // (41 − 32) × 5 / 9.
        SearchResultPageTest.tap(home.findViewById(R.id.ivHeaderLogo));

        StartApp.await(() -> (temperature.getText() + " " + unit.getText()).equals("5 \u00b0C"));
        assertTrue(unit.isShown());
    }

    @Test
    public void backAfterSettingsWasReopenedFromHomeKeepsTheNewTemperatureUnit() throws Exception {
        HomeActivity home = SearchResultPageTest.openHome();
        SearchResultPageTest.tap(home.findViewById(R.id.ll_settings));
        // Settings is left for home and opened again before the toggle, which is the path this
        // test covers.
        SearchResultPageTest.tap(home.findViewById(R.id.ivHomeIcon));
        SearchResultPageTest.tap(home.findViewById(R.id.ll_settings));
        home.findViewById(R.id.toggalTempChange).performClick();
        home.onBackPressed();
        // Idling runs whatever the back press posted before the stored flag is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new DataBaseHandler(home).getTempData());
    }
}
