/*
 * Shows a list of current-weather cards, each fetched by zip code and cached in a local database.
 * A zip can come from the launching intent, the five-character search box, a card tap, or a device
 * location that UtilityClass converts into a zip. getCurrentData fetches by zip and stamps the
 * result. setDataInDatabase then replaces any stored row for that zip, rebuilds the adapter from
 * the database and refreshes the home page fragment. setCurrentData must run before any location
 * request, because it creates the client, request and callback those paths use. The temperature
 * toggle stores the unit both in the database and in preferences.
 */
package com.zallerio.basecode.view.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.CurrentWeatherAdaptar;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.AllowLocationPermission;
import com.zallerio.basecode.interfaceCallback.CurrentWeatherClickListener;
import com.zallerio.basecode.interfaceCallback.ToggleClickListener;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GpsUtils;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.WeatherIconClass;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, location-permission callback, card listener and toggle
 * listener, which is why it is passed to the adapter for the listener arguments.
 */
@SuppressWarnings("ALL")
public class CurrentWeatherActivity extends AppCompatActivity implements View.OnClickListener, AllowLocationPermission,
        CurrentWeatherClickListener, ToggleClickListener {

    private RecyclerView recyclerView;
    private RelativeLayout mainHeader, searchLayout;
    private EditText etZipCode;
    private TextView tvAddLocation, tvClose;
    private UtilityClass utilityClass;
    private RecyclerView.LayoutManager layoutManager;
    private CurrentWeatherAdaptar currentWeatherAdaptar;
    /**
     * isGPS holds whatever a GpsUtils callback last reported. isCelcius follows the "temp_unit"
     * preference. isContinue becomes true once a live location fix has been used, which stops
     * further lookups from locationCallback.
     */
    private boolean isGPS = false, isCelcius = false, isContinue = false;
    private GpsUtils gpsUtils;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * These hold the last coordinates used for a zip lookup and stay 0.0 until a fix arrives.
     */
    private double wayLatitude = 0.0, wayLongitude = 0.0;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private CurrentWeatherModel currentWeatherModel;
    /**
     * zipCode holds the zip most recently requested from any source: intent, location or search.
     */
    private String currentDateandTime, headerColor, zipCode;
    protected WeatherIconClass weatherIconClass;
    private DataBaseHandler dataBaseHandler;
    private ArrayList<CurrentWeatherModel> weatherList;
    private WeatherDataModel weatherDataModel;
    private SimpleDateFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_weather);
        if (getIntent() != null) {
            zipCode = getIntent().getStringExtra("weather_zipcode");
            headerColor = getIntent().getStringExtra("background_color");
            // weatherDataModel is read later in setDataInDatabase, where its zip decides which
            // card is marked "FirstLaunch".
            weatherDataModel = getIntent().getParcelableExtra("weather_alert");
        }
        // Reset the background flag of the home screen
        if (!AppController.isTablet(CurrentWeatherActivity.this)) {
            HomeActivity.isAppFromBG = false;
        } else {
            com.zallerio.basecode.view.tabactivity.HomeActivity.isAppFromBG = false;
        }
        weatherIconClass = WeatherIconClass.getWeatherIconInstance(CurrentWeatherActivity.this);
        gpsUtils = new GpsUtils(this);
        utilityClass = new UtilityClass(this);
        dataBaseHandler = new DataBaseHandler(this);
        weatherList = new ArrayList<>();
        getViewId();
        // A missing or malformed background_color extra throws inside parseColor; the exception is
        // caught, and the header keeps its layout colour.
        try {
            mainHeader.setBackgroundColor(Color.parseColor(headerColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        gpsUtils.isGpsOn(isGPSEnable -> {
            // store GPS state
            isGPS = isGPSEnable;
        });
        // This must come before any getLocation or permission-result path, because it creates
        // mFusedLocationClient, locationRequest and locationCallback.
        setCurrentData();
        // Cached cards from the database are shown before any network fetch finishes.
        setAdapterData();
        if (utilityClass.checkInternetConnection() && !utilityClass.isNullOrEmpty(zipCode)) {
            // The intent's zip is fetched with isEidt false, so a successful fetch does not
            // overwrite the "zipCode" preference.
            getCurrentData(zipCode, false);
        }
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    private void getViewId() {
        mainHeader = findViewById(R.id.main_header_container);
        tvClose = findViewById(R.id.tvClose);
        recyclerView = findViewById(R.id.weatherRecyclerView);
        tvAddLocation = findViewById(R.id.tvAddLocation);
        etZipCode = findViewById(R.id.etZipCode);
        searchLayout = findViewById(R.id.searchLayout);
        tvAddLocation.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(CurrentWeatherActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        tvClose.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }



    private void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        Objects.requireNonNull(inputMethodManager).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void getCurrentData(String zipCode, boolean isEidt) {
        // The timestamp is taken when the request is sent, not when the response arrives, in
        // month/day/year 24-hour format.
        format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        currentDateandTime = format.format(new Date());
        RetrofitClientInstance.getRetrofitInstance()
                .create(RetrofitGetData.class)
                .getCurrentWeatherData(zipCode).enqueue(new Callback<CurrentWeatherModel>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<CurrentWeatherModel> call, Response<CurrentWeatherModel> response) {
                currentWeatherModel = response.body();
                // A null body, for example from a non-2xx response, is reported the same way as an
                // invalid zip.
                if (currentWeatherModel != null) {
                    etZipCode.setText("");
                    // With isEidt true, a successful fetch saves this zip as the "zipCode"
                    // preference and clears "updatedZipCode".
                    if (isEidt) {
                        SharedPreferenceHelper.setSharedPreferenceString(CurrentWeatherActivity.this, "zipCode", zipCode);
                        SharedPreferenceHelper.setSharedPreferenceString(CurrentWeatherActivity.this, "updatedZipCode", "");
                    }
                    currentWeatherModel.setCallFromPage("FromFeed");
                    currentWeatherModel.setCurrentTime(currentDateandTime);
                    currentWeatherModel.setZipCode(zipCode);
                    // The city is rewritten before storing. For example, city "Springfield" and
                    // state "IL" become "Springfield, IL".
                    currentWeatherModel.setCity(currentWeatherModel.getCity() + ", " + currentWeatherModel.getState());
                    setDataInDatabase(currentWeatherModel);
                    // The adapter is recreated inside setDataInDatabase via setAdapterData.
                    currentWeatherAdaptar.notifyDataSetChanged();
                } else {
                    Toast.makeText(CurrentWeatherActivity.this, "Please enter a valid zip code.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CurrentWeatherModel> call, Throwable t) {
                // A network failure shows the same message as an unknown zip.
                Toast.makeText(CurrentWeatherActivity.this, "Please enter a valid zip code.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A stored row for the zip is deleted before the insert, so a re-fetch replaces the old card
     * instead of adding a second one. The card is marked "FirstLaunch" when its zip matches the
     * intent model's zip, ignoring case. For example, alert zip "10001" with fetched "10001" gives
     * "FirstLaunch", while fetched "90210" gives "Other". An empty alert zip also gives "Other".
     */
    private void setDataInDatabase(CurrentWeatherModel currentWeatherModel) {
        // The lookup and the delete both use the model's zip, which was set in onResponse.
        if (dataBaseHandler.isZipcodeAvailable(currentWeatherModel.getZipCode())) {
            dataBaseHandler.deleteWeatherData(currentWeatherModel.getZipCode());
            if (!utilityClass.isNullOrEmpty(weatherDataModel.getZipCode())) {
                if (weatherDataModel.getZipCode().equalsIgnoreCase(currentWeatherModel.getZipCode())) {
                    currentWeatherModel.setFirstLaunch("FirstLaunch");
                } else {
                    currentWeatherModel.setFirstLaunch("Other");
                }
            } else {
                currentWeatherModel.setFirstLaunch("Other");
            }
            dataBaseHandler.insertCurrentWeather(currentWeatherModel);
        } else {
            if (!utilityClass.isNullOrEmpty(weatherDataModel.getZipCode())) {
                if (weatherDataModel.getZipCode().equalsIgnoreCase(currentWeatherModel.getZipCode())) {
                    currentWeatherModel.setFirstLaunch("FirstLaunch");
                } else {
                    currentWeatherModel.setFirstLaunch("Other");
                }
            } else {
                currentWeatherModel.setFirstLaunch("Other");
            }
            dataBaseHandler.insertCurrentWeather(currentWeatherModel);
        }
        // The adapter is rebuilt from a fresh database read so the inserted row shows up, and then
        // the home page fragment is asked to refresh.
        setAdapterData();
        if (!AppController.isTablet(CurrentWeatherActivity.this)) {
            HomeActivity.homePageFragment.onRefresh();
        } else {
            com.zallerio.basecode.view.tabactivity.HomeActivity.homePageFragment.onRefresh();
        }
    }


    @SuppressLint("MissingPermission")
    private void setCurrentData() {
        // initialize fusedLocationProviderClient
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationRequest = LocationRequest.create();
        // Updates are requested every 5000 ms at high accuracy, but locationCallback unregisters
        // itself after the first usable fix.
        locationRequest.setInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location locations : locationResult.getLocations()) {
                    if (locations != null) {
                        // The first non-null fix is used while isContinue is false. isContinue is
                        // then set and updates are removed, so one request leads to a single
                        // fetch. The break skips the remaining fixes in the same batch.
                        if (!isContinue) {
                            wayLatitude = locations.getLatitude();
                            wayLongitude = locations.getLongitude();
                            // UtilityClass turns the coordinates into the zip that is then fetched
                            // and saved to preferences.
                            zipCode = utilityClass.getZipCode(wayLatitude, wayLongitude);
                            if (utilityClass.checkInternetConnection()) {
                                getCurrentData(zipCode, true);
                            }
                            if (mFusedLocationClient != null) {
                                isContinue = true;
                                mFusedLocationClient.removeLocationUpdates(locationCallback);
                            }
                            break;
                        }
                    }
                }
            }
        };

    }

    @SuppressLint("MissingPermission")
    private void getLocation() {
        // Permission is requested only when neither fine nor coarse location is granted. The
        // answer arrives in onRequestPermissionsResult with code 1000.
        if (ActivityCompat.checkSelfPermission(CurrentWeatherActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(CurrentWeatherActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CurrentWeatherActivity.this, new
                    String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
        } else {
            // A cached last location is used when one exists. A null result falls back to live
            // updates delivered through locationCallback.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(CurrentWeatherActivity.this, location -> {
                if (location != null) {
                    wayLatitude = location.getLatitude();
                    wayLongitude = location.getLongitude();
                    zipCode = utilityClass.getZipCode(wayLatitude, wayLongitude);
                    if (utilityClass.checkInternetConnection()) {
                        getCurrentData(zipCode, true);
                    }
                } else {
                    mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                }
            });
        }
        // Runs immediately, before the asynchronous location result.
        currentWeatherAdaptar.notifyDataSetChanged();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 1000 matches the request code passed to requestPermissions in getLocation.
            case 1000: {
                // Only the first result is checked, which corresponds to ACCESS_FINE_LOCATION, the
                // first permission requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After grant, a cached location drives the zip lookup and fetch; otherwise a
                    // fresh fix arrives through locationCallback.
                    mFusedLocationClient.getLastLocation().addOnSuccessListener(CurrentWeatherActivity.this, location -> {
                        if (location != null) {
                            wayLatitude = location.getLatitude();
                            wayLongitude = location.getLongitude();
                            zipCode = utilityClass.getZipCode(wayLatitude, wayLongitude);
                            if (utilityClass.checkInternetConnection()) {
                                getCurrentData(zipCode, true);
                            }
                        } else {
                            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                        }
                    });
                } else {
                    // On denial nothing is fetched, and the list keeps showing its cached cards.
                    Toast.makeText(CurrentWeatherActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 with RESULT_OK is treated as GPS switched on. isContinue is cleared so
        // the next fix is used. setCurrentData only rebuilds the location client and callback; a
        // fetch starts when a location request is next made.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //.......................GPS code................
                case 1001:
                    isGPS = true;
                    isContinue = false;
                    setCurrentData();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvClose:
                onBackPressed();
                break;
            case R.id.searchLayout:
                // Only the length is checked here. For example, "12345" is fetched, while "1234"
                // shows the toast.
                if (etZipCode.getText().toString().length() == 5) {
                    zipCode = etZipCode.getText().toString();
                    // isEidt true means a successful search also becomes the saved "zipCode"
                    // preference.
                    getCurrentData(zipCode, true);
                    hideKeyboard(v);
                } else {
                    Toast.makeText(CurrentWeatherActivity.this, "Please enter a valid zip code.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Each call builds a new adapter from the database and replaces the one on the RecyclerView.
     * Any reference to the earlier adapter then points to one that is no longer shown.
     */
    private void setAdapterData() {
        gpsUtils.isGpsOn(isGPSEnable -> {
            // store GPS state
            isGPS = isGPSEnable;
        });
        weatherList = new ArrayList<>();
        // weatherList is filled from one database read, while the adapter gets its list from a
        // second read.
        weatherList.addAll(dataBaseHandler.getCurrentWeatherData());
        // Any stored unit other than "c", ignoring case, counts as Fahrenheit, and so does the
        // empty default.
        if (SharedPreferenceHelper.getSharedPreferenceString(CurrentWeatherActivity.this, "temp_unit", "").equalsIgnoreCase("c")) {
            isCelcius = true;
        } else {
            isCelcius = false;
        }
        currentWeatherAdaptar = new CurrentWeatherAdaptar(CurrentWeatherActivity.this, dataBaseHandler.getCurrentWeatherData(), weatherIconClass, isCelcius, utilityClass, CurrentWeatherActivity.this, CurrentWeatherActivity.this, CurrentWeatherActivity.this);
        recyclerView.setAdapter(currentWeatherAdaptar);
    }

    /**
     * isContinue is cleared so the next live fix triggers a fetch. getLocation runs on both
     * branches; the else branch first asks GpsUtils to turn GPS on.
     */
    @Override
    public void allowPermission() {
        gpsUtils.isGpsOn(isGPSEnable -> {
            // store GPS state
            isGPS = isGPSEnable;
        });
        isContinue = false;
        if (isGPS && (ActivityCompat.checkSelfPermission(CurrentWeatherActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(CurrentWeatherActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            getLocation();
        } else {
            gpsUtils.turnGPSOn(isGPSEnable -> {
                // store GPS state
                isGPS = isGPSEnable;
            });
            getLocation();
        }
    }

    @Override
    public void WeatherCardClicked(CurrentWeatherModel currentWeatherModel, String clicked) {
        // "CardClick" re-fetches the card's zip and refreshes its stored row. Any other value
        // deletes that zip's card.
        if (clicked.equalsIgnoreCase("CardClick")) {
            if (utilityClass.checkInternetConnection()) {
                getCurrentData(currentWeatherModel.getZipCode(), true);
            }
        } else {
            try {
                // After the delete, the list is read again from the database and pushed into the
                // current adapter, so only the remaining cards stay visible.
                if (dataBaseHandler.isZipcodeAvailable(currentWeatherModel.getZipCode())) {
                    dataBaseHandler.deleteWeatherData(currentWeatherModel.getZipCode());
                    weatherList = new ArrayList<>();
                    weatherList.addAll(dataBaseHandler.getCurrentWeatherData());
                    currentWeatherAdaptar.updateWeatherList(weatherList);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void toggleButtonClicked(ToggleButton toggleButton) {
        try {
            // Unchecked means Fahrenheit, stored as "0" in the database and "f" in preferences.
            // Checked means Celsius, stored as "1" and "c". setAdapterData reads the preference
            // back.
            if (!toggleButton.isChecked()) {
                isCelcius=false;
                dataBaseHandler.updateTemp("0");
                SharedPreferenceHelper.setSharedPreferenceString(CurrentWeatherActivity.this, "temp_unit", "f");
            } else {
                isCelcius=true;
                dataBaseHandler.updateTemp("1");
                SharedPreferenceHelper.setSharedPreferenceString(CurrentWeatherActivity.this, "temp_unit", "c");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter switches units even if one of the storage calls above threw.
        currentWeatherAdaptar.updateTemperature(isCelcius);
        currentWeatherAdaptar.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        try {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("weather_refresh", "current_weather_refresh");
            // Result code 500 with weather_refresh set to "current_weather_refresh" is attached
            // before super.onBackPressed finishes the activity, so the caller receives it.
            setResult(500, returnIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
        finish();
    }
}
