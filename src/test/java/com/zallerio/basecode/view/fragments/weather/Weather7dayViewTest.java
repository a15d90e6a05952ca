/*
 * Builds a Weather7dayView card directly from a hand-made weather_week block plus the setup and
 * weather models parsed from the stub feed, and puts it on a bare activity. One test lays out the
 * day list and reads each row's day name and high/low. The other checks the title when the block
 * carries no day count.
 */
package com.zallerio.basecode.view.fragments.weather;

import static com.zallerio.basecode.StartApp.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Weather7dayViewTest {

    /** The week card of a served feed block with the given day count, shown on a screen. */
    private static View weekCard(String days) throws Exception {
        // The local server is started on each call, before the parser and card are built.
        LocalServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This read gives no charset, so the bytes are decoded with the platform default.
        MainFeedParser parser = new MainFeedParser(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/index.json")))),
                new UtilityClass(activity), activity);
        BlocksModel block = new BlocksModel();
        block.setTitle("This week");
        block.setStyle("weather_week");
        // The day count is a string, and a test passes null to cover a block without one.
        block.setDays(days);
        block.setZipCode("10001");

        // The holder wraps a fresh FrameLayout. The empty list and null are passed as they stand.
        Weather7dayView card = new Weather7dayView(activity, block, new WeatherHolder(new FrameLayout(activity)), R.layout.fragment_weather7_days,
                parser.getSetUpModelData(), parser.getWeatherModelData(), new ArrayList<>(), null);
        View view = card.getView();
        activity.setContentView(view);
        return view;
    }

    @Test
    public void weekCardListsTheForecastDays() throws Exception {
        View view = weekCard("7");
        RecyclerView days = view.findViewById(R.id.recycler_view);
        // The adapter is attached asynchronously, so the list has no rows until it is set.
        await(() -> days.getAdapter() != null);
        // measure(0, 0) gives both dimensions an UNSPECIFIED spec of size 0. The 1080×4000 layout
        // that follows makes room for all seven rows to be created as children.
        days.measure(0, 0);
        days.layout(0, 0, 1080, 4000);

        assertEquals("Next 7 days", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("New York, NY", ((TextView) view.findViewById(R.id.tvCityName)).getText().toString());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            View row = days.getChildAt(i);
            // Each row becomes "day high/low", for example "Monday, Jan 12" + " " + "45°" + "/" +
            // "35°".
            shown.add(((TextView) row.findViewById(R.id.dayName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvListHigh)).getText() + "/" + ((TextView) row.findViewById(R.id.tvListLow)).getText());
        }
        assertEquals(Arrays.asList("Monday, Jan 12 45°/35°", "Tuesday, Jan 13 46°/36°", "Wednesday, Jan 14 47°/35°",
                "Thursday, Jan 15 45°/36°", "Friday, Jan 16 46°/35°", "Saturday, Jan 17 47°/36°", "Sunday, Jan 18 45°/35°"), shown);
    }

    @Test
    public void aWeekCardWithNoDayCountIsTitledForSevenDays() throws Exception {
        // With no day count the title is still shown, and it reads the same as for a count of "7".
        View view = weekCard(null);

        assertEquals(View.VISIBLE, view.findViewById(R.id.tvTitle).getVisibility());
        assertEquals("Next 7 days", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
    }
}
