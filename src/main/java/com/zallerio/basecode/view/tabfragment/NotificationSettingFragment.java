/*
 * Shows a list of notification topics, each with an on/off toggle, in one of two modes picked by
 * utilityClass.isAppMainNotification(). In one mode the rows come from topicModalArrayList, and a
 * row is on when its id is in a topic list fetched through utilityClass.getTopicList and delivered
 * to getTopicCallbackResponse. In the other mode the rows come from notificationTopicList, their
 * state is kept in DataBaseHandler, and toggles subscribe or unsubscribe Firebase topics directly.
 * Switching a row on while system notifications are disabled opens a two-button dialog instead,
 * and its buttons come back through the DialogButtonPressResponse methods by dialog code. While
 * the fragment is resumed, a local "pushNotification" broadcast opens a dialog that can open the
 * pushed asset.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.NotificationCliclListener;
import com.zallerio.basecode.interfaceCallback.TopicListCallbackResponse;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewTopicDetailModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.TopicModal;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The fragment acts as the listener for utilityClass dialogs, for the topic fetch and for the
 * adapter's row clicks, so these callbacks all land on the same instance and share its fields.
 */
public class NotificationSettingFragment extends Fragment implements DialogButtonPressResponse, NotificationCliclListener, TopicListCallbackResponse {

    private NotificationListAdapter notificationListAdapter;
    private UtilityClass utilityClass;
    private SetUpModel setUpModel;
    /**
     * Replaced by each received push broadcast, and read by the dialog callbacks, so they always
     * act on the latest push.
     */
    private NewAssetModel newAssetModel;
    private DisableRecyclerView mRecyclerView;
    private ArrayList<NotificationTopicModel> notificationTopicList;
    private TextView tvNotificationHeading;
    private DataBaseHandler dataBaseHandler;
    private NotificationTopicModel notificationModel;
    /**
     * Set by notificationClicked and read by dialogRightButtonPressed, so the right row is rebound
     * after the user declines.
     */
    private int notificationPosition;
    private RelativeLayout headerContainer, settingPageLayout;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * These dialog codes are passed to utilityClass and come back in the button callbacks, so one
     * callback can tell which dialog was pressed.
     */
    private final int NOTIFICATION_RECEIVE_DIALOG = 2;
    private final int NOTIFICATION_SLIDER = 3;
    private ArrayList<TopicModal> topicModalArrayList;
    /**
     * Starts empty, so rows bound before the fetch returns all show off. The callback replaces the
     * whole list, and the toggle listener adds or removes entries as rows are switched.
     */
    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList = new ArrayList<>();
    private String fromPage;

    /**
     * The values are stored in arguments, so they survive recreation of the fragment. setUpModel,
     * fromPage and the list for the active mode are read later without null checks.
     */
    public static NotificationSettingFragment newInstance(SetUpModel setUpModel, NewAssetModel newAssetModel, ArrayList<NotificationTopicModel> notificationTopicList, ArrayList<TopicModal> topicModalArrayList, String fromPage) {
        NotificationSettingFragment notificationSettingFragment = new NotificationSettingFragment();
        Bundle args = new Bundle();
        args.putParcelable("setUpModel", setUpModel);
        args.putParcelable("newAssetModel", newAssetModel);
        args.putParcelableArrayList("notificationTopicList", notificationTopicList);
        args.putSerializable("topicModalArrayList", topicModalArrayList);
        args.putString("fromPage", fromPage);
        notificationSettingFragment.setArguments(args);
        return notificationSettingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_setting_page, container, false);
        if (getArguments() != null) {
            setUpModel = getArguments().getParcelable("setUpModel");
            newAssetModel = getArguments().getParcelable("newAssetModel");
            notificationTopicList = getArguments().getParcelableArrayList("notificationTopicList");
            topicModalArrayList = (ArrayList<TopicModal>) getArguments().getSerializable("topicModalArrayList");
            fromPage = getArguments().getString("fromPage");
        }
        utilityClass = new UtilityClass(getActivity());
        googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
        // This is a static flag on HomeActivity, reset each time this view is created.
        HomeActivity.isAppFromBG = false;
        // Only "HomePage" (in any case) sets isFromActivity to false, and any other value sets it
        // to true. A null fromPage throws here, and the host must be a HomeActivity or the cast
        // fails.
        if (fromPage.equalsIgnoreCase("HomePage")) {
            ((HomeActivity) Objects.requireNonNull(getActivity())).isFromActivity = false;
        } else {
            ((HomeActivity) Objects.requireNonNull(getActivity())).isFromActivity = true;
        }

        // Must run after the arguments are read, because it uses setUpModel, and before the
        // adapter is attached, because it assigns mRecyclerView.
        initializeObject(view);
        notificationListAdapter = new NotificationListAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(notificationListAdapter);
        try {
            googleAnalyticsMethods.googleAnalyticScreenTrack("Notifications");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //setting the header and page background color
        try {
            // Color.parseColor throws on a malformed or missing color string, and the catch falls
            // back to the default background color.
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
        // Switches the shared HomeActivity header into sub-page form: the weather, the logo and
        // the live banner are hidden, and the back and home icons are shown.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).llHeaderWeatherContainer.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).ivHeaderLogo.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).ivBackImgTop.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).ivHomeIcon.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).flLiveBannerContainer.setVisibility(View.GONE);
        }
        try {
            // Topics are fetched only in main-notification mode and only when online. When
            // offline, newTopicDetailArrayList stays empty and every row binds as off.
            if (utilityClass.isAppMainNotification()) {
                if (utilityClass.checkInternetConnection()) {
                    utilityClass.getTopicList(this, setUpModel.getProfileId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver is only created here. Registration and unregistration happen in onResume
        // and onPause.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // newAssetModel is overwritten before the action is checked, so the dialog
                // callbacks read the asset from the most recent broadcast.
                newAssetModel = intent.getParcelableExtra("assestModel");
                String message = intent.getStringExtra(getString(R.string.messageTitle));

                if (intent.getAction() != null) {
                    if (intent.getAction().equals("pushNotification")) {
                        // The dialog is tagged NOTIFICATION_RECEIVE_DIALOG, so its buttons route
                        // to the open and dismiss branches of the callbacks below.
                        utilityClass.showNotificationDialog(newAssetModel, NotificationSettingFragment.this, NOTIFICATION_RECEIVE_DIALOG, message);

                    }
                }

            }
        };

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause pairs the two calls, so a push shows a
        // dialog only while this page is in the foreground.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Looks up the views used later and sets the heading text color from setUpModel.
     */
    private void initializeObject(View view) {
        dataBaseHandler = new DataBaseHandler(getActivity());
        mRecyclerView = view.findViewById(R.id.notificationList);
        tvNotificationHeading = view.findViewById(R.id.notification_label);
        headerContainer = view.findViewById(R.id.ll_top);
        settingPageLayout = view.findViewById(R.id.rrSettingPage);
        try {
            // "light", compared in any case, picks the light text color. A null or any other value
            // picks the dark one. If setUpModel is null, the exception is caught and dark is used.
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvNotificationHeading.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationLightTextColor));
            } else {
                tvNotificationHeading.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            tvNotificationHeading.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
            e.printStackTrace();
        }
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int code) {
        dialog.dismiss();
        if (code == NOTIFICATION_RECEIVE_DIALOG) {
            try {
                // A uuid longer than one character opens the asset in ArticleDetailPage and
                // finishes the host activity. Otherwise the asset URL is handed to any app that
                // can view it. A failure in either launch is caught and printed.
                if (newAssetModel.getUuid() != null && newAssetModel.getUuid().length() > 1) {
                    Intent intent = new Intent(getActivity(), ArticleDetailPage.class);
                    intent.putExtra("assestModel", newAssetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivity(intent);
                    Objects.requireNonNull(getActivity()).finish();
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newAssetModel.getUrl())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sits outside the try, so the "open" event is sent even when the launch above failed.
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", newAssetModel.getTitle());
        } else if (code == NOTIFICATION_SLIDER) {
            // Builds the intent for the system's notification settings for this app, using the
            // form that matches the running API level.
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // From API 26 the package goes in Settings.EXTRA_APP_PACKAGE.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

                //for Android 5-7
                intent.putExtra("app_package", getActivity().getPackageName());
                // On API 21 to 25 the package and the uid go in the "app_package" and "app_uid"
                // extras instead.
                intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
            } else {
                //for Android <5
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // On older releases the intent falls back to the app details screen, which is
                // addressed by a "package:" URI.
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            }
            // Launched for a result with request code 198. The toggle that triggered the dialog is
            // not rebound on this path.
            startActivityForResult(intent, 198);
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int code) {
        dialog.dismiss();
        if (code == NOTIFICATION_RECEIVE_DIALOG) {
            // Declining a push dialog only records a "dismiss" event for the current newAssetModel
            // title.
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "dismiss", newAssetModel.getTitle());
        } else if (code == NOTIFICATION_SLIDER) {
            // Rebinding the row resets its toggle from stored state. The switch-on that opened the
            // dialog recorded nothing, so the row shows off again.
            refresh(notificationPosition);
        }
    }

    private void refresh(final int position) {
        try {
            // requireNonNull throws if no adapter is attached, and the catch swallows that.
            Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * OK presses only close the dialog, whatever the code.
     */
    @Override
    public void dialogOKButtonPressed(Dialog dialog, int code) {
        dialog.dismiss();
    }

    @Override
    public void notificationClicked(UtilityClass utilityClass, TopicModal notificationModal, int position) {
        // Only the position is kept. The TopicModal argument is not used here.
        notificationPosition = position;
        utilityClass.showDialogWithTwoButton(this, "Turn on notifications", "Nevermind", getString(R.string.notificationDisableMessage), NOTIFICATION_SLIDER);
    }

    @Override
    public void getTopicCallbackResponse(ArrayList<NewTopicDetailModel> newTopicDetailArrayList) {
        // The list is replaced, not merged, and every row is rebound from it. The null check
        // covers the case where the adapter does not exist yet.
        this.newTopicDetailArrayList = newTopicDetailArrayList;
        if (notificationListAdapter != null) {
            notificationListAdapter.notifyDataSetChanged();
        }
    }

    private class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {

        /**
         * This is the fragment itself, so row clicks reach its notificationClicked.
         */
        private NotificationCliclListener notificationCliclListener;

        public NotificationListAdapter(NotificationCliclListener notificationCliclListener) {
            this.notificationCliclListener = notificationCliclListener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.notification_row, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onViewRecycled(MyViewHolder holder) {
            // Clearing the listener here means the setChecked calls in the next bind of this
            // holder cannot fire the previous row's subscribe or unsubscribe code.
            holder.toggleButton.setOnCheckedChangeListener(null);
            super.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The mode is read again on every bind, and the toggle listener reads it again on
            // every click.
            if (utilityClass.isAppMainNotification()) {
                try {
                    holder.notificationLabel.setText(topicModalArrayList.get(position).getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A row is checked when any subscribed topic id (fetched, or switched on here)
                // matches its id, compared case-insensitively. The loop stops at the first match so
                // a later entry cannot uncheck it.
                holder.toggleButton.setOnCheckedChangeListener(null);
                // The listener is detached just above, so these setChecked calls trigger no
                // subscription changes.
                holder.toggleButton.setChecked(false);
                for (int i = 0; i < newTopicDetailArrayList.size(); i++) {
                    if (newTopicDetailArrayList.get(i).getId().equalsIgnoreCase(topicModalArrayList.get(position).getId())) {
                        holder.toggleButton.setChecked(true);
                        break;
                    } else {
                        holder.toggleButton.setChecked(false);
                    }
                }


            } else {
                // In this mode each row's state is read from the database by its topic name.
                try {
                    holder.notificationLabel.setText(notificationTopicList.get(position).getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dataBaseHandler.getNotificationStatus((notificationTopicList.get(position).getTopic()))) {
                    holder.toggleButton.setChecked(true);
                } else {
                    holder.toggleButton.setChecked(false);
                }
                // On every bind of a row stored as on, the Firebase subscription is repeated and a
                // shared preference keyed by the topic name is set to true.
                if (dataBaseHandler.getNotificationStatus((notificationTopicList.get(position).getTopic()))) {
                    FirebaseMessaging.getInstance().subscribeToTopic(notificationTopicList.get(position).getTopic());
                    SharedPreferenceHelper.setSharedPreferenceBoolean(getActivity(), notificationTopicList.get(position).getTopic(), true);
                }
            }

            // The listener is attached after the state is set, so binding itself does not call it.
            // It uses the position captured at bind time.
            holder.toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (utilityClass.isAppMainNotification()) {
                    TopicModal topicModal = topicModalArrayList.get(position);
                    if (isChecked) {
                        // With system notifications off, nothing is subscribed or recorded. The
                        // dialog is shown instead, and the toggle stays checked until the row is
                        // rebound.
                        if (!utilityClass.isNotificationsEnabled()) {
                            notificationCliclListener.notificationClicked(utilityClass, topicModal, position);
                        } else {
                            try {
                                // The server call is skipped when offline, but the local list is
                                // still updated, so the row keeps showing on.
                                if (utilityClass.checkInternetConnection()) {
                                    utilityClass.subscribeNotificationTopic(topicModal.getId(), setUpModel.getProfileId());
                                }
                                // The entry is appended without checking for an existing one. The
                                // removal loop below deletes only the first match, so a duplicated
                                // id keeps its row checked after one switch-off.
                                newTopicDetailArrayList.add(new NewTopicDetailModel(topicModal.getId(), topicModal.getLabel()));
                                googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "from_settings", topicModal.getLabel());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            if (utilityClass.checkInternetConnection()) {
                                utilityClass.unsSubscribeNotificationTopic(topicModal.getId(), setUpModel.getProfileId());
                            }
                            // Removes the first entry whose id matches, compared in any case. The
                            // break stops the loop right after the removal.
                            for (int i = 0; i < newTopicDetailArrayList.size(); i++) {
                                if (newTopicDetailArrayList.get(i).getId().equalsIgnoreCase(topicModal.getId())) {
                                    newTopicDetailArrayList.remove(i);
                                    break;
                                }
                            }
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out", "from_settings", topicModal.getLabel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                } else {
                    // This local shadows the notificationModel field. It is the same object as the
                    // list entry, so the setIsSubscribe call below is visible to
                    // updateNotificationStatus.
                    NotificationTopicModel notificationModel = notificationTopicList.get(position);
                    if (isChecked) {

                        if (!utilityClass.isNotificationsEnabled()) {
                            // The topic name and label are wrapped in a TopicModal only to fit the
                            // listener's signature.
                            notificationCliclListener.notificationClicked(utilityClass, new TopicModal(notificationModel.getTopic(), notificationModel.getLabel()), position);
                        } else {
                            try {
                                // The flag must be set before updateNotificationStatus, so that
                                // the database stores the new state.
                                notificationTopicList.get(position).setIsSubscribe(true);
                                dataBaseHandler.updateNotificationStatus(notificationModel);
                                FirebaseMessaging.getInstance().subscribeToTopic(notificationModel.getTopic());
                                googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "from_settings", notificationModel.getLabel());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            notificationTopicList.get(position).setIsSubscribe(false);
                            dataBaseHandler.updateNotificationStatus(notificationModel);
                            // The state is stored before Firebase is told, so a later bind of this
                            // row shows off even if the Firebase call throws.
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationModel.getTopic());
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out", "from_settings", notificationModel.getLabel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Odd positions get the "#2d2d37" background, and even positions, including 0, get
            // black. For example, rows 1 and 3 are tinted and rows 0 and 2 are black. The position
            // > 0 test never changes the outcome.
            if (position > 0 && position % 2 != 0) {
                try {
                    holder.rlNotificationRow.setBackgroundColor(Color.parseColor("#2d2d37"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.rlNotificationRow.setBackgroundColor(Color.parseColor("#000000"));
            }
        }

        @Override
        public int getItemCount() {
            // Counts the list of the active mode, which must be non-null.
            if (utilityClass.isAppMainNotification()) {
                return topicModalArrayList.size();
            } else {
                return notificationTopicList.size();
            }
        }

        /**
         * The text color is fixed once per holder, when it is created.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView notificationLabel;
            private ToggleButton toggleButton;
            private LinearLayout rlNotificationRow;

            MyViewHolder(View itemView) {
                super(itemView);
                notificationLabel = itemView.findViewById(R.id.notification_label);
                toggleButton = itemView.findViewById(R.id.toggle_button_notification);
                rlNotificationRow = itemView.findViewById(R.id.rl_notification_row);
                //setting the notification text color dynamically
                if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                    notificationLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationLightTextColor));
                } else {
                    notificationLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
                }

            }
        }
    }
}
