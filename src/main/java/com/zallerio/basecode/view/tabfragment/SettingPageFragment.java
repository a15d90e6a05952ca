/*
 * Builds the settings screen from models handed over by a static factory and lets the user pick
 * how often data is refreshed, switch the temperature unit, save a zip code, open notification
 * settings and, after four quick taps on the profile area, choose a profile version. The refresh
 * interval goes into DataBaseHandler from three places: preset row clicks, the manual-entry text
 * watcher and setTextInEditBox. The unit toggle writes through changeTemperature. While the
 * fragment is resumed, a local broadcast receiver shows a push-notification dialog. The dialog's
 * button callbacks then open the article or its URL and send analytics. The factory must set the
 * fields before onCreateView runs, because that method reads them directly.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.VersionAdapter;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.ProfileVersionResponse;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.TopicModal;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.activities.CurrentWeatherActivity;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;

/**
 * Handles clicks on the refresh rows, the customize row, the search box and the back image through
 * onClick, and receives the push dialog's buttons through DialogButtonPressResponse. The models
 * arrive through fields set in newInstance rather than an arguments Bundle, so an instance built
 * with the plain constructor has them all null.
 */
public class SettingPageFragment extends Fragment implements View.OnClickListener, DialogButtonPressResponse {

    /**
     * Holds the manual refresh interval in minutes as digits. It stays non-focusable until
     * touched, and its watcher persists each change.
     */
    public EditText editTextManually;
    /**
     * Prefilled from the saved "zipCode" preference. Its text is stored only when the search box
     * is clicked.
     */
    public EditText editTextZipCode;
    /**
     * Supplies the header and background colours and the text-colour mode. Parse or null failures
     * on it are caught and replaced with default colours.
     */
    private SetUpModel setUpModel;
    private ImageView ivBackImgTop;
    private RelativeLayout headerContainer, rrSearch, rrToggle;
    private RelativeLayout settingPageLayout;
    private ImageView imageView15min, imageView30min, imageViewHourly, checkboxManually;
    private TextView tvTempChange, manuallyText;
    private RelativeLayout rrZipCode;
    /**
     * Both topic lists are only passed on to NotificationSettingFragment when the notification row
     * is clicked.
     */
    private ArrayList<NotificationTopicModel> notificationTopicList;
    private ArrayList<TopicModal> topicModalArrayList;
    private UtilityClass utilityClass;
    /**
     * Built in onCreateView and registered in onResume, so onResume must always run after
     * onCreateView.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Set by the first factory and replaced by every broadcast this fragment receives. The dialog
     * callbacks read whichever asset arrived last.
     */
    private NewAssetModel newAssetModel;
    private WeatherDataModel weatherDataModel;
    /**
     * Every text view here is recoloured by changeTextViewColor, so the list has to be filled
     * before that call.
     */
    private ArrayList<TextView> tvList;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private DataBaseHandler dataBaseHandler;
    private LinearLayout llCustomizeYourWeather, profileLayout;
    /**
     * Notified after a non-empty zip code is stored, so the host can react to the new location.
     */
    private SettingZipcodeListener settingZipcodeListener;
    private LinearLayout temperatureUnitLayout;
    /**
     * Set only by the first factory. showProfileDialog reads it and marks one result active.
     */
    private ProfileVersionResponse profileVersionResponse;
    /**
     * Refresh interval in minutes. It starts at 10 and is overwritten from the database, by row
     * clicks and by typing.
     */
    private int fetchNewDataAfter = 10;
    /**
     * Request code handed to showNotificationDialog. The dialog callbacks compare against it so
     * they act only on the push dialog.
     */
    private final int NOTIFICATION_RECEIVE_DIALOG = 2;

    /**
     * Copies every model and the listener into the new instance's fields.
     */
    public static SettingPageFragment newInstance(SetUpModel setUpModel, NewAssetModel newAssetModel, WeatherDataModel weatherDataModel, ArrayList<NotificationTopicModel> notificationTopicModels, ArrayList<TopicModal> topicModalArrayList,
                                                  SettingZipcodeListener settingZipcodeListener, ProfileVersionResponse profileVersionResponse) {

        SettingPageFragment settingPageFragment = new SettingPageFragment();
        settingPageFragment.setUpModel = setUpModel;
        settingPageFragment.newAssetModel = newAssetModel;
        settingPageFragment.weatherDataModel = weatherDataModel;
        settingPageFragment.notificationTopicList = notificationTopicModels;
        settingPageFragment.topicModalArrayList = topicModalArrayList;
        settingPageFragment.settingZipcodeListener = settingZipcodeListener;
        settingPageFragment.profileVersionResponse = profileVersionResponse;
        return settingPageFragment;
    }

    /**
     * Leaves newAssetModel, topicModalArrayList and profileVersionResponse null. newAssetModel is
     * filled in later if a push broadcast arrives.
     */
    public static SettingPageFragment newInstance(SetUpModel setUpModel, WeatherDataModel weatherDataModel, ArrayList<NotificationTopicModel> notificationTopicModels, SettingZipcodeListener settingZipcodeListener) {
        SettingPageFragment settingPageFragment = new SettingPageFragment();
        settingPageFragment.setUpModel = setUpModel;
        settingPageFragment.weatherDataModel = weatherDataModel;
        settingPageFragment.notificationTopicList = notificationTopicModels;
        settingPageFragment.settingZipcodeListener = settingZipcodeListener;
        return settingPageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        final View view = inflater.inflate(R.layout.setting_page_layout, container, false);
        utilityClass = new UtilityClass(getActivity());
        googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
        HomeActivity.isAppFromBG = false;

        // An analytics failure is caught here so the screen still builds.
        try {
            utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, "Settings");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hides the host's weather header and logo and shows its back and home icons. The cast
        // assumes the host is HomeActivity.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).llHeaderWeatherContainer.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).ivHeaderLogo.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).ivBackImgTop.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).ivHomeIcon.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).isFromActivity = false;
        }

        dataBaseHandler = new DataBaseHandler(getActivity());
        ToggleButton toggleTempChange = view.findViewById(R.id.toggalTempChange);
        headerContainer = view.findViewById(R.id.ll_top);
        settingPageLayout = view.findViewById(R.id.rrSettingPage);

        ivBackImgTop = view.findViewById(R.id.ivBackImgTop);
        ivBackImgTop.setOnClickListener(this);


        TextView tvNotificationSettings = view.findViewById(R.id.tvNotificationSettings);
        TextView tvCustomizeYourWeather = view.findViewById(R.id.tvCustomizeYourWeather);
        TextView tvZipCode = view.findViewById(R.id.tvZipCode);
        TextView tvTemprature = view.findViewById(R.id.tvTemprature);
        TextView tvFetchNewData = view.findViewById(R.id.tvFetchNewData);

        rrSearch = view.findViewById(R.id.rlSearch);
        rrSearch.setOnClickListener(this);
        manuallyText = view.findViewById(R.id.manualy_text);
        tvTempChange = view.findViewById(R.id.tvTempChange);
        imageView15min = view.findViewById(R.id.checkbox15min);
        imageView30min = view.findViewById(R.id.checkbox30min);
        imageViewHourly = view.findViewById(R.id.checkboxHourly);
        checkboxManually = view.findViewById(R.id.checkboxManualy);
        rrZipCode = view.findViewById(R.id.rrZipCode);
        rrToggle = view.findViewById(R.id.rrToggle);
        llCustomizeYourWeather = view.findViewById(R.id.llCustomizeYourWeather);
        temperatureUnitLayout = view.findViewById(R.id.temperatureUnitLayout);
        profileLayout = view.findViewById(R.id.profileLayout);

        TextView tvEvery15 = view.findViewById(R.id.tvEvery15);
        TextView tvEvery30 = view.findViewById(R.id.tvEvery30);
        TextView tvHourly = view.findViewById(R.id.tvHourly);
        TextView tvManualy = view.findViewById(R.id.tvManualy);

        editTextManually = view.findViewById(R.id.editTextManually);
        editTextZipCode = view.findViewById(R.id.editTextZipCode);
        try {
            // The weather rows appear only when the config display value equals "true", ignoring
            // case. A null weather model hides them. A null config value throws, which the catch
            // below also turns into hidden rows. The zip-code row is hidden on every path.
            if (weatherDataModel != null && !weatherDataModel.getConfigDisplay().equalsIgnoreCase("null") && weatherDataModel.getConfigDisplay().equalsIgnoreCase("true")) {
                llCustomizeYourWeather.setVisibility(View.VISIBLE);
                rrZipCode.setVisibility(View.GONE);
                temperatureUnitLayout.setVisibility(View.VISIBLE);
                rrToggle.setVisibility(View.VISIBLE);

            } else {
                llCustomizeYourWeather.setVisibility(View.GONE);
                rrZipCode.setVisibility(View.GONE);
                temperatureUnitLayout.setVisibility(View.GONE);
                rrToggle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            llCustomizeYourWeather.setVisibility(View.GONE);
            rrZipCode.setVisibility(View.GONE);
            temperatureUnitLayout.setVisibility(View.GONE);
            rrToggle.setVisibility(View.GONE);
        }


        try {
            // Color.parseColor throws on a missing or malformed colour string, and the catch then
            // falls back to the default background colour.
            headerContainer.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        } catch (Exception e) {
            e.printStackTrace();
            headerContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }

        try {
            settingPageLayout.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            settingPageLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }

        try {
            // An empty saved zip code leaves the field as the layout defines it.
            String zipCode = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), "zipCode", "");
            if (zipCode.length() > 0) {
                editTextZipCode.setText(zipCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout llNotificationSettings = view.findViewById(R.id.notificationSettings_layout);

        // Every view added here must already have been found, or changeTextViewColor stops at the
        // first null inside its catch.
        tvList = new ArrayList<>();
        tvList.add(tvNotificationSettings);
        tvList.add(tvCustomizeYourWeather);
        tvList.add(tvZipCode);
        tvList.add(tvTemprature);
        tvList.add(tvFetchNewData);
        tvList.add(manuallyText);
        tvList.add(tvTempChange);
        tvList.add(tvEvery15);
        tvList.add(tvEvery30);
        tvList.add(tvHourly);
        tvList.add(tvManualy);

        // Runs after editTextManually and every entry of tvList are assigned, since it recolours
        // all of them.
        changeTextViewColor();

        tvNotificationSettings.setTypeface(AppController.getInstance().latoRegular);
        tvCustomizeYourWeather.setTypeface(AppController.getInstance().latoRegular);
        tvZipCode.setTypeface(AppController.getInstance().latoRegular);
        tvTemprature.setTypeface(AppController.getInstance().latoRegular);
        tvFetchNewData.setTypeface(AppController.getInstance().latoRegular);

        RelativeLayout rrMain = view.findViewById(R.id.rlMainContainer);
        // Focus is off until the touch listener below turns it on, so the keyboard does not open
        // when the page first appears.
        editTextManually.setFocusable(false);

        try {
            rrMain.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            rrMain.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }

        // Action code 6 normalises the typed text through setTextInEditBox. Every action refreshes
        // the minute/minutes label. Returning false leaves the editor's default action handling in
        // place.
        editTextManually.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == 6) {
                setTextInEditBox();
            }
            displayMinuteText();
            return false;
        });

        // Returning false lets the normal touch handling still place the cursor after focus has
        // been enabled.
        editTextManually.setOnTouchListener((v, event) -> {
            editTextManually.requestFocus();  // set editText focus
            editTextManually.setFocusable(true);
            editTextManually.setFocusableInTouchMode(true);
            editTextManually.setCursorVisible(true);
            return false;
        });

        // The listener is attached before setChecked, so setChecked(true) fires changeTemperature
        // and writes the stored unit back to the database. The "temp_unit" preference is written
        // only here, each time the view is built.
        toggleTempChange.setOnCheckedChangeListener((buttonView, isChecked) -> changeTemperature(isChecked));
        if (dataBaseHandler.getTempData()) {
            toggleTempChange.setChecked(true);
            tvTempChange.setText(getString(R.string.celsius));
            SharedPreferenceHelper.setSharedPreferenceString(getActivity(), "temp_unit", "c");
        } else {
            SharedPreferenceHelper.setSharedPreferenceString(getActivity(), "temp_unit", "f");
            tvTempChange.setText(getString(R.string.fahrenheit));
            toggleTempChange.setChecked(false);
        }
        try {
            // A non-numeric stored value makes parseInt throw. The catch then skips all checkbox
            // setup, and the rows stay as the layout defines them.
            String refreshData = dataBaseHandler.getRefreshData();
            Log.e("==== ", "refreshData==from dataBaseHandler==== " + refreshData);
            fetchNewDataAfter = Integer.parseInt(refreshData);
            // Positive values are rewritten with updateRefresh, while zero or negative values go
            // through insertRefreshData.
            if (fetchNewDataAfter <= 0) {
                dataBaseHandler.insertRefreshData(fetchNewDataAfter);
            } else {
                dataBaseHandler.updateRefresh(fetchNewDataAfter);
            }
            // The text is set before the watcher is added further down, so this setText does not
            // trigger a database write.
            editTextManually.setText(refreshData);
            int position = editTextManually.getText().toString().length();
            editTextManually.setSelection(position);

            // For a stored "0", refreshData and fetchNewDataAfter switch to the default resource
            // value for the checks below, while the edit text keeps the text set above.
            if (refreshData.equalsIgnoreCase("0")) {
                refreshData = getString(R.string.defaultRefreshTime);
                fetchNewDataAfter = Integer.parseInt(refreshData);
                dataBaseHandler.insertRefreshData(fetchNewDataAfter);
            }

            // Matching is on exact strings. "15" checks the first row, "10" checks the row whose
            // image is imageView30min, and "60" checks the hourly row. Anything else, such as "45"
            // or "015", falls to the manual row with the edit text shown.
            if (refreshData.equalsIgnoreCase("15")) {
                imageView15min.setVisibility(View.VISIBLE);
                imageView15min.setImageResource(R.drawable.checkbox_checked);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);
            } else if (refreshData.equalsIgnoreCase("10")) {
                imageView30min.setVisibility(View.VISIBLE);
                imageView30min.setImageResource(R.drawable.checkbox_checked);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);
            } else if (refreshData.equalsIgnoreCase("60")) {
                imageViewHourly.setVisibility(View.VISIBLE);
                imageViewHourly.setImageResource(R.drawable.checkbox_checked);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);
            } else {
                editTextManually.setVisibility(View.VISIBLE);
                checkboxManually.setVisibility(View.VISIBLE);
                manuallyText.setVisibility(View.VISIBLE);
                checkboxManually.setImageResource(R.drawable.checkbox_checked);
            }

            // Only an exact "1" gets the singular label. For example, "45" shows "minutes".
            if (refreshData.equalsIgnoreCase("1")) {
                manuallyText.setText(R.string.minute);
            } else {
                manuallyText.setText(R.string.minutes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        LinearLayout llEvery15 = view.findViewById(R.id.layoutEvery15);
        LinearLayout llEvery30 = view.findViewById(R.id.layoutEvery30);
        LinearLayout llHourly = view.findViewById(R.id.layoutHourly);
        LinearLayout llManually = view.findViewById(R.id.layoutManually);

        tvTempChange.setTypeface(AppController.getInstance().latoRegular);
        tvEvery15.setTypeface(AppController.getInstance().latoRegular);
        tvEvery30.setTypeface(AppController.getInstance().latoRegular);
        tvHourly.setTypeface(AppController.getInstance().latoRegular);
        tvManualy.setTypeface(AppController.getInstance().latoRegular);
        manuallyText.setTypeface(AppController.getInstance().latoRegular);
        editTextManually.setTypeface(AppController.getInstance().latoRegular);

        llEvery15.setOnClickListener(this);
        llEvery30.setOnClickListener(this);
        llHourly.setOnClickListener(this);
        llManually.setOnClickListener(this);
        llCustomizeYourWeather.setOnClickListener(this);

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //extract the message
                newAssetModel = intent.getParcelableExtra("assestModel");
                String messageTitle = intent.getStringExtra(getString(R.string.messageTitle));
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("pushNotification")) {
                        utilityClass.showNotificationDialog(newAssetModel, SettingPageFragment.this, NOTIFICATION_RECEIVE_DIALOG, messageTitle);
                    }
                }
            }
        };

        // Any setText on the field (in setTextInEditBox or the manual row click) also passes
        // through this watcher and is persisted.
        editTextManually.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    // An empty field stores the default resource value. Text that does not parse,
                    // such as "99999999999", which overflows int, throws and the catch writes the
                    // default instead. Zero or negative parsed values are not written.
                    if (editTextManually.getText().toString().length() > 0) {
                        fetchNewDataAfter = Integer.parseInt(editTextManually.getText().toString());
                    } else {
                        fetchNewDataAfter = Integer.parseInt(getString(R.string.defaultRefreshTime));
                    }
                    if (fetchNewDataAfter > 0) {
                        dataBaseHandler.updateRefresh(fetchNewDataAfter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataBaseHandler.updateRefresh(Integer.parseInt(getString(R.string.defaultRefreshTime)));
                }

            }

            @Override
            public void beforeTextChanged(
                    CharSequence arg0,
                    int start,
                    int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // An empty field shows the singular label. Otherwise displayMinuteText chooses the
                // label from the parsed number.
                if (s != null && s.length() > 0) {
                    displayMinuteText();
                } else {
                    manuallyText.setText(getString(R.string.minute));
                }
            }

        });

        editTextZipCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // This watcher only logs. The zip code is saved solely by the search click in
                // onClick.
                Log.i("TAG", "afterTextChanged: under development");
            }

            @Override
            public void beforeTextChanged(
                    CharSequence arg0,
                    int start,
                    int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }

        });

        // Passes the current newAssetModel, which may be the one from the latest broadcast, along
        // with the lists from the factory.
        llNotificationSettings.setOnClickListener(v -> {
            if (getActivity() != null)
                ((HomeActivity) getActivity()).loadFragment(NotificationSettingFragment.newInstance(setUpModel, newAssetModel, notificationTopicList, topicModalArrayList, "settingPage"));
        });

        // Installed last, after profileLayout has been found above.
        openProfileView();
        return view;
    }

    private void openProfileView() {
        // Each listener instance keeps its own handler and counters, so tap state lives only as
        // long as this view.
        profileLayout.setOnTouchListener(new View.OnTouchListener() {
            Handler handler = new Handler();
            int numberOfTaps = 0;
            long lastTapTimeMs = 0;
            long touchDownMs = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Records the press start so ACTION_UP can tell a tap from a long press.
                    case MotionEvent.ACTION_DOWN:

                        touchDownMs = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Cancels any pending reset posted after the second tap, so a timely third
                        // tap keeps the running count.
                        handler.removeCallbacksAndMessages(null);

                        // A press held longer than the tap timeout is not counted, and the
                        // sequence restarts.
                        if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap
                            numberOfTaps = 0;
                            lastTapTimeMs = 0;
                            break;
                        }

                        // A tap counts toward the sequence only if it comes within the double-tap
                        // timeout of the previous tap's release. Otherwise the count restarts at
                        // 1.
                        if (numberOfTaps > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                            numberOfTaps += 1;
                        } else {
                            numberOfTaps = 1;
                        }

                        lastTapTimeMs = System.currentTimeMillis();
                        // Example: four releases, each within the double-tap timeout of the last,
                        // count 1, 2, 3, 4 and open the dialog. After the second tap, a reset is
                        // scheduled for one timeout later. The third tap's ACTION_UP cancels it.
                        // If the third tap comes too late, that reset has already cleared the
                        // counters.
                        if (numberOfTaps == 4) {
                            numberOfTaps = 0;
                            showProfileDialog();
                        } else if (numberOfTaps == 2) {
                            handler.postDelayed(() -> {
                                lastTapTimeMs = 0;
                                numberOfTaps = 0;
                            }, ViewConfiguration.getDoubleTapTimeout());
                        }
                        break;

                }

                // Consuming every event ensures the layout receives both ACTION_DOWN and ACTION_UP
                // for the whole gesture.
                return true;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Records that the settings page is the current page each time it becomes visible.
        Constants.pageType = Constants.SETTINGS_PAGE;
        // The receiver is active only between onResume and onPause, so broadcasts sent while the
        // page is paused never reach it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    private void changeTemperature(boolean isChecked) {
        // Stores "1" for Celsius and "0" for Fahrenheit through updateTemp. The "temp_unit"
        // preference is not changed here.
        if (isChecked) {
            tvTempChange.setText(getString(R.string.celsius));
            dataBaseHandler.updateTemp("1");
        } else {
            tvTempChange.setText(getString(R.string.fahrenheit));
            dataBaseHandler.updateTemp("0");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids without a case are ignored.
        switch (v.getId()) { // get  selected item id
            case R.id.layoutEvery15:
                // Each preset row sets its minutes, shows only its own checkbox, hides the manual
                // widgets and persists the value.
                fetchNewDataAfter = 15;
                imageView15min.setVisibility(View.VISIBLE);
                imageView30min.setVisibility(View.INVISIBLE);
                imageViewHourly.setVisibility(View.INVISIBLE);
                editTextManually.setVisibility(View.INVISIBLE);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);

                if (fetchNewDataAfter > 0) {
                    dataBaseHandler.updateRefresh(fetchNewDataAfter);
                }
                break;
            case R.id.layoutEvery30:
                // This row stores 10, the same value the "10" branch in onCreateView maps to
                // imageView30min.
                fetchNewDataAfter = 10;  // Default time

                imageView15min.setVisibility(View.INVISIBLE);
                imageView30min.setVisibility(View.VISIBLE);
                imageViewHourly.setVisibility(View.INVISIBLE);
                editTextManually.setVisibility(View.INVISIBLE);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);

                if (fetchNewDataAfter > 0) {
                    dataBaseHandler.updateRefresh(fetchNewDataAfter);
                }
                break;
            case R.id.layoutHourly:
                fetchNewDataAfter = 60;

                imageView15min.setVisibility(View.INVISIBLE);
                imageView30min.setVisibility(View.INVISIBLE);
                imageViewHourly.setVisibility(View.VISIBLE);
                editTextManually.setVisibility(View.INVISIBLE);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);

                if (fetchNewDataAfter > 0) {
                    dataBaseHandler.updateRefresh(fetchNewDataAfter);
                }
                break;
            case R.id.layoutManually:

                imageView15min.setVisibility(View.INVISIBLE);
                imageView30min.setVisibility(View.INVISIBLE);
                imageViewHourly.setVisibility(View.INVISIBLE);
                checkboxManually.setVisibility(View.VISIBLE);
                editTextManually.setVisibility(View.VISIBLE);
                manuallyText.setVisibility(View.VISIBLE);
                try {
                    String refreshData = dataBaseHandler.getRefreshData();
                    fetchNewDataAfter = Integer.parseInt(refreshData);
                    if (fetchNewDataAfter <= 0) {
                        dataBaseHandler.insertRefreshData(fetchNewDataAfter);
                    } else {
                        dataBaseHandler.updateRefresh(fetchNewDataAfter);
                    }
                    editTextManually.setText(refreshData);
                    int position = editTextManually.getText().toString().length();
                    editTextManually.setSelection(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llCustomizeYourWeather:
                // The row is visible only when weatherDataModel passed the check in onCreateView.
                // The activity starts it with request code 500, so the result goes to the host
                // activity's onActivityResult, not this fragment.
                Intent i = new Intent(getActivity(), CurrentWeatherActivity.class);
                i.putExtra("weather_zipcode", weatherDataModel.getZipCode());
                i.putExtra("background_color", setUpModel.getHeaderColor());
                i.putExtra("weather_alert", weatherDataModel);
                getActivity().startActivityForResult(i, 500);
                break;
            case R.id.rlSearch:
                // An empty zip code does nothing. A non-empty one is saved to preferences, copied
                // into Constants.USER_ZIP_CODE and announced to the listener, with no check on its
                // format.
                String zipCode = editTextZipCode.getText().toString();
                if (zipCode.length() > 0) {
                    try {
                        SharedPreferenceHelper.setSharedPreferenceString(getActivity(), "zipCode", zipCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (zipCode.length() > 0) {
                    Constants.USER_ZIP_CODE = zipCode;
                    if (settingZipcodeListener != null) {
                        settingZipcodeListener.settingZipcode();
                    }
                }

                break;
            default:
                break;
        }

    }

    public void showProfileDialog() {
        // Every failure in this method, such as a null response or a non-numeric saved version, is
        // caught and printed, and no dialog is shown.
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences("profileVersion", Context.MODE_PRIVATE);
            String activeVersion = prefs.getString("version", "");

            // With no saved version, the active flags keep whatever values the response already
            // had.
            if(!utilityClass.isNullOrEmpty(activeVersion) && profileVersionResponse.getProfileResults() != null && profileVersionResponse.getProfileResults().size() > 0){
                for(int i = 0; i< profileVersionResponse.getProfileResults().size(); i++){
                    // Marks only the results whose version equals the saved one as active, and all
                    // others as inactive.
                    if(profileVersionResponse.getProfileResults().get(i).getVersion() == Integer.parseInt(activeVersion)){
                        profileVersionResponse.getProfileResults().get(i).setActive(true);
                    }else {
                        profileVersionResponse.getProfileResults().get(i).setActive(false);
                    }
                }
            }

            VersionAdapter adapter = new VersionAdapter(getActivity(), profileVersionResponse.getProfileResults());
            // Choosing the active entry does nothing and the dialog stays open. Choosing another
            // entry saves its version, dismisses the dialog and ends the process.
            DialogPlus dialog = DialogPlus.newDialog(getActivity()).setAdapter(adapter).setOnItemClickListener((dialog1, item, view, position) -> {
                if (!profileVersionResponse.getProfileResults().get(position).getActive()) {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("profileVersion", Context.MODE_PRIVATE).edit();
                    editor.putString("version", profileVersionResponse.getProfileResults().get(position).getVersion() + "");
                    // commit writes synchronously, so the version is on disk before System.exit
                    // stops the process. An asynchronous apply could be lost.
                    editor.commit();
                    dialog1.dismiss();
                    System.exit(0);
                }
            }).setExpanded(false).setGravity(Gravity.CENTER).create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // strip all leading zeros
    private String checkZero(String str) {
        // Examples: "0015" becomes "15", and "000" becomes "".
        while (str.length() > 0 && str.charAt(0) == '0') {
            str = str.substring(1, str.length());
        }
        return str;
    }

    private void displayMinuteText() {
        try {
            // An empty field leaves the label unchanged. Text that is not a number is ignored
            // through the caught NumberFormatException.
            if (editTextManually.getText() != null && editTextManually.getText().toString().length() > 0) {
                // Only values above 1 get the plural label. So "1", "0" and negative numbers show
                // "minute".
                if (Integer.valueOf(editTextManually.getText().toString()) > 1) {
                    manuallyText.setText(getString(R.string.minutes));
                } else {
                    manuallyText.setText(getString(R.string.minute));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    // set text in edit box
    public void setTextInEditBox() {
        // Every setText below passes through the text watcher, which persists the resulting
        // number. Then the cursor is hidden.
        try {
            // if editText is not null
            if (editTextManually != null) {
                String refreshData = dataBaseHandler.getRefreshData();

                // keep the typed value without leading zeros unless it is empty or only zeros
                if (editTextManually.getText() != null && !editTextManually.getText().toString().equals("0") && editTextManually.getText().toString().length() > 0 && !checkZero(editTextManually.getText().toString()).equalsIgnoreCase("")) {
                    editTextManually.setText(checkZero(editTextManually.getText().toString()));
                } else if (refreshData.length() > 0) {
                    editTextManually.setText(refreshData);
                } else {
                    editTextManually.setText(getResources().getString(R.string.defaultRefreshTime));
                }
                editTextManually.setSelected(false);
                editTextManually.setCursorVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while reading or setting the text stores the default interval.
            dataBaseHandler.updateRefresh(Integer.parseInt(getString(R.string.defaultRefreshTime)));
        }
    }
    // change text view Color based on setting text color
    private void changeTextViewColor() {
        try {
            int textColor;
            // A null setUpModel or any mode other than "light" selects the dark text colour. A
            // null mode string throws, and the catch leaves the colours unchanged.
            if (setUpModel != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                textColor = R.color.applicationLightTextColor;
            } else {
                textColor = R.color.applicationDarkTextColor;
            }
            editTextManually.setTextColor(ContextCompat.getColor(getActivity(), textColor));
            for (int i = 0; i < tvList.size(); i++) {
                tvList.get(i).setTextColor(ContextCompat.getColor(getActivity(), textColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int requestCode) {
        // The dialog is dismissed before the request code is checked, so any dialog using this
        // callback closes.
        dialog.dismiss();
        if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {
            try {
                // An asset whose uuid is longer than one character opens ArticleDetailPage with
                // both models and finishes the host activity. Otherwise its URL is opened with
                // ACTION_VIEW, and if nothing can handle it, the exception is caught.
                if (newAssetModel.getUuid() != null && newAssetModel.getUuid().length() > 1) {
                    Intent i = new Intent(getActivity(), ArticleDetailPage.class);
                    i.putExtra("assestModel", newAssetModel);
                    i.putExtra("setUpModel", setUpModel);
                    startActivity(i);
                    getActivity().finish();
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newAssetModel.getUrl())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The "open" event is sent after either branch, even when starting the activity failed
            // inside the try.
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", newAssetModel.getTitle());
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int requestCode) {
        // Records a "dismiss" event only for the push dialog's request code.
        dialog.dismiss();
        if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "dismiss", newAssetModel.getTitle());
        }
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int requestCode) {
    // Dismisses only, for any request code.
    dialog.dismiss();
    }
}
