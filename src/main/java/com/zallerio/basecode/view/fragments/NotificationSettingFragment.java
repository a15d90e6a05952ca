/*
 * Shows a list of notification topics with one toggle per row and keeps topic subscriptions in
 * step with those toggles. onCreateView reads the arguments, colours this screen and the host
 * HomeActivity, and attaches the adapter. When utilityClass.isAppMainNotification() is true and a
 * connection exists, it also requests the subscribed topics, which come back through
 * getTopicCallbackResponse and redraw every row. In that mode rows come from topicModalArrayList
 * and subscribe through utilityClass; otherwise rows come from mNotificationTopicList, with state
 * kept in DataBaseHandler and FirebaseMessaging topics. A local broadcast receiver active between
 * onResume and onPause shows push dialogs, and the dialog callbacks branch on request code.
 */
package com.zallerio.basecode.view.fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.DisableRecyclerView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The fragment is its own dialog listener, toggle-click listener and topic-list callback, so every
 * dialog it opens through utilityClass reports back here with the request code it was opened with.
 */
public class NotificationSettingFragment extends Fragment implements DialogButtonPressResponse, NotificationCliclListener, TopicListCallbackResponse {

    private DisableRecyclerView mRecyclerView;
    private SetUpModel mSetUpModel;
    private NotificationListAdapter mNotificationListAdapter;
    private NewAssetModel mNewAssetModel;
    private DataBaseHandler mDataBaseHandler;
    /**
     * Rows used when the main-notification mode is off; each entry's topic string is also the key
     * for its DataBaseHandler status and its SharedPreferences boolean.
     */
    private ArrayList<NotificationTopicModel> mNotificationTopicList;
    /**
     * Rows used in main-notification mode; each id is compared, ignoring case, against
     * newTopicDetailArrayList to decide whether its toggle shows on.
     */
    private ArrayList<TopicModal> topicModalArrayList;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private RelativeLayout headerContainer;
    private RelativeLayout settingPageLayout;
    private String mFromPage;
    private TextView tvNotificationHeading;
    private UtilityClass utilityClass;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Request codes handed to the dialogs and compared in dialogLeftButtonPressed and
     * dialogRightButtonPressed, so the two values must stay distinct.
     */
    private final int NOTIFICATION_RECEIVE_DIALOG = 2;
    private final int NOTIFICATION_SLIDER = 3;
    /**
     * Set by notificationClicked together with notificationPosition when a toggle is turned on
     * while system notifications are disabled.
     */
    private TopicModal topicModal;
    /**
     * Row to redraw if the user declines to open notification settings.
     */
    private int notificationPosition;
    /**
     * Topics the server reports as subscribed. It starts empty, so every main-mode row binds off
     * until getTopicCallbackResponse replaces it; afterwards the toggle listener adds and removes
     * entries to keep it matching the switches.
     */
    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList = new ArrayList<>();

    /**
     * Packs all inputs into the arguments Bundle so they survive recreation and are read back in
     * onCreateView. topicModalArrayList is stored as Serializable, the rest as Parcelable.
     * fromPage must be non-null, because onCreateView calls equalsIgnoreCase on it.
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
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.notification_setting_page, container, false);
        if (getArguments() != null) {
            mSetUpModel = getArguments().getParcelable("setUpModel");
            mNewAssetModel = getArguments().getParcelable("newAssetModel");
            mNotificationTopicList = getArguments().getParcelableArrayList("notificationTopicList");
            // Unchecked cast, because the list was stored with putSerializable rather than as a
            // Parcelable list.
            topicModalArrayList = (ArrayList<TopicModal>) getArguments().getSerializable("topicModalArrayList");
            mFromPage = getArguments().getString("fromPage");
        }
        // utilityClass is built before the adapter because onBindViewHolder and getItemCount both
        // call it.
        utilityClass = new UtilityClass(getLifecycleActivity());
        googleAnalyticsMethods = new GoogleAnalyticsMethods(getLifecycleActivity());
        HomeActivity.isAppFromBG = false;
        // Any fromPage other than "HomePage" (ignoring case) marks the host as opened from an
        // activity. The host must be HomeActivity or the cast throws.
        if (mFromPage.equalsIgnoreCase("HomePage")) {
            ((HomeActivity) getLifecycleActivity()).isFromActivity = false;
        } else
            ((HomeActivity) getLifecycleActivity()).isFromActivity = true;
        // Must run before setLayoutManager, since initializeObject is what assigns mRecyclerView.
        initializeObject(view);
        mNotificationListAdapter = new NotificationListAdapter(NotificationSettingFragment.this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        mRecyclerView.setAdapter(mNotificationListAdapter);

        // Analytics is wrapped so that a tracking failure cannot stop the screen from being built.
        try {
            googleAnalyticsMethods.googleAnalyticScreenTrack("Notifications");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Color.parseColor throws for a malformed string and also for null, and a null mSetUpModel
        // throws too. All of these fall back to the default background colour; the same rule
        // applies to the page layout below.
        try {
            headerContainer.setBackgroundColor(Color.parseColor(mSetUpModel.getHeaderColor()));
        } catch (Exception e) {
            e.printStackTrace();
            headerContainer.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), R.color.appBackgroundDefaultColor));
        }

        try {
            settingPageLayout.setBackgroundColor(Color.parseColor(mSetUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            settingPageLayout.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), R.color.appBackgroundDefaultColor));
        }
        // While this screen is shown, the host's weather, logo and live banner are hidden and its
        // back and home icons are shown.
        if (getLifecycleActivity() != null) {
            ((HomeActivity) getLifecycleActivity()).llHeaderWeatherContainer.setVisibility(View.GONE);
            ((HomeActivity) getLifecycleActivity()).ivHeaderLogo.setVisibility(View.GONE);
            ((HomeActivity) getLifecycleActivity()).ivBackImgTop.setVisibility(View.VISIBLE);
            ((HomeActivity) getLifecycleActivity()).ivHomeIcon.setVisibility(View.VISIBLE);
            ((HomeActivity) getLifecycleActivity()).flLiveBannerContainer.setVisibility(View.GONE);
        }


        // to fetch the list of subscribed topics .
        try {
            // Only main-notification mode fetches subscriptions from the server, and the result
            // arrives later in getTopicCallbackResponse. Offline, nothing is requested and every
            // row stays off.
            if (utilityClass.isAppMainNotification()) {
                if (utilityClass.checkInternetConnection()) {
                    utilityClass.getTopicList(NotificationSettingFragment.this, mSetUpModel.getProfileId());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        // receiver that shows a dialog for an incoming push notification .
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The asset is stored in the field before the action check, so the dialog
                // callbacks can open or log it after the user answers.
                mNewAssetModel = intent.getParcelableExtra("assestModel");
                String message = intent.getStringExtra(NotificationSettingFragment.this.getString(R.string.messageTitle));
                // checking for type intent filter
                if (intent.getAction() != null && intent.getAction().equals("pushNotification")) {
                    // NOTIFICATION_RECEIVE_DIALOG routes the user's answer to the article-opening
                    // branch of dialogLeftButtonPressed.
                    utilityClass.showNotificationDialog(mNewAssetModel, NotificationSettingFragment.this, NOTIFICATION_RECEIVE_DIALOG, message);

                }
            }
        };


        return view;
    }


    @Override
    public void onResume() {
        // Registration is paired with unregistration in onPause, so pushes only produce a dialog
        // while this fragment is resumed. It relies on onCreateView having created the receiver.
        super.onResume();
        // register push notification receiver
        LocalBroadcastManager.getInstance(getLifecycleActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregister push notification receiver
        LocalBroadcastManager.getInstance(getLifecycleActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Finds the views this fragment keeps and colours the heading. "light" (ignoring case) selects
     * light text; any other value, null, or an exception selects dark text.
     */
    private void initializeObject(View view) {
        mDataBaseHandler = new DataBaseHandler(getLifecycleActivity());
        mRecyclerView = (DisableRecyclerView) view.findViewById(R.id.notificationList);
        tvNotificationHeading = (TextView) view.findViewById(R.id.notification_label);
        headerContainer = (RelativeLayout) view.findViewById(R.id.ll_top);
        settingPageLayout = (RelativeLayout) view.findViewById(R.id.rrSettingPage);

        try {
            if (mSetUpModel.getBackGroundTextColor() != null && mSetUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvNotificationHeading.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationLightTextColor));
            } else
                tvNotificationHeading.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationDarkTextColor));
        } catch (Exception e) {
            tvNotificationHeading.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationDarkTextColor));
            e.printStackTrace();
        }
    }


    /*----------------------------------------------------------------------------------------
        RecyclerList adapter class for showing verticle list of notification data.
     ----------------------------------------------------------------------------------------*/
    private class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {

        /**
         * Always this fragment in the shown code, so a toggle that needs system permission reaches
         * notificationClicked.
         */
        private NotificationCliclListener notificationCliclListener;

        public NotificationListAdapter(NotificationCliclListener notificationCliclListener) {
            this.notificationCliclListener = notificationCliclListener;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getLifecycleActivity()).inflate(R.layout.notification_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onViewRecycled(@NonNull MyViewHolder holder) {
            // Dropping the listener before a view is reused keeps the setChecked calls of the next
            // bind from running the previous row's handler, which would subscribe or unsubscribe
            // the wrong topic.
            holder.toggleButton.setOnCheckedChangeListener(null);
            super.onViewRecycled(holder);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView notificationLabel;
            private ToggleButton toggleButton;
            private LinearLayout rlNotificationRow;

            MyViewHolder(View view) {
                super(view);
                notificationLabel = (TextView) view.findViewById(R.id.notification_label);
                toggleButton = (ToggleButton) view.findViewById(R.id.toggle_button_notification);
                rlNotificationRow = (LinearLayout) view.findViewById(R.id.rl_notification_row);

                // Same light/dark text rule as the heading, applied once when each holder is
                // created rather than on every bind.
                if (mSetUpModel.getBackGroundTextColor() != null && mSetUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                    notificationLabel.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationLightTextColor));
                } else
                    notificationLabel.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationDarkTextColor));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


            // The mode is re-checked on every bind and must agree with getItemCount, or the index
            // may fall outside the list it reads.
            if (utilityClass.isAppMainNotification()) {
                try {
                    holder.notificationLabel.setText(topicModalArrayList.get(position).getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The toggle starts off, so an empty subscribed list leaves it unchecked. Only a
                // match sets it on; an id that matches no entry leaves it off after the last
                // comparison.
                holder.toggleButton.setChecked(false);
                // Stops at the first match. For example, with subscribed ids "a" and "b" and a row
                // id of "B", the second comparison matches ignoring case and the toggle turns on.
                for (int i = 0; i < newTopicDetailArrayList.size(); i++) {
                    if (newTopicDetailArrayList.get(i).getId().equalsIgnoreCase(topicModalArrayList.get(position).getId())) {
                        holder.toggleButton.setChecked(true);
                        break;
                    } else {
                        holder.toggleButton.setChecked(false);
                    }
                }


            } else {
                try {
                    holder.notificationLabel.setText(mNotificationTopicList.get(position).getLabel());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A stored true both checks the toggle and, on every bind, re-subscribes the topic
                // with Firebase and records true in SharedPreferences.
                if (mDataBaseHandler.getNotificationStatus(mNotificationTopicList.get(position).getTopic())) {
                    holder.toggleButton.setChecked(true);
                } else
                    holder.toggleButton.setChecked(false);

                // to subscribe actually notification from server here
                if (mDataBaseHandler.getNotificationStatus(mNotificationTopicList.get(position).getTopic())) {
                    FirebaseMessaging.getInstance().subscribeToTopic(mNotificationTopicList.get(position).getTopic());
                    SharedPreferenceHelper.setSharedPreferenceBoolean(getLifecycleActivity(), mNotificationTopicList.get(position).getTopic(), true);
                }

            }


            // Attached after the checked state is set, so the setChecked calls above do not
            // trigger it. The lambda captures the position from this bind.
            holder.toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {

                if (utilityClass.isAppMainNotification()) {
                    TopicModal topicModal = topicModalArrayList.get(position);
                    if (isChecked) {
                        // With system notifications off, checking does not subscribe. It goes to
                        // notificationClicked, which offers the settings screen, and the
                        // subscribed list is left unchanged, so a later redraw shows the row off
                        // again.
                        if (!utilityClass.isNotificationsEnabled()) {
                            notificationCliclListener.notificationClicked(utilityClass, topicModal, position);
                        } else {
                            try {

                                if (utilityClass.checkInternetConnection()) {
                                    utilityClass.subscribeNotificationTopic(topicModal.getId(), mSetUpModel.getProfileId());
                                }
                                // Added whether or not the server call ran, so a rebind of this
                                // row keeps its toggle on.
                                newTopicDetailArrayList.add(new NewTopicDetailModel(topicModal.getId(), topicModal.getLabel()));

                                googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "from_settings",topicModal.getLabel());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        try {
                            // code for check internet connection and unsubscirbe a topic here .
                            if (utilityClass.checkInternetConnection()) {
                                utilityClass.unsSubscribeNotificationTopic(topicModal.getId(), mSetUpModel.getProfileId());
                            }
                            // Removes only the first entry whose id matches ignoring case, then
                            // stops.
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
                    NotificationTopicModel model = mNotificationTopicList.get(position);
                    if (isChecked) {
                        if (!utilityClass.isNotificationsEnabled()) {
                            // Wraps topic and label into a TopicModal, so both modes share the
                            // same notificationClicked path.
                            TopicModal topicModal = new TopicModal(model.getTopic(), model.getLabel());
                            notificationCliclListener.notificationClicked(utilityClass, topicModal, position);
                        } else {
                            try {
                                // model is the same list entry, so setting the flag first means
                                // updateNotificationStatus stores the new state. The unsubscribe
                                // branch below follows the same order.
                                mNotificationTopicList.get(position).setIsSubscribe(true);
                                mDataBaseHandler.updateNotificationStatus(model);
                                FirebaseMessaging.getInstance().subscribeToTopic(model.getTopic());

                                googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "from_settings", model.getLabel());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        try {
                            mNotificationTopicList.get(position).setIsSubscribe(false);
                            mDataBaseHandler.updateNotificationStatus(model);
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(model.getTopic());
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out", "from_settings", model.getLabel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

            // Odd positions get dark grey and even positions, including 0, get black, which gives
            // alternating stripes. For example, position 3 gives 3 % 2 = 1, so the row is grey.
            if (position > 0 && position % 2 != 0) {
                try {
                    holder.rlNotificationRow.setBackgroundColor(Color.parseColor("#2d2d37"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else
                holder.rlNotificationRow.setBackgroundColor(Color.parseColor("#000000"));

        }

        @Override
        public int getItemCount() {

            // Must pick the same list as onBindViewHolder for the current mode.
            if (utilityClass.isAppMainNotification())
                return topicModalArrayList.size();
            else return mNotificationTopicList.size();

        }

    }


    @Override
    public void dialogLeftButtonPressed(Dialog mDialog, int requestCode) {
        // The dialog is dismissed first for every request code, including unknown ones.
        mDialog.dismiss();
        if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {


            try {
                // A uuid longer than one character opens ArticleDetailPage and finishes the host;
                // otherwise the asset URL is opened with ACTION_VIEW. Failures are caught, and the
                // open event is logged in either case.
                if (mNewAssetModel.getUuid() != null && mNewAssetModel.getUuid().length() > 1) {
                    Intent intent = new Intent(getLifecycleActivity(), ArticleDetailPage.class);
                    intent.putExtra("assestModel", mNewAssetModel);
                    intent.putExtra("setUpModel", mSetUpModel);
                    startActivity(intent);
                    getLifecycleActivity().finish();
                } else
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mNewAssetModel.getUrl())));

            } catch (Exception e) {
                e.printStackTrace();
            }
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", mNewAssetModel.getTitle());
        } else if (requestCode == NOTIFICATION_SLIDER) {
            Intent intent = new Intent();

            // API 26 and above use the platform notification-settings action with the package
            // extra; API 21 to 25 use the raw action string with app_package and app_uid extras;
            // older versions open the app-details page instead.
            if (Build.VERSION.SDK_INT >= 26) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getLifecycleActivity().getPackageName());
            } else if (Build.VERSION.SDK_INT >= 21) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getLifecycleActivity().getPackageName());
                intent.putExtra("app_uid", getLifecycleActivity().getApplicationInfo().uid);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getLifecycleActivity().getPackageName()));

            }
            startActivityForResult(intent, 198);

        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog mDialog, int requestCode) {
        mDialog.dismiss();
        // "Nevermind" on the settings prompt redraws the row, which resets its toggle from the
        // data source, because nothing was saved when it was checked.
        if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "dismiss", mNewAssetModel.getTitle());
        } else if (requestCode == NOTIFICATION_SLIDER) {
            refresh(notificationPosition);
        }
    }


    /**
     * Redraws a single row; a missing adapter makes requireNonNull throw, and that exception is
     * caught and printed.
     */
    private void refresh(final int pos) {
        try {
            Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OK-button dialogs need nothing beyond closing.
     */
    @Override
    public void dialogOKButtonPressed(Dialog mDialog, int requestCode) {
        mDialog.dismiss();
    }

    @Override
    public void notificationClicked(UtilityClass utilityClass, TopicModal topicModal, int position) {

        // The position is kept so that dialogRightButtonPressed can redraw this row if the user
        // declines. NOTIFICATION_SLIDER makes the left button open the system settings.
        this.topicModal = topicModal;
        notificationPosition = position;
        utilityClass.showDialogWithTwoButton(NotificationSettingFragment.this, "Turn on notifications", "Nevermind", getString(R.string.notificationDisableMessage), NOTIFICATION_SLIDER);


    }

    @Override
    public void getTopicCallbackResponse(ArrayList<NewTopicDetailModel> newTopicDetailArrayList) {
        // Replaces the list with the server result and redraws every row so the toggles match it.
        // The adapter check covers a callback that arrives before the adapter exists.
        this.newTopicDetailArrayList = newTopicDetailArrayList;
        if (mNotificationListAdapter != null) {
            mNotificationListAdapter.notifyDataSetChanged();
        }
    }
}
