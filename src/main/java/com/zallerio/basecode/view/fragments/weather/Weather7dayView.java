/*
 * Shows a daily forecast card for one zip code as a vertical list. getView first lets the base
 * class inflate a fresh layout, defaults the day count to 7 and binds the widgets. It then either
 * reuses the daily list cached in AppController or asks the base class to fetch it. A fetched list
 * comes back through setHourlyDataResponse, which fills the adapter or hides the card. The
 * location row either opens a web weather page through openDetailPage or starts
 * CurrentWeatherActivity, and the same condition decides both that choice and whether the row is
 * shown.
 */
package com.zallerio.basecode.view.fragments.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.Weather7DatAdapter;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.interfaceCallback.WeatherCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.weather_card.HourlyWeatherModel;
import com.zallerio.basecode.model.weather_card.Weather7DayModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.activities.CurrentWeatherActivity;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;

import java.util.ArrayList;
import java.util.List;

public class Weather7dayView extends WeatherCardBaseClass implements WeatherCallbackResponse {
    private TextView tvCityName;
    private LinearLayout llWeatherContainer;
    private String cardTittle;
    private List<Weather7DayModel> list;
    private TextView tvBlockTittle;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private LinearLayout locationLayout;


    /**
     * Collects nothing of its own; widgets stay unbound until getView runs initializeObject on the
     * newly inflated view.
     */
    public Weather7dayView(Activity activity, BlocksModel assestModel,
                           WeatherHolder weatherHolder, int layoutId,
                           SetUpModel setUpModel,
                           WeatherDataModel weatherDataModels,
                           ArrayList<NotificationTopicModel> notificationTopicList,
                           SettingZipcodeListener settingZipcodeListener) {
        super(activity, assestModel, weatherHolder, layoutId, setUpModel, weatherDataModels, notificationTopicList, settingZipcodeListener);
    }

    @Override
    public View getView() {
        // Must run before initializeObject, because the base call replaces view and every
        // findViewById below reads from it.
        super.getView();

        // An empty day count becomes "7" on the shared block model, so the title, the cache check
        // and the request all see the same number.
        if (utilityClass.isNullOrEmpty(assestModel.getDays())) {
            assestModel.setDays("7");
        }
        initializeObject();
        // A match means the cached lists were fetched for this card's zip code, so no request is
        // needed and the spinner is hidden at once.
        if (isMatchZipCode()) {
            progressBar.setVisibility(View.GONE);
            list = AppController.getInstance().getDailyList();
            // The cache is used only if its length equals the requested day count. For example,
            // with days "7" and a cached list of 5 entries, the check fails and 7 days are fetched
            // again.
            if (list != null && list.size() > 0 && !utilityClass.isNullOrEmpty(assestModel.getDays()) &&
                    list.size() == Integer.parseInt(assestModel.getDays())) {
                llWeatherContainer.setVisibility(View.VISIBLE);
                // City and state come from the first day's entry only.
                tvCityName.setText(list.get(0).getCity() + ", " + list.get(0).getState());
                recyclerView.setAdapter(new Weather7DatAdapter(activity, list, assestModel, setUpModel,weatherDataModels));
            } else {
                // Passing null for the hourly list fetches only daily data, so the callback later
                // receives null as its hourly argument.
                getDailyData(zipCode, this, null,assestModel.getDays());
            }
        } else {
            getDailyData(zipCode, this, null,assestModel.getDays());
        }

        return view;
    }

    @Override
    public void setHourlyDataResponse(List<HourlyWeatherModel> hourlyList, List<Weather7DayModel> dailyList) {
        if (dailyList != null && dailyList.size() > 0) {
            llWeatherContainer.setVisibility(View.VISIBLE);
            tvCityName.setText(dailyList.get(0).getCity() + ", " + dailyList.get(0).getState());
            recyclerView.setAdapter(new Weather7DatAdapter(activity, dailyList, assestModel, setUpModel, weatherDataModels));
        } else {
            hideView();
        }
    }

    @Override
    void initializeObject() {
        super.initializeObject();
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        llWeatherContainer = view.findViewById(R.id.llWeatherContainer);
        // Replaces the horizontal layout manager set by the base class, so days stack vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        tvCityName = view.findViewById(R.id.tvCityName);
        tvBlockTittle = view.findViewById(R.id.blockTittle);
        ImageView locationIcon = view.findViewById(R.id.locationIcon);

        // The block's own colour wins, and the setup colour is the fallback.
        if (!utilityClass.isNullOrEmpty(assestModel.getBackgroundColor())) {
            llWeatherContainer.setBackgroundColor(Color.parseColor(assestModel.getBackgroundColor()));
        } else {
            llWeatherContainer.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        }

        try {
            // With a configured weather page, the city name is hidden and the icon becomes a menu
            // glyph 30dp wide. requestLayout is needed because changing the LayoutParams width
            // alone does not re-measure the view.
            if (utilityClass.checkPackageName(activity.getPackageName())
                    && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
                tvCityName.setVisibility(View.GONE);
                locationIcon.setImageResource(R.drawable.triple_dot);
                locationIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
                locationIcon.requestLayout();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!utilityClass.isNullOrEmpty(assestModel.getDays())) {
            // For example, days "7" gives "Next 7 days". openDetailPage later reuses this text as
            // the detail page title.
            cardTittle = "Next " + assestModel.getDays() + " days";
            tvTitle.setText(cardTittle);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        try {
            // One colour tints the title, the city name and the icon together. Without a block
            // colour, all three use the dark title colour resource.
            if (!utilityClass.isNullOrEmpty(assestModel.getTextColor())) {
                tvTitle.setTextColor(Color.parseColor(assestModel.getTextColor()));
                tvCityName.setTextColor(Color.parseColor(assestModel.getTextColor()));
                locationIcon.setColorFilter(Color.parseColor(assestModel.getTextColor()));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                tvCityName.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                locationIcon.setColorFilter(activity.getResources().getColor(R.color.blockDarkTitleTextColor));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!utilityClass.isNullOrEmpty(assestModel.getTitle())) {
            tvBlockTittle.setVisibility(View.VISIBLE);
            tvBlockTittle.setText(assestModel.getTitle());
        }

        // Only the value "light", in any letter case, selects the light text colour for the block
        // title; anything else, including empty, gives the dark colour.
        if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
            tvBlockTittle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
        } else {
            tvBlockTittle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));

        }
        locationLayout = view.findViewById(R.id.locationLayout);
        // Uses the same test as the icon setup above, so a tap opens the web page exactly when the
        // menu glyph is shown. Otherwise it starts CurrentWeatherActivity with the zip code,
        // header colour and weather data, using request code 500.
        locationLayout.setOnClickListener(view1 -> {
            if (utilityClass.checkPackageName(activity.getPackageName())
                    && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
                openDetailPage();
            } else {
                Intent intent1 = new Intent(activity, CurrentWeatherActivity.class);
                intent1.putExtra("weather_zipcode", zipCode);
                intent1.putExtra("background_color", setUpModel.getHeaderColor());
                intent1.putExtra("weather_alert", weatherDataModels);
                activity.startActivityForResult(intent1, 500);
            }
        });
        // The row is visible when the web page is available or when the config display flag is
        // "true" in any letter case; otherwise it is removed from the layout.
        if (utilityClass.checkPackageName(activity.getPackageName())
                && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
               locationLayout.setVisibility(View.VISIBLE);
        }else if (!utilityClass.isNullOrEmpty(weatherDataModels.getConfigDisplay()) &&
                weatherDataModels.getConfigDisplay().equalsIgnoreCase("true")) {
                locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * If the zip code cannot be recomputed, an empty string is passed to the URL builder instead.
     * The URL and card title are wrapped in a NewAssetModel with an empty type. Phone and tablet
     * both start ArticleDetailPage with the same extras and request code 5333.
     */
    private void openDetailPage() {
        String updatedZipCode = "";
        try {
            updatedZipCode = utilityClass.getUpdatedZipCode(activity, assestModel, weatherDataModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (activity != null) {
                String url = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), updatedZipCode);
                addGoogleAnalyticsEvents();
                NewAssetModel model = new NewAssetModel();
                model.setUrl(url);
                model.setTitle(cardTittle);
                model.setType("");
                if (!AppController.isTablet(activity)) {
                    Intent intent1 = new Intent(activity, ArticleDetailPage.class);
                    intent1.putExtra("assestModel", model);
                    intent1.putExtra("setUpModel", setUpModel);
                    activity.startActivityForResult(intent1, 5333);

                } else {
                    Intent intent1 = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                    intent1.putExtra("assestModel", model);
                    intent1.putExtra("setUpModel", setUpModel);
                    activity.startActivityForResult(intent1, 5333);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addGoogleAnalyticsEvents() {
        // The shared page type is set before the event is logged, tagged "weather" and
        // "weather_card" with the block's style.
        Constants.pageType = 6;
        googleAnalyticsMethods.googleAnalyticsEvents("weather",
                "weather_card", assestModel.getStyle());
    }
}
