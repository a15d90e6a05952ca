/*
 * Renders one weather card that pairs a lead news or video asset with today's or tomorrow's
 * weather details. getView calls the base getView, then initializeObject, which binds the child
 * views, applies colors and sets the click listeners. It then fills the card either from hourly
 * and daily lists cached in AppController, when isMatchZipCode holds, or by calling getHourlyData
 * with this class as the callback, which lands in setHourlyDataResponse. Both paths store
 * hourlyList and dailyModelList, then call setDataOnTopView and setTodayTomorrowData(true) and
 * show llContainer. The Today and Tomorrow listeners read those same lists later, at tap time.
 */
package com.zallerio.basecode.view.fragments.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zallerio.basecode.R;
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
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.activities.CurrentWeatherActivity;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import com.zallerio.basecode.view.tabactivity.MultimediaPlayerActivity;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields such as view, activity, utilityClass, progressBar, zipCode, assestModel, setUpModel and
 * weatherDataModels are used here but not declared in this class, so they are inherited from
 * WeatherCardBaseClass.
 */
public class GlimpseWeatherView extends WeatherCardBaseClass implements WeatherCallbackResponse {

    /**
     * Read from the "temp_unit" preference with "" as default. Only "c", in any case, switches to
     * Celsius; any other value, including empty, shows the raw value with the Fahrenheit symbol.
     */
    private String tempUnit;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Filled in getView from the cache or in setHourlyDataResponse. setTodayTomorrowData reads
     * index 0 of both lists, and index 1 of the daily list for Tomorrow.
     */
    private List<HourlyWeatherModel> hourlyList;
    private List<Weather7DayModel> dailyModelList;
    /**
     * First entry of the block's asset list. It drives the top image, title and date and the tap
     * on the image, and stays null when the list is empty.
     */
    private NewAssetModel newAssetModel;
    /**
     * Stays empty in this class, so the article built in openDetailPage always gets an empty
     * title.
     */
    private String title = "";
    // UI declaration
    private LinearLayout llContainer,locationLayout;
    private ImageView locationIcon;
    private TextView tvCityName;
    private RelativeLayout videoFirstImglayout;
    private ImageView assetsImage, assetsVideoOverLayOnTop;
    private TextView tvHorizontalTitle;
    private TextView tvPublisherName;
    private TextView tvToday;
    private TextView tvTomorrow;
    private TextView tvTodayView;
    private TextView tvDayName;
    private TextView tvTemperature;
    private TextView tvTempSymbol;
    private TextView tvCondition;
    private TextView tvHighLowTemp;
    private TextView tvSunriseText;
    private TextView tvSunsetText;
    private TextView tvRainText;
    private TextView tvHumidityText;
    private TextView tvWindGustText;
    private TextView tvUvIndexText;
    private TextView tvSunrise;
    private TextView tvSunset;
    private TextView tvRain;
    private TextView tvHumidity;
    private TextView tvWindGust;
    private TextView tvMph;
    private TextView tvUvIndex;
    private TextView tvBlockTittle;

    public GlimpseWeatherView(Activity activity, BlocksModel assestModel, WeatherHolder viewHolder, int size, SetUpModel setUpModel, WeatherDataModel weatherDataModels, ArrayList<NotificationTopicModel> notificationTopicList, SettingZipcodeListener settingZipcodeListener) {
        super(activity, assestModel, viewHolder, size, setUpModel, weatherDataModels, notificationTopicList, settingZipcodeListener);
    }

    @Override
    public View getView() {
        // Runs before initializeObject, which looks up every child view on view.
        super.getView();
        initializeObject();
        // reuse cached weather data when the zipcode matches
        if (isMatchZipCode()) {
            progressBar.setVisibility(View.GONE);
            hourlyList = AppController.getInstance().getHourlyList();
            dailyModelList = AppController.getInstance().getDailyList();
            if (hourlyList != null && dailyModelList != null) {
                setDataOnTopView();
                setTodayTomorrowData(true);
                llContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // hit service
            getHourlyData(zipCode, this, "7");
        }

        return view;
    }

    @Override
    public void setHourlyDataResponse(List<HourlyWeatherModel> hourlyModelList, List<Weather7DayModel> weather7DayModels) {

        // Both lists are stored even when null or empty, so the tap listeners see whatever this
        // response held.
        this.hourlyList = hourlyModelList;
        this.dailyModelList = weather7DayModels;
        // The card is filled only when both lists have at least one entry. Otherwise hideView is
        // called and the home page refresh is skipped.
        if (hourlyModelList != null && hourlyModelList.size() > 0 && weather7DayModels != null && weather7DayModels.size() > 0) {
            if (!AppController.isTablet(activity)) {
                // The home page fragment's weatherCardRefresh runs before this card fills its own
                // views.
                HomeActivity.homePageFragment.weatherCardRefresh();
            } else {
                com.zallerio.basecode.view.tabactivity.HomeActivity.homePageFragment.weatherCardRefresh();
            }
            setDataOnTopView();
            setTodayTomorrowData(true);
            llContainer.setVisibility(View.VISIBLE);
        } else {
            hideView();
        }
    }

    @Override
    void initializeObject() {
        // The super call runs first. Every findViewById below needs view to be non-null.
        super.initializeObject();
        tempUnit = SharedPreferenceHelper.getSharedPreferenceString(activity, "temp_unit", "");
        llContainer = view.findViewById(R.id.llContainer);
        locationLayout = view.findViewById(R.id.locationLayout);
        locationIcon = view.findViewById(R.id.locationIcon);
        tvCityName = view.findViewById(R.id.tvCityName);
        videoFirstImglayout = view.findViewById(R.id.videoFirstImglayout);
        assetsImage = view.findViewById(R.id.assets_image);
        assetsVideoOverLayOnTop = view.findViewById(R.id.assets__videoOverLayOnTop);
        tvHorizontalTitle = view.findViewById(R.id.tvHorizontalTitle);
        tvPublisherName = view.findViewById(R.id.tvPublisherName);
        tvToday = view.findViewById(R.id.tvToday);
        tvTomorrow = view.findViewById(R.id.tvTomorrow);
        tvTodayView = view.findViewById(R.id.tvTodayView);
        tvDayName = view.findViewById(R.id.tvDayName);
        tvTemperature = view.findViewById(R.id.tvTemperature);
        tvTempSymbol = view.findViewById(R.id.tvTempSymbol);
        tvCondition = view.findViewById(R.id.tvCondition);
        tvHighLowTemp = view.findViewById(R.id.tvHighLowTemp);
        tvSunriseText = view.findViewById(R.id.tvSunriseText);
        tvSunsetText = view.findViewById(R.id.tvSunsetText);
        tvRainText = view.findViewById(R.id.tvRainText);
        tvHumidityText = view.findViewById(R.id.tvHumidityText);
        tvWindGustText = view.findViewById(R.id.tvWindGustText);
        tvUvIndexText = view.findViewById(R.id.tvUvIndexText);
        tvSunrise = view.findViewById(R.id.tvSunrise);
        tvSunset = view.findViewById(R.id.tvSunset);
        tvRain = view.findViewById(R.id.tvRain);
        tvHumidity = view.findViewById(R.id.tvHumidity);
        tvWindGust = view.findViewById(R.id.tvWindGust);
        tvMph = view.findViewById(R.id.tvMph);
        tvUvIndex = view.findViewById(R.id.tvUvIndex);
        tvBlockTittle  = view.findViewById(R.id.blockTittle);

        googleAnalyticsMethods  = new GoogleAnalyticsMethods(activity);

        // assestModel and setUpModel are dereferenced here without a check, so both must be
        // non-null when this runs. The block title is shown only when it is non-empty; otherwise
        // it keeps its layout visibility.
        if(!utilityClass.isNullOrEmpty(assestModel.getTitle())){
            tvBlockTittle.setVisibility(View.VISIBLE);
            tvBlockTittle.setText(assestModel.getTitle());
        }


        // "light" in any case selects the light text color. Any other value, including an empty
        // one, selects the dark block title color.
        if(!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor())
                && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")){
            tvBlockTittle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
        }else {
            tvBlockTittle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
        }

        // Only the first asset is used. If the list is empty the field keeps its earlier value,
        // which is null on the first call.
        if (assestModel != null && assestModel.getNewAssetList() != null && assestModel.getNewAssetList().size() > 0) {
            newAssetModel = assestModel.getNewAssetList().get(0);
        }

        // block background color
        if (assestModel != null && assestModel.getBackgroundColor() != null && !utilityClass.isNullOrEmpty(assestModel.getBackgroundColor()) && utilityClass.isValidColorCode(assestModel.getBackgroundColor())) {
            llContainer.setBackgroundColor(Color.parseColor(assestModel.getBackgroundColor()));
        } else {
            llContainer.setBackgroundColor(activity.getResources().getColor(R.color.weatherHourlyBgColor));
        }

        // Same light/dark rule as the block title, applied to the city name and as a tint on the
        // location icon.
        if(!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor())
                && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")){
            tvCityName.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            locationIcon.setColorFilter(activity.getResources().getColor(R.color.applicationLightTextColor));
        }else {
            tvCityName.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            locationIcon.setColorFilter(activity.getResources().getColor(R.color.blockDarkTitleTextColor));
        }

        // For a matching package with a weather page URL, the icon becomes a triple dot and the
        // city name is hidden. The width is 30 dp converted to pixels, so at density 2.0 it is 60
        // px. requestLayout makes the changed width take effect.
        if (utilityClass.checkPackageName(activity.getPackageName()) && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())){
            locationIcon.setImageResource(R.drawable.triple_dot);
            tvCityName.setVisibility(View.GONE);
            locationIcon.getLayoutParams().width=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
            locationIcon.requestLayout();
        }

        // Visibility order: the package and URL condition first, then configDisplay equal to
        // "true" in any case, else the layout is gone.
        if (utilityClass.checkPackageName(activity.getPackageName()) && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())){
            locationLayout.setVisibility(View.VISIBLE);
        }else if (!utilityClass.isNullOrEmpty(weatherDataModels.getConfigDisplay()) && weatherDataModels.getConfigDisplay().equalsIgnoreCase("true")) {
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        // setting type video image
        if (newAssetModel != null && !utilityClass.isNullOrEmpty(newAssetModel.getAssetType()) && newAssetModel.getAssetType().equalsIgnoreCase("video")) {
            assetsVideoOverLayOnTop.setVisibility(View.VISIBLE);
        }

        // Falls back to applicationDarkTextColor when the model is null or the code is empty or
        // invalid. Color.parseColor throws IllegalArgumentException on an unknown color string, so
        // it is reached only after isValidColorCode passes.
        int textColor = assestModel == null || utilityClass.isNullOrEmpty(assestModel.getTextColor()) || !utilityClass.isValidColorCode(assestModel.getTextColor()) ? activity.getResources().getColor(R.color.applicationDarkTextColor) : Color.parseColor(assestModel.getTextColor());
        setColorOnText(textColor);

        // The accent color uses the same fallback and colors only the six label views, through
        // setLabelTextColor.
        int labelTextColor = assestModel == null || utilityClass.isNullOrEmpty(assestModel.getAccentColorText()) || !utilityClass.isValidColorCode(assestModel.getAccentColorText()) ? activity.getResources().getColor(R.color.applicationDarkTextColor) : Color.parseColor(assestModel.getAccentColorText());
        setLabelTextColor(labelTextColor);

        // set listener
        tvToday.setOnClickListener(view -> setTodayTomorrowData(true));

        tvTomorrow.setOnClickListener(view -> setTodayTomorrowData(false));

        locationLayout.setOnClickListener(v -> {
            // For a matching package with a weather page URL, a tap opens the weather web page as an
            // article. Otherwise it opens CurrentWeatherActivity, with request code 500.
            if (utilityClass.checkPackageName(activity.getPackageName())
                    && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())){
                openDetailPage();
            }else {
                Intent intent = new Intent(activity, CurrentWeatherActivity.class);
                intent.putExtra("weather_zipcode", zipCode);
                intent.putExtra("background_color", setUpModel.getHeaderColor());
                intent.putExtra("weather_alert", weatherDataModels);
                // The result comes back to the hosting activity's onActivityResult under request
                // code 500. The whole weatherDataModels object goes in as the "weather_alert"
                // extra.
                activity.startActivityForResult(intent, 500);
            }

        });

        // Video assets open the player. Anything else opens as an article. With no asset at all,
        // the tap does nothing.
        videoFirstImglayout.setOnClickListener(view -> {
            // Video assets open the player only when their resource URL is non-empty. Other assets
            // open as an article only when their URL is non-empty.
            if (newAssetModel!=null && !utilityClass.isNullOrEmpty(newAssetModel.getAssetType()) && newAssetModel.getAssetType().equalsIgnoreCase("video")) {
                openPlayerScreen();
            } else if (newAssetModel != null) {
                loadArticleScreen(newAssetModel);
            }

        });
    }

    /**
     * Callers ensure newAssetModel is non-null. With an empty resource URL nothing is launched.
     * The result returns under request code 557.
     */
    private void openPlayerScreen() {
        if (!utilityClass.isNullOrEmpty(newAssetModel.getResourceUrl())) {
            Intent intent;
            if (!AppController.isTablet(activity)) {
                intent = new Intent(activity, MultimediaPlayerActivity.class);
            } else {
                intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.MultimediaPlayerActivity.class);
            }
            intent.putExtra("setUpModel", setUpModel);
            intent.putExtra("fromLiveAlert", "FromVideoCard");
            intent.putExtra("assestFeedList", newAssetModel);
            activity.startActivityForResult(intent, 557);
        }
    }

    /**
     * Builds the weather page URL from the updated zipcode, sets the shared static
     * Constants.pageType to 6 and logs the "weather"/"weather_card" analytics event with the block
     * style. Both of these happen even when the URL comes out empty, in which case
     * loadArticleScreen launches nothing.
     */
    private void openDetailPage() {
        String upZipCode = utilityClass.getUpdatedZipCode(activity, assestModel, weatherDataModels);
        String url = "";
        if (!utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
            url = setUpModel.getWeatherPageUrl();
            url = utilityClass.getWeatherUrl(url, upZipCode);
        }
        Constants.pageType = 6;
        googleAnalyticsMethods.googleAnalyticsEvents("weather", "weather_card",assestModel.getStyle());

        // A throwaway asset carries the URL, the empty title and an empty type into
        // loadArticleScreen.
        NewAssetModel assetModel = new NewAssetModel();
        assetModel.setUrl(url);
        assetModel.setTitle(title);
        assetModel.setType("");
        loadArticleScreen(assetModel);
    }

    /**
     * Does nothing when the asset URL is empty. Otherwise it opens the article page with the asset
     * and setUpModel, and the result returns under request code 5333.
     */
    private void loadArticleScreen(NewAssetModel assetModel) {
        if (!utilityClass.isNullOrEmpty(assetModel.getUrl())) {
            Intent intent;
            if (!AppController.isTablet(activity)) {
                intent = new Intent(activity, ArticleDetailPage.class);
            } else {
                intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
            }
            intent.putExtra("assestModel", assetModel);
            intent.putExtra("setUpModel", setUpModel);
            activity.startActivityForResult(intent, 5333);
        }
    }

    /**
     * Colors the value views only. tvCityName and tvBlockTittle are colored separately, from the
     * setUpModel background text setting.
     */
    private void setColorOnText(int colorCode) {
        tvHorizontalTitle.setTextColor(colorCode);
        tvPublisherName.setTextColor(colorCode);
        tvToday.setTextColor(colorCode);
        tvTomorrow.setTextColor(colorCode);
        tvTodayView.setTextColor(colorCode);
        tvDayName.setTextColor(colorCode);
        tvTemperature.setTextColor(colorCode);
        tvTempSymbol.setTextColor(colorCode);
        tvCondition.setTextColor(colorCode);
        tvHighLowTemp.setTextColor(colorCode);
        tvSunrise.setTextColor(colorCode);
        tvSunset.setTextColor(colorCode);
        tvRain.setTextColor(colorCode);
        tvHumidity.setTextColor(colorCode);
        tvWindGust.setTextColor(colorCode);
        tvMph.setTextColor(colorCode);
        tvUvIndex.setTextColor(colorCode);
    }

    /**
     * Colors the six caption labels that sit beside the values set in setColorOnText.
     */
    private void setLabelTextColor(int colorCode) {
        tvSunriseText.setTextColor(colorCode);
        tvSunsetText.setTextColor(colorCode);
        tvRainText.setTextColor(colorCode);
        tvHumidityText.setTextColor(colorCode);
        tvWindGustText.setTextColor(colorCode);
        tvUvIndexText.setTextColor(colorCode);
    }

    /**
     * The asset title and relative date are set only when non-empty, so earlier text stays
     * otherwise. The city line reads hourlyList.get(0), so hourlyList must hold at least one
     * entry.
     */
    private void setDataOnTopView() {
        if (assestModel != null && newAssetModel != null) {
            if (!utilityClass.isNullOrEmpty(newAssetModel.getTitle())) {
                tvHorizontalTitle.setText(newAssetModel.getTitle());
            }
            if (!utilityClass.isNullOrEmpty(newAssetModel.getPubDate()) && !utilityClass.isNullOrEmpty(utilityClass.getPlayedBeforeInfoRecent(newAssetModel.getPubDate(), false))) {
                tvPublisherName.setText(utilityClass.getPlayedBeforeInfoRecent(newAssetModel.getPubDate(), false));
                tvPublisherName.setVisibility(View.VISIBLE);
            }
            utilityClass.loadImageView(activity, newAssetModel.getThumbnail(), assetsImage, setUpModel);
        }
        if (!utilityClass.isNullOrEmpty(hourlyList.get(0).getCity()) && !utilityClass.isNullOrEmpty(hourlyList.get(0).getState())) {
            // Shown only when both parts exist, for example city "Austin" and state "TX" give
            // "Austin, TX".
            tvCityName.setText(hourlyList.get(0).getCity() + ", " + hourlyList.get(0).getState());
        }
    }

    /**
     * Today uses hourly entry 0 and daily entry 0. Tomorrow uses the first hourly entry whose
     * hourIndex is "0" and daily entry 1, so dailyModelList needs at least two entries. The bold
     * typeface marks the selected tab.
     */
    private void setTodayTomorrowData(boolean isClickToday) {
        HourlyWeatherModel hourlyModel = null;
        Weather7DayModel weather7DayModel = null;

        if (!isClickToday) {
            for (int i = 0; i < hourlyList.size(); i++) {
                // getHourIndex must be non-null for each entry checked before a match. With no "0"
                // entry, hourlyModel stays null and the date, temperature and condition keep their
                // earlier text.
                if (hourlyList.get(i).getHourIndex().equalsIgnoreCase("0")) {
                    hourlyModel = hourlyList.get(i);
                    break;
                }
            }
            tvTodayView.setText(activity.getResources().getString(R.string.tomorrow));
            int index = 1;
            weather7DayModel = dailyModelList.get(index);
            tvToday.setTypeface(AppController.getInstance().latoRegular);
            tvTomorrow.setTypeface(AppController.getInstance().latoBold);
        } else {
            int index = 0;
            weather7DayModel = dailyModelList.get(index);
            hourlyModel = hourlyList.get(index);
            tvToday.setTypeface(AppController.getInstance().latoBold);
            tvTomorrow.setTypeface(AppController.getInstance().latoRegular);
            tvTodayView.setText(activity.getResources().getString(R.string.today));
        }

        // set data
        if (hourlyModel != null) {
            // set date
            if (!utilityClass.isNullOrEmpty(String.valueOf(hourlyModel.getTimestamp()))) {
                tvDayName.setText(utilityClass.getTimestampToDate(hourlyModel.getTimestamp().intValue()));
            }
            // temperature
            if (!utilityClass.isNullOrEmpty(String.valueOf(hourlyModel.getTemperature()))) {
                // intValue drops any fractional part before conversion, and the Celsius result is
                // rounded to zero places. The Fahrenheit branch shows the value as stored, without
                // rounding.
                if (tempUnit.equalsIgnoreCase("c")) {
                    float celTemp = utilityClass.convertToCelcious(Float.valueOf(hourlyModel.getTemperature().intValue()));
                    tvTemperature.setText(String.valueOf(utilityClass.roundFloatValue(celTemp, 0)));
                    tvTempSymbol.setText("℃");
                } else {
                    tvTemperature.setText(String.valueOf(hourlyModel.getTemperature()));
                    tvTempSymbol.setText("℉");
                }
            }

            // condition
            if (!utilityClass.isNullOrEmpty(String.valueOf(hourlyModel.getConditions()))) {
                tvCondition.setText(hourlyModel.getConditions());
            }
        }

        // daily child array
        if (weather7DayModel != null) {
            // high/low temperature
            if (!utilityClass.isNullOrEmpty(String.valueOf(weather7DayModel.getHighTemp())) && !utilityClass.isNullOrEmpty(String.valueOf(weather7DayModel.getLowTemp()))) {
                // No unit is added, for example a high of 78 and a low of 60 show "H:78 L:60".
                tvHighLowTemp.setText("H:" + weather7DayModel.getHighTemp() + " L:" + weather7DayModel.getLowTemp());
            }
            // sunrise
            if (!utilityClass.isNullOrEmpty(weather7DayModel.getSunrise())) {
                // Sunrise and sunset fall back to "-". Rain, humidity, wind and UV keep their
                // earlier text when missing, so switching between Today and Tomorrow can leave the
                // previous day's values in those fields.
                tvSunrise.setText(removeSecondFromTime(weather7DayModel.getSunrise()));
            }else {
                tvSunrise.setText("-");
            }
            // sunset
            if (!utilityClass.isNullOrEmpty(weather7DayModel.getSunset())) {
                tvSunset.setText(removeSecondFromTime(weather7DayModel.getSunset()));
            }else {
                tvSunset.setText("-");
            }
            // precipitation chance
            if (!utilityClass.isNullOrEmpty(weather7DayModel.getPrecipChance())) {
                // The percent sign is appended, so "40" shows "40%". Humidity follows the same
                // rule.
                tvRain.setText(weather7DayModel.getPrecipChance() + "%");
            }
            // humidity
            if (!utilityClass.isNullOrEmpty(weather7DayModel.getHumidity())) {
                tvHumidity.setText(weather7DayModel.getHumidity() + "%");
            }
            // windGust
            if (!utilityClass.isNullOrEmpty(weather7DayModel.getWindDirection()) && !utilityClass.isNullOrEmpty(weather7DayModel.getWindSpeed())) {
                // Direction comes first, then speed, for example "NW" and "12" give "NW 12". The
                // unit label is the separate tvMph view.
                tvWindGust.setText(weather7DayModel.getWindDirection() + " " + weather7DayModel.getWindSpeed());
            }
            // uv index
            if (!utilityClass.isNullOrEmpty(weather7DayModel.getUvIndex())) {
                tvUvIndex.setText(weather7DayModel.getUvIndex());
            }
        }
    }

    /**
     * Assumes the seconds sit at positions 5 to 7. For example, "06:45:00 AM" (11 characters)
     * loses ":00" to give "06:45 AM", then its leading zero to give "6:45 AM". Strings of 10
     * characters or fewer, such as "6:45:00 AM", come back unchanged.
     */
    private String removeSecondFromTime(String time) {
        StringBuilder itemTime = new StringBuilder(time);
        if (itemTime.length() > 10) {
            itemTime.delete(5, 8);
            // The check reads the original string. Deleting at positions 5 to 7 does not shift
            // index 0, so this is the same first character as in itemTime.
            if (String.valueOf(time.toCharArray()[0]).equalsIgnoreCase("0")) {
                // remove leading zero of the hour
                itemTime.deleteCharAt(0);
            }
        }
        return itemTime.toString();
    }
}
