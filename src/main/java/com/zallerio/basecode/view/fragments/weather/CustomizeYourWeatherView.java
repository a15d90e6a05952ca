/*
 * Builds a static customize-weather card that makes no network request. `getView` hides the
 * progress bar at once and shows a single row through `MyAdapter`. `initializeObject` sets the
 * title plus the location row's colours, visibility and tap target. The row's button opens either
 * the weather web page through `openDetailPage` or the native weather screen. `openDetailPage`
 * builds the page URL from a freshly resolved zip code and launches the article detail page with
 * request code 5333.
 */
package com.zallerio.basecode.view.fragments.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.activities.CurrentWeatherActivity;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;

import java.util.ArrayList;

public class CustomizeYourWeatherView extends WeatherCardBaseClass {
    private GoogleAnalyticsMethods googleAnalyticsMethods;

    /**
     * Title shown on the card and passed to the detail page. It falls back to the fixed text
     * "Customize Your Weather" when the block has none.
     */
    private String tittle;

    public CustomizeYourWeatherView(Activity activity, BlocksModel assestModel, WeatherHolder view, int position, SetUpModel setUpModel, WeatherDataModel weatherDataModels, ArrayList<NotificationTopicModel> notificationList, SettingZipcodeListener settingZipcodeListener) {
        super(activity, assestModel, view, position, setUpModel, weatherDataModels, notificationList, settingZipcodeListener);
    }


    public View getView() {
        super.getView();
        initializeObject();
        // Nothing is loaded, so the progress bar from the base layout is hidden right away.
        progressBar.setVisibility(View.GONE);
        // The adapter always has exactly one row, and all of that row's setup happens in the
        // holder constructor.
        recyclerView.setAdapter(new MyAdapter());
        return view;
    }

    void initializeObject() {
        super.initializeObject();
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        if (!utilityClass.isNullOrEmpty(assestModel.getTitle())) {
            tvTitle.setText(assestModel.getTitle());
            tittle = assestModel.getTitle();
        } else {
            tvTitle.setText("Customize Your Weather");
            tittle = "Customize Your Weather";
        }

        ImageView ivLocationIcon = view.findViewById(R.id.locationIcon);
        TextView tvCityName = view.findViewById(R.id.tvCityName);
        // The label text is set before the package check, so it is filled whether or not the next
        // step hides it.
        tvCityName.setText(activity.getString(R.string.location));
        try {
            // When the package check passes, the label is hidden and the icon becomes `triple_dot`
            // at 30dp wide, e.g. 90 px at density 3.0.
            if (utilityClass.checkPackageName(activity.getPackageName())) {
                tvCityName.setVisibility(View.GONE);
                ivLocationIcon.setImageResource(R.drawable.triple_dot);
                ivLocationIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
                ivLocationIcon.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only "light", in any case, picks the light colour for title, label and icon; every
            // other value, null included, uses the dark title colour. A thrown exception leaves
            // the layout's colours in place.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor())
                    && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                tvCityName.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                ivLocationIcon.setColorFilter(activity.getResources().getColor(R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                tvCityName.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                ivLocationIcon.setColorFilter(activity.getResources().getColor(R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With the package check passing and a weather page URL set, the row opens the web page.
        // Otherwise it starts `CurrentWeatherActivity` with request code 500.
        LinearLayout locationLayout = view.findViewById(R.id.locationLayout);
        // With checkPackageName true and a weather page URL configured the row opens the weather
        // page; otherwise it opens the native weather screen with request code 500.
        locationLayout.setOnClickListener(view -> {
            if (utilityClass.checkPackageName(activity.getPackageName())
                    && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
                openDetailPage();
            } else {
                Intent intent = new Intent(activity, CurrentWeatherActivity.class);
                intent.putExtra("weather_zipcode", zipCode);
                intent.putExtra("background_color", setUpModel.getHeaderColor());
                intent.putExtra("weather_alert", weatherDataModels);
                activity.startActivityForResult(intent, 500);
            }
        });

        // Visible when the weather page can be opened or when `configDisplay` is "true"; otherwise
        // gone, with the listener still attached.
        if (utilityClass.checkPackageName(activity.getPackageName())
                && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
            locationLayout.setVisibility(View.VISIBLE);
        } else if (!utilityClass.isNullOrEmpty(weatherDataModels.getConfigDisplay()) && weatherDataModels.getConfigDisplay().equalsIgnoreCase("true")) {
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }
    }


    /**
     * If the zip lookup throws, the URL is built with an empty zip code rather than the `zipCode`
     * field.
     */
    private void openDetailPage() {
        String zipCode = "";
        try {
            zipCode = utilityClass.getUpdatedZipCode(activity, assestModel, weatherDataModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (activity != null) {
                String weatherPageUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), zipCode);
                // Sets the shared static page type to 6 and logs a `weather_card` analytics event
                // with the block style before launching.
                Constants.pageType = 6;
                googleAnalyticsMethods.googleAnalyticsEvents("weather", "weather_card", assestModel.getStyle());
                NewAssetModel getAsset = new NewAssetModel();
                getAsset.setUrl(weatherPageUrl);
                getAsset.setTitle(tittle);
                getAsset.setType("");
                if (!AppController.isTablet(activity)) {
                    Intent intent = new Intent(activity, ArticleDetailPage.class);
                    intent.putExtra("assestModel", getAsset);
                    intent.putExtra("setUpModel", setUpModel);
                    activity.startActivityForResult(intent, 5333);
                } else {
                    Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                    intent.putExtra("assestModel", getAsset);
                    intent.putExtra("setUpModel", setUpModel);
                    activity.startActivityForResult(intent, 5333);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter for the single customize row. It reads outer card fields such as `activity`,
     * `setUpModel`, `assestModel` and `zipCode`.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(activity).inflate(R.layout.customize_card_item, viewGroup, false);
            return new MyViewHolder(view);
        }

        /**
         * Empty because the single row is fully set up when its holder is created, and nothing in
         * it depends on position.
         */
        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull MyAdapter.MyViewHolder myViewHolder, int i) {

        }

        @Override
        public int getItemCount() {
            // Fixed at one row, independent of any data.
            return 1;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private MyViewHolder(View itemView) {
                super(itemView);

                TextView tvCustomizeYourWeather = itemView.findViewById(R.id.tvCustomizeYourWeather);
                ImageView ivLocationIcon = itemView.findViewById(R.id.ivLocationIcon);
                RelativeLayout rLContainer_customize = itemView.findViewById(R.id.rLContainer_customize);
                ImageView ivCustomizeWeatherBtn = itemView.findViewById(R.id.ivCustomizeWeatherBtn);

                // The button opens the web page only when the package check passes and a weather
                // page URL exists. Every other case starts `CurrentWeatherActivity` with request
                // code 500, passing `zipCode`, the header colour and the weather data.
                ivCustomizeWeatherBtn.setOnClickListener(view -> {
                    if (utilityClass.checkPackageName(activity.getPackageName())) {
                        if (!utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
                            openDetailPage();
                        } else {
                            Intent intent = new Intent(activity, CurrentWeatherActivity.class);
                            intent.putExtra("weather_zipcode", zipCode);
                            intent.putExtra("background_color", setUpModel.getHeaderColor());
                            intent.putExtra("weather_alert", weatherDataModels);
                            activity.startActivityForResult(intent, 500);
                        }

                    } else {
                        Intent intent = new Intent(activity, CurrentWeatherActivity.class);
                        intent.putExtra("weather_zipcode", zipCode);
                        intent.putExtra("background_color", setUpModel.getHeaderColor());
                        intent.putExtra("weather_alert", weatherDataModels);
                        activity.startActivityForResult(intent, 500);
                    }

                });

                // Block colours are parsed as colour strings such as "#FF0000". An invalid or null
                // value throws, is caught and leaves the layout's own colour. Each colour has its
                // own try, so one bad value does not block the other.
                try {
                    tvCustomizeYourWeather.setTextColor(Color.parseColor(assestModel.getTextColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    rLContainer_customize.setBackgroundColor(Color.parseColor(assestModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
