/*
 * Builds the settings screen inside HomeActivity, where the user picks a data-refresh interval in
 * minutes, a temperature unit and a weather zip code, and can open notification settings or
 * weather customization. onCreateView inflates the layout, applies colours from SetUpModel and
 * restores saved choices from DataBaseHandler and shared preferences. Each later change is written
 * back at once: interval choices through onClick and the edit-box TextWatcher, the unit through
 * changeTemperature, the zip code through the search row. A push-notification receiver is
 * registered only between onResume and onPause, and its dialog is answered through the
 * DialogButtonPressResponse callbacks. Four quick taps on the profile row open a version picker
 * whose choice is saved before the process exits.
 */
package com.zallerio.basecode.view.fragments;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.CurrentWeatherActivity;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;

/**
 * This fragment is used to show notification setting and customize your weather data
 */

public class SettingPageFragment extends Fragment implements View.OnClickListener, DialogButtonPressResponse {


    /**
     * Checkbox images for the refresh-interval rows; onClick makes exactly one of them visible for
     * the preset rows.
     */
    private ImageView imageView15min, imageView30min, imageViewHourly, checkboxManually, ivBackImgTop;
    private RelativeLayout headerContainer, settingPageLayout, rlSearch, rrToggle, rrZipCode;
    private TextView tvTempChange;
    /**
     * Free-form refresh interval in minutes; every text change is parsed and saved by the
     * TextWatcher in onCreateView.
     */
    public EditText editTextManually;
    private TextView manuallyText;

    /**
     * fetchNewDataAfter variable is used to detect user want to fetch new data after given time.
     */
    private int fetchNewDataAfter = 10;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private NewAssetModel newAssetModel;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private ArrayList<TopicModal> topicModalArrayList;
    private ArrayList<NotificationTopicModel> notificationTopicList;
    private SetUpModel setUpModel;
    private ArrayList<TextView> tvList;
    private LinearLayout llCustomizeYourWeather, temperatureUnitLayout,profileLayout;
    private WeatherDataModel weatherDataModel;
    /**
     * Zip-code input; its value is saved and sent on only when the rlSearch row is clicked, not on
     * each edit.
     */
    public EditText editTextZipCode;
    private SettingZipcodeListener settingZipcodeListener;
    private ProfileVersionResponse profileVersionResponse;

    /**
     * Created in onCreateView, registered in onResume and unregistered in onPause, so
     * notifications are shown only while this page is in front.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Dialog id passed to showNotificationDialog and compared in the dialog button callbacks to
     * tell this dialog from others.
     */
    private final int NOTIFICATION_RECEIVE_DIALOG = 2;


    /**
     * this newInstance method is used getting all reference passing from homeActivity(Main Activity)
     */
    public static SettingPageFragment newInstance(SetUpModel setUpModel, NewAssetModel newAssetModel,
                                                  WeatherDataModel weatherDataModel,
                                                  ArrayList<NotificationTopicModel> notificationTopicList,
                                                  ArrayList<TopicModal> topicModalArrayList, SettingZipcodeListener settingZipcodeListener, ProfileVersionResponse profileVersionResponse) {
        // The models are stored in fields directly, not in an arguments Bundle, so they exist only
        // on the instance built here.
        SettingPageFragment settingPageFragment = new SettingPageFragment();
        settingPageFragment.setUpModel = setUpModel;
        settingPageFragment.newAssetModel = newAssetModel;
        settingPageFragment.weatherDataModel = weatherDataModel;
        settingPageFragment.notificationTopicList = notificationTopicList;
        settingPageFragment.topicModalArrayList = topicModalArrayList;
        settingPageFragment.settingZipcodeListener = settingZipcodeListener;
        settingPageFragment.profileVersionResponse = profileVersionResponse;
        return settingPageFragment;
    }

    /**
     * Shorter form: newAssetModel, topicModalArrayList and profileVersionResponse stay null on the
     * instance it returns.
     */
    public static SettingPageFragment newInstance(SetUpModel setUpModel,
                                                  WeatherDataModel weatherDataModel, ArrayList<NotificationTopicModel> notificationTopicList, SettingZipcodeListener settingZipcodeListener) {
        SettingPageFragment settingPageFragment = new SettingPageFragment();
        settingPageFragment.setUpModel = setUpModel;
        settingPageFragment.weatherDataModel = weatherDataModel;
        settingPageFragment.notificationTopicList = notificationTopicList;
        settingPageFragment.settingZipcodeListener = settingZipcodeListener;
        return settingPageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and data are set up in a fixed order: colours need tvList filled first, and the
        // toggle listener is attached before the saved unit is restored.
        View view = inflater.inflate(R.layout.setting_page_layout, container, false);

        utilityClass = new UtilityClass(getLifecycleActivity());
        googleAnalyticsMethods = new GoogleAnalyticsMethods(getLifecycleActivity());
        // Both the analytics call and the header changes run on each view creation, so returning
        // to this page resets the shared HomeActivity header.
        HomeActivity.isAppFromBG = false;

        try {
            utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, "Settings");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the weather and logo parts of the shared HomeActivity header and shows the back
        // and home icons; the cast requires the host to be HomeActivity.
        if (getLifecycleActivity() != null) {
            ((HomeActivity) getLifecycleActivity()).llHeaderWeatherContainer.setVisibility(View.GONE);
            ((HomeActivity) getLifecycleActivity()).ivHeaderLogo.setVisibility(View.GONE);
            ((HomeActivity) getLifecycleActivity()).ivBackImgTop.setVisibility(View.VISIBLE);
            ((HomeActivity) getLifecycleActivity()).ivHomeIcon.setVisibility(View.VISIBLE);
            ((HomeActivity) getLifecycleActivity()).isFromActivity = false;
        }
        // All refresh-interval and temperature reads and writes on this page go through this one
        // handler.
        dataBaseHandler = new DataBaseHandler(getLifecycleActivity());
        ToggleButton toggalTempChange = (ToggleButton) view.findViewById(R.id.toggalTempChange);
        headerContainer = (RelativeLayout) view.findViewById(R.id.ll_top);
        settingPageLayout = (RelativeLayout) view.findViewById(R.id.rrSettingPage);
        ivBackImgTop = (ImageView) view.findViewById(R.id.ivBackImgTop);
        ivBackImgTop.setOnClickListener(this);
        TextView tvNotificationSettings = (TextView) view.findViewById(R.id.tvNotificationSettings);
        TextView tvCustomizeYourWeather = (TextView) view.findViewById(R.id.tvCustomizeYourWeather);
        TextView tvZipCode = (TextView) view.findViewById(R.id.tvZipCode);
        TextView tvTemprature = (TextView) view.findViewById(R.id.tvTemprature);
        TextView tvFetchNewData = (TextView) view.findViewById(R.id.tvFetchNewData);
        rlSearch = (RelativeLayout) view.findViewById(R.id.rlSearch);
        rlSearch.setOnClickListener(this);
        manuallyText = (TextView) view.findViewById(R.id.manualy_text);
        tvTempChange = (TextView) view.findViewById(R.id.tvTempChange);
        imageView15min = (ImageView) view.findViewById(R.id.checkbox15min);
        imageView30min = (ImageView) view.findViewById(R.id.checkbox30min);
        imageViewHourly = (ImageView) view.findViewById(R.id.checkboxHourly);
        checkboxManually = (ImageView) view.findViewById(R.id.checkboxManualy);
        rrZipCode = (RelativeLayout) view.findViewById(R.id.rrZipCode);
        rrToggle = (RelativeLayout) view.findViewById(R.id.rrToggle);
        llCustomizeYourWeather = (LinearLayout) view.findViewById(R.id.llCustomizeYourWeather);
        temperatureUnitLayout = (LinearLayout) view.findViewById(R.id.temperatureUnitLayout);
        profileLayout=(LinearLayout)view.findViewById(R.id.profileLayout);

        TextView tvEvery15 = (TextView) view.findViewById(R.id.tvEvery15);
        TextView tvEvery30 = (TextView) view.findViewById(R.id.tvEvery30);
        TextView tvHourly = (TextView) view.findViewById(R.id.tvHourly);
        TextView tvManualy = (TextView) view.findViewById(R.id.tvManualy);
        editTextManually = (EditText) view.findViewById(R.id.editTextManually);
        editTextZipCode = (EditText) view.findViewById(R.id.editTextZipCode);

        try {
            // The weather rows show only when getConfigDisplay is "true" ignoring case; "null",
            // "false" or any other text hides them, and a null model or config value throws into
            // the catch, which hides them too. rrZipCode is set GONE in every branch.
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
            // Color.parseColor throws for a null or malformed string such as "blue-ish", and a
            // null setUpModel throws as well; either way the catch falls back to the default app
            // background colour.
            headerContainer.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        } catch (Exception e) {
            e.printStackTrace();
            headerContainer.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), R.color.appBackgroundDefaultColor));
        }

        try {
            settingPageLayout.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            settingPageLayout.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), R.color.appBackgroundDefaultColor));
        }

        try {
            // Restores the last zip code saved by the rlSearch click; an empty saved value leaves
            // the layout's own text in place.
            String zipCode = SharedPreferenceHelper.getSharedPreferenceString(getLifecycleActivity(), "zipCode", "");
            if (zipCode.length() > 0) {
                editTextZipCode.setText(zipCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final LinearLayout notificationSettingsLayout = (LinearLayout) view.findViewById(R.id.notificationSettings_layout);

        // Every TextView added here gets the light or dark text colour in changeTextViewColor, so
        // a new label must be added before that call to be recoloured.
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

        changeTextViewColor();
        tvNotificationSettings.setTypeface(AppController.getInstance().latoRegular);
        tvCustomizeYourWeather.setTypeface(AppController.getInstance().latoRegular);
        tvZipCode.setTypeface(AppController.getInstance().latoRegular);
        tvTemprature.setTypeface(AppController.getInstance().latoRegular);
        tvFetchNewData.setTypeface(AppController.getInstance().latoRegular);
        RelativeLayout rlMainContainer = (RelativeLayout) view.findViewById(R.id.rlMainContainer);
        // Starts non-focusable so the interval field does not take focus when the page opens; the
        // touch listener below makes it focusable on demand.
        editTextManually.setFocusable(false);
        try {
            rlMainContainer.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            rlMainContainer.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), R.color.appBackgroundDefaultColor));
        }

        // Done on the keyboard normalises the typed value through setTextInEditBox; every editor
        // action then refreshes the minute/minutes label. Returning false leaves the event
        // unconsumed, so the default handling still runs.
        editTextManually.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    setTextInEditBox();
                }
                displayMinuteText();
                return false;
            }
        });

        // Returns false so the touch still reaches the EditText and places the cursor after focus
        // has been enabled.
        editTextManually.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editTextManually.requestFocus();
                editTextManually.setFocusable(true);
                editTextManually.setFocusableInTouchMode(true);
                editTextManually.setCursorVisible(true);
                return false;
            }
        });
        // Attached before the saved state is restored below, so setChecked(true) there fires
        // changeTemperature and writes "1" back; setChecked(false) on an unchecked toggle fires
        // nothing.
        toggalTempChange.setOnCheckedChangeListener((buttonView, isChecked) -> changeTemperature(isChecked));

        // True from getTempData means Celsius; the matching "c" or "f" is also copied into the
        // shared preference "temp_unit".
        if (dataBaseHandler.getTempData()) {
            toggalTempChange.setChecked(true);
            tvTempChange.setText(getString(R.string.celsius));
            SharedPreferenceHelper.setSharedPreferenceString(getLifecycleActivity(), "temp_unit", "c");
        } else {
            SharedPreferenceHelper.setSharedPreferenceString(getLifecycleActivity(), "temp_unit", "f");
            tvTempChange.setText(getString(R.string.fahrenheit));
            toggalTempChange.setChecked(false);
        }

        try {
            // A non-numeric stored value makes parseInt throw here and the catch skips the rest of
            // this block, so no interval checkbox is marked.
            String refreshData = dataBaseHandler.getRefreshData();
            //fetchNewDataAfter will represent what time fetch new data from server
            Log.e("==== ","refreshData==from dataBaseHandler==== "+refreshData);
            fetchNewDataAfter = Integer.parseInt(refreshData);
            // Values of zero or less are passed to insertRefreshData and positive ones to
            // updateRefresh.
            if (fetchNewDataAfter <= 0) {
                dataBaseHandler.insertRefreshData(fetchNewDataAfter);
            } else {
                dataBaseHandler.updateRefresh(fetchNewDataAfter);
            }
            // Cursor is moved to the end of the restored text, for example position 2 for "15".
            editTextManually.setText(refreshData);
            int position = editTextManually.getText().toString().length();
            editTextManually.setSelection(position);

            // A stored "0" is replaced by the defaultRefreshTime string, which is saved and then
            // decides which checkbox is marked below.
            if (refreshData.equalsIgnoreCase("0")) {
                refreshData = getString(R.string.defaultRefreshTime);
                fetchNewDataAfter = Integer.parseInt(refreshData);
                dataBaseHandler.insertRefreshData(fetchNewDataAfter);
            }

            // The string picks the row: "15" marks the 15-minute row, "10" the 30-minute row, "60"
            // the hourly row, and anything else, such as "45", shows the manual field with its
            // checkbox. The "10" case must stay in step with the value layoutEvery30 stores in
            // onClick.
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
            // Only exactly "1" gets the singular label; "0", "01" or "45" all get the plural.
            if (refreshData.equalsIgnoreCase("1")) {
                manuallyText.setText(R.string.minute);
            } else {
                manuallyText.setText(R.string.minutes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout layoutEvery15 = (LinearLayout) view.findViewById(R.id.layoutEvery15);
        LinearLayout layoutEvery30 = (LinearLayout) view.findViewById(R.id.layoutEvery30);
        LinearLayout layoutHourly = (LinearLayout) view.findViewById(R.id.layoutHourly);
        LinearLayout layoutManually = (LinearLayout) view.findViewById(R.id.layoutManually);

        tvTempChange.setTypeface(AppController.getInstance().latoRegular);
        tvEvery15.setTypeface(AppController.getInstance().latoRegular);
        tvEvery30.setTypeface(AppController.getInstance().latoRegular);
        tvHourly.setTypeface(AppController.getInstance().latoRegular);
        tvManualy.setTypeface(AppController.getInstance().latoRegular);
        manuallyText.setTypeface(AppController.getInstance().latoRegular);
        editTextManually.setTypeface(AppController.getInstance().latoRegular);

        layoutEvery15.setOnClickListener(this);
        layoutEvery30.setOnClickListener(this);
        layoutHourly.setOnClickListener(this);
        layoutManually.setOnClickListener(this);
        llCustomizeYourWeather.setOnClickListener(this);

        // Reads the "assestModel" extra into the newAssetModel field before checking the action,
        // so a later dialog button acts on the newest notification received.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                newAssetModel = intent.getParcelableExtra("assestModel");
                String messageData = intent.getStringExtra(getString(R.string.messageTitle));
                // checking for type intent filter
                if (intent.getAction() != null) {
                    // Only the "pushNotification" action opens the dialog, which reports its
                    // buttons back to this fragment under NOTIFICATION_RECEIVE_DIALOG.
                    if (intent.getAction().equals("pushNotification")) {
                        utilityClass.showNotificationDialog(newAssetModel, SettingPageFragment.this, NOTIFICATION_RECEIVE_DIALOG, messageData);
                    }
                }
            }
        };

        editTextManually.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty field shows the singular label; a non-empty one is judged by
                // displayMinuteText.
                if (charSequence != null && charSequence.length() > 0) {
                    displayMinuteText();
                } else {
                    manuallyText.setText(getString(R.string.minute));

                }
            }

            /**
             * this method is used to store fetch new data time in database which user defined
             */

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text saves the default interval; a positive number such as "25" saves 25;
                // zero or a negative value is not saved. Text that does not parse, for example
                // "99999999999", which overflows int, throws and the catch saves the default.
                try {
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
        });

        editTextZipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Passes "settingPage" so the notification settings page can tell where it was opened
        // from.
        notificationSettingsLayout.setOnClickListener(view1 -> {
            if (getLifecycleActivity() != null) {
                ((HomeActivity) getLifecycleActivity()).loadFragment(
                        NotificationSettingFragment.newInstance(setUpModel, newAssetModel, notificationTopicList, topicModalArrayList, "settingPage"));
            }
        });
        // Registered last, after profileLayout has been found in the inflated view.
        openProfileView();
        return view;
    }

    /**
     * Turns the profile row into a hidden four-tap trigger; all tap state lives in the anonymous
     * listener, so it persists for the life of this view.
     */
    private void openProfileView(){

        profileLayout.setOnTouchListener(new View.OnTouchListener() {
            // Posts the delayed reset after the second tap; each ACTION_UP first clears any
            // pending reset.
            Handler handler = new Handler();
            int numberOfTaps = 0;
            long lastTapTimeMs = 0;
            long touchDownMs = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event consumes all touches on profileLayout, so nothing
                // else on it reacts to them.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownMs = System.currentTimeMillis();

                        break;


                    case MotionEvent.ACTION_UP:
                        handler.removeCallbacksAndMessages(null);

                        // A press held longer than the tap timeout is not a tap and clears the
                        // count.
                        if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap

                            numberOfTaps = 0;
                            lastTapTimeMs = 0;
                            break;
                        }

                        // A tap within the double-tap timeout of the previous one adds to the
                        // count; a slower one starts again at 1. Trace: taps at 0, 150, 300 and
                        // 450 ms, each released quickly, give counts 1, 2, 3 and 4, and the fourth
                        // opens the dialog.
                        if (numberOfTaps > 0
                                && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                            numberOfTaps += 1;
                        } else {
                            numberOfTaps = 1;
                        }

                        lastTapTimeMs = System.currentTimeMillis();
                        switch (numberOfTaps){
                            // After two taps a reset is scheduled; a third tap inside the timeout
                            // cancels it at ACTION_UP, otherwise the count returns to 0 and the
                            // next tap counts as 1.
                            case 2:
                                handler.postDelayed(() -> {
                                    lastTapTimeMs = 0;
                                    numberOfTaps = 0;
                                }, ViewConfiguration.getDoubleTapTimeout());
                                break;
                            // The count is cleared before the dialog opens, so a fifth tap starts
                            // a new sequence.
                            case 4 :
                                numberOfTaps = 0;
                                showProfileDialog();
                                break;
                            default:
                                // otherwise do nothing
                        }

                        break;
                }
                return true;
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        Constants.pageType = 7;
        // Paired with the unregister in onPause; the same receiver object must be used for both
        // calls.
        LocalBroadcastManager.getInstance(getLifecycleActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Checked means Celsius and stores "1"; unchecked means Fahrenheit and stores "0". The
     * "temp_unit" preference is only set in onCreateView, not here.
     */
    private void changeTemperature(boolean isChecked) {
        if (isChecked) {
            tvTempChange.setText(getString(R.string.celsius));
            dataBaseHandler.updateTemp("1");
        } else {
            tvTempChange.setText(getString(R.string.fahrenheit));
            dataBaseHandler.updateTemp("0");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each preset row hides the manual field and the other checkboxes, then saves its
            // value right away.
            case R.id.layoutEvery15:
                // fetchNewDataAfter represent that user want to fetch new data after this time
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
            // This row stores 10, and onCreateView maps a stored "10" back to this row's checkbox,
            // so the two places must change together.
            case R.id.layoutEvery30:
                // fetchNewDataAfter represent that user want to fetch new data after this time
                fetchNewDataAfter = 10;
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
                // fetchNewDataAfter represent that user want to fetch new data after this time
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
            // Shows the manual field and refills it with the stored interval; setText also fires
            // the TextWatcher, which saves that value again if it is positive.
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
                Intent weatherIntent = new Intent(getLifecycleActivity(), CurrentWeatherActivity.class);
                // The weather model is dereferenced without a null check, unlike in onCreateView;
                // this row is only visible when that model said "true".
                weatherIntent.putExtra("weather_zipcode", weatherDataModel.getZipCode());
                weatherIntent.putExtra("background_color", setUpModel.getHeaderColor());
                weatherIntent.putExtra("weather_alert", weatherDataModel);
                // Started on the host activity, so request code 500 comes back to the activity's
                // onActivityResult, not to this fragment.
                getLifecycleActivity().startActivityForResult(weatherIntent, 500);
                break;
            case R.id.rlSearch:
                // An empty zip code does nothing; a non-empty one is saved, put in
                // Constants.USER_ZIP_CODE and then reported through the listener, in that order.
                String zipCode =editTextZipCode.getText().toString();
                if (zipCode.length() > 0) {
                    try {
                        SharedPreferenceHelper.setSharedPreferenceString(getLifecycleActivity(), "zipCode", zipCode);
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
        }
    }

    /**
     * Any exception, for example from a non-numeric saved version or a null
     * profileVersionResponse, is caught and no dialog is shown.
     */
    public void showProfileDialog() {
        try {
            SharedPreferences sharedPreferences=getLifecycleActivity().getSharedPreferences("profileVersion", Context.MODE_PRIVATE);
            String profileVersion = sharedPreferences.getString("version", "");
            // With a saved version of "3", the entry whose version is 3 is marked active and every
            // other entry inactive; with nothing saved the active flags keep their current values.
            if(!(utilityClass.isNullOrEmpty(profileVersion))){
                if(profileVersionResponse.getProfileResults()!=null && profileVersionResponse.getProfileResults().size()>0){
                   for(int i=0;i<profileVersionResponse.getProfileResults().size();i++){
                       if(profileVersionResponse.getProfileResults().get(i).getVersion() == Integer.parseInt(profileVersion)){
                           profileVersionResponse.getProfileResults().get(i).setActive(true);
                       }else{
                           profileVersionResponse.getProfileResults().get(i).setActive(false);
                       }
                   }
                }
            }
            VersionAdapter adapter = new VersionAdapter(getLifecycleActivity(),
                    profileVersionResponse.getProfileResults());
            DialogPlus dialog = DialogPlus.newDialog(getLifecycleActivity())
                    .setAdapter(adapter).setOnItemClickListener((dialog1, item, view, position) -> {
                // Tapping the active entry does nothing; tapping another saves its version,
                // dismisses the dialog and ends the process. commit writes synchronously, so the
                // value is stored before System.exit runs.
                if(!(profileVersionResponse.getProfileResults().get(position).getActive())){
                    SharedPreferences.Editor editor = getLifecycleActivity().getSharedPreferences("profileVersion", Context.MODE_PRIVATE).edit();
                    String version=""+profileVersionResponse.getProfileResults().get(position).getVersion();
                    editor.putString("version",version);
                    editor.commit();
                    dialog1.dismiss();
                    System.exit(0);
                }
            })
                    .setExpanded(false)
                    .setGravity(Gravity.CENTER)
                    .create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Strips leading zeros only: "0015" becomes "15", "000" becomes "" and "105" is unchanged.
     */
    private String checkZero(String data) {
        while (data.length() > 0 && data.charAt(0) == '0')
            data = data.substring(1, data.length());
        return data;
    }

    /**
     * Values above 1 get the plural label and 1 or less the singular; text that does not parse as
     * an Integer is logged and the label left as it is.
     */
    private void displayMinuteText() {
        try {
            if (editTextManually.getText() != null && editTextManually.getText().toString().length() > 0) {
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

    /**
     * Puts a normalised value back in the field: "0015" becomes "15". "0", "000" or empty text
     * fall back to the stored interval, or to defaultRefreshTime if that is empty. Each setText
     * fires the TextWatcher, which saves the value shown.
     */
    public void setTextInEditBox() {
        try {
            if (editTextManually != null) {
                String refreshData = dataBaseHandler.getRefreshData();
                if ((editTextManually.getText()) != null && !editTextManually.getText().toString().equals("0") && (editTextManually.getText().toString().length() > 0) && (!checkZero(editTextManually.getText().toString()).equalsIgnoreCase(""))) {
                    editTextManually.setText(checkZero(editTextManually.getText().toString()));
                } else if (refreshData.length() > 0) {
                    editTextManually.setText(refreshData);
                } else {
                    editTextManually.setText(getResources().getString(R.string.defaultRefreshTime));
                }
                // Hides the cursor once the value is settled; the touch listener turns it back on.
                editTextManually.setSelected(false);
                editTextManually.setCursorVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If anything above throws, the default interval is saved, but the field text is left
            // as it was.
            dataBaseHandler.updateRefresh(Integer.parseInt(getString(R.string.defaultRefreshTime)));
        }

    }


    /**
     * "light" in SetUpModel picks the light text colour; any other value or a null model picks the
     * dark one. A null getBackGroundTextColor throws into the catch and no colour is applied.
     */
    private void changeTextViewColor() {
        try {
            int color;
            // Only the field and the TextViews in tvList are recoloured, so it must run after
            // tvList is filled in onCreateView.
            if (setUpModel != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                color = R.color.applicationLightTextColor;
            } else {
                color = R.color.applicationDarkTextColor;
            }
            editTextManually.setTextColor(ContextCompat.getColor(getLifecycleActivity(), color));
            for (int i = 0; i < tvList.size(); i++) {
                tvList.get(i).setTextColor(ContextCompat.getColor(getLifecycleActivity(), color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int dialogId) {
        dialog.dismiss();
        if (dialogId == NOTIFICATION_RECEIVE_DIALOG) {
            try {
                if (newAssetModel.getUuid() != null && newAssetModel.getUuid().length() > 1) {
                    Intent notificationClickIntent = new Intent(getLifecycleActivity(), ArticleDetailPage.class);
                    notificationClickIntent.putExtra("assestModel", newAssetModel);
                    notificationClickIntent.putExtra("setUpModel", setUpModel);
                    startActivity(notificationClickIntent);
                    getLifecycleActivity().finish();
                } else {
                    Intent notificationClickIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newAssetModel.getUrl()));
                    startActivity(notificationClickIntent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", newAssetModel.getTitle());
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int dialogId) {
        dialog.dismiss();

        if (dialogId == NOTIFICATION_RECEIVE_DIALOG) {
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "dismiss", newAssetModel.getTitle());
        }
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int dialogId) {
        dialog.dismiss();
    }
}
